/*
 * Feeds the video grid from a MediaStore cursor shifted by one cell. getView maps grid position to
 * cursor row position - 1, formats the duration, and takes a micro thumbnail from the LRU cache.
 * When the cache misses and work is not paused, it builds the thumbnail on the spot, on the UI
 * thread. setItemHeight and setPauseWork are driven from the fragment's listeners, and both call
 * notifyDataSetChanged so visible cells redraw.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

/**
 * 视频网格：第 0 格是“录制”，其后每格一个视频（缩略图和时长）。快速滑动时暂停取缩略图。
 */
class ImageGridAdapter extends BaseAdapter {
	private final Context context;
	private final Cursor cursor;
	/**
	 * Holds up to 64 bitmaps keyed by file path. The default sizeOf counts entries, not bytes.
	 */
	private final LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(64);
	private int itemHeight;
	private boolean pauseWork;

	ImageGridAdapter(Context context, Cursor cursor, int itemHeight) {
		this.context = context;
		this.cursor = cursor;
		this.itemHeight = itemHeight;
	}

	/** GridColumnLayoutListener 传入的是一列的宽度，格子按它做成正方形 */
	void setItemHeight(int columnWidth) {
		itemHeight = columnWidth;
		notifyDataSetChanged();
	}

	/** 暂停时不取缩略图，恢复后重画一次补上 */
	void setPauseWork(boolean pause) {
		pauseWork = pause;
		if (!pause) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null cursor still yields one cell, the record cell.
		return cursor == null ? 1 : cursor.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_grid_item, parent, false);
		}
		// Params are reset on every call because a recycled view may carry an older itemHeight.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		if (position == 0) {
			imageView.setImageResource(R.drawable.app_panel_video_icon);
			textView.setText(R.string.video_record_start);
			return convertView;
		}
		cursor.moveToPosition(position - 1);
		String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		// Milliseconds become whole seconds, so 125400 ms gives 125 s, shown as "02:05". Minutes
		// are not capped, so 3725 s shows "62:05".
		int seconds = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) / 1000;
		textView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
		Bitmap bitmap = thumbnails.get(path);
		// While paused, a cache miss shows default_image and caches nothing, so the redraw on
		// resume fills it in. A null thumbnail is never cached, so it is tried again on every
		// redraw.
		if (bitmap == null && !pauseWork) {
			bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
			if (bitmap != null) {
				thumbnails.put(path, bitmap);
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.default_image);
		}
		return convertView;
	}
}
