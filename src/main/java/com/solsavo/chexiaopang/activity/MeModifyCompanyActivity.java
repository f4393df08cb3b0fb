/*
 * Lets the user edit their company name and, optionally, attach a company certification image.
 * Saving runs as a chain of background tasks. SaveCompanyTask sends the name. If the certification
 * box is checked and an image is chosen, UploadImageTask fetches an upload token, and
 * uploadCertification sends a compressed copy of the image with that token. CertifyCompanyTask
 * submits the certification and records status 1 locally. The chosen image lives in imageUri,
 * which the submit check, the preview, the delete icon and the upload all read.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageCompressor;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.StorageDirs;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.HashMap;

public class MeModifyCompanyActivity extends BaseActivity
{
    EditText companyEdit;
    UserInfoData userInfo;
    ImageView selectImage;
    ImageView deleteImage;
    Button uploadButton;
    TextView failText;
    LinearLayout infoLayout;
    CheckBox certCheckBox;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * Target file for a camera capture. It is created when the take-image menu item is chosen and
     * checked again when request 10004 returns, to build the preview URI.
     */
    private File cameraFile;

    /**
     * Guards uploadCertification: it is set to true there before the upload call, and once true
     * any later call returns without doing anything.
     */
    boolean uploading = false;

    /**
     * Certification type from the launching intent, or 0 when the extra is absent.
     */
    int certType = 0;

    /**
     * Currently chosen certification image, or null when none is chosen.
     */
    Uri imageUri = null;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        certType = getIntent().getIntExtra("__extra_certification_type", 0);

        // The select-image placeholder stands in while loading, for an empty URI and on failure.
        // RGB_565 uses half the memory per pixel of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.certification_selectimg).showImageForEmptyUri(R.drawable.certification_selectimg)
                .showImageOnFail(R.drawable.certification_selectimg).resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoaderUtil.initImageLoader(this);

        setContentView(R.layout.me_modify_company);
        initView();
    }

    void initView()
    {
        // Base class setup for the shared title bar runs before the title-bar fields are
        // configured below.
        super.initPublicControl();

        top_btn_left.setVisibility(View.VISIBLE);
        top_right_title.setVisibility(View.VISIBLE);

        top_title.setVisibility(View.VISIBLE);
        top_title.setText(new StringBuilder(getString(R.string.edit)).append(getString(R.string.company)).toString());

        top_right_title.setText(R.string.save);
        // The right-hand title doubles as the Save button; onClick sends it to submit().
        top_right_title.setOnClickListener(this);

        companyEdit = (EditText) findViewById(R.id.edt_company);
        companyEdit.addTextChangedListener(new ClearBadgeWatcher(companyEdit, getEditTextBadgeView(companyEdit)));

        selectImage = (ImageView) findViewById(R.id.img_select);
        deleteImage = (ImageView) findViewById(R.id.img_del);
        deleteImage.setOnClickListener(this);
        // A long press opens the pick/take context menu. A plain click opens the same menu while
        // no image is chosen (see onClick).
        selectImage.setOnCreateContextMenuListener(new CompanyImageContextMenuListener(this));
        selectImage.setOnClickListener(this);

        // The save and certify tasks write company and certification status back into this same
        // object and persist it through share.
        userInfo = share.getUserInfo();

        companyEdit.setText(userInfo.company);

        uploadButton = (Button) findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(this);

        failText = (TextView) findViewById(R.id.txt_fail);

        infoLayout = (LinearLayout) findViewById(R.id.ll_info);

        certCheckBox = (CheckBox) findViewById(R.id.chb_certification);
        certCheckBox.setOnCheckedChangeListener(new CompanyCheckedChangeListener(this));

        // 3: the previous company certification failed
        if (userInfo.certification_company == 3)
        {
            failText.setVisibility(View.VISIBLE);
            certCheckBox.setChecked(true);
        }
        else if (certType == 2)
        {
            // Type 2 from the caller pre-checks the box only when the last attempt did not fail.
            // Otherwise the box keeps its layout default.
            certCheckBox.setChecked(true);
        }
    }

    /**
     * An empty or whitespace-only name sets an error on the field and sends nothing. With the box
     * unchecked, only the name is saved. With it checked, an image is also required. Both sending
     * branches run the same task, and handleSaveResult re-checks the box and image to decide
     * whether to continue into the upload.
     */
    void submit()
    {
        String companyName = companyEdit.getText().toString().trim();

        if (TextUtils.isEmpty(companyName))
        {
            companyEdit.requestFocus();
            companyEdit.setError(getString(R.string.err_company));
        }
        else if (!certCheckBox.isChecked())
            new SaveCompanyTask().execute(new String[] { companyName });
        else if (imageUri == null)
            showToastInfo("请选择一张认证图片");
        else
            new SaveCompanyTask().execute(new String[] { companyName });
    }

    /**
     * Raw AsyncTask: the String[] given to execute arrives as the params array and is cast back.
     * Callers must therefore pass a String array whose first item is the name.
     */
    class SaveCompanyTask extends AsyncTask
    {
        /**
         * Captured in the background call so onPostExecute stores exactly the name that was sent.
         */
        String companyName;

        @Override
        protected Object doInBackground(Object... params)
        {
            return saveCompany((String[]) params);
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
            // When the flow continues into the image upload, this dialog stays open; each terminal
            // branch of the chain closes it.
            openLoadDialog("数据上传中...");
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        protected SingleResultData saveCompany(String... params)
        {
            companyName = params[0];

            return client.saveCompanyName(userInfo.id, userInfo.sessionid, companyName, MeModifyCompanyActivity.this);
        }

        protected void handleSaveResult(SingleResultData result)
        {
            // A null result closes the dialog without showing any message.
            if (result == null)
            {
                closeLoadDialogMsg();
            }
            else if (result.status.code == 0)
            {
                // Status 0 with a false value means the change was refused; a true value means it
                // was saved.
                if ((Boolean) result.value)
                {
                    // The box and the image are read again at completion time. If the box was
                    // unchecked or the image deleted while saving, the name is saved and the
                    // upload is skipped.
                    if (certCheckBox.isChecked() && imageUri != null)
                    {
                        // The name is stored locally before the upload starts, so it stays saved
                        // even if a later step fails.
                        userInfo.company = companyName;
                        share.saveUserInfo(userInfo);

                        // The dialog is left open here. UploadImageTask closes it on failure, and
                        // otherwise the flow continues with the token.
                        new UploadImageTask().execute(new String[0]);
                    }
                    else
                    {
                        closeLoadDialogMsg();

                        userInfo.company = companyName;
                        share.saveUserInfo(userInfo);

                        showToastInfo(new StringBuilder(getString(R.string.edit)).append(getString(R.string.success)).toString());

                        finishWithResult();
                    }
                }
                else
                {
                    closeLoadDialogMsg();
                    showToastInfo(new StringBuilder(getString(R.string.edit)).append(getString(R.string.failure)).toString());
                }
            }
            else
            {
                closeLoadDialogMsg();
                showToastInfo(result.status.text);
            }
        }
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

    /**
     * Requests an upload token without opening a dialog of its own. On status 0, it passes the
     * token and the current imageUri to uploadCertification.
     */
    class UploadImageTask extends AsyncTask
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

        protected SingleResultData uploadImage(String... params)
        {
            return client.uploadPendingImage(MeModifyCompanyActivity.this);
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

                uploadCertification(imageUri, key);
            }
            else
            {
                closeLoadDialogMsg();
                showToastInfo(result.status.text);
            }
        }
    }

    /**
     * Sends the String given to execute as params[0] together with the fixed type argument 2. On
     * success it marks the company certification as status 1 and finishes.
     */
    class CertifyCompanyTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object... params)
        {
            return certifyCompany((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            handleCertifyResult((SingleResultData) result);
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

        protected SingleResultData certifyCompany(String... params)
        {
            return client.submitCertification(userInfo.id, userInfo.sessionid, params[0],
                    2, MeModifyCompanyActivity.this);
        }

        protected void handleCertifyResult(SingleResultData result)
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
                        // Status 1 is stored locally. initView shows the failure text only for
                        // status 3, so it stays hidden on the next visit.
                        userInfo.certification_company = 1;
                        share.saveUserInfo(userInfo);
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

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        // Picking goes through MultipleImageActivity. Its result returns as request 10003, with
        // string URIs in the __extra_uris extra.
        case R.id.menu_selectimage:
            Intent intent = new Intent(this, MultipleImageActivity.class);
            startActivityForResult(intent, 10003);
            break;

        case R.id.menu_takeimage:

            if (AppUtils.isExternalStorageMounted())
            {
                // The capture goes to a .jpg named by the current millis. mkdirs creates the
                // parent directory before the camera app writes to the file.
                cameraFile = new File(StorageDirs.getUserLogoDir(), System.currentTimeMillis() + ".jpg");
                cameraFile.getParentFile().mkdirs();

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(cameraIntent, 10004);

            }
            else
            {
                showToastInfo(getString(R.string.dialog_sdcard_error));
            }

            break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled pick or capture leaves the preview and
        // imageUri as they were.
        switch (resultCode)
        {
        case RESULT_OK:
        {
            if (requestCode == 10003)
            {
                // When several URIs are returned, only the first one is used.
                if (data.hasExtra("__extra_uris"))
                {
                    String[] uris = data.getStringArrayExtra("__extra_uris");

                    Log.v("test", uris[0]);
                    if (uris != null && uris.length > 0)
                    {
                        Uri uri = Uri.parse(uris[0]);
                        setPreviewImage(uri);
                    }
                    else
                    {
                        showToastInfo("选择图片异常！");
                    }
                }
            }
            else if (requestCode == 10004)
            {
                // The capture is read from the file prepared before launch. If that file is
                // missing, the result is ignored without a message.
                if (cameraFile != null && cameraFile.exists())
                {
                    setPreviewImage(Uri.fromFile(cameraFile));
                }
            }
        }
            break;
        }
    }

    /**
     * Sets imageUri from either a pick or a capture. A null URI clears it and shows the picture
     * error. Any other URI reveals the delete icon and loads the preview through the image loader.
     */
    private void setPreviewImage(Uri uri)
    {
        if (uri == null)
        {
            imageUri = null;
            showToastInfo(getString(R.string.pic_err));
        }
        else
        {
            deleteImage.setVisibility(View.VISIBLE);

            imageUri = uri;
            imageLoader.displayImage(imageUri.toString(), selectImage, displayOptions);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.top_right_title:
            submit();
            break;

        // With an image chosen, a click opens it full screen as the only page of
        // ImagePagerActivity. Without one, it opens the same context menu as a long press.
        case R.id.img_select:
            if (imageUri != null)
            {
                Intent intent = new Intent(this, ImagePagerActivity.class);
                intent.putExtra("__extra_images", new String[]
                { imageUri.toString() });
                intent.putExtra("__extra_image_position", 0);
                intent.putExtra("__extra_image_default", R.drawable.user_logo);
                startActivity(intent);
            }
            else
            {
                openContextMenu(v);
            }
            break;
        case R.id.img_del:
            // Once imageUri is cleared, submit again demands an image while the box is checked,
            // and the upload button shows its prompt instead of the confirm dialog.
            imageUri = null;
            selectImage.setImageResource(R.drawable.certification_selectimg);
            deleteImage.setVisibility(View.GONE);
            break;
        // With an image chosen, a confirmation dialog is shown first; its OK listener decides what
        // happens next.
        case R.id.btn_upload:
            if (imageUri != null)
            {
                showUploadConfirm();
            }
            else
            {
                showToastInfo("请选择一张认证图片");
            }
        }
    }

    public void showUploadConfirm()
    {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("认证").setMessage("您确定上传认证图片？").setPositiveButton(R.string.btn_ok_txt, new CompanyConfirmClickListener(this))
                .setNegativeButton(R.string.btn_cancel_txt, new CompanyCancelClickListener(this));

        AlertDialog ad = b.create();
        ad.show();
    }

    /**
     * Compresses the image into the cache when possible. It then passes the token, a generated
     * key, the data URI and a CompanyLogoUploadCallback holding the same key to com.d.c.a_2.a.
     */
    private void uploadCertification(Uri imgSrc, String token)
    {
        if (!uploading)
        {
            Uri file = null;
            // The compressor works on a file path, so the URI is resolved to one first.
            String fromPath = AppUtils.getRealPathFromUri(imgSrc, this);

            File tempFile = ImageCompressor.getInstance().compressToCache(fromPath);
            if (tempFile != null)
            {
                file = Uri.fromFile(tempFile);
            }

            // fall back to the original image when compression gave nothing
            Uri dataPath = file == null ? imgSrc : file;

            // Set before the call so that a repeated call, such as a second confirm, returns at
            // once.
            uploading = true;

            // The key has the form certification/<millis>_<0..9999><extension>. For example,
            // millis 123456789, random 0.48217 and extension ".jpg" give
            // certification/123456789_4821.jpg. The extension comes from the original URI, not
            // from the compressed file.
            String key = new StringBuilder("certification").append("/").append(System.currentTimeMillis()).append("_")
                    .append((int) (Math.random() * 10000)).append(AppUtils.getFileExtension(imgSrc.toString()))
                    .toString();
            com.d.c.e opt = new com.d.c.e();
            opt.d = new HashMap<>();
            com.d.c.a_2.a(this, token, key, dataPath, opt, new CompanyLogoUploadCallback(this, key));
        }
    }
}
