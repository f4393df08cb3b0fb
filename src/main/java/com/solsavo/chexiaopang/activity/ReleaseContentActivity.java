/*
 * Edits a vehicle description plus a set of preset tags and returns the combined text as
 * "__extra_content". onCreate fills the tag options and splits incoming content into tag lines and
 * free text before the views exist. initViews then shows that text, and initTagView shows the
 * options with the parsed tags selected. On confirm, onComplete checks the length and a filter
 * pattern, and finishWithContent appends the selected tags as a last line joined by "，".
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.widget.MultipleTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReleaseContentActivity extends BaseActivity {
    EditText contentEdit;

    String content = "";
    List<String> selectedTags = new ArrayList<String>();
    List<String> tagOptions = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTagOptions();
        // Parsing must come after loadTagOptions, since it matches against the options, and before
        // initViews, which copies content into the edit box.
        if (getIntent().hasExtra("__extra_content")) {
            parseContent(getIntent().getStringExtra("__extra_content"));
        }
        setContentView(R.layout.release_content);
        initViews();
        initTagView();
    }

    void initViews() {
        super.initPublicControl();
        top_btn_left.setVisibility(View.VISIBLE);
        top_right_title.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.VISIBLE);
        top_title.setText(R.string.content_title);
        top_right_title.setText(R.string.complete);
        top_right_title.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.edt_content);
        contentEdit.setText(content);
        contentEdit.setSelection(contentEdit.length());
    }

    void loadTagOptions() {
        tagOptions.add("准新车");
        tagOptions.add("一手私家车");
        tagOptions.add("车况极佳");
        tagOptions.add("无事故");
        tagOptions.add("高配");
        tagOptions.add("手续齐全");
        tagOptions.add("4S店保养");
        tagOptions.add("公里数少");
        tagOptions.add("包过户");
        tagOptions.add("价格实惠");
        tagOptions.add("可分期");
        tagOptions.add("亏本甩卖");
        tagOptions.add("7天可退");
        tagOptions.add("省油");
        tagOptions.add("可外迁");
    }

    /**
     * A line counts as tags only when every "，"-separated item is a known option; any other line
     * is appended to content. Example: "车况好\n无事故，高配" gives content "车况好" and selectedTags [无事故,
     * 高配]. Several tag lines all feed into selectedTags.
     */
    void parseContent(String s) {
        String[] lines = s.split("\n");
        for (String line : lines) {
            boolean isTags = true;
            String[] items = line.split("，");
            for (String item : items) {
                if (!tagOptions.contains(item)) {
                    isTags = false;
                    break;
                }
            }
            if (isTags) {
                for (String item : items) {
                    selectedTags.add(item);
                }
            } else {
                if (TextUtils.isEmpty(content)) {
                    content = line;
                } else {
                    content = content + "\n" + line;
                }
            }
        }
    }

    void initTagView() {
        MultipleTextView mTview = (MultipleTextView) findViewById(R.id.mtext);
        int hSpace = mTview.getHorizontalSpace();
        int vSpace = mTview.getVerticalSpace();
        mTview.setOnTagClickListener(new ReleaseContentTagClickListener(this, R.color.app_subfontcolor, R.color.index_orange));

        List<String> list = tagOptions;
        mTview.setTags(list, selectedTags);
    }

    void onComplete() {
        super.hideKeyboard();
        content = contentEdit.getText().toString().trim();
        // getBytes uses the platform charset, UTF-8 on Android, so 45 bytes is about 15 Chinese
        // characters or 45 ASCII ones.
        if (content.getBytes().length < 45) {
            showToastInfo("车辆描述太过简单，请完善！");
        } else {
            String word;
            String words = "";
            if (!TextUtils.isEmpty((word = findIllegalWords(content)))) {
                words += word;
            }
            if (TextUtils.isEmpty(words)) {
                finishWithContent();
            } else {
                showToastInfo(getString(R.string.release_content_illegal) + words);
            }
        }
    }

    /**
     * The pattern from share is compiled on each call, and every match is joined with "、". Any
     * exception, such as an invalid pattern, yields an empty string, which onComplete treats as no
     * illegal words.
     */
    String findIllegalWords(String content) {
        String result = "";
        try {
            Pattern pattern = Pattern.compile(share.getFilterContent());
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                if (TextUtils.isEmpty(result)) {
                    result = matcher.group();
                } else {
                    result += "、" + matcher.group();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    void finishWithContent() {
        String tagContent = "";
        if (selectedTags != null && selectedTags.size() > 0) {
            for (String tag : selectedTags) {
                if (TextUtils.isEmpty(tagContent)) {
                    tagContent = tag;
                } else {
                    tagContent = tagContent + "，" + tag;
                }
            }
        }

        if (!TextUtils.isEmpty(tagContent)) {
            // Tags always go on their own last line, the form parseContent recognizes when the
            // text is edited again.
            content = content + "\n" + tagContent;
        }

        Intent intent = new Intent();
        intent.putExtra("__extra_content", content);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.top_right_title:
                onComplete();
                break;
        }
    }
}
