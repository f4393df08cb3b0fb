/*
 * Lets the user pick a sex and saves it at once. Tapping a row sets sex to 1 or 0, swaps the check
 * icons and starts ModifySexTask; the save title submits the current value. The task sends sex
 * with the cached user's id and session id. On a true result the cached user info is updated and
 * the activity finishes with RESULT_OK.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.widget.LoadingDialog;

/**
 * 我的 - 修改性别活动页面
 */
public class MeModifySexActivity extends BaseActivity {
	LinearLayout manLayout, womanLayout;
	UserInfoData userInfo;
	ImageView manImage, womanImage;

	/**
	 * -1 means no choice. initViews overwrites it with the stored value, and a stored value other
	 * than 0 or 1 leaves both icons unchecked.
	 */
	int sex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.me_modify_sex);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	void initViews() {
        super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);
		top_right_title.setVisibility(View.VISIBLE);
		top_title.setVisibility(View.VISIBLE);
		top_title.setText(getString(R.string.edit)+getString(R.string.sex));
		
		top_right_title.setText(R.string.save);
		top_right_title.setOnClickListener(this);
		
		manLayout = (LinearLayout) findViewById(R.id.ll_man);
		manLayout.setOnClickListener(this);
		womanLayout = (LinearLayout) findViewById(R.id.ll_woman);
		womanLayout.setOnClickListener(this);

		manImage = (ImageView) findViewById(R.id.img_man);
		womanImage = (ImageView) findViewById(R.id.img_woman);

		userInfo = share.getUserInfo();
		sex = userInfo.sex;
		if(sex == 1) {
			manImage.setImageResource(R.drawable.btn_check);
		} else if(sex == 0) {
			womanImage.setImageResource(R.drawable.btn_check);
		}
	}
	
	/**
	 * 修改性别
	 */
	void submitSex() {
		// Only -1 is rejected here; any other stored value is submitted as it is.
		if(sex == -1) {
			showToastInfo(getString(R.string.err_sex));
		} else {
			new ModifySexTask().execute();
		}
	}
	
	/**
	 * 关闭当前活动页面
	 */
	void finishWithResult() {
        setResult(RESULT_OK, new Intent());
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.top_right_title:
			 submitSex();
				break;
			case R.id.ll_man:
				// Set before submitSex because the task reads this field on the background thread.
				sex = 1;
				womanImage.setImageResource(R.drawable.btn_uncheck);
				manImage.setImageResource(R.drawable.btn_check);
				submitSex();
				break;
			case R.id.ll_woman:
				sex = 0;
				manImage.setImageResource(R.drawable.btn_uncheck);
				womanImage.setImageResource(R.drawable.btn_check);
				submitSex();
				break;
		}
	}
	
	/**
	 * 性别修改異步
	 * */
	class ModifySexTask extends AsyncTask<String, Integer, SingleResultData> {
		@Override
		protected SingleResultData doInBackground(String... params) {
            return sendSex(params);
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
            onSexResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces any open dialog with a new loading dialog. Cancelling that dialog calls
			// cancel(true), so AsyncTask runs onCancelled instead of onPostExecute and the result
			// is dropped.
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = LoadingDialog.create(MeModifySexActivity.this);
			dialog.setMessage(getString(R.string.load_modify_sex));
			dialog.show();
			dialog.setOnCancelListener(new OnCancelListener() {  
	            @Override  
	            public void onCancel(DialogInterface dialogInterface) {  
	            	cancel(true);
	            }
	        });
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

        protected SingleResultData sendSex(String... params) {
            return client.modifySex(userInfo.id, userInfo.sessionid, sex, MeModifySexActivity.this);
        }

        protected void onSexResult(SingleResultData result) {
            // A null result only closes the dialog and shows nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                if (result.status.code == 0) {//成功
                    if ((boolean) result.value) {
                        // The local copy changes only after the server returns true, then it is
                        // persisted and the activity finishes.
                        userInfo.sex = sex;
                        share.saveUserInfo(userInfo);
                        showToastInfo(getString(R.string.edit) + getString(R.string.success));
                        finishWithResult();
                    } else {
                        showToastInfo(getString(R.string.edit) + getString(R.string.failure));
                    }
                } else {
                    showToastInfo(result.status.text);
                }
            }
        }
    }
}
