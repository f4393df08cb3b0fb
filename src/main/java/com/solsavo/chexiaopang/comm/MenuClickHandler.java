/*
 * Dispatches one home-screen menu tap. It first records the click through MenuClickDao for the
 * user, then takes at most one action, checked in order: the erweima key sends empty message 1 to
 * the handler; a key found in SCREENS starts that activity; otherwise a non-empty functionUrl
 * opens WebAppActivity with the user's id and session id appended. A menu matching none of these
 * is only counted.
 */
package com.solsavo.chexiaopang.comm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.solsavo.chexiaopang.activity.CollectListActivity;
import com.solsavo.chexiaopang.activity.FindActivity;
import com.solsavo.chexiaopang.activity.LocalCarListActivity;
import com.solsavo.chexiaopang.activity.MarketActivity;
import com.solsavo.chexiaopang.activity.MyUrgentListActivity;
import com.solsavo.chexiaopang.activity.NewCarListActivity;
import com.solsavo.chexiaopang.activity.NewsListActivity;
import com.solsavo.chexiaopang.activity.OrderListActivity;
import com.solsavo.chexiaopang.activity.UrgentListActivity;
import com.solsavo.chexiaopang.activity.UrgentMainTab;
import com.solsavo.chexiaopang.activity.UrgentSaleList2xActivity;
import com.solsavo.chexiaopang.activity.UrgentSaleListActivity;
import com.solsavo.chexiaopang.activity.WalletGoldcoinActivity;
import com.solsavo.chexiaopang.activity.WalletMainTab;
import com.solsavo.chexiaopang.activity.WebAppActivity;
import com.solsavo.chexiaopang.activity.WebSetActivity;
import com.solsavo.chexiaopang.data.MenusData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.MenuClickDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页宫格菜单和轮播图的点击：记录点击次数（由上传线程提交），有function_key时打开它对应的界面，
 * 否则用网页打开function_url
 */
public class MenuClickHandler {

	/** function_key 对应的界面 */
	static final Map<String, Class<?>> SCREENS = new HashMap<String, Class<?>>();
	static {
		SCREENS.put("find", FindActivity.class);
		SCREENS.put("urgent", UrgentListActivity.class);
		SCREENS.put("friendsale", UrgentSaleListActivity.class);
		// 2.x 系统用单页的急售列表（同发布车源的 2x 界面）
		SCREENS.put("urgentsale", Build.VERSION.SDK_INT >= 11 ? UrgentMainTab.class : UrgentSaleList2xActivity.class);
		SCREENS.put("news", NewsListActivity.class);
		SCREENS.put("webset", WebSetActivity.class);
		SCREENS.put("custom", NewCarListActivity.class);
		SCREENS.put("market", MarketActivity.class);
		SCREENS.put("collect", CollectListActivity.class);
		SCREENS.put("wallet", WalletMainTab.class);
		SCREENS.put("goldcoin", WalletGoldcoinActivity.class);
		SCREENS.put("order", OrderListActivity.class);
		SCREENS.put("myurgent", MyUrgentListActivity.class);
		SCREENS.put("localcar", LocalCarListActivity.class);
	}

	public static void onClick(MenusData menu, Context context, Handler handler, UserInfoData user) {
		if (menu == null) {
			return;
		}
		// Counting happens before dispatch, so even menus that open nothing are recorded. user
		// must be non-null here.
		MenuClickDao.getInstance(context).increaseClick(menu, user.id);

		if ("erweima".equals(menu.functionKey)) {
			// 首页的二维码弹窗（HomeMessageCallback 的消息1）
			handler.sendEmptyMessage(1);
		} else if (SCREENS.containsKey(menu.functionKey)) {
			context.startActivity(new Intent(context, SCREENS.get(menu.functionKey)));
		} else if (!TextUtils.isEmpty(menu.functionUrl)) {
			// Picks the joiner. A "?" after the first character means a query already exists, so
			// "&" is added; for example, "a.html?x=1" becomes "a.html?x=1&mid=...". A "?" at index
			// 0 is not counted, and another "?" is added.
			String url = menu.functionUrl + (menu.functionUrl.indexOf("?") > 0 ? "&" : "?");
			Intent intent = new Intent(context, WebAppActivity.class);
			// The session id is appended as is, without URL encoding.
			intent.putExtra("__extra_web_url", url + "mid=" + user.id + "&sessionid=" + user.sessionid);
			intent.putExtra("__extra_web_title", menu.title);
			context.startActivity(intent);
		}
	}
}
