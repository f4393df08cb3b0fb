/*
 * Base adapter for TalkUser lists whose backing list may be null. getCount treats null as empty,
 * and getTalkUser returns null for out-of-range positions, which lets showCatalog safely look at
 * position - 1 on the first row. Subclasses supply getView and may override headerAt to choose
 * which rows carry a letter. getSections rebuilds two maps, section to first position and position
 * to section, while getPositionForSection and getSectionForPosition only read them, so getSections
 * must run before either.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solsavo.chexiaopang.data.TalkUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的 TalkUser 列表（聊天首页、手机通讯录）。列表已按首字母排好序：
 * 首字母与上一行不同时显示分组标题，相同字母连续的为一节（SideBar 按节跳转）。
 */
abstract class TalkUserSectionAdapter extends BaseAdapter implements SectionIndexer {
	List<TalkUser> talkUsers;
	final int resourceId;
	final LayoutInflater inflater;
	private SparseIntArray sectionStart;
	private SparseIntArray sectionIndex;

	TalkUserSectionAdapter(Context context, int resource, List<TalkUser> talkUsers) {
		this.resourceId = resource;
		this.talkUsers = talkUsers;
		inflater = LayoutInflater.from(context);
	}

	public TalkUser getTalkUser(int position) {
		if (talkUsers != null && position >= 0 && position < talkUsers.size())
			return talkUsers.get(position);
		return null;
	}

	@Override
	public int getCount() {
		return talkUsers == null ? 0 : talkUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return getTalkUser(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 该行的分组字母，没有时为 null */
	String headerAt(int position) {
		TalkUser user = getTalkUser(position);
		return user != null ? user.getHeader() : null;
	}

	/** 首字母与上一行不同时显示分组标题 */
	void showCatalog(TextView catalogView, int position) {
		String header = headerAt(position);
		// At position 0, headerAt(-1) is null, so the first non-empty header always shows. For
		// example, headers A, A, B show titles at rows 0 and 2.
		if (TextUtils.isEmpty(header) || header.equals(headerAt(position - 1))) {
			catalogView.setVisibility(View.GONE);
		} else {
			catalogView.setVisibility(View.VISIBLE);
			catalogView.setText(header);
		}
	}

	@Override
	public Object[] getSections() {
		sectionStart = new SparseIntArray();
		sectionIndex = new SparseIntArray();
		List<String> sections = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++) {
			String header = headerAt(i);
			// A section starts only where a non-empty header differs from the last section added.
			// For example, headers null, A, A, B give sections [A, B] starting at rows 1 and 3.
			if (!TextUtils.isEmpty(header) && (sections.isEmpty() || !header.equals(sections.get(sections.size() - 1)))) {
				sections.add(header);
				sectionStart.put(sections.size() - 1, i);
			}
			// Rows without a header map to the current section, or to 0 before any section exists.
			// With null, A, A, B the row map is 0, 0, 0, 1.
			sectionIndex.put(i, Math.max(sections.size() - 1, 0));
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to the top
		// row.
		return sectionStart.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndex.get(position);
	}
}
