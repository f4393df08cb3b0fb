/*
 * A form for posting or editing a buy request made of free text and exactly one city. Without the
 * "__extra_urgent" extra it creates a new entry. With that extra, the passed UserDetailData fills
 * in the text and city, and the request updates that entry's id. The city is chosen in
 * CityActivity, capped at one city, and read back in onActivityResult. submit validates the form,
 * and ReleaseTask then sends the request off the main thread and shows the outcome.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserDetailData;
import com.solsavo.chexiaopang.data.UserInfoData;

import java.util.ArrayList;

/**
 * 急购
 */

public class UrgentBuyActivity extends BaseActivity {

    EditText contentEdit;
    TextView cityText;
    LinearLayout cityLayout;
    Button releaseButton;

    UserInfoData currentUser;
    City selectedCity;
    UserDetailData editingInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = share.getUserInfo();
        // The city defaults to the user's own city id. If that id resolves to null, the label
        // stays as the layout set it and submit asks for a city.
        selectedCity = RegionData.getCityById(currentUser.cid);

        if(getIntent().hasExtra("__extra_urgent")){
            editingInfo = (UserDetailData)getIntent().getSerializableExtra("__extra_urgent");
        }

        setContentView(R.layout.urgent_buy);

        initViews();
        updateCityText();
    }

    void initViews(){
        super.initPublicControl();
        top_btn_left.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.VISIBLE);
        top_title.setText(R.string.find_buy);

        contentEdit = (EditText)findViewById(R.id.etContent);
        cityText = (TextView)findViewById(R.id.txt_city);
        cityLayout = (LinearLayout)findViewById(R.id.ll_city);
        cityLayout.setOnClickListener(this);
        releaseButton = (Button)findViewById(R.id.btn_release);
        releaseButton.setOnClickListener(this);

        // In edit mode the entry's city replaces the user's default city, and the cursor moves to
        // the end of the filled-in text. onCreate calls updateCityText after this, so the label
        // shows the entry's city.
        if(editingInfo != null){
            contentEdit.setText(editingInfo.name);
            selectedCity = RegionData.getCityById(editingInfo.user.cid);
            releaseButton.setText(R.string.edit);
            contentEdit.setSelection(editingInfo.name.length());
        }else{
            releaseButton.setText(R.string.release);
        }
    }

    void updateCityText(){
        if(selectedCity != null){
            // For a city id that RegionData reports as directly controlled, only the area name is
            // shown; otherwise province and area are joined with no separator.
            cityText.setText(RegionData.isDirectControlled(selectedCity.id) ? selectedCity.area : selectedCity.province + selectedCity.area);
        }
    }

    void submit(){
        // The text is trimmed before the check, so content made only of spaces counts as empty.
        // The same trimmed text is what ReleaseTask sends.
        if(TextUtils.isEmpty(contentEdit.getText().toString().trim())){
            showToastInfo(getString(R.string.jjcontentisnull));
        }else if(selectedCity == null){
            showToastInfo(getString(R.string.jjcityisnull));
        }else{
           new ReleaseTask().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_city:
                // Passes the current city id for preselection only when it is positive, and caps
                // the chooser at one city. 10006 is the request code that onActivityResult
                // matches.
                Intent intent = new Intent(this, CityActivity.class);
                ArrayList<Integer> cids = new ArrayList<>();
                if(selectedCity != null && selectedCity.id > 0){
                    cids.add(selectedCity.id);
                    intent.putIntegerArrayListExtra("__extra_cityids", cids);
                }
                intent.putExtra("__extra_citymax", 1);
                startActivityForResult(intent, 10006);
                break;
            case R.id.btn_release:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            if(requestCode == 10006){
                //选择城市结果
                ArrayList<Integer> cids = data.getIntegerArrayListExtra("__extra_cityids");
                // Only the first returned id is used; a missing or empty list keeps the previous
                // city.
                if(cids != null && cids.size() > 0){
                    selectedCity = RegionData.getCityById(cids.get(0));
                    updateCityText();
                }
            }
        }
    }

    /**
     * The request reads the current text and selectedCity when it runs. The execute params are
     * passed along, but neither client call uses them.
     */
    class ReleaseTask extends AsyncTask<String, Object, SingleResultData>{

        @Override
        protected SingleResultData doInBackground(String... params) {
            return sendRequest(params);
        }

        @Override
        protected void onPostExecute(SingleResultData singleResultData) {
            handleResult(singleResultData);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loading dialog text tells a new post apart from an update, using the same
            // editingInfo test as sendRequest and handleResult.
            if(editingInfo == null) {
                openLoadDialog(getString(R.string.jjrelease));
            }else{
                openLoadDialog(getString(R.string.jjupdate));
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        protected SingleResultData sendRequest(String... params){
            if(editingInfo == null) {
                return client.releaseUrgent(currentUser.id, currentUser.sessionid, selectedCity.id, contentEdit.getText().toString().trim(), "", UrgentBuyActivity.this);
            }else{
                return client.updateUrgent(editingInfo.id, currentUser.id, currentUser.sessionid, selectedCity.id, contentEdit.getText().toString().trim(), "", UrgentBuyActivity.this);
            }
        }

        /**
         * A null result only closes the dialog and shows no message. On status code 0, a new post
         * just finishes, while an edit sets RESULT_OK for the caller before finishing. Any other
         * code shows the server text and keeps the form open, so the user can try again.
         */
        protected void handleResult(SingleResultData result){
            closeLoadDialogMsg();

            if(result != null){
                if(result.status.code == 0){
                    if(editingInfo == null) {
                        showToastInfo(getString(R.string.jjrelease_success));
                        finish();
                    }else{
                        showToastInfo(getString(R.string.jjupdate_success));
                        Intent data = new Intent();
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }else{
                    showToastInfo(result.status.text);
                }
            }
        }
    }
}
