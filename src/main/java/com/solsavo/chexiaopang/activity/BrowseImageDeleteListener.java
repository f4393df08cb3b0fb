/*
 * Click handler for the delete choice in the image-browse dialog. It removes the image at the
 * activity's current position from its imageUris array, then either rebuilds the pager or, once no
 * image would remain, clears the array and finishes the activity.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class BrowseImageDeleteListener implements android.content.DialogInterface.OnClickListener {
    final BrowseImagePagerActivity activity;

    BrowseImageDeleteListener(BrowseImagePagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null array or a single image takes the else branch, so the activity is never left with
        // an empty array.
        if (activity.imageUris != null && activity.imageUris.length > 1) {
            String[] newImageUris = new String[activity.imageUris.length - 1];
            int index = 0;
            // Copy every image except the current one, shifting later ones down
            for (String uri : activity.imageUris) {
                if (index != activity.position) {
                    if (index > activity.position) {
                        newImageUris[index - 1] = uri;
                    } else {
                        newImageUris[index] = uri;
                    }
                }
                index++;
            }

            activity.imageUris = newImageUris;

            // Deleting the last entry moves the position back one; for example, deleting position
            // 3 of 4 images leaves 3 images and position 2.
            if (activity.position >= newImageUris.length) {
                activity.position = newImageUris.length - 1;
            }
            activity.setupPager();
            activity.resetToBrowse();
        } else {
            activity.imageUris = null;
            activity.finishWithResult();
        }
    }
}
