package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录列表，按首字母分组。用户 id 为 0 的是未注册的联系人；
 * state 1 为已添加好友，2 为已邀请。
 */
public class AddressListAdapter extends ArrayAdapter<TalkUser> implements SectionIndexer {
	private int resourceId;
	private LayoutInflater inflater;
	private SparseIntArray sectionStart;
	private SparseIntArray sectionIndex;

	public AddressListAdapter(Context context, int resource, List<TalkUser> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
		inflater = LayoutInflater.from(context);
	}

	String headerAt(int position) {
		return position >= 0 && position < getCount() ? getItem(position).getHeader() : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
		}
		TextView catalogView = (TextView) convertView.findViewById(R.id.catalog);
		TextView titleView = (TextView) convertView.findViewById(R.id.item_title);
		TextView mobileView = (TextView) convertView.findViewById(R.id.item_mobile);
		TextView stateView = (TextView) convertView.findViewById(R.id.btn_add);

		String header = headerAt(position);
		if (TextUtils.isEmpty(header) || header.equals(headerAt(position - 1))) {
			catalogView.setVisibility(View.GONE);
		} else {
			catalogView.setVisibility(View.VISIBLE);
			catalogView.setText(header);
		}

		UserInfoData user = getItem(position).getUser();
		titleView.setText(user.realname);
		mobileView.setText(user.mobile);
		if (user.state == 1) {
			stateView.setText("已添加");
			stateView.setEnabled(false);
		} else if (user.state == 2) {
			stateView.setText("已邀请");
			stateView.setEnabled(false);
		} else if (user.id == 0) {
			stateView.setText("邀请");
			stateView.setEnabled(true);
		} else {
			stateView.setText("添加");
			stateView.setEnabled(true);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// 列表已按首字母排好序，每段相同字母为一节
		sectionStart = new SparseIntArray();
		sectionIndex = new SparseIntArray();
		List<String> sections = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++) {
			String header = headerAt(i);
			if (!TextUtils.isEmpty(header) && (sections.isEmpty() || !header.equals(sections.get(sections.size() - 1)))) {
				sections.add(header);
				sectionStart.put(sections.size() - 1, i);
			}
			sectionIndex.put(i, Math.max(sections.size() - 1, 0));
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionStart.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndex.get(position);
	}
}
