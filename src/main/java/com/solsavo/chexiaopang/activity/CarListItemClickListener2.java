/*
 * Opens the tapped list item's URL in WebAppActivity. The URL gets the user's mid and sessionid
 * appended from activity.userInfo, and the item must be a JpData.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsavo.chexiaopang.data.JpData;

class CarListItemClickListener2 implements AdapterView.OnItemClickListener {
    final CarListActivity activity;

    CarListItemClickListener2(CarListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JpData yiyuanData = (JpData) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(activity, WebAppActivity.class);
        String url = yiyuanData.getUrl();
        if (url.indexOf("?") > 0) {
            url += "&";
        } else {
            url += "?";
        }
        url += "mid=" + activity.userInfo.id + "&sessionid=" + activity.userInfo.sessionid;
        intent.putExtra("__extra_web_url", url);
        activity.startActivity(intent);
    }
}
