/*
 * Shows the user's real name and company with an icon for each certification status, and opens the
 * matching edit screen when a change is allowed. onCreate first displays the locally stored user
 * info, then FetchUserInfoTask reloads it from the server, stores it and redisplays it. With a
 * certification type of 1 or 2 and an unstarted status, the matching editor opens automatically.
 * When an editor returns OK under request 10001, the screen refreshes and sends the
 * "chexiaopang.update_userinfo" broadcast.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;

public class CertificationActivity extends BaseActivity {
    TextView realnameText;
    TextView companyText;

    ImageView companyCertImage;
    ImageView personCertImage;

    LinearLayout realnameLayout;
    LinearLayout companyLayout;

    UserInfoData userInfo;

    /**
     * 1 opens the real-name editor automatically and 2 opens the company editor, once fresh info
     * shows the status is 0; it is also forwarded to both editors.
     */
    int certificationType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        certificationType = getIntent().getIntExtra("__extra_certification_type", 0);

        setContentView(R.layout.certification);
        initViews();
        refreshUserInfo();
        // The cached info is shown first, so the screen has data while the request runs.
        new FetchUserInfoTask().execute(new String[0]);
    }

    void initViews() {
        super.initPublicControl();

        top_btn_left.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.VISIBLE);
        top_title.setText("认证");

        realnameText = (TextView) findViewById(R.id.txt_realname);
        companyText = (TextView) findViewById(R.id.txt_company);
        
        companyCertImage = (ImageView) findViewById(R.id.img_certification_company);
        personCertImage = (ImageView) findViewById(R.id.img_certification_person);
        
        realnameLayout = (LinearLayout) findViewById(R.id.ll_realname);
        realnameLayout.setOnClickListener(this);
        companyLayout = (LinearLayout) findViewById(R.id.ll_cpmpany);
        companyLayout.setOnClickListener(this);
    }

    /**
     * Reloads userInfo from local storage and maps statuses 0 to 3 to icons; any other value
     * leaves the previous icon. Status 2 uses a separate icon for company and for person.
     */
    void refreshUserInfo() {
        userInfo = share.getUserInfo();
        realnameText.setText(userInfo.realname);
        // An empty or null company shows the stringnull resource text instead.
        companyText.setText(TextUtils.isEmpty(userInfo.company) ? getString(R.string.stringnull) : userInfo.company);

        if (userInfo.certification_company == 0) {
            companyCertImage.setImageResource(R.drawable.certification_0);
        } else if (userInfo.certification_company == 1) {
            companyCertImage.setImageResource(R.drawable.certification_1);
        } else if (userInfo.certification_company == 2) {
            companyCertImage.setImageResource(R.drawable.certification_company);
        } else if (userInfo.certification_company == 3) {
            companyCertImage.setImageResource(R.drawable.certification_3);
        }

        if (userInfo.certification_person == 0) {
            personCertImage.setImageResource(R.drawable.certification_0);
        } else if (userInfo.certification_person == 1) {
            personCertImage.setImageResource(R.drawable.certification_1);
        } else if (userInfo.certification_person == 2) {
            personCertImage.setImageResource(R.drawable.certification_person);
        } else if (userInfo.certification_person == 3) {
            personCertImage.setImageResource(R.drawable.certification_3);
        }
        
        // Sets RESULT_OK on every refresh, so the caller receives OK whenever this screen is
        // closed.
        setResultOk();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ll_realname:
            // Status 2 (certified) and status 1 (under review) block editing with a toast; 0, 3
            // and any other value open the editor.
            if (userInfo.certification_person == 2) {
                showToastInfo("已认证不能修改");
            } else if (userInfo.certification_person == 1) {
                showToastInfo("认证审核中，不能修改");
            } else {
                Intent intent = new Intent(this, MeModifyRealnameActivity.class);
                intent.putExtra("__extra_certification_type", certificationType);
                // Request code 10001 is the one checked in onActivityResult.
                startActivityForResult(intent, 10001);
            }
            break;
        case R.id.ll_cpmpany:
            if (userInfo.certification_company == 2) {
                showToastInfo("已认证不能修改");
            } else if (userInfo.certification_company == 1) {
                showToastInfo("认证审核中，不能修改");
            } else {
                Intent intent = new Intent(this, MeModifyCompanyActivity.class);
                intent.putExtra("__extra_certification_type", certificationType);
                startActivityForResult(intent, 10001);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Fetches the current user's info in the background using the cached id and session id, then
     * stores and displays it.
     */
    class FetchUserInfoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... objParams) {
            String[] params = (String[]) objParams;
            return fetchUserInfo(params);
        }

        @Override
        protected void onPostExecute(Object object) {
            SingleResultData result = (SingleResultData) object;
            onUserInfoFetched(result);
        }

        @Override
        protected void onPreExecute() {
            openLoadDialog("获取个人信息...");
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected SingleResultData fetchUserInfo(String... params) {
            SingleResultData respParser = client.getUserInfo(userInfo.id, userInfo.sessionid,
                    CertificationActivity.this);
            return respParser;
        }

        protected void onUserInfoFetched(SingleResultData result) {
            closeLoadDialogMsg();
            // A null result only closes the dialog and leaves the cached display as it is.
            if (result != null) {
                if (result.status.code == 0) {
                    // The value is cast to GroupDetailData, and the user info is taken from its
                    // owner.
                    GroupDetailData dataItem = (GroupDetailData)result.value;
                    
                    userInfo = dataItem.owner;
                    // The info is saved before refreshing, because refreshUserInfo reads it back
                    // from local storage.
                    share.saveUserInfo(userInfo);
                    refreshUserInfo();

                    // 跳转认证界面
                    if ( certificationType == 1 && userInfo.certification_person==0) {
                        Intent intent = new Intent(CertificationActivity.this, MeModifyRealnameActivity.class);
                        intent.putExtra("__extra_certification_type", certificationType);
                        startActivityForResult(intent, 10001);
                    } else if ( certificationType == 2 && userInfo.certification_company==0) {
                        Intent intent = new Intent(CertificationActivity.this, MeModifyCompanyActivity.class);
                        intent.putExtra("__extra_certification_type", certificationType);
                        startActivityForResult(intent, 10001);
                    } 
                } else {
                    // 失败
                    showToastInfo(result.status.text);
                    // On a non-zero status code, the server's message is shown and the cached info
                    // is displayed again.
                    refreshUserInfo();
                }
            }
        }

    }
    
    /**
     * Sends an empty intent; the caller only receives the OK code.
     */
    void setResultOk() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only OK results for request 10001 trigger a refresh and a broadcast; the broadcast lets
        // other components reload user info.
        if ((resultCode == RESULT_OK) && (requestCode == 10001)) {
            refreshUserInfo();
            this.sendBroadcast(new Intent("chexiaopang.update_userinfo")); 
        }
    }
}
