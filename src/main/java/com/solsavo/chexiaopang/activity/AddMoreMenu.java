/*
 * Shows a dropdown popup with three tappable text entries under an anchor view and turns each tap
 * into an activity launch. The constructor inflates the layout, sizes and styles the popup, and
 * registers this object as the click listener of all three entries. toggle shows or hides the
 * popup, and onClick dismisses it before starting the chosen screen. The Context must be an
 * Activity, because both the width calculation and the result-returning launch cast it.
 */
package com.solsavo.chexiaopang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;

public class AddMoreMenu implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View menuView;
    Context context;

    public AddMoreMenu(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.add_more_menu, null);
        // Width is half the default display width less 50 pixels; for example, a 1080-pixel-wide
        // display gives 1080 / 2 - 50 = 490.
        final int screenWidth = ((Activity)context).getWindowManager()
                .getDefaultDisplay().getWidth() / 2 - 50;

        // The final true makes the popup focusable, so it takes input while it is shown.
        popupWindow = new PopupWindow(menuView, screenWidth,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.update();
        ColorDrawable dw = new ColorDrawable(000000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);

        ((TextView)menuView.findViewById(R.id.txt_release)).setOnClickListener(this);
        ((TextView)menuView.findViewById(R.id.txt_buy)).setOnClickListener(this);
        ((TextView)menuView.findViewById(R.id.txt_custom)).setOnClickListener(this);
    }

    public void toggle(View v) {
        if (!popupWindow.isShowing()) {
            // Opens below the anchor, shifted right by the width stored in the anchor's layout
            // params; calling it again while the popup is showing closes it instead.
            popupWindow.showAsDropDown(v, v.getLayoutParams().width, 0);
            popupWindow.setFocusable(true);
        } else {
            popupWindow.dismiss();
            popupWindow.setFocusable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.txt_release:
                // 发布汽车信息
                popupWindow.dismiss();
                Intent releaseIntent;
                // API level 11 and above gets ReleaseCarActivity; older platforms get
                // ReleaseCar2xActivity.
                if(Build.VERSION.SDK_INT >= 11) {
                    releaseIntent = new Intent(context, ReleaseCarActivity.class);
                } else {
                    releaseIntent = new Intent(context, ReleaseCar2xActivity.class);
                }
                context.startActivity(releaseIntent);
                break;

            case R.id.txt_buy:
                popupWindow.dismiss();
                // 打开紧急购买界面
                Intent buyIntent = new Intent(context, UrgentBuyActivity.class);
                context.startActivity(buyIntent);
                break;

            // Only this entry is started for a result, with request code 10010, so the outcome
            // reaches the hosting Activity's onActivityResult.
            case R.id.txt_custom:
                popupWindow.dismiss();
                // 打开定制页面
                Intent customIntent = new Intent(context, CustomActivity.class);
                ((Activity)context).startActivityForResult(customIntent,
                        10010);
                break;

            default:
                break;
        }
    }
}
