package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.activity.ChatActivity;
import com.solsavo.chexiaopang.activity.ChatMainActivity;
import com.solsavo.chexiaopang.activity.MainActivity;
import com.solsavo.chexiaopang.adapter.ViewPagerAdapter;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.TalkUserDao;
import com.solsavo.chexiaopang.service.LoginChatTask;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** J27: the chat screen (1:1 chat with a friend): text, expressions, banned words, resend. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    Server server;
    Application app;
    UserInfoData me;
    UserInfoData friend;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestApp.startServer();
        friend = TestApp.registerAndLogin(app, "13800000201", "王五");
        me = TestApp.registerAndLogin(app, "13800000202", "赵六");
        assertEquals(0, new ApiClient().addFriend(me.id, friend.id, me.sessionid, app).status.code);
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    /** Lets the looper run and the list lay out its rows; returns the list. */
    static ListView shownList(ChatActivity chat) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return chat.getMessageList();
    }

    /** The row of the message at position, as the list shows it. */
    static View row(ChatActivity chat, int position) {
        ListView list = shownList(chat);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    EMConversation conversation() {
        return EMChatManager.getInstance().getConversation(App.getInstance().toUsername(friend.id));
    }

    /** Logs in to chat as the app's start-up does, and opens the chat with the friend as the talk tab does. */
    ChatActivity openChatDirectly() throws Exception {
        TestApp.loginChat(app, me);
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(friend));
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** J27: from the talk tab the friend's chat opens; a text and an expression are sent, shown and stored. */
    @Test
    public void sendTextAndExpressionToFriend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> HXSDKHelper.getInstance().isLogined() && TalkUserDao.getInstance(app).getFriends(me.id).size() == 1);
        main.findViewById(R.id.ll_talk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatMainActivity talk = (ChatMainActivity) main.getLocalActivityManager().getCurrentActivity();
        ListView friends = (ListView) talk.findViewById(R.id.listview);
        int position = -1;
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            Object item = friends.getAdapter().getItem(i);
            if (item instanceof TalkUser && ((TalkUser) item).getType() == 0)
                position = i;
        }
        friends.performItemClick(null, position, position);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("王五", TestApp.text(chat, R.id.top_title));
        send(chat, "你好，车还在吗？");
        View first = row(chat, 0);
        assertEquals("你好，车还在吗？", TestApp.text(first, R.id.tv_chatcontent));
        assertEquals(View.GONE, first.findViewById(R.id.msg_status).getVisibility());

        // the expression panel: the first expression goes into the input box and is sent
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_face_container).getVisibility());
        ViewPagerAdapter pages = (ViewPagerAdapter) ((android.support.v4.view.ViewPager) chat.findViewById(R.id.vPager)).getAdapter();
        GridView grid = (GridView) pages.pages.get(0).findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        chat.findViewById(R.id.btn_send).performClick();
        TextView second = (TextView) row(chat, 1).findViewById(R.id.tv_chatcontent);
        Spanned shown = (Spanned) second.getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        EMConversation conversation = conversation();
        assertEquals(2, conversation.getAllMsgCount());
        assertEquals("你好，车还在吗？", ((TextMessageBody) conversation.getMessage(0).getBody()).getMessage());
        assertEquals("[ee_1]", ((TextMessageBody) conversation.getMessage(1).getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, conversation.getMessage(1).status);
        assertEquals(me.id, conversation.getMessage(1).getIntAttribute("id", 0));
    }

    /** A text holding a banned word (the chat filter pattern) is refused and named; an empty text is not sent. */
    @Test
    public void bannedWordsAndEmptyTextAreNotSent() throws Exception {
        new PrefsCache(app).saveFilterChat("骗子|傻瓜");
        ChatActivity chat = openChatDirectly();
        send(chat, "你是骗子还是傻瓜");
        assertEquals(app.getString(R.string.release_content_illegal) + "骗子、傻瓜", TestApp.toastText());
        send(chat, "");
        shownList(chat);
        assertEquals(0, conversation().getAllMsgCount());

        send(chat, "可以便宜点吗");
        shownList(chat);
        assertEquals(1, conversation().getAllMsgCount());
    }

    /** J59: what was sent to me while others were logged in here reaches me at my login: the unread badge and a notification show it, the service account's message sets the chat ban. */
    @Test
    public void messagesHeldForMeArriveAtLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> HXSDKHelper.getInstance().isLogined()); // the main screen's start-up chat login
        new PrefsCache(app).saveUserInfo(friend); // the friend uses the app here and writes to me
        TestApp.loginChat(app, friend);
        Intent intent = new Intent(app, ChatActivity.class).putExtra("__extra_chat_user", App.getInstance().createUserFromInfo(me));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        send(chat.get(), "车还在吗？");
        shownList(chat.get()); // the list sends what it shows
        chat.pause().stop().destroy();
        new PrefsCache(app).saveUserInfo(me);

        UserInfoData service = new UserInfoData();
        service.id = App.getInstance().parseUserId(AppInfo.getInstance().appKey);
        TestApp.loginChat(app, service);
        EMMessage ban = EMMessage.createSendMessage(EMMessage.Type.TXT);
        ban.setReceipt(App.getInstance().toUsername(me.id));
        ban.addBody(new TextMessageBody("您已被禁言"));
        ban.setAttribute("_chat_ban", 1);
        TestApp.sendChat(ban);
        assertFalse(new PrefsCache(app).isBanned(me.id));

        TestApp.loginChat(app, me);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new PrefsCache(app).isBanned(me.id));
        assertEquals("2", TestApp.text(main, R.id.unread_chat_number));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("2条新消息", shadowOf(shown).getContentText().toString());
    }

    /** A message that fails to send shows the failure mark; tapping it sends the message again. */
    @Test
    public void failedMessageIsResentOnTap() throws Exception {
        ChatActivity chat = openChatDirectly();
        EMConversation conversation = conversation();
        EMChatManager.getInstance().logout(); // the chat connection is lost
        send(chat, "在吗");
        View failed = row(chat, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.msg_status).getVisibility());
        assertEquals(app.getString(R.string.send_fail) + app.getString(R.string.connect_failuer_toast),
                ShadowToast.getTextOfLatestToast());
        EMMessage message = conversation.getMessage(0);
        assertEquals(EMMessage.Status.FAIL, message.status);

        // the chat id stays saved after the connection is lost: wait for the login itself
        final LoginChatTask login = new LoginChatTask(app);
        login.execute(me);
        TestApp.waitFor(() -> login.getStatus() == AsyncTask.Status.FINISHED);
        failed.findViewById(R.id.msg_status).performClick();
        View resent = row(chat, 0);
        assertNotNull(resent);
        assertEquals(EMMessage.Status.SUCCESS, message.status);
        assertEquals(View.GONE, resent.findViewById(R.id.msg_status).getVisibility());
        assertEquals(1, conversation().getAllMsgCount());
    }
}
