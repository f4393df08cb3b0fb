/*
 * Shows a set of image URIs from the launching intent in a swipeable pager. For local images the
 * user can apply a mosaic or rotate the current one. onCreate reads the extras and builds the
 * loader options, then initViews wires the views and adapter and setupButtons sets button state.
 * Daub and revolve start background tasks that decode the image and then switch `mode` to 2 or 3;
 * the save button branches on `mode`, and resetToBrowse returns to mode 1. The shared state is
 * `position`, `mode`, the daub button's "1"/"0" tag and `rotatedBitmap`, and the possibly edited
 * URI array is handed back as the result.
 */
package com.solsavo.chexiaopang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageCompressor;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.StorageDirs;
import com.solsavo.chexiaopang.widget.MosaicView;
import com.solsavo.chexiaopang.d.SafeViewPager;
import com.solsavo.chexiaopang.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class BrowseImagePagerActivity extends BaseActivity {
    /**
     * Bundle key that carries the pager's current index across activity recreation.
     */
    private static final String POSITION_KEY = "STATE_POSITION";
    String imageUris[];
    int position;
    
    /**
     * Drawable shown when a URI is empty or fails to load; it defaults to R.drawable.user_logo
     * when the extra is absent.
     */
    int defaultImageRes;

    TextView pageIndexText;
    SafeViewPager viewPager;
    ImageView backImage;
    
    MosaicView mosaicView;
    ImageView rotatedImage;
    
    Button daubButton;
    Button revolveButton;
    Button saveButton;
    
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    
    /**
     * Source for rotation, replaced by each rotated copy so that repeated presses add 90 degrees
     * each time; resetToBrowse and the mode 3 save branch set it back to null.
     */
    Bitmap rotatedBitmap = null;

    // 界面模式（1-大图浏览；2-马赛克编辑；3-图片旋转编辑）
    int mode = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_image);

        // Extras are dereferenced without a check, so the launching intent must carry them,
        // including the "__extra_images" array.
        Bundle bundle = getIntent().getExtras();
        imageUris = bundle.getStringArray("__extra_images");
        defaultImageRes = bundle.getInt("__extra_image_default", R.drawable.user_logo);
        position = bundle.getInt("__extra_image_position", 0);
        // A saved index takes precedence over the intent's starting position when the activity is
        // recreated.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(POSITION_KEY);
        }
        
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888; images are scaled exactly to
        // the view and fade in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .resetViewBeforeLoading()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        imageLoader = ImageLoaderUtil.initImageLoader(this);

        initViews();
        setupButtons();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pager's live item rather than the `position` field.
        outState.putInt(BrowseImagePagerActivity.POSITION_KEY, viewPager.getCurrentItem());
    }

    void setupButtons() {
        String imgPath = imageUris[position];
        daubButton.setText(R.string.daub);
        revolveButton.setText(R.string.revolve);
        // In browse mode the third button is labelled delete, matching the mode 1 branch of
        // onClick, which calls delete().
        saveButton.setText(R.string.delete);
        saveButton.setEnabled(true);
        if (imgPath.indexOf("http://") == 0 ) {
            daubButton.setEnabled(false);
            revolveButton.setEnabled(false);
        } else {
            daubButton.setEnabled(true);
            revolveButton.setEnabled(true);
            // Tag "1" means the next daub press starts mosaic editing; showMosaicMode switches it
            // to "0" so that the button acts as a reset.
            daubButton.setTag("1");
        }
    }

    void updatePageIndex() {
        // Index text is one-based, so position 2 of 5 images shows "3/5".
        String strPageInfo = new StringBuilder().append(String.valueOf(position + 1)).append("/")
                .append(String.valueOf(imageUris.length)).toString();
        pageIndexText.setText(strPageInfo);
        pageIndexText.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
    }

    void initViews() {
        
        viewPager = (SafeViewPager) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(new BrowseImagePageChangeListener(this));
        
        
        pageIndexText = (TextView) findViewById(R.id.txt_page_index);

        backImage = (ImageView) findViewById(R.id.img_back);
        // The activity is the click listener for all three buttons and the back image; onClick
        // dispatches by view id.
        backImage.setOnClickListener(this);

        mosaicView = (MosaicView) findViewById(R.id.img);
        mosaicView.setVisibility(View.GONE);

        rotatedImage = (ImageView) findViewById(R.id.img1);
        mosaicView.setVisibility(View.GONE);

        daubButton = (Button) findViewById(R.id.btn_daub);
        daubButton.setOnClickListener(this);
        revolveButton = (Button) findViewById(R.id.btn_revolve);
        revolveButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        setupPager();
    }

    void setupPager() {
        // The adapter keeps a reference to the given array, so onClick rebuilds the adapter after
        // replacing an entry to make the pager reload.
        viewPager.setAdapter(new ImagePagerAdapter(imageUris));
        // The current item is set after the adapter is attached, so the index can refer to an
        // existing page.
        viewPager.setCurrentItem(position);
        updatePageIndex();
    }

    void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("__extra_uris", imageUris);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds one inflated page per URI and removes it again on destroy; the inflated layout itself
     * serves as the page key.
     */
    class ImagePagerAdapter extends PagerAdapter {

        final BrowseImagePagerActivity activity = BrowseImagePagerActivity.this;
        private LayoutInflater inflater;
        private String[] imageUris;

        ImagePagerAdapter(String[] images) {
            this.imageUris = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((SafeViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return imageUris.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching, because the layout is added to the pager explicitly
            // below and returned as the page object.
            View imageLayout = inflater.inflate(R.layout.browse_image_pager_item, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            imageView.setClickable(true);
            imageView.setOnPhotoTapListener(new BrowseImagePhotoTapListener(this));
            // The page's own spinner is handed to the loading listener together with the shared
            // display options.
            imageLoader.displayImage(imageUris[position], imageView, displayOptions, new BrowseImageLoadingListener(this, spinner));
            ((SafeViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their view, so a view matches only the object returned from
            // instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is kept, so pages are rebuilt from the URI array each time.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    
    /**
     * Decodes the current image off the UI thread for mosaic editing. savedPath and sizeInfo are
     * set in the background step and read later in onPostExecute.
     */
    class LoadImageTask extends AsyncTask {
        String savedPath;
        MosaicView.MosaicSize sizeInfo;
        
        @Override
        protected Object doInBackground(Object... objParams) {
            // The cast works because the caller passes a String[] directly as the varargs array.
            String[] params = (String[]) objParams;
            return decodeImage(params);
        }

        @Override
        protected void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;
            onImageLoaded(bitmap);
        }

        @Override
        protected void onPreExecute() {
            openLoadDialog("数据加载...");

            super.onPreExecute();
        }

        protected Bitmap decodeImage(String... params) {
            // Resolves the URI to a file path, asks the mosaic view for its target size, and then
            // decodes a bitmap scaled to that size.
            savedPath = AppUtils.getRealPathFromUri(Uri.parse(params[0]), BrowseImagePagerActivity.this);
            sizeInfo = mosaicView.getImageSize(savedPath);
            ImageCompressor compressor = ImageCompressor.getInstance();
            Bitmap bitmap = compressor.loadScaledBitmap(savedPath, sizeInfo.width, sizeInfo.height);
            return bitmap;
        }

        /**
         * Runs on the UI thread, so the view can be updated and the mode switched here.
         */
        protected void onImageLoaded(Bitmap bitmap) {
            mosaicView.setImage(bitmap, savedPath, sizeInfo);
            showMosaicMode();
            closeLoadDialogMsg();
        }
    }

    /**
     * Rotates the current image by 90 degrees per press in the background and shows the result;
     * the bitmap is null when decoding or rotation fails.
     */
    class RotateImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... objParams) {
            String[] params = (String[]) objParams;
            return rotateImage(params);
        }

        @Override
        protected void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;
            onRotated(bitmap);
        }

        @Override
        protected void onPreExecute() {
            openLoadDialog("数据加载...");

            super.onPreExecute();
        }

        protected Bitmap rotateImage(String... params) {
            // The file is decoded only on the first press; later presses rotate the previous
            // result, so four presses bring the image back to its original orientation.
            if ( rotatedBitmap == null ) {
                String savedPath = AppUtils.getRealPathFromUri(Uri.parse(params[0]), BrowseImagePagerActivity.this);
                MosaicView.MosaicSize sizeInfo = mosaicView.getImageSize(savedPath);
                ImageCompressor compressor = ImageCompressor.getInstance();
                rotatedBitmap = compressor.loadScaledBitmap(savedPath, sizeInfo.width, sizeInfo.height);
            }
            // rotateBitmap also stores its output in rotatedBitmap, which is what the mode 3 save
            // writes to disk.
            Bitmap newBitmap = rotateBitmap(rotatedBitmap);
            return newBitmap;
        }

        protected void onRotated(Bitmap bitmap) {
            closeLoadDialogMsg();

            if ( bitmap == null ) {
                showToastInfo("旋转图片失败");
            } else {
                showRotatedImage(bitmap);
            }
        }
    }
    
    /**
     * Enters mosaic mode: hides the pager and index, disables rotate, turns daub into reset and
     * relabels the third button as save.
     */
    void showMosaicMode() {
        daubButton.setTag("0");
        daubButton.setText(R.string.reset);
        revolveButton.setEnabled(false);
        mosaicView.setVisibility(View.VISIBLE);
        rotatedImage.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        pageIndexText.setVisibility(View.INVISIBLE);
        backImage.setVisibility(View.INVISIBLE);
        saveButton.setText(R.string.save);
        mode = 2;
    }

    /**
     * Enters rotate mode. Daub is disabled but revolve stays enabled, so further presses keep
     * rotating the image.
     */
    void showRotatedImage(Bitmap bitmap) {
        daubButton.setEnabled(false);
        viewPager.setVisibility(View.GONE);
        pageIndexText.setVisibility(View.INVISIBLE);
        backImage.setVisibility(View.INVISIBLE);
        saveButton.setText(R.string.save);
        mosaicView.setVisibility(View.GONE);
        rotatedImage.setVisibility(View.VISIBLE);
        rotatedImage.setImageBitmap(bitmap);
        mode = 3;
    }

    /**
     * Returns to browsing. setupButtons restores labels and enabled state, the mosaic is cleared,
     * and rotatedBitmap is dropped so the next rotation decodes the file again.
     */
    void resetToBrowse() {
        setupButtons();
        updatePageIndex();

        mosaicView.setVisibility(View.GONE);
        rotatedImage.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        mosaicView.clear();
        rotatedBitmap = null;
        
        viewPager.setCurrentItem(position);
       
        daubButton.setTag("1");
        mode = 1;
    }

    /**
     * Returns a copy rotated 90 degrees with filtering, so width and height swap: 800x600 becomes
     * 600x800. A null source or an OutOfMemoryError yields null and leaves rotatedBitmap
     * unchanged.
     */
    Bitmap rotateBitmap(Bitmap srcBitmap) {
        Bitmap newBitmap = null;
        if (srcBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            
            try {
                rotatedBitmap= Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(),
                        matrix, true);
                newBitmap = rotatedBitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return newBitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_back:
            finishWithResult();
            break;
        case R.id.btn_daub:
            if (daubButton.getTag().equals("1")) {
                // The task is given the URI at `position`, the same image that setupButtons
                // judged.
                new LoadImageTask().execute(new String[]{imageUris[position]});
            } else {
                resetToBrowse();
            }
            break;
        case R.id.btn_revolve:
            new RotateImageTask().execute(new String[]{imageUris[position]});
            break;
        case R.id.btn_save:
            // In mosaic mode, the image is written only if it was modified; otherwise the button
            // just returns to browsing.
            if ( mode == 2 ) {
                if ( mosaicView.isModified() ) {
                    if ( mosaicView.save() ) {
                        imageUris[position] = "file://" + mosaicView.getSavePath();
                        viewPager.setAdapter(new ImagePagerAdapter(imageUris));
                        resetToBrowse();
                    } else {
                        showToastInfo("保存失败！");
                    }
                } else {
                    resetToBrowse();
                }
            } else if ( mode == 3 ) {
                if ( rotatedBitmap != null ) {
                    // File name is the current time in milliseconds plus ".jpg", inside the
                    // edit-image directory.
                    File savedFile = ImageCompressor.getInstance().saveBitmap(StorageDirs.getEditImgDir(),
                            new StringBuilder().append(String.valueOf(System.currentTimeMillis())).append(".jpg")
                                    .toString(), rotatedBitmap);
                    if ( savedFile != null ) {
                        imageUris[position] = "file://" + savedFile.getAbsolutePath();
                        viewPager.setAdapter(new ImagePagerAdapter(imageUris));
                        resetToBrowse();
                    } else {
                        showToastInfo("保存失败！");
                    }
                }
                
                // Cleared whether or not the save succeeded, so a later rotation decodes again
                // from the file at imageUris[position].
                rotatedBitmap = null;
            } else {
                // In browse mode the button asks for confirmation and then deletes.
                delete();
            }
            
            break;
        default:
            break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean keyconsumed = false;
        int action = event.getAction();

        // Acts on key-down only. From either edit mode, back returns to browsing; from browse mode
        // it finishes with the URI array. Both branches return false.
        if (action == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if ((mode == 2) || (mode == 3)) {
                keyconsumed = false;
                resetToBrowse();
            } else {
                keyconsumed = false;
                finishWithResult();
            }
        } else {
            // All other keys go through the default dispatch.
            keyconsumed = super.dispatchKeyEvent(event);
        }
        return keyconsumed;
    }

    /**
     * Shows a confirmation dialog whose OK and cancel handlers are separate listener classes, each
     * given this activity.
     */
    public void delete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.btn_delete_txt).setMessage(R.string.delete_img_desc)
                .setPositiveButton(R.string.btn_ok_txt, new BrowseImageDeleteListener(this))
                .setNegativeButton(R.string.btn_cancel_txt, new BrowseImageCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
