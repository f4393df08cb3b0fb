/*
 * Shows a full-screen, two-level option popup: a left list of categories, each with its own list
 * of right-hand strings. A left tap rebuilds the right list for that category. A right tap sends
 * the left and right positions to the caller's Handler and closes the window. Selections and
 * clears are also committed to the year preferences through the shared prefsEditor.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.FilterMoreLeftAdapter;
import com.solsavo.chexiaopang.adapter.FilterMoreRightAdapter;

import java.util.ArrayList;

public class MoreFilterPopup implements View.OnClickListener {
    Context context;
    Handler handler;
    View popupView;
    PopupWindow popupWindow;
    ListView leftList;
    ListView rightList;
    FilterMoreLeftAdapter leftAdapter;
    FilterMoreRightAdapter rightAdapter;
    ArrayList<String> leftItems;
    /**
     * Index-parallel to leftItems: entry i holds the options shown when left row i is selected.
     */
    ArrayList<ArrayList<String>> rightItemLists;
    int leftIndex;
    /**
     * Selected right position for each left row, also index-parallel to leftItems; it is read when
     * a left row is shown and never updated here.
     */
    ArrayList<Integer> rightIndexes;
    TextView closeButton;
    TextView clearButton;
    SharedPreferences.Editor prefsEditor = App.choiceYearPrefs.edit();

    public MoreFilterPopup(Context context, Handler handler, ArrayList<String> leftItems, ArrayList<ArrayList<String>> rightItemLists, int leftIndex, ArrayList<Integer> rightIndexes) {
        this.context = context;
        this.handler = handler;
        this.leftItems = leftItems;
        this.rightItemLists = rightItemLists;
        this.leftIndex = leftIndex;
        this.rightIndexes = rightIndexes;
        leftAdapter = new FilterMoreLeftAdapter(context, leftItems, leftIndex);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.filter_more_popwindow, null);
        closeButton = (TextView) popupView.findViewById(R.id.txt_close);
        closeButton.setOnClickListener(this);
        clearButton = (TextView) popupView.findViewById(R.id.txt_clear);
        clearButton.setOnClickListener(this);
        leftList = (ListView) popupView.findViewById(R.id.listview_left);
        rightList = (ListView) popupView.findViewById(R.id.listview_right);
        leftList.setAdapter(leftAdapter);
        leftList.setOnItemClickListener(new LeftItemClickListener(this));
        rightList.setOnItemClickListener(new RightItemClickListener(this));

        // Requires leftIndex to be valid for both rightItemLists and rightIndexes; otherwise get
        // throws before the window is built.
        showRightItems(rightItemLists.get(leftIndex), rightIndexes.get(leftIndex).intValue());

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new MoreDismissListener(this));
    }

    /**
     * Updates leftIndex before rebuilding, because showRightItems passes it to the new adapter and
     * confirmRight reports it later.
     */
    void selectLeft(int index) {
        leftIndex = index;
        showRightItems(rightItemLists.get(leftIndex), rightIndexes.get(leftIndex).intValue());
    }

    /**
     * Creates a new adapter on each call instead of changing the old one, so the right list always
     * reflects the current left row.
     */
    void showRightItems(ArrayList<String> items, int selectedIndex) {
        rightAdapter = new FilterMoreRightAdapter(context, items, selectedIndex, leftIndex);
        rightList.setAdapter(rightAdapter);
    }

    void notifyDismissed() {
        Message msg = this.handler.obtainMessage();
        msg.what = 821;
        this.handler.sendMessage(msg);
    }

    void notifyShown() {
        Message msg = this.handler.obtainMessage();
        msg.what = 820;
        this.handler.sendMessage(msg);
    }

    /**
     * Bundles the current leftIndex with the tapped right position under message 822. The message
     * is sent before dismissing, so it arrives ahead of the 821 dismissal message.
     */
    void confirmRight(int rightIndex) {
        Message msg = this.handler.obtainMessage();
        msg.what = 822;
        Bundle data = new Bundle();
        data.putInt("__extra_left_position", leftIndex);
        data.putInt("__extra_right_position", rightIndex);
        msg.setData(data);
        this.handler.sendMessage(msg);
        popupWindow.dismiss();
        popupWindow.setFocusable(false);
    }

    /**
     * Resets the year string and both positions to 0, then sends 847 instead of 822.
     */
    void clearFilter() {
        prefsEditor.putString("year", "");
        prefsEditor.putInt("rightposition", 0);
        prefsEditor.putInt("leftposition", 0);
        prefsEditor.commit();
        Message msg = this.handler.obtainMessage();
        msg.what = 847;
        this.handler.sendMessage(msg);
        popupWindow.dismiss();
        popupWindow.setFocusable(false);
    }

    public void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow.setFocusable(false);
        }
    }

    /**
     * Shows the popup offset right by the anchor's layout width and posts 820 only when showing; a
     * second call hides it.
     */
    public void togglePopup(View view) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, view.getLayoutParams().width, 0);
            popupWindow.setFocusable(true);
            notifyShown();
        } else {
            popupWindow.dismiss();
            popupWindow.setFocusable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_close:
                popupWindow.dismiss();
                popupWindow.setFocusable(false);
                break;

            case R.id.txt_clear:
                clearFilter();
                break;
        }
    }
}
