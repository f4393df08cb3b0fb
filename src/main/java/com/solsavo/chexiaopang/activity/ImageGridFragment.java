/*
 * Lets the user pick a video for the host activity. It queries external videos newest first and
 * shows them through ImageGridAdapter. A tap either returns that row or launches
 * RecorderVideoActivity and later returns the recorded video. Both paths end in returnVideo, which
 * sets the host's result and finishes it. The grid cursor lives from onCreateView until
 * onDestroyView closes it.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solsavo.chexiaopang.R;

/**
 * 选择视频：第一格录制新视频，其余是本机媒体库里的视频；选中后以 "path" 和 "dur"（毫秒）交回
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final int REQUEST_RECORD = 100;
	/**
	 * Both queries project only these two columns, which are read back by name.
	 */
	private static final String[] COLUMNS = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION };

	int imageSize;
	int spacing;
	ImageGridAdapter imageAdapter;
	ImageGridAdapter scrollPauser;
	private Cursor cursor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		float density = getResources().getDisplayMetrics().density;
		// Cells are 100 dp with 2 dp spacing, converted to px. At density 2.0 that gives 200 px
		// and 4 px.
		imageSize = (int) (100 * density);
		spacing = (int) (2 * density);
		cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS,
				null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		imageAdapter = new ImageGridAdapter(getActivity(), cursor, imageSize);
		// scrollPauser and imageAdapter are the same object.
		scrollPauser = imageAdapter;

		GridView gridView = (GridView) inflater.inflate(R.layout.image_grid_fragment, container, false);
		gridView.setColumnWidth(imageSize);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new GridScrollListener(this));
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridColumnLayoutListener(this, gridView));
		return gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			startActivityForResult(new Intent(getActivity(), RecorderVideoActivity.class), REQUEST_RECORD);
			return;
		}
		// Cell 0 is the record cell, so the cursor row is the position minus one.
		cursor.moveToPosition(position - 1);
		returnVideo(cursor);
	}

	/** 录好的视频以媒体库 "uri" 交回，从库里取它的路径和时长 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK) {
			// A null uri means there is nothing to return, and the picker stays open.
			Uri uri = data.getParcelableExtra("uri");
			if (uri == null) {
				return;
			}
			// This one-row query is separate from the grid cursor, so it is closed here.
			Cursor c = getActivity().getContentResolver().query(uri, COLUMNS, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					returnVideo(c);
				}
				c.close();
			}
		}
	}

	private void returnVideo(Cursor c) {
		Intent intent = new Intent();
		// dur is the DURATION column in milliseconds, read as an int.
		intent.putExtra("path", c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
		intent.putExtra("dur", c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (cursor != null) {
			cursor.close();
		}
	}
}
