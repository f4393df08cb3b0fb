/*
 * Filter screen with four radio groups whose starting selections come from intent extras,
 * defaulting to index 0. Tapping OK reads each group's checked index and returns all four under
 * the same extra keys with RESULT_OK.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.widget.RadioGroup;

public class CarFilterActivity extends BaseActivity {
    RadioGroup nianxianGroup;
    RadioGroup paifangGroup;
    RadioGroup sourceGroup;
    RadioGroup priceGroup;

    TextView okText;

    /**
     * Selected index for each group, seeded from the intent in onCreate and overwritten only when
     * OK is tapped.
     */
    int nianxianValue = 0;
    int paifangValue = 0;
    int sourceValue = 0;
    int priceValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, since window features must be set before the content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        nianxianValue = getIntent().getIntExtra("__extra_filter_nianxian", 0);
        paifangValue = getIntent().getIntExtra("__extra_filter_paifang", 0);
        sourceValue = getIntent().getIntExtra("__extra_filter_source", 0);
        priceValue = getIntent().getIntExtra("__extra_filter_price", 0);

        setContentView(R.layout.filter);

        initViews();
    }

    void initViews() {

        okText = (TextView) findViewById(R.id.txt_ok);
        okText.setOnClickListener(this);

        nianxianGroup = (RadioGroup) findViewById(R.id.col_nianxian);
        // Year-range labels come from a string array resource and are laid out four per row, with
        // the index passed in from the intent preselected.
        populateGroup(nianxianGroup, getResources().getStringArray(R.array.filter_nianxian_text), 4, nianxianValue);

        paifangGroup = (RadioGroup) findViewById(R.id.col_paifang);
        populateGroup(paifangGroup, getResources().getStringArray(R.array.filter_paifang_text), 3, paifangValue);

        sourceGroup = (RadioGroup) findViewById(R.id.col_source);
        populateGroup(sourceGroup, getResources().getStringArray(R.array.filter_source_text), 3, sourceValue);

        priceGroup = (RadioGroup) findViewById(R.id.col_price);
        populateGroup(priceGroup, getResources().getStringArray(R.array.filter_price_text), 4, priceValue);
    }

    /**
     * Clears the group and adds the buttons that the group builds from the labels, column count
     * and selected index. A null or empty result leaves the group empty.
     */
    void populateGroup(RadioGroup group, String[] values, int columns, int index) {
        group.removeAllViews();

        View[] views = group.createButtons(values, columns, index, this);
        if (views != null && views.length > 0) {
            for (View view : views) {
                group.addView(view);
            }
        }
    }
    
    /**
     * Uses the same keys as the incoming extras, so the caller can pass the result straight back
     * in next time.
     */
    void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("__extra_filter_nianxian", nianxianValue);
        intent.putExtra("__extra_filter_paifang", paifangValue);
        intent.putExtra("__extra_filter_source", sourceValue);
        intent.putExtra("__extra_filter_price", priceValue);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.txt_ok:
            // Values are read only on OK; leaving the screen any other way sets no result here.
            nianxianValue = nianxianGroup.getCheckedIndex();
            paifangValue = paifangGroup.getCheckedIndex();
            sourceValue = sourceGroup.getCheckedIndex();
            priceValue = priceGroup.getCheckedIndex();

            returnResult();
            break;
        default:
            break;
        }
    }
}
