/*
 * Shows a full-screen, single-list popup of price strings and reports the tapped position to the
 * caller's Handler. The caller toggles it against an anchor view. Item taps, the clear button and
 * the close button all dismiss it, which in turn posts 818. PriceItemClickListener and clearPrice
 * keep the chosen string and index in the price preferences through the shared prefsEditor.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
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
import com.solsavo.chexiaopang.adapter.FilterPriceAdapter;

import java.util.ArrayList;

public class PriceFilterPopup implements View.OnClickListener {
    Context context;
    Handler handler;
    View popupView;
    PopupWindow popupWindow;
    ListView priceList;
    FilterPriceAdapter priceAdapter;
    ArrayList<String> prices;
    int selectedIndex;
    TextView closeButton;
    TextView clearButton;
    SharedPreferences.Editor prefsEditor = App.choicePriceprefs.edit();

    /**
     * The selectedIndex passed in only seeds the adapter's highlight.
     */
    public PriceFilterPopup(Context context, Handler handler, ArrayList<String> prices, int selectedIndex) {
        this.context = context;
        this.handler = handler;
        this.prices = prices;
        this.selectedIndex = selectedIndex;
        priceAdapter = new FilterPriceAdapter(context, prices, this.selectedIndex);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.filter_pricelist_popwindow, null);
        priceList = (ListView) popupView.findViewById(R.id.listview);
        priceList.setAdapter(priceAdapter);
        priceList.setOnItemClickListener(new PriceItemClickListener(this));

        closeButton = (TextView) popupView.findViewById(R.id.txt_close);
        closeButton.setOnClickListener(this);
        clearButton = (TextView) popupView.findViewById(R.id.txt_clear);
        clearButton.setOnClickListener(this);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PriceDismissListener(this));
    }

    /**
     * Moves the highlight only: no message is sent and nothing is saved.
     */
    public void selectIndex(int index) {
        selectedIndex = index;
        priceAdapter.setSelectedPosition(selectedIndex);
    }

    void notifyDismissed() {
        Message msg = this.handler.obtainMessage();
        msg.what = 818;
        this.handler.sendMessage(msg);
    }

    void notifyShown() {
        Message msg = this.handler.obtainMessage();
        msg.what = 817;
        this.handler.sendMessage(msg);
    }

    /**
     * Sends 819 with the position boxed as an Integer in msg.obj rather than in a Bundle, so the
     * receiver must unbox it from obj.
     */
    void confirmPrice(int index) {
        Message msg = handler.obtainMessage();
        msg.what = 819;
        msg.obj = index;
        handler.sendMessage(msg);
        popupWindow.dismiss();
        popupWindow.setFocusable(false);
    }

    /**
     * Resets the saved price to an empty string and the index to 0, then sends 823 and closes.
     */
    void clearPrice() {
        prefsEditor.putString("price", "");
        prefsEditor.putInt("index", 0);
        prefsEditor.commit();
        Message msg = handler.obtainMessage();
        msg.what = 823;
        handler.sendMessage(msg);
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
     * Shows the popup offset right by the anchor's layout width and posts 817 only when showing; a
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
                clearPrice();
                break;
        }
    }
}
