/*
 * Chat SDK model that turns on the SDK roster and turns off debug mode. Its clearLocalCache
 * releases the app's car database helper, and LogoutCallback calls it after a successful logout.
 */
package com.solsavo.chexiaopang;

import android.content.Context;

import com.solsavo.chexiaopang.database.CarDatabaseHelper;
import com.easemob.applib.model.DefaultHXSDKModel;

public class AppHXModel extends DefaultHXSDKModel{
    public AppHXModel(Context context) {
        super(context);
    }

    @Override
    public boolean getUseHXRoster(){
        return true;
    }

    @Override
    public boolean isDebugMode(){
    	return false;
    }
    
    public void clearLocalCache(){
    	CarDatabaseHelper.getInstance(context).release();
    }
    

}
