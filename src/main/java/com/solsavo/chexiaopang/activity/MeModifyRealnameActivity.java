/*
 * Edits the user's real name and can attach a certification photo picked from a gallery screen or
 * taken with the camera. Saving is a chain. ModifyRealnameTask stores the name first. If the
 * certification box is checked and an image is selected, UploadCertImageTask then fetches an
 * upload token and uploadCertImage compresses and uploads the image under a generated key.
 * CertificationTask reports a file key with type 1 and, on success, sets certification_person to
 * 1. imageUri, userInfo and the loading dialog are shared across these steps; the dialog opened
 * for the name save stays open while the token request and upload run.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageCompressor;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.StorageDirs;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.service.NickUpdateTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.HashMap;

/**
 * 我的 - 修改真实姓名活动页面
 */
public class MeModifyRealnameActivity extends BaseActivity {
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	EditText edtRealname;
	ImageView selectImage, deleteImage;
	Button uploadButton;
	TextView failText;
	UserInfoData userInfo;

	/**
	 * Set just before an upload starts. While it is true, uploadCertImage does nothing.
	 */
	boolean uploading = false;
	/**
	 * The image chosen for certification, or null when none is selected or it was deleted.
	 */
	Uri imageUri = null;
	LinearLayout infoLayout;
	CheckBox certCheckBox;

	/**
	 * Camera output target. Its existence is checked when the camera returns.
	 */
	private File photoFile;
	/**
	 * Defaults to 0 when the extra is missing. A value of 1 pre-checks the certification box.
	 */
	int certType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		certType = getIntent().getIntExtra("__extra_certification_type", 0);

