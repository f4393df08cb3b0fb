/*
 * Shows the signed-in user's profile (logo, real name, mobile, sex, city, company, credit level,
 * gold coins and certification badges) and sends each row to an editor screen or a server update.
 * On create it draws the cached profile, then a background task fetches it again from the server,
 * saves it and redraws it; loadUserInfo is the redraw path that the tasks and editor results come
 * back to. A new logo goes from the gallery or the camera through the system crop screen, then an
 * upload-token request, then an upload whose callback gets the generated key. A city change goes
 * from a picker result to a task that saves the new id on the server and in the local profile.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.comm.StorageDirs;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.GroupDetailData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MeBaseInfoActivity extends BaseActivity {

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	UserInfoData userInfo;

	TextView realnameText;
	TextView mobileText;
	TextView sexText;
	TextView cityText;
	TextView companyText;
	TextView levelText;
	TextView goldcoinText;

	TextView cityNamesText;

	LinearLayout realnameLayout;
	LinearLayout companyLayout;
	LinearLayout sexLayout;
	LinearLayout logoLayout;
	LinearLayout cityLayout;
	LinearLayout mobileLayout;
	LinearLayout goldcoinLayout;
	LinearLayout levelLayout;

	ImageView logoImage;
	ImageView companyCertImage;
	ImageView personCertImage;

	/**
	 * Read from the launching intent and passed on to the name and company editors; 1 or 2 makes a
	 * successful refresh open the real-name or company editor while that certification is still 0.
	 */
	int certificationType = 0;

	/**
	 * Pixel size requested from the crop screen, which is also given a 1:1 aspect, so cropped
	 * logos are 300 by 300.
	 */
	int outputWidth = 300;
	int outputHeight = 300;
	/**
	 * File the camera writes into; it is set just before the camera starts so the 10004 result can
	 * find it.
	 */
	private File cameraImageFile;
	/**
	 * File the crop screen writes into; it is set in cropImage so the 10005 result can find it.
	 */
	private File cropImageFile;

	ArrayList<Integer> cityIds = new ArrayList<Integer>();

	/**
	 * Set when an upload starts; while it is true, uploadImage returns at once.
	 */
	boolean uploading = false;
	/**
	 * Cropped image waiting for an upload token; handleLogoUpload reads it once the token arrives.
	 */
	Uri pendingImageUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra gives 0, which opens no editor automatically.
		certificationType = this.getIntent().getIntExtra(
				"__extra_certification_type", 0);

		// The user_logo drawable stands in while loading, for an empty uri and on failure; corners
		// are rounded with radius 5.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_logo).showImageForEmptyUri(R.drawable.user_logo)
				.showImageOnFail(R.drawable.user_logo).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();

		this.imageLoader = ImageLoaderUtil.initImageLoader(this);

		// setContent
		setContentView(R.layout.me_baseinfo);

		// Views must exist before loadUserInfo writes to them; the cached profile fills the screen
		// while the refresh runs.
		initViews();
		loadUserInfo();

		// Refresh userinfo from server
		new RefreshUserInfoTask().execute();

	}

	void initViews() {
		// init controls
		super.initPublicControl();
		top_btn_left.setVisibility(View.VISIBLE);

		top_title.setVisibility(View.VISIBLE);
		top_title.setText(R.string.me_baseinfo);

		logoImage = (ImageView) this.findViewById(R.id.img_logo);
		logoImage.setOnClickListener(this);

		realnameText = (TextView) this.findViewById(R.id.txt_realname);
		mobileText = (TextView) this.findViewById(R.id.txt_mobile);
		sexText = (TextView) this.findViewById(R.id.txt_sex);
		cityText = (TextView) this.findViewById(R.id.txt_city);
		companyText = (TextView) this.findViewById(R.id.txt_company);
		levelText = (TextView) this.findViewById(R.id.txt_level);
		goldcoinText = (TextView) this.findViewById(R.id.txt_goldcoin);

		companyCertImage = (ImageView) this
				.findViewById(R.id.img_certification_company);
		personCertImage = (ImageView) this
				.findViewById(R.id.img_certification_person);

		realnameLayout = (LinearLayout) this.findViewById(R.id.ll_realname);
		realnameLayout.setOnClickListener(this);

		companyLayout = (LinearLayout) this.findViewById(R.id.ll_cpmpany);
		companyLayout.setOnClickListener(this);

		sexLayout = (LinearLayout) this.findViewById(R.id.ll_sex);
		sexLayout.setOnClickListener(this);

		logoLayout = (LinearLayout) this.findViewById(R.id.ll_logo);
		logoLayout.setOnClickListener(this);

		cityLayout = (LinearLayout) this.findViewById(R.id.ll_city);
		cityLayout.setOnClickListener(this);

		goldcoinLayout = (LinearLayout) this.findViewById(R.id.ll_goldcoin);
		goldcoinLayout.setOnClickListener(this);

		mobileLayout = (LinearLayout) this.findViewById(R.id.ll_mobile);
		mobileLayout.setOnClickListener(this);

		levelLayout = (LinearLayout) this.findViewById(R.id.ll_level);
		levelLayout.setOnClickListener(this);

		// context menu to pick or take the logo image
		logoLayout.setOnCreateContextMenuListener(new LogoContextMenuListener(
				this));
		// Replaces the click listener set on logoLayout above, so tapping the logo row opens the
		// pick/take context menu instead of reaching onClick.
		logoLayout.setOnClickListener(new OpenContextMenuOnClickListener(this));
	}

	/**
	 * A city with zxs 0 gets its province put before the area, e.g. province "A" and area "B" show
	 * "AB"; otherwise only the area shows. A null city or an empty name shows the stringnull text.
	 */
	void showCity(City city) {
		String cityName = "";
		if (city != null) {
			if (city.zxs == 0) {
				String parentName = city.province;
				if (TextUtils.isEmpty(parentName)) {
					parentName = "";
				}
				cityName = parentName + city.area;
			} else {
				cityName = city.area;
			}
		}

		cityName = TextUtils.isEmpty(cityName) ? getString(R.string.stringnull)
				: cityName;
		cityText.setText(cityName);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// 10003 opens the in-app image picker. 10004 starts the camera with a new timestamped jpg
		// in the user-logo directory as output, and mkdirs makes that directory first. Without
		// mounted external storage only a toast is shown.
		switch (item.getItemId()) {
		case R.id.menu_selectimage:
			Intent intent = new Intent(this, MultipleImageActivity.class);
			this.startActivityForResult(intent,
					10003);
			break;
		case R.id.menu_takeimage:
			if (AppUtils.isExternalStorageMounted() == false) {
				// 没有SD卡
				showToastInfo(getString(R.string.dialog_sdcard_error));
			} else {
				cameraImageFile = new File(StorageDirs.getUserLogoDir(),
						System.currentTimeMillis() + ".jpg");
				cameraImageFile.getParentFile().mkdirs();
				Intent imageCaptureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraImageFile));
				startActivityForResult(imageCaptureIntent,
						10004);
			}
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Replaces the userInfo field with the profile held by share, so whatever a task saved there
	 * shows up here, and then redraws every row.
	 */
	void loadUserInfo() {
		userInfo = share.getUserInfo();

		City city = RegionData.getCityById(userInfo.cid);
		this.showCity(city);

		imageLoader.displayImage(userInfo.pic, logoImage, displayOptions);

		realnameText.setText(userInfo.realname);

		mobileText.setText(userInfo.mobile);

		// Sex -1 means unset; 0 shows woman and any other value shows man.
		if (userInfo.sex == -1) {
			sexText.setText(R.string.stringnull);
		} else {
			sexText.setText(userInfo.sex == 0 ? R.string.woman : R.string.man);
		}

		companyText
				.setText(TextUtils.isEmpty(userInfo.company) ? getString(R.string.stringnull)
						: userInfo.company);

		// For example, creditlevel 3 shows "3" followed by the unit_level text.
		levelText.setText(String.valueOf(userInfo.creditlevel)
				+ getString(R.string.unit_level));
		goldcoinText.setText(String.valueOf(userInfo.goldcoin)
				+ getString(R.string.unit_number));

		// set certification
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

		// Sets RESULT_OK on every redraw, so the caller sees a change even if nothing was edited.
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_logo:
			Intent logoPages = new Intent(this, ImagePagerActivity.class);
			// The image pager gets a one-item array holding the current logo url, with user_logo
			// as the fallback.
			logoPages.putExtra("__extra_images",
					new String[] { userInfo.pic });
			logoPages.putExtra("__extra_image_position", 0);
			logoPages.putExtra("__extra_image_default",
					R.drawable.user_logo);
			startActivity(logoPages);
			break;
		case R.id.ll_realname:
			// Name and company are locked while their certification is 1 (under review) or 2
			// (certified). Editors report back with request 10001, which only triggers a redraw.
			if (userInfo.certification_person == 2) {
				showToastInfo("已认证不能修改");
			} else if (userInfo.certification_person == 1) {
				showToastInfo("认证审核中，不能修改");
			} else {
				Intent iRealname = new Intent(this,
						MeModifyRealnameActivity.class);
				iRealname.putExtra("__extra_certification_type",
						this.certificationType);
				startActivityForResult(iRealname,
						10001);
			}
			break;
		case R.id.ll_cpmpany:
			if (userInfo.certification_company == 2) {
				showToastInfo("已认证不能修改");
			} else if (userInfo.certification_company == 1) {
				showToastInfo("认证审核中，不能修改");
			} else {
				Intent iCompany = new Intent(this,
						MeModifyCompanyActivity.class);
				iCompany.putExtra("__extra_certification_type",
						this.certificationType);
				startActivityForResult(iCompany,
						10001);
			}
			break;
		case R.id.ll_sex:
			Intent iSex = new Intent(this, MeModifySexActivity.class);
			startActivityForResult(iSex, 10001);
			break;
		case R.id.ll_city:
			Intent iCity = new Intent(this, CityActivity.class);
			// The current city id is passed only when it is positive, and the picker is limited to
			// one city.
			ArrayList<Integer> cityIds = new ArrayList<Integer>();
			if (userInfo.cid > 0) {
				cityIds.add(userInfo.cid);
				iCity.putIntegerArrayListExtra("__extra_cityids",
						cityIds);
			}
			iCity.putExtra("__extra_citymax", 1);
			startActivityForResult(iCity, 10006);
			break;
		case R.id.ll_mobile:
			Intent iMobile = new Intent(this, MeModifyMobileActivity.class);
			startActivityForResult(iMobile, 10001);
			break;
		case R.id.ll_goldcoin:
			Intent iGld = new Intent(this, WebActivity.class);
			// The current gold-coin balance is passed to the web page as its coin query value.
			iGld.putExtra("__extra_web_url", String.format("http://m.coinshop.example/app_change/exchange.php?coin=%s", String.valueOf(userInfo.goldcoin)));
			startActivity(iGld);
			break;
		case R.id.ll_level:
			Intent eval = new Intent(this, CreditListActivity.class);
			// The credit list is given a chat user built from the current profile.
			eval.putExtra("__extra_chat_user", App.getInstance()
					.createUserFromInfo(userInfo));
			startActivity(eval);
			break;
		}
	}

	/**
	 * Fetches the profile using the user's id and session id. On code 0 the result value is a
	 * GroupDetailData whose owner becomes the new profile, which is saved and drawn. A null result
	 * only closes the loading dialog.
	 */
	class RefreshUserInfoTask extends
			AsyncTask<String, Integer, SingleResultData> {

		@Override
		protected SingleResultData doInBackground(String... params) {
			return refreshUserInfo(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleUserInfoResult(result);
		}

		@Override
		protected void onPreExecute() {
			openLoadDialog("更新个人信息...");
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData refreshUserInfo(String... params) {
			return client.getUserInfo(userInfo.id, userInfo.sessionid,
					MeBaseInfoActivity.this);
		}

		protected void handleUserInfoResult(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					GroupDetailData groupDetail = (GroupDetailData) result.value;
					userInfo = groupDetail.owner;
					MeBaseInfoActivity.share.saveUserInfo(userInfo);
					loadUserInfo();

					// Opens the editor for the certification type asked for at launch, but only
					// while that certification is still 0, so a profile that is certified or under
					// review is left alone.
					if (certificationType == 1&&userInfo.certification_person == 0) {
						// certification type person
						Intent iRealname = new Intent(MeBaseInfoActivity.this,
								MeModifyRealnameActivity.class);
						iRealname
								.putExtra(
										"__extra_certification_type",
										MeBaseInfoActivity.this.certificationType);
						startActivityForResult(iRealname,
								10001);
					} else if (certificationType == 2&&userInfo.certification_company == 0) {
						// certification type company
						Intent iCompany = new Intent(
								MeBaseInfoActivity.this,
								MeModifyCompanyActivity.class);
						iCompany.putExtra(
								"__extra_certification_type",
								MeBaseInfoActivity.this.certificationType);
						startActivityForResult(iCompany,
								10001);
					}

				} else {
					// On a server error the message is shown and the cached profile is drawn
					// again.
					showToastInfo(result.status.text);

					loadUserInfo();
				}
			}
		}
	}

	/**
	 * Sends params[0] as the new logo url. picUrl is kept so the result handler can store it. Only
	 * a Boolean true in a code-0 result saves the url to the profile and cache; any other outcome
	 * redraws from the cache, which replaces the local preview with the stored logo.
	 */
	class ModifyPicTask extends
			AsyncTask<String, Integer, SingleResultData> {

		String picUrl = "";

		@Override
		protected SingleResultData doInBackground(String... params) {
			return modifyPic(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleModifyPicResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData modifyPic(String... params) {
			picUrl = params[0];
			return client.modifyPic(userInfo.id, userInfo.sessionid,
					picUrl, MeBaseInfoActivity.this);
		}

		protected void handleModifyPicResult(SingleResultData result) {
			closeLoadDialogMsg();
			if (result == null) {
				loadUserInfo();
			} else if (result.status.code == 0) {
				Boolean r = (Boolean) result.value;
				if (r) {
					userInfo.pic = picUrl;
					MeBaseInfoActivity.share.saveUserInfo(userInfo);
					showToastInfo(getString(R.string.upload_success));
					// Marks the result OK without redrawing, so the cropped preview stays shown.
					finishWithResult();
				} else {
					showToastInfo(getString(R.string.upload_failure));
					loadUserInfo();
				}

			} else {
				showToastInfo(result.status.text);
				loadUserInfo();
			}
		}
	}

	/**
	 * Sends params[0] as the new city id and keeps it in cityId for the result handler. Any
	 * non-null result ends with a redraw from the cache, so a failed change puts the old city back
	 * on screen.
	 */
	class ModifyCityTask extends
			AsyncTask<Integer, Integer, SingleResultData> {
		int cityId = 0;

		@Override
		protected SingleResultData doInBackground(Integer... params) {
			return modifyCity(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleModifyCityResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			openLoadDialog(getString(R.string.load_modify_city));
		}

		protected SingleResultData modifyCity(Integer... params) {
			cityId = params[0].intValue();
			return client.modifyCity(userInfo.id, userInfo.sessionid, cityId,
					MeBaseInfoActivity.this);
		}

		protected void handleModifyCityResult(SingleResultData result) {
			closeLoadDialogMsg();
			if (result != null) {
				if (result.status.code == 0) {
					if ((Boolean) result.value) {
						userInfo.cid = cityId;
						MeBaseInfoActivity.share.saveUserInfo(userInfo);
						showToastInfo(getString(R.string.edit)
								+ getString(R.string.success));

						City city = RegionData.getCityById(cityId);
						// The update broadcast is sent only when RegionData knows the new id.
						if (city != null) {
							Intent i = new Intent(
									"chexiaopang.broadcast_command_update_city");
							MeBaseInfoActivity.this.sendBroadcast(i);
						}

					} else {
						// 失败
						showToastInfo(getString(R.string.edit)
								+ getString(R.string.failure));
					}
				} else {
					showToastInfo(result.status.text);
				}

				loadUserInfo();
			}
		}
	}

	/**
	 * Sets RESULT_OK with an empty intent; it does not finish the activity.
	 */
	void finishWithResult() {
		Intent r = new Intent();
		this.setResult(Activity.RESULT_OK, r);
	}

	/**
	 * The storage key is "header/" plus the current millis, an underscore, a random number from 0
	 * to 9999 and whatever AppUtils.getFileExtension returns for the uri, e.g. "header/123_42"
	 * plus that extension. The same key is handed to UploadLogoCallback.
	 */
	private void uploadImage(final Uri fileUri, String token) {

		if (uploading) {
			return;
		}

		uploading = true;
		
		String key = "header/" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000)
				+ AppUtils.getFileExtension(fileUri.toString());

		com.d.c.e params = new com.d.c.e();

		params.d = new HashMap<String, String>();
		// upload with the token from the server; the callback gets the stored key
		com.d.c.a_2.a(this, token, key, fileUri, params,
				new UploadLogoCallback(this, key));

	}

	/**
	 * Only requests an upload token. On success the loading dialog stays open because uploadImage
	 * goes on with the same upload; on a null or error result the dialog is closed, and an error
	 * also shows its message and redraws.
	 */
	class UploadLogoTask extends AsyncTask<String, Integer, SingleResultData> {
		@Override
		protected SingleResultData doInBackground(String... params) {
			return uploadLogo(params);
		}

		@Override
		protected void onPostExecute(SingleResultData result) {
			handleLogoUpload(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			openLoadDialog(getString(R.string.load_upload_userlogo));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected SingleResultData uploadLogo(String... params) {
			return client.getUploadToken(MeBaseInfoActivity.this);
		}

		protected void handleLogoUpload(SingleResultData result) {
			if (result == null) {
				closeLoadDialogMsg();
			} else {
				if (result.status.code == 0) {
					String token = (String)result.value;
					uploadImage(pendingImageUri, token);
					
				} else {
					closeLoadDialogMsg();
					showToastInfo(result.status.text);
					loadUserInfo();
				}// if result.status.code==0
			}// if result!=null
		}// end function
	}

	/**
	 * Shows the local image in the logo view at once, keeps its uri for the upload, and then
	 * requests a token.
	 */
	private void onImageChosen(Uri fileUri) {
		if (fileUri == null) {
			showToastInfo(getString(R.string.pic_err));
		} else {
			imageLoader.displayImage(fileUri.toString(), logoImage,
					displayOptions);

			pendingImageUri = fileUri;
			new UploadLogoTask().execute();
		}
	}

	/**
	 * Asks the system crop action for a square image scaled to outputWidth by outputHeight. With
	 * return-data false the crop goes to a new file in the user-logo directory instead of a bitmap
	 * extra, and it comes back as request 10005.
	 */
	void cropImage(Uri fileUri) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(fileUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputWidth);
		intent.putExtra("outputY", outputHeight);
		intent.putExtra("scale", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);// 去除人脸识别
		intent.putExtra("return-data", false);
		cropImageFile = new File(StorageDirs.getUserLogoDir(),
				System.currentTimeMillis() + ".jpg");
		cropImageFile.getParentFile().mkdirs();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImageFile));
		startActivityForResult(intent, 10005);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Images go from 10003 or 10004 to cropImage, then
		// from 10005 to onImageChosen.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 10001) {
				loadUserInfo();
			} else if (requestCode == 10006) {
				ArrayList<Integer> cityIds = data
						.getIntegerArrayListExtra("__extra_cityids");
				if (cityIds != null && cityIds.size() > 0) {
					int cityId = cityIds.get(0).intValue();

					// Nothing happens if the chosen city is the current one. The new city is shown
					// before the server call, and ModifyCityTask's redraw later shows what was
					// actually saved.
					if (cityId != userInfo.cid) {
						City city = RegionData.getCityById(cityId);
						this.showCity(city);

						// modify city
						new ModifyCityTask()
								.execute(new Integer[] { city.id });
					}

				}
			} else if (requestCode == 10002) {
				cityIds = data.getIntegerArrayListExtra("__extra_cityids");

				String citynames = "";
				for (Integer cityId : cityIds) {
					City city = RegionData.getCityById(cityId);
					citynames += (TextUtils.isEmpty(citynames) ? city.area
							: (" " + city.area));
				}
				cityNamesText.setText(citynames);
			} else if (requestCode == 10003) {
				if (data.hasExtra("__extra_uris")) {
					String[] fileUris = data.getStringArrayExtra("__extra_uris");
					// Only the first of the returned uris is cropped.
					if (fileUris != null && fileUris.length > 0) {
						Uri uri = Uri.parse(fileUris[0]);
						this.cropImage(uri);
					} else {
						this.showToastInfo("选择图片异常！");
					}

				}

			} else if (requestCode == 10004) {
				// The crop starts only if the camera actually wrote the file.
				if (cameraImageFile != null && cameraImageFile.exists()) {
					this.cropImage(Uri.fromFile(cameraImageFile));
				}
			} else if (requestCode == 10005) {
				// The upload starts only if the crop screen actually wrote its file.
				if (cropImageFile != null && cropImageFile.exists()) {
					this.onImageChosen(Uri.fromFile(cropImageFile));
				}
			}
		}
	}
}
