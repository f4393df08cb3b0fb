/*
 * Turns a list of PinpaiData entries into rows that each show a name and an optional group header,
 * and lets a fast-scroll list jump between groups keyed by each entry's index string. getView
 * shows the header only on the first row of each run of equal index values, and styles the row
 * whose id matches selectedBrand with the selected font. getSections rebuilds both section maps
 * from the current items, so it must run before getPositionForSection or getSectionForPosition,
 * which only read those maps.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.PinpaiData;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter2 extends ArrayAdapter<PinpaiData> implements SectionIndexer {
	/**
	 * Filled by getSections: maps each section number to the position of its first row.
	 */
	private SparseIntArray positionBySection;
	/**
	 * Filled by getSections: maps each row position to its section number.
	 */
	private SparseIntArray sectionByPosition;

	private int itemLayoutRes;
	private LayoutInflater inflater;
	
	PinpaiData selectedBrand = null;
	/**
	 * Chooses between two row background selectors; setHighlightTopLeft redraws only when the
	 * value actually changes.
	 */
	boolean highlightTopLeft = false;
	
	Context context;

	@Override
	public PinpaiData getItem(int position) {
		// Routed through getBrand so both methods return the same element.
		return getBrand(position);
	}

	public BrandAdapter2(Context context, int textViewResourceId, List<PinpaiData> objects, PinpaiData selected, Boolean hightlightTopLeft) {
		super(context, textViewResourceId, objects);
		
		this.selectedBrand = selected;
		this.highlightTopLeft = hightlightTopLeft;
		
		itemLayoutRes = textViewResourceId; 
		this.context = context;
		
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setHighlightTopLeft(Boolean b) {
		if (highlightTopLeft != b) {
			highlightTopLeft = b;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(itemLayoutRes, null);
		}

		final PinpaiData item = getBrand(position);
		final LinearLayout llView = ((LinearLayout)v.findViewById(R.id.ll_view));
		final TextView tvCatalog = ((TextView) v.findViewById(R.id.catalog));
		TextView tvBrand = ((TextView)v.findViewById(R.id.title));
		
		if (highlightTopLeft) {
			llView.setBackgroundResource(R.drawable.filter_top_left_list_item_selector);
		} else llView.setBackgroundResource(R.drawable.list_item_selector);
		
		tvBrand.setText(item.name);

		String catalog = item.index;

		// A row after the first shows its header only when its index differs from the row above; a
		// null or empty index hides it. Example: indexes A, A, B show headers on rows 0 and 2.
		if (position != 0) {
			final PinpaiData preItem = getBrand(position - 1);

			if (catalog == null || catalog.equals(preItem.index)) {
				tvCatalog.setVisibility(View.GONE);
			} else if ("".equals(catalog)) { // 当前textview不显示
				tvCatalog.setVisibility(View.GONE);
			} else {
				tvCatalog.setVisibility(View.VISIBLE);
				tvCatalog.setText(catalog);
			}
		} else {
			if (catalog == null || "".equals(catalog)) { // 当前textview不显示
				tvCatalog.setVisibility(View.GONE);
			} else {
				tvCatalog.setVisibility(View.VISIBLE);
				tvCatalog.setText(catalog);
			}
		}
		
		// Compared by id rather than by reference, so another object with the same id still shows
		// as selected.
		if (selectedBrand == null || selectedBrand.id != item.id) {
			tvBrand.setTextAppearance(context, R.style.filter_unselected_font);
		} else tvBrand.setTextAppearance(context, R.style.filter_selected_font);
		
		
		return v;
	}
	
	public PinpaiData getBrand(int position) {
		return super.getItem(position);
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object[] getSections() {
		positionBySection = new SparseIntArray();
		sectionByPosition = new SparseIntArray();
		int count = getCount();
		List<String> sectionList = new ArrayList<String>();
		// Section 0 is seeded with the placeholder "a" at position 0, so a first row whose index
		// is not "a" opens section 1. Example: indexes B, B, C give sections a, B, C, with
		// positionBySection 1→0 and 2→2, and rows 0 to 2 mapped to sections 1, 1, 2.
		sectionList.add("a");
		positionBySection.put(0, 0);
		sectionByPosition.put(0, 0);
		for (int i = 0; i < count; i++) {
			String letter = getBrand(i).index;
			
			int section = sectionList.size() - 1;
			
			// A new section starts only when the index differs from the last section's letter, so
			// equal values that are not adjacent produce repeated sections; once a null index is
			// added, the null check stops any later section from starting.
			if (sectionList.get(section) != null && !sectionList.get(section).equals(letter)) {
				sectionList.add(letter);
				section++;
				positionBySection.put(section, i);
			}

			sectionByPosition.put(i, section);
		}
		
		return sectionList.toArray(new String[sectionList.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to position
		// 0.
		return positionBySection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// A position not seen by getSections maps to section 0.
		return sectionByPosition.get(position);
	}
	
	public void setSelectedBrand(PinpaiData brand) {
		this.selectedBrand = brand;
		// Redraws so the selected styling moves to the new brand.
		notifyDataSetChanged();
	}
	
	public PinpaiData getSelectedBrand() {
		return selectedBrand;
	}

}
