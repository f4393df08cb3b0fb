/*
 * Opens ImagePagerActivity when a car picture is tapped. It passes the full URL array, the index
 * of the tapped image and a default drawable, so the pager can start at the tapped picture.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;

import com.solsavo.chexiaopang.R;

class CarImageClickListener implements View.OnClickListener {
    final CarInfoActivity activity;
    private final String[] imageUrls;

    CarImageClickListener(CarInfoActivity activity, String[] imageUrls) {
        super();
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("__extra_images", imageUrls);
        // The tapped view's tag must hold an Integer index; any other non-null tag makes this cast
        // throw ClassCastException.
        intent.putExtra("__extra_image_position", (Integer) v.getTag());
        intent.putExtra("__extra_image_default", R.drawable.default_car_big);
        activity.startActivity(intent);
    }
}
