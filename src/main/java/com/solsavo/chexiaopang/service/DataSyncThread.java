/*
 * Loops on a background thread while ChexiaopangService runs, and each round sleeps
 * cleanupInterval, then pulls one combined payload and syncs ads, page stats, logistics entries,
 * an OoAd JSON value, filter settings and two menu lists into local storage. The stop flag,
 * interval, user, request object and dbHelper all come from the service, and service.userInfo is
 * shared with UploadThread, which reloads it. Each section sets a change flag. The finally block
 * turns those flags into refresh broadcasts, but only while HXHelper reports activities. An
 * exception ends the round, and the loop carries on with the next sleep.
 */
package com.solsavo.chexiaopang.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.solsavo.chexiaopang.HXHelper;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.data.BasicConfigData;
import com.solsavo.chexiaopang.data.CarStatData;
import com.solsavo.chexiaopang.data.LogisticsData;
import com.solsavo.chexiaopang.data.MenusData;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.database.AdDao;
import com.solsavo.chexiaopang.database.MenuItemDao;
import com.solsavo.chexiaopang.database.WebAppDao;

import java.util.List;

import org.json.JSONObject;

class DataSyncThread extends Thread {

    /**
     * The owning service; every setting and store this thread uses is read through it, so values
     * changed on the service are seen on the next round.
     */
    final ChexiaopangService service;

