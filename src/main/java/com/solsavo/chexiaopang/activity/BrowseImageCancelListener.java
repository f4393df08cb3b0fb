/*
 * Click handler for a button of the image-browse dialog that does nothing when pressed; it keeps a
 * reference to BrowseImagePagerActivity but never reads it.
 */
package com.solsavo.chexiaopang.activity;

import android.content.DialogInterface;

class BrowseImageCancelListener implements android.content.DialogInterface.OnClickListener {
    final BrowseImagePagerActivity activity;

    BrowseImageCancelListener(BrowseImagePagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