		// 认证图片的显示参数
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.certification_selectimg)
				.showImageForEmptyUri(R.drawable.certification_selectimg)
				.showImageOnFail(R.drawable.certification_selectimg).resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoaderUtil.initImageLoader(this);

		setContentView(R.layout.me_modify_realname);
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
		top_title.setText(getString(R.string.edit) + getString(R.string.realname));
		
		top_right_title.setText(R.string.save);
		top_right_title.setOnClickListener(this);
		
		edtRealname = (EditText) findViewById(R.id.edt_realname);
        edtRealname.addTextChangedListener(new ClearBadgeWatcher(edtRealname, getEditTextBadgeView(edtRealname)));
		selectImage = (ImageView) findViewById(R.id.img_select);
		deleteImage = (ImageView) findViewById(R.id.img_del);
		deleteImage.setOnClickListener(this);

		// Supplies the chooser menu that onClick opens when no image is selected yet.
		selectImage.setOnCreateContextMenuListener(new RealnameContextMenuListener(this));
		selectImage.setOnClickListener(this);

		// Loaded here rather than in onCreate, and must come before the name field is filled from
		// it.
		userInfo = share.getUserInfo();
		edtRealname.setText(userInfo.realname);
		uploadButton = (Button) findViewById(R.id.btn_upload);
		uploadButton.setOnClickListener(this);
		failText = (TextView) findViewById(R.id.txt_fail);
		infoLayout = (LinearLayout) findViewById(R.id.ll_info);
		certCheckBox = (CheckBox) findViewById(R.id.chb_certification);
		certCheckBox.setOnCheckedChangeListener(new RealnameCheckedChangeListener(this));

		// certification_person 3 takes precedence over certType: it shows failText and checks the
		// box. Otherwise certType 1 only checks the box.
		if(userInfo.certification_person == 3) {
			failText.setVisibility(View.VISIBLE);
			certCheckBox.setChecked(true);
		} else if(certType == 1) {
			certCheckBox.setChecked(true);
		}
	}
	
	/**
	 * 修改真实姓名
	 */
	void submitRealname() {
		String realname = edtRealname.getText().toString().trim();

        // Checks run in order: empty name, then a name AppUtils does not accept as Chinese. An
        // unchecked box saves only the name. A checked box needs an image first. Both valid paths
        // start the same task, and whether to upload is decided after the name is saved.
        if(TextUtils.isEmpty(realname)) {
            edtRealname.requestFocus();
            edtRealname.setError(getString(R.string.err_realname));
        } else if(!AppUtils.isValidChineseName(realname)) {
            edtRealname.requestFocus();
            edtRealname.setError(getString(R.string.err_realname_ischinese));
        } else if(!certCheckBox.isChecked()) {
			new ModifyRealnameTask().execute(realname);
		} else if(imageUri == null) {
			showToastInfo("请选择一张认证图片");
		} else {
			new ModifyRealnameTask().execute(realname);
		}
	}
	
	/**
	 * 关闭当前活动页面
	 */
	void finishWithResult() {
        setResult(RESULT_OK, new Intent());
		finish();
	}
	
	/**
	 * 菜单响应事件处理
	 */
	public boolean onContextItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.menu_selectimage:
				// Request code 10003 marks the gallery picker result in onActivityResult.
				startActivityForResult(new Intent(this, MultipleImageActivity.class), 10003);
				break;
            case R.id.menu_takeimage:
                if(AppUtils.isExternalStorageMounted()) {
                    // Names the file with the current millisecond time and creates missing parent
                    // folders. The camera writes the full image to EXTRA_OUTPUT, so the returned
                    // intent is not read for request 10004.
                    photoFile = new File(StorageDirs.getUserLogoDir(), System.currentTimeMillis() + ".jpg");
                    photoFile.getParentFile().mkdirs();
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), 10004);
                } else {
                    showToastInfo(getString(R.string.dialog_sdcard_error));
                }
                break;
			default:
				break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * activity返回数据处理
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data intent数据
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored, so the previously selected image stays.
		if(resultCode == RESULT_OK) {
			if(requestCode == 10003) {
				// Only the first returned URI is used; an empty or null array shows an error
				// toast.
				if(data.hasExtra("__extra_uris")) {
					String[] uriStrings = data.getStringArrayExtra("__extra_uris");
					if(uriStrings != null && uriStrings.length > 0) {
						Uri image = Uri.parse(uriStrings[0]);
						showSelectedImage(image);
					} else {
						showToastInfo("选择图片异常！");
					}
				}
			} else if(requestCode == 10004) {
				// Camera success is judged by whether the target file now exists.
				if(photoFile != null && photoFile.exists()) {
					showSelectedImage(Uri.fromFile(photoFile));
				}
			}
		}
	}

    /**
     * 显示选中的图片
     * @param image 图片地址
     */
	private void showSelectedImage(Uri image) {
		// A null image clears the selection and shows the pic_err toast.
		if(image == null) {
			imageUri =null;
			showToastInfo(getString(R.string.pic_err));
		} else {
			deleteImage.setVisibility(View.VISIBLE);
			imageUri = image;
			imageLoader.displayImage(imageUri.toString(), selectImage, displayOptions);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.top_right_title:
			 submitRealname();
				break;
			case R.id.img_select:
				// Tapping an existing image opens a one-item preview at position 0 with user_logo
				// as fallback; otherwise it opens the chooser menu.
				if(imageUri != null) {
					Intent intent = new Intent(this, ImagePagerActivity.class);
					intent.putExtra("__extra_images", new String[]{imageUri.toString()});
					intent.putExtra("__extra_image_position", 0);
					intent.putExtra("__extra_image_default", R.drawable.user_logo);
					startActivity(intent);
				} else {
					openContextMenu(v);
				}
				break;
			case R.id.img_del:
				// Clears the selection and restores the placeholder, so a later save uploads
				// nothing.
				imageUri = null;
				selectImage.setImageResource(R.drawable.certification_selectimg);
				deleteImage.setVisibility(View.GONE);
				break;
			case R.id.btn_upload:
				// The upload button only shows a confirm dialog; it needs a selected image and
				// does not save the name itself.
				if(imageUri != null) {
					showConfirmDialog();
				} else {
					showToastInfo("请选择一张认证图片");
				}
			 break;
		}
	}

    /**
     * 显示弹窗提示信息
     */
	public void showConfirmDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("认证").setMessage("您确定上传认证图片？")
                .setPositiveButton(R.string.btn_ok_txt, new RealnameConfirmClickListener(this))
                .setNegativeButton(R.string.btn_cancel_txt,new RealnameCancelClickListener(this));
        builder.create().show();

	}

    /**
     * 上传图片token请求（获取token->上传图片->提交数据返回结果处理）
     * */
	class UploadCertImageTask extends AsyncTask<String, Integer, SingleResultData> {
		@Override
		protected SingleResultData doInBackground(String... params) {
            return fetchUploadToken(params);
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
            onUploadTokenResult(result);
		}

        protected SingleResultData fetchUploadToken(String... params) {
            // The token request ignores params and sends no user id.
            return client.getUploadToken(MeModifyRealnameActivity.this);
        }

        /**
         * On success the loading dialog stays open and the token goes straight to uploadCertImage
         * with the current imageUri. A null result or an error status closes the dialog.
         */
        protected void onUploadTokenResult(SingleResultData result) {
            if(result == null) {
                closeLoadDialogMsg();
            } else if(result.status.code == 0) {//成功
                String token = (String) result.value;
                uploadCertImage(imageUri, token);
            } else {
                closeLoadDialogMsg();
                showToastInfo(result.status.text);
            }
        }
    }

    /**
     * 上传认证图片
     * @param uri 文件路径
     * @param token token
     */
	private void uploadCertImage(Uri uri, String token) {
		if(!uploading) {
			// The local imageUri shadows the field. The field keeps the user's original choice,
			// while the local value points at the compressed cache file, or falls back to the
			// original URI when compression returns null.
			String path = AppUtils.getRealPathFromUri(uri, this);
			Uri imageUri = null;
			File compressedFile = ImageCompressor.getInstance().compressToCache(path);
			if(compressedFile != null) {
				imageUri = Uri.fromFile(compressedFile);
			}
			if(imageUri == null) {
				imageUri = uri;
			}

			// Set before the upload call, so any later call to this method does nothing.
			uploading = true;
			// The key is "certification/", the millisecond time, "_" and a random number from 0 to
			// 9999, then the extension AppUtils.getFileExtension returns for the original URI. For
			// example, Math.random() = 0.12345 gives 1234.
			final String fileKey = "certification/" + String.valueOf(System.currentTimeMillis()) +
					"_" + ((int) (Math.random() * 10000)) + AppUtils.getFileExtension(uri.toString());
			com.d.c.e params = new com.d.c.e();
			params.d = new HashMap<>();

			com.d.c.a_2.a(this, token, fileKey, imageUri, params, new RealnameUploadCallback(this, fileKey));
		}
	}
	
	/**
	 * 修改真实姓名异步请求
	 */
	class ModifyRealnameTask extends AsyncTask<String, Integer, SingleResultData> {
		/**
		 * Kept from the background call so onPostExecute can copy it into userInfo.
		 */
		String realname;
		
		@Override
		protected SingleResultData doInBackground(String... params) {
            return submitRealnameChange(params);
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
            onRealnameChangeResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			openLoadDialog("数据上传中...");
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		protected SingleResultData submitRealnameChange(String... params) {
			realname = params[0];
			return client.modifyRealname(userInfo.id, userInfo.sessionid, realname, MeModifyRealnameActivity.this);
		}

		protected void onRealnameChangeResult(SingleResultData result) {
			if(result == null) {
				closeLoadDialogMsg();
			} else if(result.status.code == 0) {//成功
				// result.value is cast to a boolean; false means the server did not change the
				// name.
				if((boolean) result.value) {
					userInfo.realname = realname;
					//修改IM昵称信息
					String cnick;
					// If the user id maps to the app key's username, the IM nickname uses the
					// service contact label instead of the real name.
					if (App.getInstance().toUsername(userInfo.id).equals(AppInfo.getInstance().appKey)) {
						cnick = getString(R.string.contacts_top_service);
					} else {
						cnick = userInfo.realname;
					}
					new NickUpdateTask(MeModifyRealnameActivity.this).execute(cnick);

					// Saved before any upload, so the new name persists even if the photo upload
					// later fails.
					share.saveUserInfo(userInfo);
					// 需要认证时继续上传认证图片
					if(certCheckBox.isChecked() && imageUri != null) {
						new UploadCertImageTask().execute();
					} else {
						closeLoadDialogMsg();
						showToastInfo(getString(R.string.edit) + getString(R.string.success));
						finishWithResult();
					}
				} else {
					closeLoadDialogMsg();
					showToastInfo(getString(R.string.edit) + getString(R.string.failure));
				}
			} else {
				closeLoadDialogMsg();
				showToastInfo(result.status.text);
			}
		}
	}

    /**
     * 更新上传认证文件标志
     * */
	class CertificationTask extends AsyncTask<String, Integer, SingleResultData> {
		@Override
		protected SingleResultData doInBackground(String... params) {
            return submitCertification(params);
		}
		
		@Override
		protected void onPostExecute(SingleResultData result) {
            onCertificationResult(result);
		}

        protected SingleResultData submitCertification(String... params) {
            // params[0] is sent together with a fixed type of 1.
            return client.submitCertification(userInfo.id, userInfo.sessionid, params[0], 1, MeModifyRealnameActivity.this);
        }

        protected void onCertificationResult(SingleResultData result) {
            // The dialog closes before the result is checked. A null result then shows no message.
            closeLoadDialogMsg();
            if(result == null){
                closeLoadDialogMsg();
            } else if(result.status.code == 0) {//成功
                if((boolean) result.value) {
                    // Only a true value marks the local user as certification_person 1 and
                    // persists it before finishing.
                    userInfo.certification_person = 1;
                    share.saveUserInfo(userInfo);
                    finishWithResult();
                } else {
                    showToastInfo(getString(R.string.upload_failure));
                }
            } else {
                showToastInfo(result.status.text);
            }
        }
    }
}
