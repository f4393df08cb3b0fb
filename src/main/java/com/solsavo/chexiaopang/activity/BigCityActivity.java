/*
 * Shows provinces in a grid for the user to pick one or more, then returns the chosen ids. The
 * caller's extras decide whether a choice is required, whether the country-wide entry is offered,
 * which ids are preselected and how many may be picked. onCityToggled keeps selectedCities and the
 * adapter in step, and finishWithSelection sends the ids back with RESULT_OK under the same extra
 * key used for preselection.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.TagGridAdapter;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.City;

import java.util.ArrayList;
import java.util.List;

/**
 *选择城市
 */
public class BigCityActivity extends BaseActivity {
    TagGridAdapter cityAdapter;
    GridView gridView;
    boolean required;
    List<City> allCities;
    boolean hasCountryOption;
    ArrayList<Integer> provinceIds;
    int maxSelect = 1;
    List<City> selectedCities = new ArrayList<City>();
    City countryCity;

    {
        required = true;
        hasCountryOption = false;
        // The country-wide entry, which is put first in the list only when the caller asks for it.
        countryCity = RegionData.getProvinceById(-100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        required = getIntent().getBooleanExtra("__extra_required", true);
        hasCountryOption = getIntent().getBooleanExtra("__extra_has_country", false);
        provinceIds = getIntent().getIntegerArrayListExtra("__extra_provinceids");
        setContentView(R.layout.bigcity);
        this.allCities = RegionData.getProvinces();
        if (hasCountryOption) {
            this.allCities.add(0, countryCity);
        }
        // Preselected ids with no matching entry are left out of selectedCities, though initViews
        // still gives the adapter the full id list.
        if (this.provinceIds != null && this.provinceIds.size() > 0) {
            for (final int provinceId : this.provinceIds) {
                for (final City city : this.allCities) {
                    if (provinceId == city.id) {
                        selectedCities.add(city);
                        break;
                    }
                }
            }
        }
        this.initViews();
        // Read after initViews; it is used only when an entry is tapped.
        maxSelect = getIntent().getIntExtra("__extra_citymax", 1);
    }

    void initViews() {
        super.initPublicControl();
        top_btn_left.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.VISIBLE);
        top_right_title.setVisibility(View.VISIBLE);
        top_title.setText(R.string.bigcity);

        top_right_title.setText(R.string.btn_ok_txt);
        top_right_title.setOnClickListener(this);
        this.gridView = (GridView) this.findViewById(R.id.gridview_city);
        this.cityAdapter = new TagGridAdapter(this);
        this.cityAdapter.setItems(allCities);
        this.cityAdapter.setSelectedIds(provinceIds);
        this.gridView.setAdapter(this.cityAdapter);

        this.gridView.setOnItemClickListener(new BigCityClickListener(this));
    }

    void refreshAdapter() {
        ArrayList<Integer> provinceIds = new ArrayList<Integer>();
        if (this.selectedCities != null && this.selectedCities.size() > 0) {
            for (int i = 0; i < this.selectedCities.size(); i++) {
                provinceIds.add(this.selectedCities.get(i).id);
            }
        }
        this.cityAdapter.setSelectedIds(provinceIds);
    }

    void onCityToggled(City city) {
        // Choosing the country-wide entry replaces any selection and returns at once; tapping it
        // again while it is selected only deselects it.
        if (city.id == -100) {
            if (this.selectedCities != null && this.selectedCities.contains(city)) {
                this.selectedCities.remove(city);
                refreshAdapter();
                return;
            } else {
                this.selectedCities.clear();
                this.selectedCities.add(city);
                refreshAdapter();
                finishWithSelection();
            }
        } else {
            // Picking any province first drops the country-wide entry.
            if (this.countryCity != null && this.selectedCities.contains(this.countryCity)) {
                this.selectedCities.remove(this.countryCity);
            }
            if (this.selectedCities != null && this.selectedCities.contains(city)) {
                this.selectedCities.remove(city);
                refreshAdapter();
                return;
            } else {
                // With a limit of 1, a tap replaces the choice and returns at once. Example with a
                // limit of 3: after three picks, a fourth shows the limit toast and nothing is
                // added, while tapping one already selected removes it.
                if (maxSelect == 1) {
                    this.selectedCities.clear();
                    this.selectedCities.add(city);
                    refreshAdapter();
                    finishWithSelection();
                    return;
                } else {
                    if (this.selectedCities != null && this.selectedCities.size() >= maxSelect) {
                        showToastInfo(String.format(getString(R.string.bigcity_select_max), maxSelect));
                        return;
                    } else {
                        this.selectedCities.add(city);
                        this.refreshAdapter();
                        return;
                    }
                }
            }
        }
    }

    void finishWithSelection() {
        ArrayList<Integer> retIds = new ArrayList<Integer>();
        // Ids come back in the order they were picked; the list may be empty when a choice is not
        // required.
        if (this.selectedCities != null && this.selectedCities.size() > 0) {
            for (int i = 0; i < this.selectedCities.size(); i++) {
                retIds.add(this.selectedCities.get(i).id);
            }
        }
        Intent data = new Intent();
        data.putIntegerArrayListExtra("__extra_provinceids", retIds);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_title:
                // When a choice is required, confirming with nothing picked shows a toast and the
                // screen stays open.
                if (required) {
                    if (this.selectedCities != null && this.selectedCities.size() > 0) {
                        finishWithSelection();
                    } else {
                        showToastInfo(getString(R.string.bigcity_select_isnull));
                    }
                } else {
                    finishWithSelection();
                }
                break;
            default:
                break;
        }
    }
}
