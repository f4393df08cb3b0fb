/*
 * Lets the user replace their profile picture. An image is picked from the gallery (request 10003)
 * or taken with the camera (10004). It is then handed to the system crop activity (10005) for a
 * 300x300 square. The crop result becomes logoUri and is shown in the rounded preview. Save
 * requires logoUri and runs UploadLogoImageTask to fetch a token, then uploadLogo passes the token
 * and the cropped URI on. SaveLogoTask stores a picture path on the server and in the local user
 * record before finishing with RESULT_OK.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.easemob.util.PathUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.HashMap;

public class MeModifyLogoActivity extends BaseActivity
{
    Button selectButton;
    Button takeButton;
    ImageView logoImage;
    UserInfoData userInfo;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * Crop output size in pixels, sent as outputX/outputY. With a 1:1 aspect ratio the logo comes
     * out at 300x300.
     */
    int outputWidth = 300;
    int outputHeight = 300;

    /**
     * Set on the first uploadLogo call; any later call returns without uploading.
     */
    boolean uploading = false;

    /**
     * The cropped logo to upload. It stays null until a crop returns a URI, and Save refuses to
     * run while it is null.
     */
    Uri logoUri = null;

    /**
     * File URI handed to the camera as EXTRA_OUTPUT by btn_take. It is used when the camera result
     * carries no data URI.
     */
    Uri cameraUri = null;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_modify_logo);

        // Rounded corners with radius 5, cached in memory and on disk. user_logo is shown while
        // loading, for an empty URI and on failure.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_logo)
                .showImageForEmptyUri(R.drawable.user_logo).showImageOnFail(R.drawable.user_logo).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
        imageLoader = ImageLoaderUtil.initImageLoader(this);

        initView();
    }

    void initView()
    {
        super.initPublicControl();

        top_btn_left.setVisibility(View.VISIBLE);
        top_right_title.setVisibility(View.VISIBLE);

        top_title.setVisibility(View.VISIBLE);
        top_title.setText(new StringBuilder(getString(R.string.edit)).append(getString(R.string.logo)).toString());

        top_right_title.setText(R.string.save);
        top_right_title.setOnClickListener(this);

        selectButton = (Button) findViewById(R.id.btn_select_img);
        selectButton.setOnClickListener(this);

        takeButton = (Button) findViewById(R.id.btn_take);
        takeButton.setOnClickListener(this);

        logoImage = (ImageView) findViewById(R.id.img_logo);
        logoImage.setOnCreateContextMenuListener(new LogoContextMenuListener2(this));
        logoImage.setOnClickListener(new LogoClickListener(this));

        userInfo = share.getUserInfo();

        // Shows the stored picture. An empty pic falls back to user_logo through the empty-URI
        // option.
        imageLoader.displayImage(userInfo.pic, logoImage, displayOptions);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.menu_selectimage:
            // The context-menu pick uses the same request 10003 as the select button, so both go
            // to cropping.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 10003);

            break;

        case R.id.menu_takeimage:
            // This launch sets no EXTRA_OUTPUT and leaves cameraUri untouched. onActivityResult
            // then uses the intent's data URI, or else a cameraUri left by an earlier btn_take
            // launch.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Log.v("test","1111111");
            startActivityForResult(cameraIntent, 10004);

            break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Reports RESULT_OK with an empty intent, so the caller learns only that something changed.
     */
    void finishWithResult()
    {
        Intent result = new Intent();
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.top_right_title:
            // Save needs a cropped image; otherwise it shows a toast and stops.
            if (logoUri == null)
            {
                showToastInfo(getString(R.string.userlogo_isnull));
                return;
            }

            // The task opens the upload dialog in onPreExecute and requests a token in the
            // background.
            new UploadLogoImageTask().execute(new String[0]);
            break;

        case R.id.btn_select_img:

            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 10003);

            break;

        case R.id.btn_take:

            if (AppUtils.isExternalStorageMounted())
            {
                // The file name is App.toUsername of the user id followed by the current millis.
                // mkdirs creates the folder before the camera writes to it.
                File file = new File(PathUtil.getInstance().getImagePath(), App.getInstance().toUsername(userInfo.id)
                        + System.currentTimeMillis() + ".jpg");
                file.getParentFile().mkdirs();

                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraUri = Uri.fromFile(file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(cameraIntent, 10004);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            }

            break;

        }
    }

    /**
     * Fetches an upload token from the server. On status 0, it passes the token and the cropped
     * logoUri, not the original pick, to uploadLogo. Failures close the dialog.
     */
    class UploadLogoImageTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object... params)
        {
            return uploadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            handleUploadResult((SingleResultData) result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            openLoadDialog(getString(R.string.load_upload_userlogo));
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        protected SingleResultData uploadImage(String... params)
        {
            return client.uploadPendingImage(MeModifyLogoActivity.this);
        }

        protected void handleUploadResult(SingleResultData result)
        {
            if (result == null)
            {
                closeLoadDialogMsg();
            }
            else if (result.status.code == 0)
            {
                // On status 0, value carries the token string.
                String key = (String) result.value;

                uploadLogo(logoUri, key);

            }
            else
            {
                closeLoadDialogMsg();
                showToastInfo(result.status.text);
            }
        }
    }

    /**
     * Sends a new picture path given as params[0]. On a true value, the same path is written to
     * userInfo.pic and saved locally, a success toast is shown and the activity finishes.
     */
    class SaveLogoTask extends AsyncTask
    {
        /**
         * Captured in the background call so onPostExecute stores exactly the path that was sent;
         * it stays empty until then.
         */
        String logoPath = "";

        @Override
        protected Object doInBackground(Object... params)
        {
            return saveLogo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            handleSaveResult((SingleResultData) result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        protected SingleResultData saveLogo(String... params)
        {
            logoPath = params[0];

            return client.updateLogo(userInfo.id, userInfo.sessionid, logoPath, MeModifyLogoActivity.this);
        }

        protected void handleSaveResult(SingleResultData result)
        {
            // The dialog is closed first, so every branch, including a null result, ends with it
            // dismissed.
            closeLoadDialogMsg();

            if (result != null)
            {
                if (result.status.code == 0)
                {
                    if ((Boolean) result.value)
                    {
                        userInfo.pic = logoPath;
                        share.saveUserInfo(userInfo);

                        showToastInfo(getString(R.string.upload_success));

                        finishWithResult();
                    }
                    else
                    {
                        showToastInfo(getString(R.string.upload_failure));
                    }
                }
                else
                {
                    showToastInfo(result.status.text);
                }
            }
        }
    }

    /**
     * Passes the token, the key read from com.d.c.a_2.a, the cropped URI and a LogoUploadCallback
     * to com.d.c.a_2.a. The uploading flag limits this to one run per activity instance.
     */
    private void uploadLogo(Uri imgSrc, String token)
    {
        if (!uploading)
        {
            uploading = true;
            String key = com.d.c.a_2.a;
            com.d.c.e opt = new com.d.c.e();
            opt.d = new HashMap<>();
            com.d.c.a_2.a(this, token, key, imgSrc, opt, new LogoUploadCallback(this));
        }
    }

    /**
     * Launches the system crop action for a 1:1 crop scaled to outputWidth by outputHeight. The
     * result comes back as request 10005.
     */
    void startCrop(Uri data)
    {
        Intent in = new Intent();
        in.setAction("com.android.camera.action.CROP");
        in.setDataAndType(data, "image/*");
        in.putExtra("crop", "true");
        in.putExtra("aspectX", 1);
        in.putExtra("aspectY", 1);
        in.putExtra("outputX", outputWidth);
        in.putExtra("outputY", outputHeight);
        in.putExtra("scale", true);
        in.putExtra("scale", true);
        in.putExtra("scaleUpIfNeeded", true);// 去黑边
        in.putExtra("noFaceDetection", true);// 去人脸识别
        // With return-data false, no bitmap is requested in the extras, so handleCropResult reads
        // the result URI through getData.
        in.putExtra("return-data", false);
        startActivityForResult(in, 10005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel, any non-OK result or a null intent other than a camera result shows the
        // picture error toast.
        if (resultCode == Activity.RESULT_OK && (data != null || requestCode == 10004))
        {
            // A gallery pick goes straight to cropping. Data is non-null here because the guard
            // above admits a null intent only for 10004.
            if (requestCode == 10003)
            {
                startCrop(data.getData());

            }
            else if (requestCode == 10004)
            {
                Log.v("test", "---->--->--->");
                // The intent's data URI is preferred when the camera supplies one; otherwise the
                // EXTRA_OUTPUT file from btn_take is used.
                Uri captured = (data != null && data.getData() != null) ? data.getData() : cameraUri;
                if (captured == null) {
                    showToastInfo("图片为null");
                } else {
                    showToastInfo("图片为okokok");
                    startCrop(captured);
                }

            }
            else if (requestCode == 10005)
            {
                handleCropResult(data);
            }
        }
        else
            showToastInfo(getString(R.string.pic_err));
    }

    /**
     * A crop result without a data URI shows the picture error and leaves logoUri unchanged.
     * Otherwise the preview is reloaded and logoUri is set, which lets Save proceed.
     */
    private void handleCropResult(Intent result)
    {
        Uri output = result.getData();
        if (output == null)
        {
            showToastInfo(getString(R.string.pic_err));
        }
        else
        {
            imageLoader.displayImage(output.toString(), logoImage, displayOptions);
            logoUri = output;
        }
    }
}
