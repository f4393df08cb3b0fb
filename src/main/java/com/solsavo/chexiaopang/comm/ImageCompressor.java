/*
 * Shrinks a photo file and stores the result. compressToCache decodes the image downsampled to
 * about 900x900 pixels, scales it to fit 640x640 with its aspect ratio kept, and re-encodes it as
 * JPEG at falling quality until it is near 100 KB. It then writes the result under
 * StorageDirs.getSmallImgDir() with the source file's name. computeScale and computeSampleSize
 * turn the image's bounds into the sample size BitmapFactory needs, and loadScaledBitmap and
 * saveBitmap provide the decode and write steps on their own. One instance is shared through
 * getInstance.
 */
package com.solsavo.chexiaopang.comm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

	private static ImageCompressor instance;

	/**
	 * Rounds computeScale's result up to a power of two when it is 8 or less, and otherwise up to
	 * a multiple of 8: 3 gives 4, 8 stays 8, and 10 gives 16.
	 */
	private int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeScale(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * A value of -1 turns that limit off. lowerBound is the smallest scale that keeps w*h/scale²
	 * within maxNumOfPixels. Example: 3000x2000 with 900*900 gives ceil(sqrt(6000000/810000)) =
	 * ceil(2.72) = 3, which computeSampleSize raises to 4.
	 */
	private int computeScale(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound)
			return lowerBound;
		if ((maxNumOfPixels == -1) && (minSideLength == -1))
			return 1;
		if (minSideLength == -1)
			return lowerBound;
		return upperBound;
	}

	private ByteArrayOutputStream loadCompressedStream(String imagePath) {
		int destWidth = 640;
		int destHeight = 640;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight, so the size
		// is known before any pixels are loaded.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;

		// fit the image into 640x640, keeping its aspect ratio
		if (w > 640 || h > 640) {
			// Example: 1280x960 is divided by 2 to give 640x480, and 960x1280 gives 480x640.
			if (w > h) {
				float scalW = (float) w / 640;
				h = (int) ((float) h / scalW);
				w = destWidth;
			} else {
				float scalH = (float) h / 640;
				w = (int) ((float) w / scalH);
				h = destHeight;
			}
		}

		int newW = w;
		int newH = h;
		int samPleSize = computeSampleSize(opts, -1, 900 * 900);
		opts.inSampleSize = samPleSize > 0 ? samPleSize : 1;

		Bitmap bitmap = null;
		try {
			// extractThumbnail scales the downsampled bitmap to newW by newH. An OutOfMemoryError
			// leaves bitmap null, and the method then returns null.
			bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath, opts), newW, newH);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (bitmap != null) {
			ByteArrayOutputStream baos = compressToJpeg(bitmap);
			return baos;
		}
		return null;
	}

	/**
	 * Decodes imagePath downsampled to about 800x800 pixels, then scales it to exactly destWidth
	 * by destHeight, cropping the centre if the aspect ratio differs. Returns null if decoding
	 * runs out of memory or yields no bitmap.
	 */
	public Bitmap loadScaledBitmap(String imagePath, int destWidth,
			int destHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap reusableBitmap = BitmapFactory.decodeFile(imagePath, opts);
		opts.inJustDecodeBounds = false;

		int samPleSize = computeSampleSize(opts, -1, (int) (800 * 800));
		opts.inSampleSize = samPleSize > 0 ? samPleSize : 1;

		try {
			reusableBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath, opts), destWidth, destHeight);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (reusableBitmap == null) {
			return null;
		}

		return reusableBitmap;
	}

	public ByteArrayOutputStream compressToJpeg(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// After the first full-quality pass, quality steps down through 90, 80, 70 and so on.
		// Because of integer division, the loop ends once the output is under 101 * 1024 = 103424
		// bytes.
		int options = 90;
		int bytes = baos.toByteArray().length;
		while (bytes / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			bytes = baos.toByteArray().length;
			options -= 10;
		}
		return baos;
	}

	/**
	 * Writes the stream's bytes to targetPath/fileName, replacing any existing file. Returns null
	 * if the file cannot be opened or written.
	 */
	private File writeStreamToFile(String targetPath, String fileName,
			ByteArrayOutputStream stream) {
		File file = new File(targetPath, fileName);
		if (file.exists()) {
			file.delete();
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(stream.toByteArray());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			file = null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			file = null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	public static ImageCompressor getInstance() {
		if (instance == null) {
			instance = new ImageCompressor();
		}
		return instance;
	}
	
	/**
	 * Writes bitmap as a quality-100 JPEG with no size limit, replacing any existing file, and
	 * returns null on failure.
	 */
	public File saveBitmap(String targetPath, String fileName,Bitmap bitmap){
		File file = new File(targetPath, fileName);
		FileOutputStream fos = null;
		if (file.exists()) {
			file.delete();
		}
		
		try {

			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			file = null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			file = null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Returns null for a null or empty path, a missing file, an image that fails to decode on both
	 * attempts, or a failed write; otherwise it returns the written file.
	 */
	public File compressToCache(String imagePath) {
		File sourceFile = null;
		File targetFile = null;
		if (!TextUtils.isEmpty(imagePath)) {
			sourceFile = new File(imagePath);
			if (!sourceFile.exists()) {
				return null;
			}
			ByteArrayOutputStream compressStream = loadCompressedStream(imagePath);
			if (compressStream == null) {
				// A null stream, such as after an OutOfMemoryError, gets one more attempt.
				compressStream = loadCompressedStream(imagePath);
			}

			if (compressStream != null) {
				// The output keeps the source's file name, so sources with the same name in
				// different folders end up in the same cache file.
				targetFile = writeStreamToFile(StorageDirs.getSmallImgDir(),
						sourceFile.getName(), compressStream);
			}

		}
		return targetFile;
	}
}
