/*
 * Shows ChexiData entries as centred text cells in a grid and highlights the chosen ones, keeping
 * two separate selections of integer ids. An entry with a positive id is matched against the
 * primary selection by its id; any other entry is matched against the secondary selection by its
 * pinpaiid. The caller fills the entries with setItems or addItems and changes the selections
 * through the set, add, single-select and remove methods, each of which redraws. getView then
 * styles every cell as focused or normal from those lists. Selection lists are taken in and handed
 * out by reference, so changes made to them elsewhere show on the next redraw.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.ChexiData;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系,车型列表
 * 
 */
public class FilterGridAdapter extends BaseAdapter {
	
	/**
	 * Null before setItems or addItems and after clearItems; getCount then reports 0.
	 */
	private List<ChexiData> items;
	private Context context;
	/**
	 * Ids of positive-id entries to highlight; it starts empty and may be replaced, even with
	 * null, by setSelectedIds.
	 */
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * Ids compared against the pinpaiid of entries whose id is zero or below.
	 */
	private ArrayList<Integer> secondarySelectedIds = new ArrayList<Integer>();

	public FilterGridAdapter(Context context) {
		this.context = context;
	}
	
	public List<ChexiData> getItems() {
		return items;
	}
	
	/**
	 * 设置主选车型
	 */
	public void setSelectedIds(ArrayList<Integer> selectedIds) {
		// A null list is accepted; getView then treats the primary selection as empty.
		this.selectedIds = selectedIds;
		notifyDataSetChanged();
	}
	
	/**
	 * 获取主选车型
	 */
	public ArrayList<Integer> getSelectedIds() {
		return selectedIds;
	}
	
