/*
 * Builds and drives a full-screen popup for picking a car brand and then one of its series, and
 * reports choices to the caller through a Handler. The brand list is sorted, prefixed with a
 * default entry and paired with a side index bar. A brand click runs LoadSeriesTask, which fetches
 * the series on a background thread and reveals the series list on the UI thread. The listener
 * classes and the task read and write this object's package fields: adapters, list views,
 * prefsEditor and the current brand and series. Every exit path dismisses the window and turns
 * focus off, and each dismissal posts message 815.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.BrandAdapter2;
import com.solsavo.chexiaopang.adapter.FilterSeriesAdapter;
import com.solsavo.chexiaopang.comm.BrandLookup;
import com.solsavo.chexiaopang.data.ChexiData;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.database.ChexiDao;
import com.solsavo.chexiaopang.database.PinpaiDao;
import com.solsavo.chexiaopang.widget.LoadingDialog;
import com.solsavo.chexiaopang.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also acts as the click listener for the close and clear buttons in the popup layout.
 */
public class CarFilterPopup implements View.OnClickListener {
    Context context;
    Handler handler;
    View popupView;
    PopupWindow popupWindow;
    ListView brandList;
    BrandAdapter2 brandAdapter;
    ListView seriesList;
    FilterSeriesAdapter seriesAdapter;
    List<PinpaiData> brands;
    SideBar sideBar;
    TextView closeButton;
    TextView clearButton;
    LoadingDialog loadingDialog;
    Toast toast;
    /**
     * Current choice, read by LoadSeriesTask and by the listeners and sent out in the 816 message;
     * selectedBrand is also reassigned on the task's background thread.
     */
    PinpaiData selectedBrand;
    ChexiData selectedSeries;
    /**
     * Shared with the brand and series listeners, which commit the chosen names under "pinpai" and
     * "chexi"; clearFilter blanks both keys.
     */
    SharedPreferences.Editor prefsEditor = App.choiceChexiPrefs.edit();

    public CarFilterPopup(Context context, Handler handler, PinpaiData pinpai, ChexiData chexi) {
        this.context = context;
        this.handler = handler;

        selectedBrand = pinpai;
        selectedSeries = chexi;

        // Runs before the null brand is replaced below, so a default series is filled in only for
        // a brand the caller passed in with a non-zero id.
        if (selectedBrand != null && selectedBrand.id != 0 && selectedSeries == null) {
            selectedSeries = BrandLookup.defaultChexi(selectedBrand);
        }

        if (selectedBrand == null) {
            selectedBrand = BrandLookup.defaultPinpai();
        }

        // Sorted with BrandComparator first, then the default brand is inserted at index 0, so it
        // sits above even the "@" entries.
        brands = BrandLookup.getPinpaiList(this.context);
        Comparator<PinpaiData> brandComparator = new BrandComparator();
        Collections.sort(brands, brandComparator);
        brands.add(0, BrandLookup.defaultPinpai());

        brandAdapter = new BrandAdapter2(context, R.layout.filter_pinpai_item, brands, selectedBrand, false);
        seriesAdapter = new FilterSeriesAdapter(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.filter_chexinglist_popwindow, null);
        closeButton = (TextView) popupView.findViewById(R.id.txt_close);
        closeButton.setOnClickListener(this);
        clearButton = (TextView) popupView.findViewById(R.id.txt_clear);
        clearButton.setOnClickListener(this);
        brandList = (ListView) popupView.findViewById(R.id.pinpailist);
        brandList.setAdapter(brandAdapter);
        brandList.setOnItemClickListener(new BrandItemClickListener(this, context));
        brandList.setOnScrollListener(new BrandScrollListener(this));
        seriesList = (ListView) popupView.findViewById(R.id.chexilist);
        seriesList.setAdapter(seriesAdapter);
        seriesList.setOnItemClickListener(new SeriesItemClickListener(this, context));

        sideBar = (SideBar) popupView.findViewById(R.id.sidrbar);
        sideBar.setListView(brandList);

        // Finds the list row whose id matches the current brand. If none matches, row 0 (the
        // default entry) is selected. Example: if the sorted list holds the default plus ids 7 and
        // 3, brand 3 gives bpos 2.
        int bpos = 0;
        if (selectedBrand != null && brands != null && brands.size() > 0) {
            for (int i = 0; i < brands.size(); ++i) {
                if (brands.get(i).id == selectedBrand.id) {
                    bpos = i;
                    break;
                }
            }
        }
        brandList.setSelection(bpos);

        // Only a positive id loads series on open, so the default entry or a missing brand shows
        // the brand list alone.
        if (selectedBrand != null && selectedBrand.id > 0) {
            LoadSeriesTask loadSeriesTask = new LoadSeriesTask();
            loadSeriesTask.execute(new PinpaiData[]{selectedBrand});
        }

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        // A background drawable is set so that outside touches can dismiss the window, as
        // PopupWindow requires.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Fires for every dismissal, including those made by selectBrand, selectSeries,
        // clearFilter and the close button, so 815 follows each of them.
        popupWindow.setOnDismissListener(new BrandDismissListener(this));
    }

    void notifyDismissed() {
        Message msg = this.handler.obtainMessage();
        msg.what = 815;
        this.handler.sendMessage(msg);
    }

    void notifyShown() {
        Message msg = this.handler.obtainMessage();
        msg.what = 814;
        this.handler.sendMessage(msg);
    }

