/*
 * Chat SDK helper for the app. It supplies AppHXModel as the model and registers an
 * HxEventListener after the base listeners. It tracks open activities, and the listener uses that
 * list to decide whether to raise a notification. On a connection conflict it starts MainActivity
 * with a "conflict" extra. Logout wraps the caller's callback in LogoutCallback, so the local
 * cache is cleared on success.
 */
package com.solsavo.chexiaopang;

import android.app.Activity;
import android.content.Intent;

import com.solsavo.chexiaopang.activity.MainActivity;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

public class HXHelper extends HXSDKHelper{
    
    private static final String TAG = "CXPHXSDKHelper";

    /**
     * EMEventListener
     */
    protected EMEventListener eventListener = null;

    /**
     * The most recently added activity is first. HxEventListener reads this list directly, and
     * only an empty list lets new messages reach the notifier.
     */
    List<Activity> activities=new ArrayList<Activity>();

    @Override
    public HXSDKModel getModel() {
        return getAppModel();
    }

    @Override
    protected void initHXOptions() {
        super.initHXOptions();
    }

    public void addActivity(Activity act){
    	// Duplicates are skipped, so a single removeActivity call is enough to drop an activity.
    	if(!activities.contains(act)){
    		activities.add(0,act);
    	}
    }
    
    public void removeActivity(Activity act){
    	activities.remove(act);
    }
    
    public boolean hasActivities(){
    	return activities.size()>0;
    }
    
    @Override
    protected void onConnectionConflict() {
        // appContext is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity
        // from it.
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }
    
    @Override
    protected void initListener() {
    	super.initListener();
    	// Runs after the base listeners are set up and adds the app's own message listener.
    	registerEventListener2();
    }
    
    protected void registerEventListener2() {
    	eventListener = new HxEventListener(this);
        EMChatManager.getInstance().registerEventListener(eventListener);
    }

    @Override
    protected HXSDKModel createModel() {
        return new AppHXModel(appContext);
    }

    public AppHXModel getAppModel(){
        // The cast relies on hxModel being the AppHXModel that createModel builds.
        return (AppHXModel) hxModel;
    }
    
    @Override
    public void logout(EMCallBack callback) {
    	super.logout(new LogoutCallback(this, callback));
    }
}
