/*
 * Shows news items in a list, each row with a friendly release time, a title, a short text and an
 * optional picture loaded through a shared ImageLoader. Callers change the backing list with
 * setItems, addItems, addItem, removeItem and clear, and each of these notifies the list to
 * redraw. getView reuses a row whose tag holds a NewsViewHolder; otherwise it inflates news_item
 * and caches its four views in a new holder.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.solsavo.chexiaopang.data.NewsItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	List<NewsItem> items;
	DisplayImageOptions imageOptions;
	ImageLoader imageLoader;
	ImageLoadingListener loadListener;
	
	public NewsAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<NewsItem>();
		imageLoader = ImageLoaderUtil.initImageLoader(context);
		// An empty or failed picture URL shows news_img_default. The view is reset before loading
		// so a recycled row drops its old picture, files are cached on disc, and bitmaps are
		// decoded as RGB_565 and faded in over 300 ms.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.news_img_default)
		.showImageOnFail(R.drawable.news_img_default)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}
	
	public List<NewsItem> getItems() {
		return items;
	}

	public void clear()	{
		// Notifies even when the list was already empty.
		if(items != null && items.size() > 0)
			items.clear();
		notifyDataSetChanged();
	}
    public void refresh(){
    	this.notifyDataSetChanged();
    }

	public int getCount() {
		return items == null ? 0 : items.size();
	}
    
	public void setItems(List<NewsItem> list) {
		if(list != null) {
			// Keeps the caller's list object rather than a copy, so the adapter and the caller
			// share it. A null list leaves the current items in place.
			items = list;
			notifyDataSetChanged();
		}
	}

	public void addItems(List<NewsItem> list){
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	public void addItem(NewsItem item) {
		if(item != null) {
			items.add(item);
			notifyDataSetChanged();
		}
	}
	
	public void removeItem(NewsItem item){
		if(item != null){
			items.remove(item);
			notifyDataSetChanged();
		}
	}

	public Object getItem(int position) {
		// Returns null instead of throwing for a position outside 0..count-1.
		return position < getCount() && position >= 0 ? items.get(position): null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		NewsItem item = items.get(position);
		NewsViewHolder holder;
		// A view with no tag is not taken as a news row, and a new one is inflated.
		if(convertView != null && convertView.getTag() != null) {
			holder = (NewsViewHolder) convertView.getTag();
		}
		else
		{	
			convertView = (View) LayoutInflater.from(context).inflate(R.layout.news_item, null);
			holder = new NewsViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.infoView = (TextView) convertView.findViewById(R.id.txt_info);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}
		
		if (item != null) {
			// Parsing runs in its own try block so a bad time string only clears the time and the
			// title, info and image are still bound.
			try{
				// releaseTime must match the pattern yyyy-MM-dd HH:mm:ss.
				Date d = AppUtils.parseDate(item.releaseTime, "yyyy-MM-dd HH:mm:ss");
				
				holder.timeView.setText(DateFormatter.formatFriendly(d));
			}catch(Exception e)
			{
				holder.timeView.setText("");
				e.printStackTrace();
			}
			
			holder.titleView.setText(item.title);
			holder.infoView.setText(item.shortContent);
			
			if(TextUtils.isEmpty(item.img))
			{
				// GONE lets a row without a picture give that space to the text. The VISIBLE
				// branch restores a recycled view that was hidden.
				holder.imageView.setVisibility(View.GONE);
			}
			else
			{
				holder.imageView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.img, holder.imageView, imageOptions);
			}
		}
				
		return convertView;
	}
	class NewsViewHolder{
		public TextView timeView;
		public TextView titleView;
		public TextView infoView;
		public ImageView imageView;
    }
}
