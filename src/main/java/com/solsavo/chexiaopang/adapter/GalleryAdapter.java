/*
 * Shows a grid of local image files with an optional selection overlay on each cell; each item is
 * a SelectableContact whose phone field holds the file path. The adapter owns its item list, and
 * setItems and clearItems replace its contents and notify. Selection state lives in each item's
 * selected flag. The select-all, query and toggle methods read or write those flags, and getView
 * draws them through the overlay only when multi-select mode is on. Images load through the
 * ImageLoader passed to the constructor, with photo_def as the stub, empty and failure
 * placeholder.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.SelectableContact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter{
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	/**
	 * Read only in getView; setMultiSelect does not redraw, so callers must notify or reload
	 * before the change shows.
	 */
	private boolean multiSelect;
	private  LayoutInflater inflater;
    private ArrayList<SelectableContact> items = new ArrayList<SelectableContact>();
	public GalleryAdapter(Context context,ImageLoader loader){
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=loader;
        
        displayOptions =
                new DisplayImageOptions.Builder().showStubImage(R.drawable.photo_def).showImageForEmptyUri(R.drawable.photo_def)
                .showImageOnFail(R.drawable.photo_def).resetViewBeforeLoading().cacheInMemory().
                imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0)).build();
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
    public SelectableContact getItemAt(int position) {
        return items.get(position);
    }
	@Override
	public long getItemId(int position) {
		return position;
	}
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
    /**
     * Sets the flag on every item, then notifies so the visible cells redraw their overlays.
     */
    public void setAllSelected(boolean isSelected){
        for(int i = 0; i<items.size();i++){
            items.get(i).selected = isSelected;
        }

        notifyDataSetChanged();
    }
    /**
     * Returns true for an empty list, because no unselected item is found.
     */
    public boolean isAllSelected(){
        boolean isAllSelected = true;
        for(int i = 0; i<items.size();i++){
            if(!items.get(i).selected){
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }
    /**
     * Stops at the first selected item and returns false for an empty list.
     */
    public boolean hasSelection(){
        boolean hasSelection = false;
        for(int i = 0; i<items.size();i++){
            if(items.get(i).selected){
                hasSelection = true;
                break;
            }
        }
        return hasSelection;
    }
    /**
     * Returns a new list of the selected items in list order, so the caller can change it without
     * affecting the adapter.
     */
    public ArrayList<SelectableContact> getSelectedItems(){
        ArrayList<SelectableContact> tmp = new ArrayList<SelectableContact>();
        for(int i = 0 ; i < items.size(); i ++){
            if(items.get(i).selected){
            	
                tmp.add(items.get(i));
            }
        }
        return tmp;
    }
	/**
	 * Copies the caller's items into the adapter's own list. If data is null, addAll throws, the
	 * exception is printed, and the adapter is left empty but is still notified.
	 */
	public void setItems(ArrayList<SelectableContact> data) {
		try {
			this.items.clear();
			this.items.addAll(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDataSetChanged();
	}
	/**
	 * Flips the flag and updates only this row's overlay, without notifying the whole grid. view
	 * must be a row returned by getView so that its tag holds a ViewHolder, and position must be
	 * in range.
	 */
	public void toggleSelection(View view,int position){
		if (items.get(position).selected){
			items.get(position).selected = false;
		}else{
			items.get(position).selected = true;
		}
		ViewHolder holder = (ViewHolder) view.getTag();

        holder.selectedView.setSelected(items.get(position).selected);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.gallery_item, null);
            holder=new ViewHolder();
            holder.imageView=(ImageView)convertView.findViewById(R.id.imgQueue);
            holder.selectedView=(ImageView)convertView.findViewById(R.id.imgQueueMultiSelected);
            // The overlay's visibility is set only when a cell is first inflated, so a recycled
            // cell keeps the visibility it was created with even after setMultiSelect changes.
            if(multiSelect){
                holder.selectedView.setVisibility(View.VISIBLE);
            }else{
                holder.selectedView.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
		}else{
            holder=(ViewHolder)convertView.getTag();
           
        }
        holder.imageView.setTag(position);
        try {
            imageLoader.displayImage("file://" + items.get(position).phone, holder.imageView, displayOptions);
            if(multiSelect){
                holder.selectedView.setSelected(items.get(position).selected);
            }
       } catch (Exception e) {
           e.printStackTrace();
       }
		return convertView;
	}
	
    /**
     * Acts on the loader passed to the constructor, so anything else using that same instance is
     * paused as well.
     */
    public void pauseImageLoading(){
        imageLoader.pause();//暂定当前正在下载的任务
        imageLoader.stop();//清除队列中将要下载的任务
	}
    public class ViewHolder{
        ImageView imageView;
        ImageView selectedView;
    }
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
