/*
 * Lists chat groups under letter headers and lets a fast-scroll index jump between those headers.
 * Each row shows a group's name, a joined or joinable state taken from the group-ID snapshot made
 * in the constructor, and a pyindex header when the row starts a new run. getSections walks the
 * list once and fills two maps that getPositionForSection and getSectionForPosition then read, so
 * getSections must run before either of them. The list must hold ChatGroupData objects, since
 * getGroupAt casts each item.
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
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

public class GroupSectionAdapter extends ArrayAdapter implements SectionIndexer{
	
	/**
	 * Maps a section index to the position of its first row; filled by getSections.
	 */
	private SparseIntArray sectionStart;
	/**
	 * Maps a row position to its section index; filled by getSections.
	 */
	private SparseIntArray sectionIndex;
	Context context;
	ArrayList<String> groupIds = null;
	private int resourceId;
	public GroupSectionAdapter(Context context, int resource, List list) {
		super(context, resource, list);
		this.resourceId = resource;
		this.context = context;
		inflater=LayoutInflater.from(context);
		List<EMGroup> all_data = EMGroupManager.getInstance().getAllGroups();
		groupIds = new ArrayList<String>();
        if(all_data != null && all_data.size() > 0){
            for(EMGroup data : all_data){
            	groupIds.add(data.getGroupId());
            }
        }
	}
	private  LayoutInflater inflater;
	public ChatGroupData getGroupAt(int position) {
		return (ChatGroupData)super.getItem(position);
	}

	@Override
	public Object getItem(int position){
		return getGroupAt(position);
	}
	/**
	 * getItemViewType always returns 0, so this evaluates to 1, meaning a single row type.
	 */
	@Override
	public int getViewTypeCount() {
		return 1+getItemViewType(2);
	}

	@Override
	public int getItemViewType(int crawid) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatGroupData data;
		
			// Child views are looked up on every call because no holder is kept in the tag.
			if (convertView==null) {
					convertView=inflater.inflate(resourceId, null);
			} 
			data = getGroupAt(position);
			TextView tagText = (TextView) convertView.findViewById(R.id.catalog);
			TextView groupName = (TextView) convertView.findViewById(R.id.item_name);
			TextView stateText = (TextView) convertView.findViewById(R.id.item_state);
		
			groupName.setText(data.groupname);
			
			if(groupIds!=null&&groupIds.contains(data.groupid)){
				stateText.setText("已加");
				stateText.setTextAppearance(context, R.style.font_gray_14);
			}else{
				stateText.setText("加群");
				stateText.setTextAppearance(context, R.style.font_orange_14);
			}
			
		
		String namecolumn=data.pyindex;
		// A header shows on row 0 and on any row whose pyindex differs from the row above. For
		// pyindex "A","A","B", headers appear on rows 0 ("A") and 2 ("B"). A null pyindex hides
		// the header on every row except 0, and an empty one hides it on all rows.
		if (position!=0&&(namecolumn==null||namecolumn.equals(getGroupAt(position-1).pyindex))) {
			tagText.setVisibility(View.GONE);
		}else{
			if ("".equals(namecolumn)) {
				tagText.setVisibility(View.GONE);
			}else {
				tagText.setVisibility(View.VISIBLE);
				tagText.setText(namecolumn);
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object[] getSections() {
		sectionStart = new SparseIntArray();
		sectionIndex = new SparseIntArray();
		int total = getCount();
		List<String> sections = new ArrayList<String>();
		// Seeds section "a" at position 0, so rows whose pyindex is exactly "a" at the start of
		// the list join section 0.
		sections.add("a");
		sectionStart.put(0, 0);
		sectionIndex.put(0, 0);
		
		
		// Trace for pyindex "A","A","B": sections become "a","A","B"; sectionStart holds 1→0 and
		// 2→2; sectionIndex holds 0→1, 1→1, 2→2. Each value is compared only with the previous
		// section and case counts, so a letter that reappears later starts a new section. Once a
		// null pyindex has been added as a section, all later rows fall into it.
		for(int i=0;i<total;i++){
			
			String si = getGroupAt(i).pyindex;
			int size = sections.size() - 1;
			if (sections.get(size)!=null&&!sections.get(size).equals(si)){
				
				sections.add(si);
				size++;
				sectionStart.put(size, i);
			}
			sectionIndex.put(i, size);
		}

		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for an unknown key, so an out-of-range section maps to
		// position 0.
		return sectionStart.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndex.get(position);
	}
}
