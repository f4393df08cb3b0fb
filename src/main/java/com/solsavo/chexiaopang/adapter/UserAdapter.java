/*
 * Lists users found in a search; each row shows an avatar, real name, mobile number, location and
 * an add button. The constructor receives the current talk user list and a Handler. A row's add
 * button is disabled when its user id already appears among the talk users, and tapping an enabled
 * button posts message 801 with that user to the handler. The user list can be replaced, appended
 * to, cleared or edited one item at a time. The talk user list can be swapped with setTalkUsers,
 * which redraws so the button states follow.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter {
	List<UserInfoData> users;
	Context context;
	ImageLoader imageLoader;
	ImageLoadingListener imageCache;	
	DisplayImageOptions displayOptions;
	Handler handler;
	/**
	 * May be null or empty, in which case every add button is enabled.
	 */
	List<TalkUser> talkUsers = null;

	public UserAdapter(Context context,List<TalkUser> talkUsers,Handler handler) {
		this.context 		= context;
		// Starts empty; setUsers swaps in the caller's list, which the add, remove and clear
		// methods then change in place.
		this.users   		= new ArrayList<UserInfoData>();
		this.talkUsers 		= talkUsers;
		this.handler 		= handler;
		imageLoader 		= ImageLoaderUtil.initImageLoader(context);
		
		// The stub, empty-address and failure images are all user_logo; avatars are cached in
		// memory and on disc and drawn with corner radius 5.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_logo)
				.showImageForEmptyUri(R.drawable.user_logo)
				.showImageOnFail(R.drawable.user_logo)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	public void setTalkUsers(List<TalkUser> talkUsers) {
		this.talkUsers = talkUsers;
		this.notifyDataSetChanged();
	}

	public List<UserInfoData> getUsers() {
		return users;
	}

	public void clearUsers() {
		if (this.users != null && this.users.size() > 0)
			this.users.clear();
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.users == null ? 0 : this.users.size();
	}

	public void setUsers(List<UserInfoData> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	/**
	 * Appends every user in the argument to the current list, then redraws.
	 */
	public void addUsers(List<UserInfoData> users) {
		this.users.addAll(users);
		notifyDataSetChanged();
	}	

	public void addUser(UserInfoData user) {
		if (user != null) {
			this.users.add(user);
			notifyDataSetChanged();
		}
	}
	
	public void removeUser(UserInfoData user) {
		if (user != null) {
			this.users.remove(user);
			notifyDataSetChanged();
		}		
	}

	@Override
	public Object getItem(int position) {
		if (position < this.getCount() && position >= 0) {
			return this.users.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		UserInfoData user = users.get(position);
		
		// Views without a holder tag are not reused; a new row is inflated instead.
		if (convertView != null && convertView.getTag() != null){
			holder = (ViewHolder) convertView.getTag();
		} else{
			convertView = LayoutInflater.from(context).inflate(R.layout.search_user_item, null);
			holder = new ViewHolder();
			holder.logo  = (ImageView)convertView.findViewById(R.id.item_logo);
			holder.title = (TextView)convertView.findViewById(R.id.item_title);
			holder.mobile = (TextView)convertView.findViewById(R.id.item_mobile);
			holder.city = (TextView)convertView.findViewById(R.id.item_city);
			holder.addButton =  (TextView)convertView.findViewById(R.id.btn_add);
			convertView.setTag(holder);
		}
		
		holder.title.setText(user.realname);
		holder.mobile.setText(user.mobile);

		// Municipalities show their own name. Others show the parent name joined directly to the
		// city name with no separator.
		City city1 = RegionData.getCityById(user.cid);
		String location1 = "";
		if (city1 != null) {
			if (city1.zxs == 1)
				location1 = city1.area;
			else
				location1 += city1.province + city1.area;
		}		
		holder.city.setText(location1);
		// A user whose city id is unknown gets an empty location, and the line is hidden rather
		// than left blank.
		if(TextUtils.isEmpty(location1))
			holder.city.setVisibility(View.GONE);
		else
			holder.city.setVisibility(View.VISIBLE);
		imageLoader.displayImage(user.pic ,holder.logo,displayOptions);
		boolean isTalkUser = false;
		// Scans the talk users by id for each bound row and stops at the first match.
		if(talkUsers!=null&& talkUsers.size()>0){
			for(TalkUser u:talkUsers){
				if(u.getUser()!=null && u.getUser().id == user.id){
					isTalkUser = true;
					break;
				}
			}
		}
		// A disabled view does not report clicks, so already-added users cannot be sent again. A
		// fresh listener on each bind keeps recycled rows tied to the right user.
		holder.addButton.setEnabled(!isTalkUser);
		holder.addButton.setOnClickListener(new AddClickListener(user));		
		return convertView;
	}
	
	class ViewHolder {
		public ImageView logo;
		public TextView title;
		public TextView mobile;
		public TextView addButton;
		public TextView city;
	}

	
	/**
	 * 添加按钮事件处理
	 * 
	 */
	class AddClickListener implements View.OnClickListener {
		UserInfoData user;

		public AddClickListener(UserInfoData user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			// what 801 marks this as an add request for the handler; obj is the row's user.
			Message message = handler.obtainMessage();
			message.what 	= 801;
			message.obj 	= user;
			handler.sendMessage(message);
		}
	}
}
