// Stands in for Umeng Social SDK's SocializeListeners (share board callbacks).
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.n;

public class SocializeListeners {

	public interface SnsPostListener {
	}

	public interface OnSnsPlatformClickListener {
		void onClick(Context context, n platform, SnsPostListener listener);
	}

	public interface UMShareBoardListener {
		void a();

		void b();
	}
}
