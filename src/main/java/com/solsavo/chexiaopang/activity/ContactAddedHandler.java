/*
 * Adds a newly added contact to the signed-in user's friend list. The user id is parsed from the
 * chat user name. The profile comes from the local UserInfoDao table, or when it is absent it is
 * fetched through chatDataStore and saved. The friend row is then written and
 * sendContactsBroadcast is called.
 */
package com.solsavo.chexiaopang.activity;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.solsavo.chexiaopang.database.UserInfoDao;

class ContactAddedHandler implements Runnable {
    final MainActivity.ContactChangeListener activity;
    private final String userName;

    ContactAddedHandler(MainActivity.ContactChangeListener activity, String userName) {
        super();
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void run() {
        int userid = App.getInstance().parseUserId(userName);
        UserInfoData data = UserInfoDao.getInstance(activity.owner).getById(userid);
        if (data == null) {
            SingleResultData ir = activity.owner.chatDataStore.fetchUserInfo(userid, activity.owner);
            // The fetched profile is used only when the result is non-null, its status code is 0
            // and it has a value. Otherwise nothing is saved and no broadcast goes out.
            if (ir != null && ir.status.code == 0 && ir.value != null) {
                data = (UserInfoData) ir.value;
                UserInfoDao.getInstance(activity.owner).saveOrUpdate(data);
                TalkUserDao.getInstance(activity.owner).saveFriend(activity.owner.userInfo.id, data);
                activity.owner.sendContactsBroadcast();
            } else {
                System.out.println("onContactAdded  error!!!");
            }
        } else {
            // A cached profile skips the fetch but still gets a friend row and a broadcast.
            TalkUserDao.getInstance(activity.owner).saveFriend(activity.owner.userInfo.id, data);
            activity.owner.sendContactsBroadcast();
        }
    }
}
