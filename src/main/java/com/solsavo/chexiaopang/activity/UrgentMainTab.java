/*
 * A tab host with two UrgentSaleListActivity tabs, one started with "__extra_urgent_all" true and
 * one with false, switched by a RadioGroup through UrgentColumnCheckedListener. The area tab's
 * label comes from the user's saved custom conditions in CustomConditionDao. When those hold no
 * names, the area button is hidden, the no-city text is shown and the all tab is selected. A
 * receiver for "chexiaopang.custom_change" is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.solsavo.chexiaopang.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solsavo.chexiaopang.AppConstants;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.CustomItem;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.CustomConditionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrgentMainTab extends TabActivity implements AppConstants {
    TabHost tabHost;

    TextView titleText;
    RadioGroup columnGroup;
    RadioButton allRadio;
    RadioButton areaRadio;

    TextView noCityText;
    UserInfoData currentUser;
    PrefsCache userHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userHelper = new PrefsCache(this);
        currentUser = userHelper.getUserInfo();
        setContentView(R.layout.urgent_main);

        initViews();
        List<CustomItem> customItems = CustomConditionDao.getInstance(this).findByUid(currentUser.id);
        updateCityLabel(customItems);

        //注册自定义设置变动的广播接收器
        registerCustomReceiver();
    }

    void initViews() {
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.foot_urgent);

        allRadio = (RadioButton) findViewById(R.id.rdb_all);
        allRadio.setText("全国");
        areaRadio = (RadioButton) findViewById(R.id.rdb_area);

        tabHost = getTabHost();
        // selectTab switches tabs by these two tags, so a tag changed here must also be changed
        // there.
        tabHost.addTab(tabHost.newTabSpec("__tab__all").setIndicator("__tab__all").setContent(new Intent(this, UrgentSaleListActivity.class).putExtra("__extra_urgent_all", true)));
        tabHost.addTab(tabHost.newTabSpec("__tab__area").setIndicator("__tab__area").setContent(new Intent(this, UrgentSaleListActivity.class).putExtra("__extra_urgent_all", false)));

        columnGroup = (RadioGroup) findViewById(R.id.columns);
        columnGroup.setOnCheckedChangeListener(new UrgentColumnCheckedListener(this));

        noCityText = (TextView) findViewById(R.id.txt_no_city);
        noCityText.setOnClickListener(new NoCityClickListener(this));
    }

    /**
     * Joins every non-empty cityNames and provinceNames with "#", splits them again and drops
     * duplicates; a province name equal to a city name counts as a duplicate. The label shows the
     * first three distinct names separated by spaces, plus "..." when there are more than three.
     * Example: cities "A#B" and "B#C" with province "D" give A, B, C, D, so the label is "A B
     * C...".
     */
    void updateCityLabel(List<CustomItem> customItems) {
        int count = 0;
        String txt = "";
        if (customItems != null && customItems.size() > 0) {
            String cities = "";
            String provinces = "";
            for (CustomItem item : customItems) {
                if (!TextUtils.isEmpty(item.cityNames)) {
                    cities = cities + (TextUtils.isEmpty(cities) ? item.cityNames : "#" + item.cityNames);
                }
                if (!TextUtils.isEmpty(item.provinceNames)) {
                    provinces = provinces + (TextUtils.isEmpty(provinces) ? item.provinceNames : "#" + item.provinceNames);
                }
            }

            Map<String, String> citiesMap = new HashMap<>();
            if (!TextUtils.isEmpty(cities)) {
                String[] arr = cities.split("#");
                for (String s : arr) {
                    if (citiesMap.get(s) == null) {
                        citiesMap.put(s, s);
                        if (count < 3) {
                            txt = txt + (TextUtils.isEmpty(txt) ? s : " " + s);
                            count++;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(provinces)) {
                String[] arr = provinces.split("#");
                for (String s : arr) {
                    if (citiesMap.get(s) == null) {
                        citiesMap.put(s, s);
                        if (count < 3) {
                            txt = txt + (TextUtils.isEmpty(txt) ? s : " " + s);
                            count++;
                        }
                    }
                }
            }

            if (citiesMap.size() > 3) {
                txt = txt + "...";
            }
        }

        if (!TextUtils.isEmpty(txt)) {
            noCityText.setVisibility(View.GONE);
            areaRadio.setVisibility(View.VISIBLE);
            areaRadio.setText(txt);
            // selectTab(0) picks the area tab; when no names are found, 1 picks the all tab.
            selectTab(0);
        } else {
            noCityText.setVisibility(View.VISIBLE);
            areaRadio.setVisibility(View.GONE);
            selectTab(1);
        }
    }

    /**
     * Index 0 checks the area radio and shows the area tab; any other value checks the all radio
     * and shows the all tab. The radio is checked before the tab is switched.
     */
    private void selectTab(int index) {
        if (index == 0) {
            areaRadio.setChecked(true);
            tabHost.setCurrentTabByTag("__tab__area");
        } else {
            allRadio.setChecked(true);
            tabHost.setCurrentTabByTag("__tab__all");
        }
    }

    /**
     * 注册自定义设置变动的广播接收器
     */
    private void registerCustomReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("chexiaopang.custom_change");
        registerReceiver(customChangeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that was registered in onCreate.
        unregisterReceiver(customChangeReceiver);
        super.onDestroy();
    }

    /**
     * The field initializer runs before onCreate, so the receiver already exists when
     * registerCustomReceiver uses it.
     */
    private BroadcastReceiver customChangeReceiver = new UrgentCustomChangeReceiver(this);
}
