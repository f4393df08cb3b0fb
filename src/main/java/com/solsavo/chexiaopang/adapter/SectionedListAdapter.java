/*
 * Lists City entries grouped by their index string, shows a header above the first entry of each
 * group, and acts as a SectionIndexer for fast scrolling. getSections scans the entries once and
 * fills two lookup tables, section to first position and position to section, which
 * getPositionForSection and getSectionForPosition read. Until getSections has run, both lookups
 * give 0, because SparseIntArray.get returns 0 for missing keys. Groups are found only by
 * comparing neighbouring entries, so the entries must already be ordered by index.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组并带索引的列表
 * 
 */
public class SectionedListAdapter extends ArrayAdapter implements
		SectionIndexer {
	/**
	 * The row layout must contain TextViews with the ids catalog and title.
	 */
	private int layoutResId;
	private LayoutInflater inflater;
	private SparseIntArray sectionForPosition;
	private SparseIntArray sectionStarts;

	public Object getItem(int position) {
		return getEntry(position);
	}

	public SectionedListAdapter(Context context, int layoutResourceId,
			List entries) {
		super(context, layoutResourceId, entries);
		layoutResId = layoutResourceId;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Every row uses one layout; a group header is shown by switching the catalog view's
		// visibility instead of by using a separate row type.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
		}

		City data = getEntry(position);
		TextView catalogView = (TextView) convertView.findViewById(R.id.catalog);

		TextView titleView = (TextView) convertView.findViewById(R.id.title);

		titleView.setText(data.area);

		String currentChar = data.index;

		// A header appears at position 0 and wherever the index differs from the previous entry's,
		// e.g. indices "A", "A", "B" give headers at 0 and 2. Reused rows keep their old
		// visibility, so every branch sets it.
		if (position == 0
				|| (currentChar != null && (!currentChar.equals(getEntry(
						position - 1).index)))) {
			if ("".equals(currentChar)) {
				catalogView.setVisibility(View.GONE);
			} else {
				catalogView.setVisibility(View.VISIBLE);
				catalogView.setText(currentChar);
			}

		} else {
			catalogView.setVisibility(View.GONE);
		}

		return convertView;
	}

	public City getEntry(int position) {
		return (City) super.getItem(position);
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * The "a" section is seeded at position 0 and comparisons are case-sensitive. Indices "a",
	 * "a", "b", "c" give sections [a, b, c], starts {0:0, 1:2, 2:3} and positions {0:0, 1:0, 2:1,
	 * 3:2}. If the first index is "A", the result is [a, A, ...], with section 1 also starting at
	 * 0.
	 */
	public Object[] getSections() {
		sectionStarts = new SparseIntArray();
		sectionForPosition = new SparseIntArray();
		int count = getCount();
		List<String> sections = new ArrayList<String>();
		// hard code the first section
		sections.add("a");

		// 记录第一个section的开头位置，恒为0
		sectionStarts.put(0, 0);
		sectionForPosition.put(0, 0);

		for (int i = 0; i < count; i++) {
			String section = getEntry(i).index;
			int position = sections.size() - 1;
			// 检查前一个section与当前是否相同，不相同说明是新的section。
			if (sections.get(position) != null
					&& !sections.get(position).equals(section)) {
				sections.add(section);
				position += 1;
				// 状态改变，添加新的相关数据
				sectionStarts.put(position, i);
			}
			sectionForPosition.put(i, position);
		}

		return sections.toArray(new String[sections.size()]);
	}

	public int getPositionForSection(int section) {
		// A section number that was never recorded gives 0, the first row.
		return sectionStarts.get(section);
	}

	public int getSectionForPosition(int position) {
		return sectionForPosition.get(position);
	}
}
