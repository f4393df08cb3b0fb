/*
 * Lets the user pick cities, and optionally a whole-province entry, inside one province from a
 * grid, then returns the picked ids to the caller. onCreate reads the launch extras, merges any
 * preselected province ids into cityIds, and loads the province and its child cities from
 * RegionData. After that, initViews wires the grid adapter and loadCities fills it with items and
 * preselected ids. Grid taps go through ProvinceItemClickListener into selectCity or deselectCity,
 * which edit the adapter's selection. confirmSelection splits the selection back into city and
 * province ids and finishes with RESULT_OK.
 */
package com.solsavo.chexiaopang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.TagGridAdapter;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.City;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends BaseActivity {
    boolean hasProvince = false;
    /**
     * When 1, a tap replaces the whole selection; otherwise it caps how many ids selectCity will
     * accept.
     */
    int cityMax = 1;
    ArrayList<Integer> cityIds;
    ArrayList<Integer> provinceIds;
    TagGridAdapter adapter;
    List<City> cities = new ArrayList<City>();
    City province = null;
    GridView cityGrid;
    TextView provinceText, okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.province);

        hasProvince = getIntent().getBooleanExtra("__extra_has_province", false);
        cityMax = getIntent().getIntExtra("__extra_citymax", 1);
        if (getIntent().hasExtra("__extra_cityids")) {
            cityIds = getIntent().getIntegerArrayListExtra("__extra_cityids");
        }
        if (getIntent().hasExtra("__extra_provinceids")) {
            provinceIds = getIntent().getIntegerArrayListExtra("__extra_provinceids");
            if (provinceIds != null && provinceIds.size() > 0) {
                // The -100 entry is dropped before merging so it never reaches the grid's
                // selection; remove(Integer) removes by value, and only the first occurrence.
                if (provinceIds.contains(-100)) {
                    provinceIds.remove(Integer.valueOf(-100));
                }
                if (cityIds == null) {
                    cityIds = new ArrayList<Integer>();
                }
                // Province ids join cityIds so the adapter treats them like any other selected id;
                // confirmSelection separates them again by looking each id up as a province.
                cityIds.addAll(provinceIds);
            }
        }

        // Falls back to id 19 when no extra is given; province.id is read straight away, so the id
        // must resolve to a province.
        int id = getIntent().getIntExtra("__extra_provinceid", 19);
        province = RegionData.getProvinceById(id);
        cities = RegionData.getCitiesByParentId(province.id);

        // initViews must run first because loadCities writes to provinceText and the adapter it
        // creates.
        initViews();
        loadCities();
    }

    void initViews() {
        cityGrid = (GridView) findViewById(R.id.gridview_city);
        adapter = new TagGridAdapter(this);
        cityGrid.setAdapter(adapter);

        provinceText = (TextView) findViewById(R.id.txt_province);
        okButton = (TextView) findViewById(R.id.txt_ok);
        okButton.setOnClickListener(this);

        cityGrid.setOnItemClickListener(new ProvinceItemClickListener(this));
    }

    /**
     * The pid 0 item is the whole-province entry that loadCities puts first. A tap is refused with
     * the max toast when the list is null, already holds the id, or is full. The exceptions are
     * the swaps: picking the province while one of its cities is selected, or picking a city while
     * the province is selected. Example with cityMax 3 and three cities of this province selected:
     * tapping the province passes because containsProvinceCity is true, and those cities are
     * removed before selectPosition.
     */
    void selectCity(City item) {
        int id = item.id;
        ArrayList<Integer> ids = adapter.getSelectedIds();
        if (cityMax == 1) {
            adapter.selectOnly(id);
        } else {
            if (item.pid == 0) {
                // 选择全省时去掉该省下已选的城市
                if (!containsProvinceCity() &&
                        (ids == null || ids.contains(id) ||
                                ids.size() >= cityMax)) {
                    showToastInfo(String.format(getString(R.string.city_select_max), cityMax));
                } else {
                    if (cities != null && cities.size() > 0) {
                        for (City city : cities) {
                            if (city != null && ids.contains(city.id)) {
                                // The cast makes this remove(Object), by value; an int argument
                                // would remove by index instead.
                                ids.remove((Integer) city.id);
                            }
                        }
                    }
                    adapter.selectPosition(id);
                }
            } else {
                if (!isProvinceSelected() &&
                        (ids == null || ids.contains(id) ||
                                ids.size() >= cityMax)) {
                    showToastInfo(String.format(getString(R.string.city_select_max), cityMax));
                } else {
                    if (isProvinceSelected()) {
                        // Same by-value removal, taking the whole-province id out when a single
                        // city is picked.
                        ids.remove((Integer) province.id);
                    }
                    adapter.selectPosition(id);
                }
            }
        }
    }

    /**
     * True as soon as any selected id equals a city of this province; the flag breaks out of both
     * loops at the first hit. A null or empty selection or city list gives false.
     */
    boolean containsProvinceCity() {
        boolean result = false;
        ArrayList<Integer> ids = adapter.getSelectedIds();
        if (ids != null && ids.size() > 0 &&
                cities != null && cities.size() > 0) {
            for (City city : cities) {
                for (Integer id : ids) {
                    if (Integer.valueOf(city.id).equals(id)) {
                        result = true;
                        break;
                    }
                }
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Scans the adapter's selection for this province's own id; a null or empty selection gives
     * false.
     */
    boolean isProvinceSelected() {
        ArrayList<Integer> ids = adapter.getSelectedIds();
        if (ids != null && ids.size() > 0) {
            for (Integer integer : ids) {
                if (Integer.valueOf(province.id).equals(integer)) {
                    return true;
                }
            }
        }
        return false;
    }

    void deselectCity(int id) {
        adapter.deselectPosition(id);
    }

    void loadCities() {
        List<City> list = new ArrayList<City>();
        ArrayList<Integer> ids = new ArrayList<Integer>();

        // The title is set before area is overwritten with "全省" below, so it still shows the
        // province's real name.
        provinceText.setText(province.area);
        // The whole-province entry is offered only when the caller asked for it and the province
        // is not directly controlled. Otherwise the list holds just the child cities.
        if (hasProvince && !RegionData.isDirectControlled(province.id)) {
            province.area = "全省";
            list.add(province);
            list.addAll(cities);
        } else {
            list = RegionData.getCitiesByParentId(province.id);
        }

        if (cityIds != null) {
            // Copied into a fresh list, so the adapter is handed a list separate from cityIds.
            ids.addAll(cityIds);
        }

        adapter.setItems(list);
        adapter.setSelectedIds(ids);
    }

    /**
     * Each selected id that RegionData resolves as a province goes to the province list; every
     * other id is treated as a city. A list stays null when nothing of its kind was chosen, and
     * that null is what goes into the result extra.
     */
    void confirmSelection() {
        ArrayList<Integer> menuCityIds = null;
        ArrayList<Integer> menuProvinceIds = null;
        ArrayList<Integer> selectedIds = adapter.getSelectedIds();
        if (selectedIds != null && selectedIds.size() > 0) {
            for (Integer id : selectedIds) {
                // ids that are not provinces are cities
                City region = RegionData.getProvinceById(id);
                if (region == null) {
                    if (menuCityIds == null) {
                        menuCityIds = new ArrayList<Integer>();
                    }
                    menuCityIds.add(id);
                } else {
                    if (menuProvinceIds == null) {
                        menuProvinceIds = new ArrayList<Integer>();
                    }
                    menuProvinceIds.add(id);
                }
            }
        }
        Intent data = new Intent();
        data.putIntegerArrayListExtra("__extra_cityids", menuCityIds);
        data.putIntegerArrayListExtra("__extra_provinceids", menuProvinceIds);
        this.setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_ok:
                confirmSelection();
                break;
            default:
                break;
        }
    }
}
