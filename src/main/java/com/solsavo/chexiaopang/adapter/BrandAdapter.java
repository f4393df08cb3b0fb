/*
 * Shows brand groups as list rows, each holding a group title and that group's brands laid out
 * three to a line as tappable cells. getView takes the PinpaiGroupData at a position, sets its
 * title and rebuilds the cell lines with buildRows. buildRows styles each cell by whether its id
 * is in selectedIds and wires it to post message 800 with its PinpaiData to the shared Handler.
 * getSections builds the two maps that getPositionForSection and getSectionForPosition read, so it
 * has to run before either of them.
 */
package com.solsavo.chexiaopang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.PinpaiData;
import com.solsavo.chexiaopang.data.PinpaiGroupData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class BrandAdapter extends ArrayAdapter implements SectionIndexer{
	private Context context;
	private LayoutInflater inflater;
	private int itemLayoutRes;
	/**
	 * Filled by getSections: section index to the first adapter position of that section.
	 */
	private SparseIntArray sectionToPosition;
	/**
	 * Filled by getSections: adapter position to the index of its section.
	 */
	private SparseIntArray positionToSection;
	Handler handler;
	/**
	 * Ids of the brands drawn as selected; the constructor and setSelectedIds replace it with the
	 * caller's list.
	 */
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();

	@Override
	public Object getItem(int position) {
		// Returns the same PinpaiGroupData as getSection for this position.
		return getSection(position);
	}
	public BrandAdapter(Context context, int layoutResourceId, List<PinpaiGroupData> items,Handler handler,ArrayList<Integer> selectedIds) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.itemLayoutRes = layoutResourceId;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		this.selectedIds = selectedIds;
	}
	public void setSelectedIds(ArrayList<Integer> selectedIds){
		this.selectedIds = selectedIds;
		// Notifying rebinds the visible rows, and buildRows restyles every cell from the new list.
		this.notifyDataSetChanged();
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
		View row = null;
		
		if(convertView == null)
		{
			//创建view
			row = (convertView != null) ? convertView : inflater.inflate(itemLayoutRes, null);
		}
		else
		{
			row = convertView;
		}
		
		PinpaiGroupData cell = getSection(position);
		LinearLayout layout = (LinearLayout) row.findViewById(R.id.pinpai);
		TextView catelogView = (TextView) row.findViewById(R.id.catalog);
		catelogView.setText(cell.title);
		// A recycled row still holds the previous group's cell lines, so they are cleared before
		// this group's lines are added.
		layout.removeAllViews();
		// Null for a group with no items, and then the row shows only the title.
		View[] rows = buildRows(cell.items,3,context);
		if(rows != null && rows.length > 0)
		{
			for(int i = 0;i < rows.length; i++)
			{
				layout.addView(rows[i]);
			}
		}
		
		return row;
    }
	
	
	public PinpaiGroupData getSection(int section){
		return (PinpaiGroupData)super.getItem(section);
	}
	
	@Override
	public int getCount(){
		return super.getCount();
	}
	@Override
	public Object[] getSections() {
		sectionToPosition = new SparseIntArray();
		positionToSection = new SparseIntArray();
		int count = getCount();
		List<String> sections = new ArrayList<String>();
		
		// Section 0 starts as "a" so the first title has something to compare against. For groups
		// titled "A","A","B" the result is sections a, A, B, with sectionToPosition {0:0,1:0,2:2}
		// and positionToSection {0:1,1:1,2:2}, because equals is case-sensitive.
		sections.add("a");
		sectionToPosition.put(0, 0);
		positionToSection.put(0,0);
		
		for(int i = 0;i < count; i++){
			String orderTitle = getSection(i).title;
			
			
			int lastPosition = sections.size() - 1;
			
			// A new section starts only when the title differs from the last section added, so
			// equal titles share a section only when they are adjacent.
			if( sections.get(lastPosition) != null && !sections.get(lastPosition).equals(orderTitle) )
			{
				sections.add(orderTitle);
				sectionToPosition.put(++lastPosition, i);
			}
			
			positionToSection.put(i, lastPosition);
		}
		
		return sections.toArray(new String[sections.size()]);
	}
	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get gives 0 for a key it lacks, so an unknown section maps to position 0.
		return sectionToPosition.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionToSection.get(position);
	}
	
	private View[] buildRows(List<PinpaiData> items,int numColumnsWanted,Context context) {
		if(items != null && items.size() > 0  && numColumnsWanted > 0){
	    // The line count is the ceiling of items over columns: 7 items in 3 columns give 7/3 = 2,
	    // plus 1 for the remainder, so 3 lines.
	    int numLinesAdded = (items.size() / numColumnsWanted);
	    
	    //如果除不尽，总共的行数+1
	    if (items.size() % numColumnsWanted > 0)
		    numLinesAdded++;
	    
	    View[] lines = new View[numLinesAdded];

	    LinearLayout line = null;
	    LinearLayout.LayoutParams horizontalLayoutParams1 = null;
	    LinearLayout.LayoutParams params1 = null;
	    int margin1 = 2;
	    int margin2 = 10;
	    int margin3 = 5;
	    
	    for (int i=0; i<lines.length; i++)
	    {
	    	line = new LinearLayout(context);
	    	horizontalLayoutParams1 = new LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	        horizontalLayoutParams1.gravity = Gravity.CENTER;
	        line.setLayoutParams(horizontalLayoutParams1);
	        lines[i] = line; 
	    }
	    
	    params1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1);
	    params1.gravity = Gravity.CENTER_HORIZONTAL;
	    params1.setMargins(0, margin1, 0, margin1);
	    // Every cell shares these params. Width 0 with weight 1 splits each line into equal
	    // columns, with side margins of 10 and top and bottom margins of 5.
	    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1);
	    params2.setMargins(margin2, margin3, margin2,margin3);
	    
	    int kvIndex = 0;
	    for(int i = 0; i < items.size(); i++)
	    {	    	
	    	PinpaiData cell = items.get(i);
	    	TextView v1 = new TextView(context);
	    	v1.setText(cell.name);
	    	v1.setLayoutParams(params2);
	    	v1.setGravity(Gravity.CENTER);
	    	v1.setClickable(true);
	    	v1.setTag(cell.id);
	    	// A selected brand gets white text on the focus background; every other brand gets
	    	// black text on the selector background.
	    	if(selectedIds.contains(cell.id)){
	    		v1.setTextAppearance(context, R.style.font_white_14);
	    		v1.setBackgroundResource(R.drawable.grid_item_bg_focus);
	    	}else{
	    		v1.setTextAppearance(context, R.style.font_black_14);
	    		v1.setBackgroundResource(R.drawable.grid_item_bg_selector);
	    	}
	    	v1.setPadding(0, margin2, 0, margin2);
	    	// Each cell gets its own listener that holds its PinpaiData.
	    	v1.setOnClickListener(new ProductClickListener(cell));
	    	((LinearLayout)lines[kvIndex]).addView(v1);
	    	
	    	if((i+1) % numColumnsWanted == 0)
	    		kvIndex++;
	    }

	    //补齐一行中缺少的单元
	    int tagetCount = numColumnsWanted;
	    // Pads the last line with invisible cells up to numColumnsWanted so its cells keep the
	    // width of a full line. With 7 items the last line holds 1 cell and gets 2 blanks; an even
	    // split adds none.
	    int curCount = ((LinearLayout)lines[lines.length-1]).getChildCount();
	    for(int i = curCount;i < tagetCount; i++){
	        TextView v1 = new TextView(context);
	        v1.setLayoutParams(params2);
	        v1.setText("");
	        v1.setVisibility(View.INVISIBLE);
	        ((LinearLayout)lines[lines.length-1]).addView(v1);
	    }
	    
		    return lines;
		}
		
		// Returned for null or empty items, or for a column count below 1.
		return null;
	}

	static final class BrandViewHolder {
		TextView catalogView;
		LinearLayout brandLayout;
	}
	
	class ProductClickListener implements View.OnClickListener{
		PinpaiData item;
		
		public ProductClickListener(PinpaiData item){
			this.item = item;
		}
	
		@Override
		public void onClick(View v) {
			// Sends what 800 with the tapped brand's PinpaiData to the handler given to the
			// constructor.
			Message m = handler.obtainMessage();
			m.what = 800;
			m.obj = item;
			handler.sendMessage(m);
		}
		
	}
}
