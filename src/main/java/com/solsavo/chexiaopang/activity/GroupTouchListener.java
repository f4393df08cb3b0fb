/*
 * Lets a touch anywhere on the watched view end the group member adapter's delete mode.
 */
package com.solsavo.chexiaopang.activity;

import android.view.MotionEvent;
import android.view.View;

class GroupTouchListener implements View.OnTouchListener {
    GroupTouchListener(GroupDetailsActivity groupdetailsactivity) {
        activity = groupdetailsactivity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag = false;
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN is checked. When delete mode is on, the listener clears it,
                // redraws the adapter and returns true to consume the touch. Otherwise it returns
                // false, so the touch is handled as usual.
                if (activity.adapter.isInDeleteMode) {
                    activity.adapter.isInDeleteMode = false;
                    activity.adapter.notifyDataSetChanged();
                    flag = true;
                }
                break;
            default:
                break;
        }
        return flag;
    }

    final GroupDetailsActivity activity;
}