    DataSyncThread(ChexiaopangService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // stopped is checked only here, so a stop request takes effect after the current sleep and
        // sync round finish.
        while (!service.stopped) {
            try {
                // Sleeping first means the first sync happens one cleanupInterval after start. An
                // interrupt throws InterruptedException, which the outer catch prints before the
                // loop checks stopped again.
                sleep(service.cleanupInterval);
                // userInfo stays null until UploadThread loads a user from dbHelper; rounds
                // without a user skip the request.
                if (service.userInfo != null) {
                    Log.v("test1", "getDataService run...");
                    // The reply is one list with fixed slots: 0 ads, 1 page stats, 2 logistics
                    // entries, 3 OoAd JSON, 4 basic config, 5 grid menus, 6 home ad menus. The
                    // casts below depend on this order.
                    SingleResultData<List<Object>> syncData = (SingleResultData<List<Object>>) service.localStore.fetchAdList(
                            service.userInfo.id,
                            service.userInfo.sessionid,
                            service
                    );
                    if (syncData != null && syncData.status != null && syncData.status.code == 0) {
                        List<Object> data = syncData.value;
                        if (data != null && data.size() > 0) {
                            // The flags are declared before the try so the finally block can read
                            // them; sections that are never reached leave their flag false.
                            boolean ifSave = false;
                            boolean ifSave2 = false;
                            boolean ifSave3 = false;
                            boolean ifSave5 = false;
                            boolean ifSave6 = false;
                            // Stays null unless slot 1 held a value, and that alone decides
                            // whether refresh_pv is sent.
                            CarStatData pageInfo = null;
                            try {
                            // --
                            // 广告下载
                            // --
                            List<AdData> apiList = (List<AdData>) data.get(0);
                            List<AdData> tmpList = AdDao.getInstance(service).getAll();
                            // A non-empty server list counts as changed when nothing is stored,
                            // when the sizes differ or when any pair at the same index differs. An
                            // empty or null server list counts as changed only when something is
                            // stored, so clearing ads on the server clears them locally.
                            if (apiList != null && apiList.size() > 0) {
                                if (tmpList != null && tmpList.size() > 0) {
                                    if (tmpList.size() == apiList.size()) {
                                        // Matching is by position, so the same ads in a new order,
                                        // such as stored [A, B] against server [B, A], count as a
                                        // change and cause a full replace.
                                        for (int i = 0; i < apiList.size(); i++) {
                                            AdData am = apiList.get(i);
                                            AdData an = tmpList.get(i);
                                            // Only type, title, image and content are compared;
                                            // other fields can change on the server without
                                            // causing a save.
                                            if (am.type != an.type || !am.title.equals(an.title) || !am.image.equals(an.image) || !am.content.equals(an.content)) {
                                                ifSave = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        ifSave = true;
                                    }
                                } else {
                                    ifSave = true;
                                }
                            } else {
                                if (tmpList != null && tmpList.size() > 0) {
                                    ifSave = true;
                                }
                            }
                            if (ifSave) {
                                // replaceAll may receive a null or empty list here when the server
                                // sent no ads.
                                AdDao.getInstance(service).replaceAll(apiList);
                            }

                            pageInfo = (CarStatData) data.get(1);
                            if (pageInfo != null) {
                                // Page stats are saved every round they arrive, with no
                                // comparison, keyed by the user id.
                                service.dbHelper.saveHomePv(pageInfo, service.userInfo.id);
                            }

                            // --
                            // 物流小助手下载
                            // --
                            List<LogisticsData> arrAdList = (List<LogisticsData>) data.get(2);
                            // Logistics entries are read and replaced for this user id, while ads
                            // are read with getAll and no user id.
                            List<LogisticsData> tmpList2 = WebAppDao.getInstance(service).getByMid(service.userInfo.id);
                            if (arrAdList != null && arrAdList.size() > 0) {
                                // 检查广告是否需要修改
                                if (tmpList2 != null && tmpList2.size() > 0) {
                                    if (tmpList2.size() == arrAdList.size()) {
                                        for (int i = 0; i < arrAdList.size(); i++) {
                                            LogisticsData am = arrAdList.get(i);
                                            LogisticsData an = tmpList2.get(i);
                                            // Same positional rule as the ads, applied to number,
                                            // company, status, time and remark.
                                            if (!am.number.equals(an.number) || !am.company.equals(an.company) || !am.status.equals(an.status) || !am.time.equals(an.time) || !am.remark.equals(an.remark)) {
                                                ifSave2 = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        ifSave2 = true;
                                    }
                                } else {
                                    ifSave2 = true;
                                }
                            } else {
                                if (tmpList2 != null && tmpList2.size() > 0) {
                                    ifSave2 = true;
                                }
                            }
                            if (ifSave2) {
                                // replaceByMid limits the replacement to this user's rows and may
                                // receive an empty or null list.
                                WebAppDao.getInstance(service).replaceByMid(arrAdList, service.userInfo.id);
                            }

                            // --
                            // OoAd 下载
                            // --
                            JSONObject arrOoAd = (JSONObject) data.get(3);
                            // The OoAd value is kept as text, so the change check is a string
                            // compare of the server object's toString against the saved string.
                            String tmpOoad = service.dbHelper.getOoAd();
                            // Example: server null and nothing saved gives no change, server {}
                            // and nothing saved gives a change, and identical text on both sides
                            // gives none.
                            if (arrOoAd == null) {
                                if (!TextUtils.isEmpty(tmpOoad)) {
                                    ifSave3 = true;
                                }
                            } else {
                                if (TextUtils.isEmpty(tmpOoad)) {
                                    ifSave3 = true;
                                } else {
                                    if (!arrOoAd.toString().equals(tmpOoad)) {
                                        ifSave3 = true;
                                    }
                                }
                            }
                            // The value is saved every round whatever the flag says; a null server
                            // value is stored as an empty string, which the check above treats as
                            // nothing saved.
                            if (arrOoAd != null) {
                                service.dbHelper.saveOoAd(arrOoAd.toString());
                            } else {
                                service.dbHelper.saveOoAd("");
                            }

                            // --
                            // 其他简单信息
                            // --
                            BasicConfigData simpleItems = (BasicConfigData) data.get(4);
                            String filterContent = "";
                            String filterChat = "";
                            if (!TextUtils.isEmpty(simpleItems.chatPattern)) {
                                // Patterns arrive Base64 encoded. Flag 0 is Base64.DEFAULT, and
                                // the bytes become a String in the platform default charset. A
                                // missing pattern saves an empty string over any earlier filter.
                                filterChat = new String(Base64.decode(simpleItems.chatPattern, 0));
                            }
                            if (!TextUtils.isEmpty(simpleItems.contentPattern)) {
                                filterContent = new String(Base64.decode(simpleItems.contentPattern, 0));
                            }
                            service.dbHelper.saveFilterChat(filterChat);
                            service.dbHelper.saveFilterContent(filterContent);
                            // Filter and sell settings are written every round, and no broadcast
                            // is tied to them.
                            service.dbHelper.setSell(simpleItems.sell);

                            // --
                            // 宫格列表
                            // --
                            List<MenusData> items5 = (List<MenusData>) data.get(5);
                            // Menu items are stored per user and per kind: 1 for the grid list
                            // here, 2 for the home ads below.
                            List<MenusData> tmp5 = MenuItemDao.getInstance(service).getList(service.userInfo.id, 1);
                            // Unlike ads and logistics, an empty or null server list never sets
                            // the flag, so stored grid items stay when the server sends none.
                            if (items5 != null && items5.size() > 0) {
                                // 检查广告是否需要修改
                                if (tmp5 != null && tmp5.size() > 0) {
                                    if (tmp5.size() == items5.size()) {
                                        for (int i = 0; i < items5.size(); i++) {
                                            MenusData am = items5.get(i);
                                            MenusData an = tmp5.get(i);
                                            // Compared by position over title, iconUrl,
                                            // functionUrl, functionKey and content.
                                            if (!am.title.equals(an.title) || !am.iconUrl.equals(an.iconUrl) || !am.functionUrl.equals(an.functionUrl) || !am.functionKey.equals(an.functionKey) || !am.content.equals(an.content)) {
                                                ifSave5 = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        ifSave5 = true;
                                    }
                                } else {
                                    ifSave5 = true;
                                }
                            }
                            if (ifSave5) {
                                MenuItemDao.getInstance(service).replaceAll(items5, service.userInfo.id, 1);
                            }

                            // --
                            // 首页广告信息更新
                            // --
                            List<MenusData> items6 = (List<MenusData>) data.get(6);
                            List<MenusData> tmp6 = MenuItemDao.getInstance(service).getList(service.userInfo.id, 2);
                            // Same rules as the grid section, with kind 2; an empty server list
                            // keeps what is stored.
                            if (items6 != null && items6.size() > 0) {
                                // 检查广告是否需要修改
                                if (tmp6 != null && tmp6.size() > 0) {
                                    if (tmp6.size() == items6.size()) {
                                        for (int i = 0; i < items6.size(); i++) {
                                            MenusData am = items6.get(i);
                                            MenusData an = tmp6.get(i);
                                            if (!am.title.equals(an.title) || !am.iconUrl.equals(an.iconUrl) || !am.functionUrl.equals(an.functionUrl) || !am.functionKey.equals(an.functionKey) || !am.content.equals(an.content)) {
                                                ifSave6 = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        ifSave6 = true;
                                    }
                                } else {
                                    ifSave6 = true;
                                }
                            }
                            if (ifSave6) {
                                MenuItemDao.getInstance(service).replaceAll(items6, service.userInfo.id, 2);
                            }

                            } finally {
                            // --
                            // 发送消息窗口信息
                            // --
                            HXHelper sdkHelper = (HXHelper) HXHelper.getInstance();
                            // The finally block runs even when a section threw, so parts already
                            // saved are still announced before the exception reaches the outer
                            // catch. When HXHelper reports no activities, the flags are dropped,
                            // and the next round compares against the newly stored data, so those
                            // refreshes are never sent.
                            if (sdkHelper.hasActivities()) {
                                Log.v("test1", "sdkHelper.getActivityIsForeground:" + String.valueOf(sdkHelper.hasActivities()));
                                if (ifSave) {
                                    // Each action string belongs to one section: refresh_ad,
                                    // refresh_pv, refresh_webapp, refresh_ad_sub,
                                    // refresh_home_grid and refresh_home_ad.
                                    service.sendBroadcast(new Intent("chexiaopang.refresh_ad"));
                                }
                                if (pageInfo != null) {
                                    service.sendBroadcast(new Intent("chexiaopang.refresh_pv"));
                                }
                                if (ifSave2) {
                                    service.sendBroadcast(new Intent("chexiaopang.refresh_webapp"));
                                }
                                if (ifSave3) {
                                    service.sendBroadcast(new Intent("chexiaopang.refresh_ad_sub"));
                                }
                                if (ifSave5) {
                                    service.sendBroadcast(new Intent("chexiaopang.refresh_home_grid"));
                                }
                                if (ifSave6) {
                                    service.sendBroadcast(new Intent("chexiaopang.refresh_home_ad"));
                                }
                            } else {
                                Log.v("test1", "sdkHelper.getActivityIsForeground:" + String.valueOf(sdkHelper.hasActivities()));
                            }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catching here keeps the loop alive after network, cast or database errors; the
                // failed round is retried after the next sleep.
                e.printStackTrace();
            }
        }
    }
}
