/*
 * Shows the pictures of a release as grid cells built from CityData entries. Id 1 marks a picture
 * whose name is its URL, and id -1 marks an add tile whose parentId is a drawable. images and
 * positions are parallel lists: positions holds each picture's index at load time, and each move
 * or removal changes both at the same index. Taps post to the shared Handler: 806 with the
 * CityData from a picture's delete icon, and 809 with no payload from the add tile.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.CityData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ReleaseImageAdapter extends BaseAdapter {
	
	DisplayImageOptions imageOptions;
	ImageLoader imageLoader;
	
	private LayoutInflater inflater;
	private List<CityData> images = new ArrayList<CityData>();
	private List<Integer> positions = new ArrayList<Integer>();
	Handler handler;
	ImageLoadingListener loadListener;
	boolean editable = false;
	
	public ReleaseImageAdapter(Context context,List<CityData> images, Handler handler,boolean editable) {
		this.editable = editable;
		// Copies into the adapter's own lists, numbering positions 0, 1, 2 in order.
		for(CityData img : images)
		{
			this.images.add(img);
			positions.add(positions.size());
		}
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		
		imageLoader = ImageLoaderUtil.initImageLoader(context);
		imageOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.release_img_zone)
		.showImageForEmptyUri(R.drawable.release_img_zone)
		.showImageOnFail(R.drawable.release_img_zone)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
	}
	
    /**
     * Moves only onto another picture (id 1), never onto the add tile. For [A,B,C], moving 0 to 2
     * gives [B,C,A] and positions [1,2,0]; both lists change the same way so they stay aligned.
     */
    public void moveItem(int oldItem,int newItem)
    {
    	CityData city = (CityData) getItem(newItem);
    	if(oldItem != newItem && city.id == 1){
    		CityData temp = images.remove(oldItem);
    		images.add(newItem, temp);

    		int pos = positions.remove(oldItem);
    		positions.add(newItem,pos);
    		this.notifyDataSetChanged();
    	}

	}

	public void removeImage(CityData data)
	{
		if(images != null && images.size() > 0)
		{
			// Finds the entry by equals and removes the same index from positions so the two lists
			// stay aligned.
			int idx = images.indexOf(data);
			if(idx >= 0)
			{
				images.remove(idx);
				positions.remove(idx);
			}
		}
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setImages(List<CityData> images){
		// A null list is treated as empty.
		if(images == null)
			images = new ArrayList<CityData>();
		
		// New lists are built rather than cleared, so a list returned earlier by getImages is left
		// as it was.
		this.images = new ArrayList<CityData>();
		positions = new ArrayList<Integer>();
		for(CityData ii : images)
		{
			this.images.add(ii);
			positions.add(positions.size());
		}
		this.notifyDataSetChanged();
	}
	
	public List<CityData> getImages()
    {
		// Returns the live list, so changes made to it change what the grid shows.
		return this.images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View v = inflater.inflate(R.layout.release_img_item, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.img);
        ImageView deleteView = (ImageView) v.findViewById(R.id.del);
        ImageView coverView = (ImageView) v.findViewById(R.id.cover);
        
        CityData item = images.get(position);
        if(item.id == 1)
        {
        	String imageUrl = item.name;
        	if(imageUrl.indexOf("http://") == 0)
			 imageUrl += "-720x445";

        	// An OutOfMemoryError while loading is caught and printed, so the view is still
        	// returned.
        	try{
	            imageLoader.displayImage(imageUrl, imageView, imageOptions);
        	}catch(OutOfMemoryError e){
				e.printStackTrace();
        	}
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            
            // The first cell is marked as the cover.
            if(position == 0)
            	coverView.setVisibility(View.VISIBLE);
            else
            	coverView.setVisibility(View.GONE);
            
            // The delete icon shows only when editable, though the listener is set either way.
            deleteView.setVisibility(editable ? View.VISIBLE : View.GONE);
            deleteView.setOnClickListener(new ImageClickListener(item,806));
            // Tag true marks a picture cell and false marks the add tile.
            v.setTag(true);
        }
        else if(item.id == -1)
        {
        	imageView.setImageResource(item.parentId);
        	deleteView.setVisibility(View.GONE);
        	coverView.setVisibility(View.GONE);
        	imageView.setScaleType(ImageView.ScaleType.CENTER);
        	// The add tile sends 809 with no obj.
        	imageView.setOnClickListener(new SimpleClickListener(809));
        	v.setTag(false);
        }
		
		return v;
	}
	
	class ImageClickListener implements View.OnClickListener{
		int what;
		CityData image;
		
		public ImageClickListener(CityData image,int what)
		{
			this.what = what;
			this.image = image;
		}
		
		@Override
		public void onClick(View v) {
			Message m = handler.obtainMessage();
			m.what = what;
			m.obj = image;
			handler.sendMessage(m);
		}
		
	}
	
	class SimpleClickListener implements View.OnClickListener{
		int what;
		
		public SimpleClickListener(int what)
		{
			this.what = what;
		}
		
		@Override
		public void onClick(View v) {
			Message m = handler.obtainMessage();
			m.what = what;
			handler.sendMessage(m);
		}
		
	}
}
