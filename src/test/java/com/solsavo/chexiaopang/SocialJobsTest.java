/*
 * Drives the chat and friend screens against a fresh backend and the chat library; each test
 * registers its users and, where chat is needed, logs one into chat through TestApp. rowOf finds a
 * row by the text in one of its views, menuItem fakes a context-menu choice at a position, click
 * clicks a row through its own bound view, and sendText sends an outgoing text message. PhoneBook
 * answers contacts queries with fixed rows for the address-book test.
 */
package com.solsavo.chexiaopang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solsavo.chexiaopang.activity.AddFriendActivity;
import com.solsavo.chexiaopang.activity.AddressListActivity;
import com.solsavo.chexiaopang.activity.ChatGroupSetting;
import com.solsavo.chexiaopang.activity.ChatHistoryActivity;
import com.solsavo.chexiaopang.activity.ChatMainActivity;
import com.solsavo.chexiaopang.activity.GroupListActivity;
import com.solsavo.chexiaopang.api.ApiClient;
import com.solsavo.chexiaopang.comm.PrefsCache;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import backend.Server;

/** Friends (J25), recent chats (J26), find and add (J28), phone contacts (J29), chat groups (J30). */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    Server server;
    Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestApp.startServer();
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    /** Position of the row whose text view id shows text, -1 if none. */
    static int rowOf(ListView list, int id, String text) {
        // Binds a fresh view for each position with a null convert view, so the text comes from
        // the current data; a null adapter or no match gives -1.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (text.equals(TestApp.text(adapter.getView(i, null, list), id))) {
                return i;
            }
        }
        return -1;
    }

    /** A context-menu choice on a list row. */
    static MenuItem menuItem(int id, final int position) {
        // Only getMenuInfo is overridden, so onContextItemSelected finds an AdapterContextMenuInfo
        // with the given position as position and id, and a null target view.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    static void click(ListView list, int position) {
        // Passes a freshly bound view of the row as the clicked view, with the position as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void sendText(String to, String text) {
        // An outgoing text message addressed to the given chat user name, then handed to
        // TestApp.sendChat.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setReceipt(to);
        message.addBody(new TextMessageBody(text));
        TestApp.sendChat(message);
    }

    /** J25: the refresh row loads the friends from the server; deleting one removes it there and here. */
    @Test
    public void friendsLoadFromServerAndDelete() throws Exception {
        // The friendship is created through the API before the screen opens, so only a refresh can
        // show it.
        UserInfoData friend = TestApp.registerAndLogin(app, "13800000101", "王五");
        UserInfoData me = TestApp.registerAndLogin(app, "13800000102", "赵六");
        new ApiClient().addFriend(me.id, friend.id, me.sessionid, app);
        TestApp.loginChat(app, me);

        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.listview);
        // The friend is not listed until the refresh row is clicked.
        assertEquals(-1, rowOf(list, R.id.name, "王五"));
        // The refresh row is the last row of the list.
        click(list, list.getAdapter().getCount() - 1);
        TestApp.waitFor(() -> rowOf(list, R.id.name, "王五") >= 0);
        // The new-friends entry stays at row 0 and the service entry is also listed after loading.
        assertEquals(0, rowOf(list, R.id.name, app.getString(R.string.contacts_top_new)));
        assertTrue(rowOf(list, R.id.name, app.getString(R.string.contacts_top_service)) >= 0);

        // Deleting through the context menu at the friend's current row removes it on the server
        // and then in the list.
        main.onContextItemSelected(menuItem(R.id.menu_delete, rowOf(list, R.id.name, "王五")));
        TestApp.waitFor(() -> rowOf(list, R.id.name, "王五") < 0);
        assertEquals(app.getString(R.string.delete_friend_success), TestApp.toastText());
        // The server then returns null for the user's friends.
        assertNull(new ApiClient().getFriends(me.id, app).value);
    }

    /** J26: sent messages show as recent chats with the partner's name; delete and clear remove them. */
    @Test
    public void recentChatsShowAndDeleteAndClear() throws Exception {
        UserInfoData first = TestApp.registerAndLogin(app, "13800000201", "孙七");
        UserInfoData second = TestApp.registerAndLogin(app, "13800000202", "李八");
        UserInfoData me = TestApp.registerAndLogin(app, "13800000203", "周九");
        TestApp.loginChat(app, me);
        // Chat user names are built from user ids with App.toUsername; one message is sent to each
        // of two users.
        sendText(App.getInstance().toUsername(first.id), "你好");
        sendText(App.getInstance().toUsername(second.id), "在吗");

        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        // Row 0 of the chat main screen opens the recent-chat history.
        click((ListView) main.findViewById(R.id.listview), 0);
        Intent intent = TestApp.nextStarted(app);
        assertEquals(ChatHistoryActivity.class.getName(), intent.getComponent().getClassName());

        final ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.listview);
        // unknown partners are fetched from the server and then shown by name
        TestApp.waitFor(() -> rowOf(list, R.id.name, "孙七") >= 0 && rowOf(list, R.id.name, "李八") >= 0);
        // Each row shows the last message sent to that partner.
        assertEquals("你好", TestApp.text(list.getAdapter().getView(rowOf(list, R.id.name, "孙七"), null, list), R.id.message));

        // Deleting one conversation leaves the other alone at row 0.
        history.onContextItemSelected(menuItem(R.id.menu_delete, rowOf(list, R.id.name, "孙七")));
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, rowOf(list, R.id.name, "李八"));

        // Clearing all needs the confirmation dialog; the conversation of the remaining partner is
        // then left with no messages.
        history.findViewById(R.id.top_right_title).performClick();
        TestApp.clickPositive();
        TestApp.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, EMChatManager.getInstance().getConversation(App.getInstance().toUsername(second.id)).getMsgCount());
    }

    /** J28: search a user by mobile from the talk tab and add him as a friend. */
    @Test
    public void searchUserAndAddFriend() throws Exception {
        UserInfoData other = TestApp.registerAndLogin(app, "13800000301", "吴十");
        UserInfoData me = TestApp.registerAndLogin(app, "13800000302", "郑一");
        ChatMainActivity main = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
        // The top-right button opens the add-friend screen.
        main.findViewById(R.id.top_btn_right).performClick();
        Intent intent = TestApp.nextStarted(app);
        assertEquals(AddFriendActivity.class.getName(), intent.getComponent().getClassName());

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
        EditText search = (EditText) add.findViewById(R.id.search);
        // Ten digits fail the local mobile check before any search is sent, and the error toast
        // shows.
        search.setText("1380000030");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(app.getString(R.string.err_mobile), TestApp.toastText());

        // An eleven-digit number searches the server; the single result row shows the user's name.
        search.setText("13800000301");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) add.findViewById(R.id.listview);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("吴十", TestApp.text(row, R.id.item_title));
        // Add sends the request asynchronously; the success toast marks it done, and the server
        // then lists the other user as the friend.
        row.findViewById(R.id.btn_add).performClick();
        TestApp.waitFor(() -> app.getString(R.string.add_friend_success).equals(TestApp.toastText()));
        List<?> friends = (List<?>) new ApiClient().getFriends(me.id, app).value;
        assertEquals(other.id, ((UserInfoData) friends.get(0)).id);
    }

    /** Phone book of the device: one row per number, as the contacts provider answers Phone queries. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returning true lets Robolectric finish creating the provider.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Values go in the caller's projection order, so the query must ask for four columns
            // with the name and number first; MatrixCursor rejects rows of a different width.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number is written with a country code and dashes, yet is matched below as the
            // plain 11-digit registered mobile; the landline row does not appear in the list,
            // which has two rows.
            cursor.addRow(new Object[] { "老吴", "+86 138-0000-0401", 0, 1 });
            cursor.addRow(new Object[] { "邻居", "13900000000", 0, 2 });
            cursor.addRow(new Object[] { "座机", "010-12345678", 0, 3 });
            return cursor;
        }

        public String getType(Uri uri) {
            // Writes and type lookups are not served: they return null or 0 rows changed.
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** J29: phone contacts are matched with registered users; a registered one is added, another invited by SMS. */
    @Test
    public void phoneContactsMatchedAddedAndInvited() throws Exception {
        UserInfoData other = TestApp.registerAndLogin(app, "13800000401", "吴二");
        UserInfoData me = TestApp.registerAndLogin(app, "13800000402", "王三");
        // Registered under the contacts authority, so the app's contacts queries reach PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.ll_addresslist).performClick();
        Intent intent = TestApp.nextStarted(app);
        assertEquals(AddressListActivity.class.getName(), intent.getComponent().getClassName());

        AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        final ListView list = (ListView) book.findViewById(R.id.listview);
        // The adapter is set only after the contacts are loaded and matched, so the test waits for
        // it.
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are found by the number shown, which is compared in the plain 11-digit form.
        final int known = rowOf(list, R.id.item_mobile, "13800000401");
        int stranger = rowOf(list, R.id.item_mobile, "13900000000");
        assertEquals("老吴", TestApp.text(list.getAdapter().getView(known, null, list), R.id.item_title));
        // A registered contact gets an add button and an unregistered one an invite button.
        assertEquals("添加", TestApp.text(list.getAdapter().getView(known, null, list), R.id.btn_add));
        assertEquals("邀请", TestApp.text(list.getAdapter().getView(stranger, null, list), R.id.btn_add));

        // Clicking the registered row adds the friend; the button text changes once the server has
        // answered.
        click(list, known);
        TestApp.waitFor(() -> "已添加".equals(TestApp.text(list.getAdapter().getView(known, null, list), R.id.btn_add)));
        List<?> friends = (List<?>) new ApiClient().getFriends(me.id, app).value;
        assertEquals(other.id, ((UserInfoData) friends.get(0)).id);

        // Clicking the unregistered row opens an SMS to that number.
        click(list, rowOf(list, R.id.item_mobile, "13900000000"));
        Intent sms = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000000", sms.getDataString());
    }

    /** J30: refresh the area groups, join one, block its messages, leave it; the service tab lists the service groups. */
    @Test
    public void groupsRefreshJoinBlockAndQuit() throws Exception {
        // Chat login is needed for joining and leaving groups through the chat library.
        UserInfoData me = TestApp.registerAndLogin(app, "13800000501", "冯四");
        TestApp.loginChat(app, me);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.ll_grouplist).performClick();
        Intent intent = TestApp.nextStarted(app);
        assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());

        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();
        final ListView list = (ListView) groups.findViewById(R.id.listview_area);
        // The top-right title refreshes the area groups, which load asynchronously.
        groups.findViewById(R.id.top_right_title).performClick();
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        final ChatGroupData group = (ChatGroupData) list.getAdapter().getItem(0);
        // The state text shows the group is not joined yet.
        assertEquals("加群", TestApp.text(list.getAdapter().getView(0, null, list), R.id.item_state));

        // Joining asks for confirmation; the success toast marks the end of the join.
        click(list, 0);
        TestApp.clickPositive();
        TestApp.waitFor(() -> "加群成功".equals(TestApp.toastText()));
        assertEquals("已加", TestApp.text(list.getAdapter().getView(0, null, list), R.id.item_state));
        // After joining, the chat library knows the group and its id is stored in the no-notify
        // set.
        assertNotNull(EMGroupManager.getInstance().getGroup(group.groupid));
        assertTrue(new PrefsCache(app).getReceiveNotNotifyGroup().contains(group.groupid));

        // the group's settings, opened from its chat as ChatActivity opens them
        Intent settingsIntent = new Intent(app, ChatGroupSetting.class);
        // The settings screen reads the group from the chat-user extra built by
        // App.createGroupUser.
        settingsIntent.putExtra("__extra_chat_user", App.getInstance().createGroupUser(group));
        final ChatGroupSetting settings = Robolectric.buildActivity(ChatGroupSetting.class, settingsIntent).setup().get();
        final CompoundButton block = (CompoundButton) settings.findViewById(R.id.switch_block);
        assertFalse(block.isChecked());
        // Clicking the row, not the switch, toggles blocking; the switch turns on asynchronously
        // and the block is saved in prefs.
        settings.findViewById(R.id.ll_block).performClick();
        TestApp.waitFor(block::isChecked);
        assertTrue(new PrefsCache(app).isBlockGroup(group.groupid));

        // Leaving asks for confirmation and closes the settings; the chat library then no longer
        // knows the group.
        settings.findViewById(R.id.btn_exit).performClick();
        TestApp.clickPositive();
        TestApp.waitFor(settings::isFinishing);
        assertNull(EMGroupManager.getInstance().getGroup(group.groupid));

        // The service tab lists its two groups as soon as it is selected, with no wait.
        groups.findViewById(R.id.rdb_service).performClick();
        ListView service = (ListView) groups.findViewById(R.id.listview_service);
        assertEquals(2, service.getAdapter().getCount());
        assertEquals("车小胖客服群", TestApp.text(service.getAdapter().getView(0, null, service), R.id.item_name));
    }
}
