/*
 * Handles chat events. For a new-message event it logs the message id and passes the message to
 * the SDK notifier only while HXHelper tracks no activities; other events are ignored.
 */
package com.solsavo.chexiaopang;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;

class HxEventListener implements EMEventListener {
	final HXHelper hxHelper;

	HxEventListener(HXHelper hxHelper) {
		this.hxHelper = hxHelper;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		
        switch (event.getEvent()) {
        case EventNewMessage: 
		{
            EMMessage message = (EMMessage) event.getData();

            EMLog.d("CXPHXSDKHelper", "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());

            // While any activity is open, the message is not passed to the notifier here.
            if(hxHelper.activities.size()<=0){
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
            }

            break;
        }
		default:
			break;
		}
	}
}
