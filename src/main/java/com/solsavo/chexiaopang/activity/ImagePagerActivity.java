/*
 * Full-screen swipeable gallery. The URL array, placeholder drawable and start index come from
 * intent extras. ImagePagerAdapter inflates one zoomable PhotoView page per URL and loads it
 * through the shared ImageLoader, showing a spinner while loading. The current page is saved on
 * state save and restored on recreation, and the dot indicator is hidden when there is at most one
 * image.
 */
package com.solsavo.chexiaopang.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.d.SafeViewPager;
import com.solsavo.chexiaopang.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.viewpagerindicator.CirclePageIndicator;

public class ImagePagerActivity extends BaseActivity {
	private static final String POSITION_KEY = "STATE_POSITION";

	SafeViewPager viewPager;
	CirclePageIndicator indicator;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);

		// The extras bundle is read without a null check, so callers must pass "__extra_images"
		// and may pass "__extra_image_default" (default user_logo) and "__extra_image_position"
		// (default 0).
		Bundle data = getIntent().getExtras();
		String[] imageUrls = data.getStringArray("__extra_images");
		int defaultImage = data.getInt("__extra_image_default", R.drawable.user_logo);
		int position = data.getInt("__extra_image_position", 0);

		// A restored state overrides the intent's start position, so rotation keeps the page the
		// user was on.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(POSITION_KEY);
		}

		// Unlike the home banner options there is no stub image; the placeholder appears only for
		// an empty URI or a failed load.
		imageOptions = new DisplayImageOptions.Builder()

		.showImageForEmptyUri(defaultImage)

		.showImageOnFail(defaultImage)

		.resetViewBeforeLoading()

		.cacheOnDisc()

		.imageScaleType(ImageScaleType.EXACTLY)

		.bitmapConfig(Bitmap.Config.RGB_565)

		.displayer(new FadeInBitmapDisplayer(300))

		.build();

		imageLoader = ImageLoaderUtil.initImageLoader(this);

		viewPager = (SafeViewPager) findViewById(R.id.pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls);
		viewPager.setAdapter(adapter);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		// Set after both the adapter and the indicator are attached so the indicator starts on the
		// same page.
		viewPager.setCurrentItem(position);

		// Null URLs give zero pages, and one URL needs no dots; both cases hide the indicator.
		if (imageUrls == null || imageUrls.length <= 1) {
			indicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under POSITION_KEY and read back in onCreate.
		outState.putInt(POSITION_KEY, viewPager.getCurrentItem());
	}

	@Override
	public void onClick(View arg0) {

	}

	class ImagePagerAdapter extends PagerAdapter {

		/**
		 * Kept for the tap and loading listeners, which receive this adapter.
		 */
		final ImagePagerActivity activity = ImagePagerActivity.this;
		private String[] imageUrls;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] imageUrls) {
			this.imageUrls = imageUrls;
			inflater = getLayoutInflater();
		}

		/**
		 * Removes the page view that instantiateItem returned as the key object.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((SafeViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// A null array means zero pages, so instantiateItem is never called with it.
			return imageUrls == null ? 0 : imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated with attachToRoot false and then added by hand at index 0; the returned
			// view is also the key object that isViewFromObject matches.
			View imageLayout = inflater.inflate(R.layout.image_pager_item, view, false);
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			imageView.setClickable(true);
			imageView.setOnPhotoTapListener(new PhotoViewTapListener(this));
			// The listener receives this page's spinner so it can show and hide it around this
			// load.
			imageLoader.displayImage(imageUrls[position], imageView, imageOptions, new ProgressImageLoadingListener(this, spinner));

			((SafeViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own root view, so identity matching is enough.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns null, so the adapter restores no page state of its own; the activity restores
		 * only the position.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
}