    /**
     * Sends message 816 with the brand and a null series in the Bundle. The fields are updated
     * before the Bundle is filled, and the message is sent before the window is dismissed, so 816
     * arrives ahead of 815.
     */
    void selectBrand(PinpaiData brand) {
        Message msg = this.handler.obtainMessage();
        msg.what = 816;
        Bundle data = new Bundle();
        selectedBrand = brand;
        selectedSeries = null;
        data.putSerializable("__extra_pinpai", selectedBrand);
        data.putSerializable("__extra_chexi", selectedSeries);
        msg.setData(data);
        this.handler.sendMessage(msg);
        popupWindow.dismiss();
        popupWindow.setFocusable(false);
    }

    /**
     * Keeps selectedBrand, which LoadSeriesTask last set, so the Bundle carries the brand whose
     * series list was shown.
     */
    void selectSeries(ChexiData series) {
        Message msg = this.handler.obtainMessage();
        msg.what = 816;
        Bundle data = new Bundle();
        selectedSeries = series;
        data.putSerializable("__extra_pinpai", selectedBrand);
        data.putSerializable("__extra_chexi", selectedSeries);
        msg.setData(data);
        this.handler.sendMessage(msg);
        popupWindow.dismiss();
        popupWindow.setFocusable(false);
    }

    /**
     * Blanks both preference keys, clears the stored brand and series through their DAOs, and
     * sends message 846 instead of 816.
     */
    void clearFilter() {
        prefsEditor.putString("pinpai", "");
        prefsEditor.putString("chexi", "");
        prefsEditor.commit();
        ChexiDao.getInstance(context).clear();
        PinpaiDao.getInstance(context).clear();
        Message msg = this.handler.obtainMessage();
        msg.what = 846;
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
     * Shows the popup shifted right by the anchor's layout width, so the anchor must already have
     * layout params. Message 814 is posted only on the show path.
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

    /**
     * Raw AsyncTask: execute takes a one-element PinpaiData array. onPreExecute, onPostExecute and
     * applySeries run on the UI thread, while loadSeries runs on a worker thread.
     */
    class LoadSeriesTask extends AsyncTask {
        /**
         * Row of the series list to scroll to; loadSeries resets it to 0 each run.
         */
        int selectedPosition = -1;

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadSeries((PinpaiData[]) objects);
        }

        @Override
        protected void onPostExecute(Object seriesList) {
            applySeries((List<ChexiData>) seriesList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides any series list left from an earlier brand while the new one loads behind a
            // loading dialog.
            brandAdapter.setHighlightTopLeft(false);
            seriesList.setVisibility(View.GONE);
            showLoading("加载车系...");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Reads only brands[0], which becomes selectedBrand. The result is never null: a missing
         * list becomes an empty one.
         */
        protected List<ChexiData> loadSeries(PinpaiData[] brands) {
            selectedPosition = 0;
            selectedBrand = brands[0];
            List<ChexiData> list = BrandLookup.getChexiList(selectedBrand.id, context);
            if (list == null) {
                list = new ArrayList<ChexiData>();
            }
            // The default series goes first, so every lookup position moves up by one. Example: if
            // the lookup returns ids 11 and 12 and the current series is 12, selectedPosition
            // becomes 2.
            list.add(0, BrandLookup.defaultChexi(selectedBrand));
            if (selectedSeries != null) {
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i).id == selectedSeries.id) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
            return list;
        }

        /**
         * Hides the loading dialog first, then hands the list, brand and series to the adapter.
         * The series list is shown and the brand row highlighted only when the list has entries.
         */
        protected void applySeries(List<ChexiData> list) {
            hideLoading();
            seriesAdapter.setData(list, selectedBrand, selectedSeries);
            seriesList.setSelection(selectedPosition);
            if (list == null || list.size() <= 0) {
                showToast("该品牌没有车系");
            } else {
                brandAdapter.setHighlightTopLeft(true);
                seriesList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates a fresh layout on each call but reuses one Toast, so a new message replaces the
     * view of the previous one.
     */
    void showToast(String msg) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastRoot = inflater.inflate(R.layout.toast, null, true);
        TextView toastTxt = (TextView) toastRoot.findViewById(R.id.toast_txt);
        toastTxt.setText(Html.fromHtml(msg));

        if (toast != null) {
            toast.setView(toastRoot);
        } else {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastRoot);
        }

        toast.show();
    }

    void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any visible dialog is dismissed before a new one is created, so at most one loading dialog
     * is tracked. Exceptions are printed rather than thrown.
     */
    void showLoading(String text) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            loadingDialog = LoadingDialog.create(context);
            loadingDialog.setLoadingText(text);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the text in place when a dialog is showing; otherwise creates and shows a new one.
     */
    void updateLoading(String txt) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setLoadingText(txt);
            } else {
                loadingDialog = LoadingDialog.create(context);
                loadingDialog.setLoadingText(txt);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 索引为“@”的排在最前，为“#”的排在最后，其余按索引排序
    class BrandComparator implements Comparator {
        /**
         * Equal indexes return 0 before any "@" or "#" test. Example: "B" against "#" fails the
         * outer test and gives -1, while "#" against "A" passes it, fails the inner one and gives
         * 1.
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            PinpaiData obj11 = (PinpaiData) obj1;
            PinpaiData obj22 = (PinpaiData) obj2;
            int i;
            if (obj11.index.equals(obj22.index)) {
                return 0;
            }
            if (!obj11.index.equals("@") && !obj22.index.equals("#")) {
                if (!obj11.index.equals("#") && !obj22.index.equals("@")) {
                    i = obj11.index.compareTo(obj22.index);
                } else {
                    i = 1;
                }
            } else {
                i = -1;
            }
            return i;
        }
    }
}
