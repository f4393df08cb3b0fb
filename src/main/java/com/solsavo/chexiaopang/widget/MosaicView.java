package com.solsavo.chexiaopang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.solsavo.chexiaopang.comm.ImageCompressor;
import com.solsavo.chexiaopang.comm.StorageDirs;

import java.io.File;

/**
 * Mosaic editor: shows an image fitted in the view; where the finger goes, the image is turned
 * into square blocks of one colour each. save() writes the edited image to the edit-image folder.
 */
public class MosaicView extends View {
	/** Blocks per image width. */
	private static final int BLOCKS = 40;

	/** Size in pixels at which an image is edited. */
	public static class MosaicSize {
		public int width;
		public int height;

		public MosaicSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private Bitmap bitmap;
	private String savePath;
	private boolean modified;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint();

	public MosaicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The image's size scaled down, keeping its shape, to fit in the screen. */
	public MosaicSize getImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float scale = Math.min(1f, Math.min((float) metrics.widthPixels / options.outWidth,
				(float) metrics.heightPixels / options.outHeight));
		return new MosaicSize(Math.round(options.outWidth * scale), Math.round(options.outHeight * scale));
	}

	/** Starts editing a copy of bitmap (read from path at the given size); null shows nothing. */
	public void setImage(Bitmap bitmap, String path, MosaicSize size) {
		this.bitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		modified = false;
		invalidate();
	}

	public boolean isModified() {
		return modified;
	}

	/** Writes the edited image to a new file in the edit-image folder, named by the time. */
	public boolean save() {
		File file = ImageCompressor.getInstance().saveBitmap(StorageDirs.getEditImgDir(),
				System.currentTimeMillis() + ".jpg", bitmap);
		if (file == null) {
			return false;
		}
		savePath = file.getAbsolutePath();
		modified = false;
		return true;
	}

	public String getSavePath() {
		return savePath;
	}

	/** Drops the image and its edits. */
	public void clear() {
		bitmap = null;
		modified = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		canvas.drawBitmap(bitmap, matrix, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		// View point to image point.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { event.getX(), event.getY() };
		inverse.mapPoints(point);
		int block = Math.max(1, bitmap.getWidth() / BLOCKS);
		int left = (int) point[0] / block * block;
		int top = (int) point[1] / block * block;
		if (point[0] >= 0 && point[1] >= 0 && left < bitmap.getWidth() && top < bitmap.getHeight()) {
			// The block takes the colour of its centre pixel.
			paint.setColor(bitmap.getPixel(Math.min(left + block / 2, bitmap.getWidth() - 1),
					Math.min(top + block / 2, bitmap.getHeight() - 1)));
			new Canvas(bitmap).drawRect(left, top, left + block, top + block, paint);
			modified = true;
			invalidate();
		}
		return true;
	}
}
