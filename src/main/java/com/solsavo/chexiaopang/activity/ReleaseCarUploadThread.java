/*
 * Background thread that sends each chosen image in turn, retries the failures once, then saves
 * the car record. For each URI string it compresses the image to a cache file and passes it to
 * com.d.c.a_2.a with a ReleaseCarUploadCallback. It then polls every 300 ms until the callback
 * sets activity.isReleasing. Successful URLs collect in activity.tempInfo and failed URIs in
 * activity.tempTitle. After the retry pass, using ReleaseCarRetryUploadCallback, the collected
 * URLs are appended to carInfo.pics and UpdateCarTask is started.
 */
package com.solsavo.chexiaopang.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageCompressor;
import com.solsavo.chexiaopang.data.CarInfoData;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class ReleaseCarUploadThread extends Thread {
    final ReleaseCarActivity activity;
    /**
     * Holds URI strings; the loop below casts it to List<String>.
     */
    private final List imageUris;
    private final String config;
    private final CarInfoData carInfo;

    ReleaseCarUploadThread(ReleaseCarActivity activity, List list, String s, CarInfoData data) {
        this.activity = activity;
        imageUris = list;
        config = s;
        carInfo = data;
    }

    @Override
    public void run() {
        Uri uri;
        // Both accumulators are cleared at the start of each run, so results from an earlier run
        // are not carried over.
        activity.tempInfo = "";
        activity.tempTitle = "";
        if (imageUris != null && imageUris.size() > 0) {
            String filePath;
            File cacheFile;
            for (String str : (List<String>) imageUris) {
                filePath = AppUtils.getRealPathFromUri(Uri.parse(str), activity);
                // If compression returns null, the image is sent from its original URI instead of
                // a cache file.
                cacheFile = ImageCompressor.getInstance().compressToCache(filePath);
                uri = null;
                if (cacheFile != null)
                    uri = Uri.fromFile(cacheFile);
                if (uri == null)
                    uri = Uri.parse(str);
                str = uri.toString();
                // isReleasing is set back to true only by the callback. isPosting makes sure each
                // image triggers a single call while the loop keeps polling.
                activity.isReleasing = false;
                activity.isPosting = false;
                // upload one image at a time and wait until its callback has run
                while (!activity.isReleasing) {
                    if (!activity.isPosting) {
                        activity.isPosting = true;
                        StringBuilder builder = new StringBuilder();
                        // The key is the getCurrentTime("") text, then the current milliseconds,
                        // then a random number from 0 to 9999, then getFileExtension(str). For
                        // example, millis 1234 and random 56 give the time text followed by
                        // "123456" and the extension.
                        builder.append(AppUtils.getCurrentTime("")).append("").append(String.valueOf(System.currentTimeMillis()))
                                .append("").append(String.valueOf((int) (Math.random() * 10000D))).append(AppUtils.getFileExtension(str));
                        String s1 = builder.toString();
                        com.d.c.e params = new com.d.c.e();
                        params.d = new HashMap();
                        com.d.c.a_2.a(activity, config, s1, Uri.parse(str), params, new ReleaseCarUploadCallback(this, s1, cacheFile, str));
                    }
                    try {
                        // An interruption is only printed; the loop keeps waiting for the
                        // callback.
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                };
            }

        }
        // retry the images whose first upload failed
        if (!TextUtils.isEmpty(activity.tempTitle)) {
            // tempTitle holds the URI strings that failed in the first pass. Each one is resolved
            // and compressed again before being sent a second time.
            String str = activity.tempTitle;
            String[] strings = str.split("##");
            for (String str1 : strings) {
                str = AppUtils.getRealPathFromUri(Uri.parse(str1), activity);
                File file = ImageCompressor.getInstance().compressToCache(str);
                uri = null;
                if (file != null)
                    uri = Uri.fromFile(file);
                if (uri == null)
                    uri = Uri.parse(str1);
                String uri1 = uri.toString();
                // The flag reset and polling work the same way as in the first pass, one image at
                // a time.
                activity.isReleasing = false;
                activity.isPosting = false;
                while (!activity.isReleasing) {
                    if (!activity.isPosting) {
                        activity.isPosting = true;
                        StringBuilder builder = new StringBuilder();
                        builder.append(AppUtils.getCurrentTime("")).append("").append(String.valueOf(System.currentTimeMillis()))
                                .append("").append(String.valueOf((int) (Math.random() * 10000D))).append(AppUtils.getFileExtension(uri1));
                        String s1 = builder.toString();
                        com.d.c.e params = new com.d.c.e();
                        params.d = new HashMap();
                        com.d.c.a_2.a(activity, config, s1, Uri.parse(uri1), params, new ReleaseCarRetryUploadCallback(this, s1, file, uri1));
                    }
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                };
            }

        }
        // New URLs are added after any existing pics. Existing "a" plus tempInfo "b##c" gives
        // "a##b##c", and an empty pics takes tempInfo as is.
        if (!TextUtils.isEmpty(activity.tempInfo)) {
            if (TextUtils.isEmpty(carInfo.pics)) {
                carInfo.pics = activity.tempInfo;
            } else {
                carInfo.pics = carInfo.pics + "##" + activity.tempInfo;
            }
        }
        // UpdateCarTask is started from this thread after both passes, even when no image URL was
        // collected.
        activity.new UpdateCarTask().execute(new CarInfoData[] { carInfo });
    }
}
