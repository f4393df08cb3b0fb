/*
 * Rebuilds a ChatGroupData from a Parcel for Android's Parcelable mechanism; createFromParcel
 * delegates to parseChatGroup and newArray delegates to createArray.
 */
package com.solsavo.chexiaopang.data;

import android.os.Parcel;
import android.os.Parcelable;

class ChatGroupDataCreator implements Parcelable.Creator
{
    
    @Override
    public Object createFromParcel(Parcel source) {
        return parseChatGroup(source);
    }

    
    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    
    public ChatGroupData[] createArray(int size) {
        return null;
    }

    /**
     * Reads fifteen values in a fixed int and string sequence, so a writer must emit the same
     * types in exactly this order; one mismatch shifts every later field and garbles the result.
     */
    public ChatGroupData parseChatGroup(Parcel source) {
        ChatGroupData data = new ChatGroupData();
        data.id = source.readInt();
        data.groupname = source.readString();
        data.groupid = source.readString();
        data.t = source.readInt();
        data.pyindex = source.readString();
        data.cid = source.readInt();
        data.ispublic = source.readInt();
        data.isapproval = source.readInt(); 
        data.groupowner = source.readInt(); 
        data.imageurl = source.readString();
        data.maxusers = source.readInt();
        data.info = source.readString(); 
        data.inserttime = source.readString();
        data.updatetime = source.readString();
        data.state = source.readInt();
        return data;
    }
}
