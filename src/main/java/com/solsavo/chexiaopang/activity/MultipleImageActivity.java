/*
 * Lets the user pick several images from the device's external media store in a grid and returns
 * their paths to the caller. onCreate sets up the title bar, configures the shared Universal Image
 * Loader instance, then builds the grid. initImageLoader must run before initGridView, because the
 * grid adapter and its scroll listener both take that loader. loadImages produces the
 * SelectableContact rows, and ImageSelectWorkerThread is started last. Tapping the title bar's
 * right text collects the adapter's selected items and finishes with them as file URIs.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.GalleryAdapter;
import com.solsavo.chexiaopang.data.SelectableContact;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MultipleImageActivity extends BaseActivity {

	Handler handler;
	GalleryAdapter adapter;

	private ImageLoader imageLoader;

	GridView gridView;
	int maxNum = 0;
	int selectedNum = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both count extras default to 0 when the caller omits them.
		this.maxNum = getIntent().getIntExtra("__extra_maxnum", 0);
		this.selectedNum = getIntent().getIntExtra("__extra_selectednum", 0);
		
		setContentView(R.layout.multiple_image);

		initViews();
		initImageLoader();
		initGridView();
	}

	void initViews() {
		super.initPublicControl();
		this.top_btn_left.setVisibility(View.VISIBLE);
		this.top_title.setVisibility(View.VISIBLE);
		this.top_right_title.setVisibility(View.VISIBLE);
		this.top_title.setText(R.string.select_image);
		this.top_right_title.setText(R.string.btn_cancel_txt);
		// Right title clicks are routed to onClick below, which returns the current selection.
		this.top_right_title.setOnClickListener(this);
	}
	
	private void initImageLoader() {
		try {
			// The cache folder sits at the root of external storage and is created up front.
			// mkdirs returns false without throwing when the folder already exists.
			String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
			new File(CACHE_DIR).mkdirs();

			File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), CACHE_DIR);

			// default display options used for the gallery thumbnails
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			// loader configuration backed by the cache directory above
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getBaseContext())
			.defaultDisplayImageOptions(defaultOptions)
			.discCache(new UnlimitedDiscCache(cacheDir))
			.memoryCache(new WeakMemoryCache());

			ImageLoaderConfiguration config = builder.build();
			// ImageLoader is a process-wide singleton, so this configuration is shared with every
			// other screen that calls getInstance.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);

		} catch (Exception e) {
		}
	}

	private void initGridView() {
		// The handler is created on the main thread during onCreate, so work posted to it runs on
		// the UI thread.
		handler = new Handler();
		gridView = (GridView) findViewById(R.id.gridGallery);
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);

		// The two true flags pause image loading while the grid scrolls and while it flings.
		// Loading resumes when the grid stops.
		PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
		gridView.setOnScrollListener(listener);
		gridView.setOnItemClickListener(itemClickListener);

		adapter.setMultiSelect(true);
		gridView.setAdapter(adapter);
		new ImageSelectWorkerThread(this).start();
	}

	/**
	 * Queries the external image store sorted by _ID ascending and drops any image whose path
	 * contains /chexiaopang/smallimg. It then reverses the list so the highest IDs come first: for
	 * IDs 1, 2, 3 where 2 is a smallimg file, the result is 3, 1. A failed query is logged, and
	 * whatever was gathered is still returned, possibly empty.
	 */
	final ArrayList<SelectableContact> loadImages() {
		final ArrayList<SelectableContact> temp = new ArrayList<SelectableContact>();
		try {
			final String[] columns = { Media.DATA,	Media._ID, Media.DATA };
			final String orderBy = Media._ID;

			// managedQuery ties the cursor's lifetime to this activity, so it is not closed here.
			final Cursor imagecursor = managedQuery(Media.EXTERNAL_CONTENT_URI,	columns, null, null, orderBy);
			if(imagecursor != null){
				if(imagecursor.getCount()>0){
					while (imagecursor.moveToNext()) {
						final SelectableContact item = new SelectableContact();
						int dataColumnIndex = imagecursor.getColumnIndex(Media.DATA);
						int photoIdColumn = imagecursor.getColumnIndex(Media.DATA);
						// Both name and phone hold the file path read from the DATA column.
						item.name = imagecursor.getString(dataColumnIndex);
						item.phone = imagecursor.getString(photoIdColumn);
						// If the path check throws, the item is kept rather than dropped.
						try{
							if((!TextUtils.isEmpty(item.name) && (item.name.indexOf("/chexiaopang/smallimg") >= 0))
									||(!TextUtils.isEmpty(item.phone) && item.phone.indexOf("/chexiaopang/smallimg") >= 0)){
								continue;
							}
							temp.add(item);
						}catch(Exception ex){
							temp.add(item);
						}
					}
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		Collections.reverse(temp);
		return temp;
	}

	AdapterView.OnItemClickListener itemClickListener = new ImageSelectItemClickListener(this);

	@Override public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_right_title:
			ArrayList<SelectableContact> selected = adapter.getSelectedItems();
			String[] selectedFilePaths = new String[selected.size()];
			for(int i = 0; i < selectedFilePaths.length; i++){
				SelectableContact item = selected.get(i);
				selectedFilePaths[i] = "file://" + item.name;
			}
			setResult(RESULT_OK, new Intent().putExtra("__extra_uris", selectedFilePaths));
			finish();
			break;
		}
	}
}
