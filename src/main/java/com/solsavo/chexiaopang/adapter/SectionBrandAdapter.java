/*
 * Lists brands (PinpaiData) grouped by their index letter, with a letter header above the first
 * brand of each group and one selected brand highlighted. getSections walks the items once and
 * fills two maps: section number to first position, and position to section number.
 * getPositionForSection and getSectionForPosition only read those maps, so getSections must run
 * before them. SparseIntArray returns 0 for any key it never stored.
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
import com.solsavo.chexiaopang.data.PinpaiData;

import java.util.ArrayList;
import java.util.List;

public class SectionBrandAdapter extends ArrayAdapter implements SectionIndexer {
	private LayoutInflater inflater;
	Context context;
	private int layoutRes;
	private SparseIntArray sectionIndexes;
	private SparseIntArray sectionPositions;
	private PinpaiData selectedBrand = null;

	public SectionBrandAdapter(Context context, int layoutRes, List objects) {
		super(context, layoutRes, objects);
		this.layoutRes = layoutRes;
		this.context 	 = context;
		this.inflater 	 = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int position) {
		return getBrandAt(position);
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
		
		if (convertView == null) {
			convertView = this.inflater.inflate(this.layoutRes, null);
		}
		PinpaiData model = getBrandAt(position);

		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(model.name);		
		
		String index = model.index;
		// A header shows on row 0 and wherever the index differs from the row above; an empty
		// index hides it. For indices A, A, B the headers appear on rows 0 and 2.
		if(position == 0 || (index!=null&&!index.equals(getBrandAt(position - 1).index))){
			if("".equals(index)){
				catalog.setVisibility(View.GONE);
			}
			else{
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(index);	
			}
			
		}
		else{
			catalog.setVisibility(View.GONE);
		}
		// Matching is by id; the selected row gets white title text on the selected colour.
		if (this.selectedBrand != null && this.selectedBrand.id == model.id) {
			title.setTextAppearance(context, R.style.font_white_16);
			convertView.setBackgroundResource(R.color.pinpai_bg_selected);
		} else {
			title.setTextAppearance(context, R.style.font_black_16);
			convertView.setBackgroundResource(R.drawable.list_item_selector);
		}	
		return convertView;
	}
	
	public PinpaiData getBrandAt(int position){
		return (PinpaiData) super.getItem(position);
	}


	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object[] getSections() {
		sectionPositions = new SparseIntArray();
		sectionIndexes   = new SparseIntArray();
		int count 		 = this.getCount();
		
		List<String> letters = new ArrayList<String>();
		letters.add("a");//占位的首个分组
		sectionPositions.put(0, 0);//首个分组从位置0开始
		sectionIndexes.put(0, 0);
		
		String curLetter;
		String objLetter;
		int index;

		// The comparison is case-sensitive and checks only against the last section added. For
		// indices A, A, B: row 0 opens section 1 starting at 0, row 1 stays in section 1, and row
		// 2 opens section 2 starting at 2, giving the sections a, A, B.
		for (int position = 0; position < count; position++) {
			objLetter = getBrandAt(position).index;
			curLetter = letters.get(letters.size()-1);
			index = letters.size()-1;
			// Once a null index has been added as a section, this check fails, so every later row
			// is mapped to that section and no new section opens.
			if (curLetter != null) {
				if (!curLetter.equals(objLetter)) {
					letters.add(objLetter);
					index++;
					sectionPositions.put(index, position);//新分组的首个位置
				}
			}
			sectionIndexes.put(position, index);
		}
		return letters.toArray(new String[letters.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexes.get(position);
	}
	
	public void setSelected(PinpaiData brand) {
		this.selectedBrand = brand;
		notifyDataSetChanged();
	}
	
	public PinpaiData getSelected(){
		return this.selectedBrand;
	}

}
