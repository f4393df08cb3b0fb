/*
 * Lists chat groups by name and marks each one as already joined or joinable. The constructor
 * takes a snapshot of the IDs of all groups known to EMGroupManager at that moment. getView checks
 * each row's groupid against that snapshot, so a group joined later still shows as joinable until
 * a new adapter is built.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表群adapter
 * 
 */
public class GroupListAdapter extends ArrayAdapter<ChatGroupData> {

	Context context;
	ArrayList<String> groupIds = null;
	private int resourceId;

	public GroupListAdapter(Context context, int resource,
			List<ChatGroupData> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.resourceId = resource;
		// getAllGroups may return null or an empty list; groupIds then stays empty and every row
		// shows the join label.
		List<EMGroup> all_data = EMGroupManager.getInstance().getAllGroups();
		groupIds = new ArrayList<String>();
		if (all_data != null && all_data.size() > 0) {
			for (EMGroup data : all_data) {
				groupIds.add(data.getGroupId());
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// A holder is created whenever the tag is empty, which covers freshly inflated rows and
		// any recycled row that was never tagged.
		if (holder == null) {
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.item_state);
			convertView.setTag(holder);
		}

		ChatGroupData item = getItem(position);
		holder.nameView.setText(item.groupname);

		// Joined groups show "已加" in the gray style and all others show "加群" in orange; both
		// branches set text and style because rows are recycled.
		if (groupIds != null && groupIds.contains(item.groupid)) {
			holder.stateView.setText("已加");
			holder.stateView.setTextAppearance(context, R.style.font_gray_14);
		} else {
			holder.stateView.setText("加群");
			holder.stateView.setTextAppearance(context, R.style.font_orange_14);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView nameView;
		TextView stateView;
	}
	private LayoutInflater inflater;

}
