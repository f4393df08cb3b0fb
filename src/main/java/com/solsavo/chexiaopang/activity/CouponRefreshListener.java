/*
 * Pull-to-refresh callback that calls WalletCouponActivity.loadCoupons unless its loading flag is
 * already set. It does not set the flag itself, and callback b does nothing.
 */
package com.solsavo.chexiaopang.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;

class CouponRefreshListener implements g.f<ListView> {
	final WalletCouponActivity activity;

	CouponRefreshListener(WalletCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
		// 下拉重新加载优惠券
		if (!activity.loading) {
			activity.loadCoupons();
		}
	}

	@Override
	public void b(g<ListView> refreshView) {
	}
}
