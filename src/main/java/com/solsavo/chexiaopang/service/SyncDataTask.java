/*
 * Runs one full sync of the combined payload as an AsyncTask. It writes ads, page stats, logistics
 * entries, OoAd JSON, filter settings and two menu lists to local storage, then sends a refresh
 * broadcast for each part that changed. It follows the same steps as DataSyncThread but keeps
 * settings in PrefsCache, also compares the css of grid items and broadcasts with no check for
 * activities. An exception in any section ends the task before any broadcast is sent.
 */
package com.solsavo.chexiaopang.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.solsavo.chexiaopang.api.SolsavoApi;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.data.BasicConfigData;
import com.solsavo.chexiaopang.data.CarStatData;
import com.solsavo.chexiaopang.data.LogisticsData;
import com.solsavo.chexiaopang.data.MenusData;
import com.solsavo.chexiaopang.data.MenusDataCss;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.AdDao;
import com.solsavo.chexiaopang.database.MenuItemDao;
import com.solsavo.chexiaopang.database.WebAppDao;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncDataTask extends AsyncTask<Void, Void, Void> {
    Context context;
    PrefsCache store;
    SolsavoApi api;
    UserInfoData user;

    @Override
    protected Void doInBackground(Void... params) {
        return this.syncAll(params);
    }

    public SyncDataTask(Context context, PrefsCache store, SolsavoApi api, UserInfoData user) {
        this.context = context;
        this.store = store;
        this.api = api;
        this.user = user;
    }

    /**
     * Returns null in every case; callers learn of changes only through the broadcasts.
     */
    protected Void syncAll(Void... params) {
        if (this.user != null) {
            // The reply has fixed slots: 0 ads, 1 page stats, 2 logistics, 3 OoAd JSON, 4 basic
            // config, 5 grid menus, 6 home ad menus.
            SingleResultData<List<Object>> syncData = (SingleResultData<List<Object>>) this.api.fetchAdList(
                    this.user.id,
                    this.user.sessionid,
                    this.context
            );
            if (syncData != null && syncData.status != null && syncData.status.code == 0) {
                List<Object> data = syncData.value;
                if (data != null && data.size() > 0) {
                    // --
                    // 广告下载
                    // --
                    boolean hasAdChange = false;
                    List<AdData> apiList = (List<AdData>) data.get(0);
                    List<AdData> tmpList = AdDao.getInstance(this.context).getAll();
                    // A non-empty server list is a change when nothing is stored, when the sizes
                    // differ or when a pair at the same index differs; an empty or null server
                    // list is a change only when something is stored.
                    if (apiList != null && apiList.size() > 0) {
                        if (tmpList != null && tmpList.size() > 0) {
                            if (tmpList.size() == apiList.size()) {
                                // Matching is by index, so a reordered list counts as changed;
                                // type, title, image and content are the only fields checked.
                                for (int i = 0; i < apiList.size(); i++) {
                                    AdData am = apiList.get(i);
                                    AdData an = tmpList.get(i);
                                    if (am.type != an.type || !am.title.equals(an.title) || !am.image.equals(an.image) || !am.content.equals(an.content)) {
                                        hasAdChange = true;
                                        break;
                                    }
                                }
                            } else {
                                hasAdChange = true;
                            }
                        } else {
                            hasAdChange = true;
                        }
                    } else {
                        if (tmpList != null && tmpList.size() > 0) {
                            hasAdChange = true;
                        }
                    }
                    if (hasAdChange) {
                        // The whole ad table is replaced, possibly with an empty or null list.
                        AdDao.getInstance(this.context).replaceAll(apiList);
                    }

                    CarStatData pageInfo = (CarStatData) data.get(1);
                    if (pageInfo != null) {
                        // Page stats are saved whenever present, with no comparison, and always
                        // lead to refresh_pv below.
                        this.store.saveHomePv(pageInfo, this.user.id);
                    }

                    //--
                    // 物流小助手下载
                    //--
                    boolean hasWebAppChange = false;
                    List<LogisticsData> arrAdList = (List<LogisticsData>) data.get(2);
                    // Logistics rows are read and replaced only for this user id.
                    List<LogisticsData> tmpList2 = WebAppDao.getInstance(this.context).getByMid(this.user.id);
                    if (arrAdList != null && arrAdList.size() > 0) {
                        // 检查广告是否需要修改
                        if (tmpList2 != null && tmpList2.size() > 0) {
                            if (tmpList2.size() == arrAdList.size()) {
                                for (int i = 0; i < arrAdList.size(); i++) {
                                    LogisticsData am = arrAdList.get(i);
                                    LogisticsData an = tmpList2.get(i);
                                    // Fields compared by index: number, company, status, time and
                                    // remark.
                                    if (!am.number.equals(an.number) || !am.company.equals(an.company) || !am.status.equals(an.status) || !am.time.equals(an.time) || !am.remark.equals(an.remark)) {
                                        hasWebAppChange = true;
                                        break;
                                    }
                                }
                            } else {
                                hasWebAppChange = true;
                            }
                        } else {
                            hasWebAppChange = true;
                        }
                    } else {
                        if (tmpList2 != null && tmpList2.size() > 0) {
                            hasWebAppChange = true;
                        }
                    }
                    if (hasWebAppChange) {
                        WebAppDao.getInstance(this.context).replaceByMid(arrAdList, this.user.id);
                    }
                    // --
                    // OoAd 下载
                    // --
                    boolean hasOoAdChanged = false;
                    JSONObject arrOoAd = (JSONObject) data.get(3);
                    // OoAd is compared as text, the server object's toString against the saved
                    // string; a null object and an empty saved string count as equal.
                    String tmpOoad = this.store.getOoAd();
                    if (arrOoAd == null) {
                        if (!TextUtils.isEmpty(tmpOoad)) {
                            hasOoAdChanged = true;
                        }
                    } else {
                        if (TextUtils.isEmpty(tmpOoad)) {
                            hasOoAdChanged = true;
                        } else {
                            if (!arrOoAd.toString().equals(tmpOoad)) {
                                hasOoAdChanged = true;
                            }
                        }
                    }
                    // The value is saved on each run whether or not it changed, and null is saved
                    // as an empty string.
                    if (arrOoAd != null) {
                        this.store.saveOoAd(arrOoAd.toString());
                    } else {
                        this.store.saveOoAd("");
                    }

                    // --
                    // 其他简单信息
                    // --
                    BasicConfigData simpleItems = (BasicConfigData) data.get(4);
                    String filterContent = "";
                    String filterChat = "";
                    if (!TextUtils.isEmpty(simpleItems.chatPattern)) {
                        // Base64 flag 0 is DEFAULT, and the decoded bytes become a String in the
                        // platform default charset; a missing pattern saves an empty string over
                        // any earlier one.
                        filterChat = new String(Base64.decode(simpleItems.chatPattern, 0));
                    }
                    if (!TextUtils.isEmpty(simpleItems.contentPattern)) {
                        filterContent = new String(Base64.decode(simpleItems.contentPattern, 0));
                    }
                    this.store.saveFilterChat(filterChat);
                    this.store.saveFilterContent(filterContent);
                    this.store.setSell(simpleItems.sell);

                    // --
                    // 宫格广告获取
                    // --
                    boolean hasHomeGridChanged = false;
                    List<MenusData> items5 = (List<MenusData>) data.get(5);
                    // Kind 1 selects the grid list for this user; kind 2 below selects the home
                    // ads.
                    List<MenusData> tmp5 = MenuItemDao.getInstance(this.context).getList(this.user.id, 1);
                    // An empty or null server list never counts as a change here, so stored items
                    // stay.
                    if (items5 != null && items5.size() > 0) {
                        // 检查广告是否需要修改
                        if (tmp5 != null && tmp5.size() > 0) {
                            if (tmp5.size() == items5.size()) {
                                for (int i = 0; i < items5.size(); i++) {
                                    MenusData am = items5.get(i);
                                    MenusData an = tmp5.get(i);
                                    // Each stored item's css text is parsed into a MenusDataCss
                                    // holding color and text before the comparison; a
                                    // JSONException is printed, and the comparison still runs.
                                    String css = an.css;
                                    try {
                                        JSONObject datajson = new JSONObject(css);
                                        MenusDataCss menusDataCss = new MenusDataCss();
                                        menusDataCss.setColor(datajson.getString("color"));
                                        menusDataCss.setText(datajson.getString("text"));
                                        an.cssInfo = menusDataCss;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    // Beyond the fields DataSyncThread checks, css is compared as
                                    // raw text, so a style change alone causes a replace.
                                    if (!am.title.equals(an.title) || !am.iconUrl.equals(an.iconUrl) || !am.functionUrl.equals(an.functionUrl) || !am.functionKey.equals(an.functionKey) || !am.content.equals(an.content) || !am.css.equals(an.css)) {
                                        hasHomeGridChanged = true;
                                        break;
                                    }

                                }
                            } else {
                                hasHomeGridChanged = true;
                            }
                        } else {
                            hasHomeGridChanged = true;
                        }
                    }
                    if (hasHomeGridChanged) {
                        MenuItemDao.getInstance(this.context).replaceAll(items5, this.user.id, 1);
                    }

                    // --
                    // 首页广告信息更新
                    // --
                    boolean hasHomeAdChanged = false;
                    List<MenusData> items6 = (List<MenusData>) data.get(6);
                    List<MenusData> tmp6 = MenuItemDao.getInstance(this.context).getList(this.user.id, 2);
                    // Same rules as the grid list, without the css comparison.
                    if (items6 != null && items6.size() > 0) {
                        // 检查广告是否需要修改
                        if (tmp6 != null && tmp6.size() > 0) {
                            if (tmp6.size() == items6.size()) {
                                for (int i = 0; i < items6.size(); i++) {
                                    MenusData am = items6.get(i);
                                    MenusData an = tmp6.get(i);
                                    if (!am.title.equals(an.title) || !am.iconUrl.equals(an.iconUrl) || !am.functionUrl.equals(an.functionUrl) || !am.functionKey.equals(an.functionKey) || !am.content.equals(an.content)) {
                                        hasHomeAdChanged = true;
                                        break;
                                    }
                                }
                            } else {
                                hasHomeAdChanged = true;
                            }
                        } else {
                            hasHomeAdChanged = true;
                        }
                    }
                    if (hasHomeAdChanged) {
                        MenuItemDao.getInstance(this.context).replaceAll(items6, this.user.id, 2);
                    }


                    // Broadcasts are sent only after every section has been written, one for each
                    // changed part.
                    if (hasAdChange) {
                        this.context.sendBroadcast(new Intent("chexiaopang.refresh_ad"));
                    }

                    if (pageInfo != null) {
                        this.context.sendBroadcast(new Intent("chexiaopang.refresh_pv"));
                    }

                    if (hasWebAppChange) {
                        this.context.sendBroadcast(new Intent("chexiaopang.refresh_webapp"));
                    }

                    if (hasOoAdChanged) {
                        this.context.sendBroadcast(new Intent("chexiaopang.refresh_ad_sub"));
                    }

                    if (hasHomeGridChanged) {
                        this.context.sendBroadcast(new Intent("chexiaopang.refresh_home_grid"));
                    }

                    if (hasHomeAdChanged) {
                        this.context.sendBroadcast(new Intent("chexiaopang.refresh_home_ad"));
                    }
                }
            }
        }
        return null;
    }
}
