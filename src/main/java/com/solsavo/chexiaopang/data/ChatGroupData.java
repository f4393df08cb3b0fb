/*
 * Group record that can travel as Serializable or as a Parcelable. writeToParcel writes fifteen
 * ints and strings in a fixed order, and the reading side must consume them in exactly that order.
 */
package com.solsavo.chexiaopang.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChatGroupData implements Parcelable,Serializable{
	public int id;
	public String groupname;
	public String groupid;
	public int t;
	public String pyindex;
	public int cid;
	public int ispublic;
	public int isapproval;
	public int groupowner;
	public String imageurl;
	public int maxusers;
	public String info;
	public String inserttime;
	public String updatetime;
	public int state;
	
	public ChatGroupData(){}

	    public static final Parcelable.Creator<ChatGroupData> CREATOR = new ChatGroupDataCreator();

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The arg1 flags are ignored. A field added here needs a matching read at the same
		 * position, or every later value is read from the wrong place.
		 */
		@Override
		public void writeToParcel(Parcel dest, int arg1) {
			dest.writeInt(id);
			dest.writeString(groupname);
			dest.writeString(groupid);
			dest.writeInt(t);
			dest.writeString(pyindex);
			dest.writeInt(cid);
			dest.writeInt(ispublic);
			dest.writeInt(isapproval);
			dest.writeInt(groupowner);
			dest.writeString(imageurl);
			dest.writeInt(maxusers);
			dest.writeString(info);
			dest.writeString(inserttime);
			dest.writeString(updatetime);
			dest.writeInt(state);
		}
}
