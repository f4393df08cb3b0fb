/*
 * Shows a list of urgent call entries (UserDetailData); each row has a prefix line, the entry
 * text, a relative time, the poster's avatar, name and company, plus tap targets. Taps are not
 * handled by the row itself. Instead, the phone, chat and avatar targets post a message carrying
 * the poster's UserInfoData to the Handler given to the constructor, using what codes 803, 802 and
 * 805. The entry list can be replaced, appended to, cleared or edited one item at a time, and each
 * change redraws the list. Avatars load asynchronously through the image loader with the options
 * built in the constructor.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.comm.RegionData;
import com.solsavo.chexiaopang.data.UserDetailData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 急电列表
 * 
 */
public class UrgentAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list. After setUrgents it is the caller's list, so clearUrgents,
	 * addUrgents, addUrgent and removeUrgent then change that list too.
	 */
	List<UserDetailData> urgents;
	private Context context;
	ImageLoader imageLoader;
	ImageLoadingListener imageCache;	
	DisplayImageOptions displayOptions;
	Handler handler;

	public UrgentAdapter(Context context,Handler handler) {
		this.context 		= context;
		this.handler 		= handler;
		this.urgents   		= new ArrayList<UserDetailData>();		
		imageLoader 		= ImageLoaderUtil.initImageLoader(context);
		
		// The user_logo drawable is shown while loading, for an empty address and on failure.
		// Resetting the view before loading keeps a recycled row from briefly showing the previous
		// avatar. Images are cached on disc only, decoded in RGB_565 and drawn with rounded
		// corners of radius 5.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_logo)
				.showImageForEmptyUri(R.drawable.user_logo)
				.showImageOnFail(R.drawable.user_logo)
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}


	public List<UserDetailData> getUrgents() {
		return urgents;
	}

	public void clearUrgents() {
		if (this.urgents != null && this.urgents.size() > 0)
			this.urgents.clear();
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.urgents == null ? 0 : this.urgents.size();
	}

	public void setUrgents(List<UserDetailData> urgents) {
		this.urgents = urgents;
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored; an empty list still triggers a redraw.
	 */
	public void addUrgents(List<UserDetailData> urgents) {
		if (urgents != null) {
			this.urgents.addAll(urgents);
			notifyDataSetChanged();
		}
	}	

	public void addUrgent(UserDetailData urgent) {
		if (urgent != null) {
			this.urgents.add(urgent);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Removal uses equals, so only the first matching entry is removed.
	 */
	public void removeUrgent(UserDetailData urgent) {
		if (urgent != null) {
			this.urgents.remove(urgent);
			notifyDataSetChanged();
		}		
	}

	@Override
	public Object getItem(int position) {
		if (position < this.getCount() && position >= 0) {
			return this.urgents.get(position);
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
		UserDetailData urgent = urgents.get(position);
		// A recycled view is reused only if it carries a holder; otherwise a fresh row is
		// inflated.
		if (convertView != null && convertView.getTag() != null){
			holder = (ViewHolder) convertView.getTag();
		} else{
			convertView = LayoutInflater.from(context).inflate(R.layout.urgent_item, null);
			holder = new ViewHolder();
			holder.area = (TextView)convertView.findViewById(R.id.item_area);
			holder.info = (TextView)convertView.findViewById(R.id.item_info);
			holder.time = (TextView)convertView.findViewById(R.id.item_time);
			holder.logo = (ImageView)convertView.findViewById(R.id.item_logo);
			holder.name = (TextView)convertView.findViewById(R.id.item_name);
			holder.company = (TextView)convertView.findViewById(R.id.item_company);
			holder.chat = (TextView)convertView.findViewById(R.id.item_chat);
			holder.tel =  (TextView)convertView.findViewById(R.id.item_tel);
			convertView.setTag(holder);
		}		
		if (urgent != null) {
			// For a direct-controlled city id the prefix is just the remark; otherwise the time
			// field goes in front of the remark. Either way a full-width colon ends the prefix, so
			// remark X with time T becomes TX followed by the colon.
			String urgentsPrefex=null;
			if( RegionData.isDirectControlled(urgent.user.cid)){
				urgentsPrefex = urgent.remark;
			}else{
				urgentsPrefex = urgent.time + urgent.remark;
			}
			urgentsPrefex += "：";
			holder.area.setText(urgentsPrefex);
			
			holder.info.setText(urgent.name);
			Date d;
			try {
				// The avatar field holds the timestamp text in this format. If parsing fails, the
				// exception is printed and the time text is cleared.
				d = AppUtils.parseDate(urgent.avatar, "yyyy-MM-dd HH:mm:ss");
				holder.time.setText(DateFormatter.formatFriendly(d));
			} catch (Exception e) {
				e.printStackTrace();
				holder.time.setText("");
			}
			// Runs on every bind. With the reset option the image view is cleared first, so a
			// recycled row shows the stub until this user's picture arrives.
			imageLoader.displayImage(urgent.user.pic ,holder.logo,displayOptions);
			holder.name.setText(urgent.user.realname);
			// Company text is set when non-empty and cleared otherwise.
			if(!TextUtils.isEmpty(urgent.user.company)){
				holder.company.setText(urgent.user.company);
			} else {
				holder.company.setText("");
			}
			// Listeners are rebuilt on each bind, so a recycled row always reports the user it
			// currently shows.
			holder.tel.setOnClickListener(new TelClickListener(urgent.user));
			holder.chat.setOnClickListener(new ChatClickListener(urgent.user));
			holder.logo.setOnClickListener(new LogoClickListener(urgent.user));
		}			
		return convertView;
	}
	
	class ViewHolder {
		public TextView area;
		public TextView info;
		public TextView time;
		public ImageView logo;
		public TextView name;
		public TextView company;
		public TextView tel;
		public TextView chat;
	}

	/**
	 * 拨打电话
	 * 
	 */
	class TelClickListener implements View.OnClickListener {
		UserInfoData user;

		public TelClickListener(UserInfoData user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			// The receiving handler tells the tap targets apart by what: 803 here for a call, 802
			// for chat and 805 for the avatar; obj holds the row's user in each case.
			Message message = handler.obtainMessage();
		    message.what 	= 803;
			message.obj 	= user;
			handler.sendMessage(message);
		}
	}
	/**
	 * 聊天
	 * 
	 */
	class ChatClickListener implements View.OnClickListener {
		UserInfoData user;

		public ChatClickListener(UserInfoData user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			Message message = handler.obtainMessage();
		    message.what 	= 802;
			message.obj 	= user;
			handler.sendMessage(message);	
		}
	}
	
	
	/**
	 * logo
	 * 
	 */
	class LogoClickListener implements View.OnClickListener {
		UserInfoData user;

		public LogoClickListener(UserInfoData user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			Message message = handler.obtainMessage();
		    message.what 	= 805;
			message.obj 	= user;
			handler.sendMessage(message);	
		}
	}
	
}