	/**
	 * 添加主选车型
	 */
	public void addSelectedId(int id) {
		// When the list is null or empty a fresh list is created, so a list passed earlier to
		// setSelectedIds is no longer shared once it has been emptied.
		if (selectedIds != null && selectedIds.size() > 0) {
			selectedIds.add(id);
		} else {
			selectedIds = new ArrayList<Integer>();
			selectedIds.add(id);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * 设置主选车型
	 */
	public void setSingleSelectedId(int id) {
		// Clears in place, so a list passed in through setSelectedIds is emptied too; for example
		// [3, 7] becomes [5] after setSingleSelectedId(5).
		if (selectedIds != null) selectedIds.clear();
		if (selectedIds == null) {
			selectedIds = new ArrayList<Integer>();
		}
		
		selectedIds.add(id);
		
		notifyDataSetChanged();
	}
	
	/**
	 * 移除主选车型
	 */
	public void removeSelectedId(int id) {
		// The Integer cast picks remove(Object), so the id value is removed rather than the
		// element at that index; removeSelectedId(3) on [5, 3] leaves [5].
		selectedIds.remove((Integer)id);
		
		notifyDataSetChanged();
	}
	
	/**
	 * 设置副选车型
	 */
	public void setSecondarySelectedIds(ArrayList<Integer> selectedIds) {
		this.secondarySelectedIds = selectedIds;
		notifyDataSetChanged();
	}
	
	/**
	 * 获取副选车型
	 */
	public ArrayList<Integer> getSecondarySelectedIds() {
		return secondarySelectedIds;
	}
	
	/**
	 * 添加副选车型
	 */
	public void addSecondarySelectedId(int id) {
		// Same rule as addSelectedId: a null or empty secondary list is replaced by a new list.
		if (secondarySelectedIds != null && secondarySelectedIds.size() > 0) {
			secondarySelectedIds.add(id);
		} else {
			secondarySelectedIds = new ArrayList<Integer>();
			secondarySelectedIds.add(id);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * 设置副选车型
	 */
	public void setSingleSecondarySelectedId(int id) {
		// Clears in place and then keeps only the given id, as setSingleSelectedId does for the
		// primary list.
		if (secondarySelectedIds != null) secondarySelectedIds.clear();
		
		if (secondarySelectedIds == null) {
			secondarySelectedIds = new ArrayList<Integer>();
		}
		
		secondarySelectedIds.add(id);
		
		notifyDataSetChanged();
	}
	
	/**
	 * 移除副选车型
	 */
	public void removeSecondarySelectedId(int id) { 
		// The cast removes the id by value, not by index, as in removeSelectedId.
		secondarySelectedIds.remove((Integer)id);
		
		notifyDataSetChanged();
	}
	
	/**
	 * Drops the reference instead of clearing the list, so a list passed earlier to setItems keeps
	 * its contents.
	 */
	public void clearItems() {
		items = null;
		notifyDataSetChanged();
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public void addItem(ChexiData item) {
		items.add(item);
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	/**
	 * Stores the list without redrawing, so refresh or another notifying call is needed before the
	 * grid shows it.
	 */
	public void setItems(List<ChexiData> items) {
		this.items = items;
	}
	
	/**
	 * Null or empty input is ignored. If the current list is null or empty, the new list is
	 * adopted as-is and shared with the caller; otherwise its entries are copied onto the end of
	 * the current list.
	 */
	public void addItems(List<ChexiData> newItems) {
		if(newItems == null || newItems.size() <= 0) {
			return;
		}
		
		if (items != null && items.size() > 0) {
			for(ChexiData city : newItems) {
				items.add(city);
			}
		} else {
			items = newItems;
		}
		
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return position < getCount() && position >= 0 ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChexiData data = items.get(position);
		
		GridHolder holder = null;

        // Cells are plain TextViews built in code rather than inflated; setPadding takes pixels,
        // so the padding of 15 does not scale with screen density.
        if (convertView == null) {
        	holder = new GridHolder();
        	
        	convertView = new TextView(context);
        	convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        	convertView.setPadding(0, 15, 0, 15);
        	((TextView)convertView).setGravity(Gravity.CENTER);
        	holder.label = (TextView)convertView;
        	
        	convertView.setTag(holder);
        } else {
        	holder = (GridHolder)convertView.getTag();
        }

        holder.label.setText(data.name);
        
        // Both background and text style are set on every path because recycled cells keep the
        // last style. With selected [12] and secondary [4], a cell with id 12 is focused, a cell
        // with id 0 and pinpaiid 4 is focused, and a cell with id 9 is normal.
        if((selectedIds != null && selectedIds.size() > 0) || (secondarySelectedIds != null && secondarySelectedIds.size() > 0)) {// 有选中的
        	// 被选中的
            if(data.id >0) {// 主选列表
            	if (selectedIds != null && selectedIds.size() > 0) {
            		if (selectedIds.contains(data.id)) {// 被选中的
                    	// 着重效果
                    	holder.label.setBackgroundResource(R.drawable.grid_item_bg_focus);
                    	holder.label.setTextAppearance(context, R.style.font_white_14);
                    } else { // 未被选中的
                    	// 普通效果
                    	holder.label.setBackgroundResource(R.drawable.grid_item_bg_selector);
                    	holder.label.setTextAppearance(context, R.style.font_black_14);
                    }
            	} else {
            		// 普通效果
                	holder.label.setBackgroundResource(R.drawable.grid_item_bg_selector);
                	holder.label.setTextAppearance(context, R.style.font_black_14);
            	}
            } else {// 副选列表
            	if (secondarySelectedIds != null && secondarySelectedIds.size() > 0) {
            		if (secondarySelectedIds.contains(data.pinpaiid)) { // 被选中的
                    	// 着重效果
                    	holder.label.setBackgroundResource(R.drawable.grid_item_bg_focus);
                    	holder.label.setTextAppearance(context, R.style.font_white_14);
                    } else { // 未被选中的
                    	// 普通效果
                    	holder.label.setBackgroundResource(R.drawable.grid_item_bg_selector);
                    	holder.label.setTextAppearance(context, R.style.font_black_14);
                    }
            	} else {
            		// 普通效果
                	holder.label.setBackgroundResource(R.drawable.grid_item_bg_selector);
                	holder.label.setTextAppearance(context, R.style.font_black_14);
            	}
            	
            }
        } else {// 没选择
        	// 普通效果
        	holder.label.setBackgroundResource(R.drawable.grid_item_bg_selector);
        	holder.label.setTextAppearance(context, R.style.font_black_14);
        }
		
		return convertView;
	}
	
	
   static final class GridHolder {
        TextView label;

    }
}
