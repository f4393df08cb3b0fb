/*
 * Runs a one-to-one or group chat screen on the Easemob SDK for the signed-in user and the chat
 * partner passed in the intent. onCreate reads both users, builds the views, loads the first page
 * of stored messages into a ChatMessageAdapter, and then registers receivers and SDK listeners.
 * Each send method builds an EMMessage, adds the same set of sender-profile attributes, adds it to
 * the shared conversation and refreshes the adapter. Results from the camera, gallery, map, car
 * picker and video screens come back through onActivityResult and are passed to those send
 * methods. getChatStatus decides whether the input bar is usable, and the panels under the input
 * bar are switched by several click and focus handlers that must leave them in consistent states.
 */
package com.solsavo.chexiaopang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.HXHelper;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.adapter.ChatMessageAdapter;
import com.solsavo.chexiaopang.adapter.ExpressionAdapter;
import com.solsavo.chexiaopang.adapter.ViewPagerAdapter;
import com.solsavo.chexiaopang.adapter.VoicePlayer;
import com.solsavo.chexiaopang.comm.AdComm;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.data.AdData;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.ChatGroupData;
import com.solsavo.chexiaopang.data.City;
import com.solsavo.chexiaopang.data.SingleResultData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.ChatGroupDao;
import com.solsavo.chexiaopang.database.CityDao;
import com.solsavo.chexiaopang.service.ChatGroupTask;
import com.solsavo.chexiaopang.util.ImagePathUtils;
import com.solsavo.chexiaopang.widget.ExpandGridView;
import com.solsavo.chexiaopang.widget.PasteEditText;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.GroupReomveListener;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks as a View.OnClickListener and receives SDK chat events as an
 * EMEventListener. The event listener is registered in onResume and removed in onStop.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
/** 请求标识：拍摄照片 */
public static final int REQUEST_CAPTURE_PHOTO = 18;
/** 请求标识：选择图片 */
public static final int REQUEST_PICK_PICTURE = 19;
public static final int REQUEST_EXTRA_20 = 20;
/**
 * Checked only in the fallback branch of onActivityResult. When the conversation has no messages,
 * a result for this request code still refreshes the list.
 */
public static final int REQUEST_EXTRA_21 = 21;

	/** 请求标识：选择文件 */
	public static final int REQUEST_PICK_FILE = 24;
	public static final int REQUEST_PICK_FILE_LEGACY = 25;
	/** 请求标识：选择车辆 */
	public static final int REQUEST_SELECT_CAR = 26;
/**
 * ACTION_COPY and ACTION_DELETE come back as result codes from the message menu, and ACTION_REPLY
 * is the request code that menu is started with.
 */
public static final int ACTION_COPY = 1;
public static final int ACTION_DELETE = 2;
public static final int ACTION_REPLY = 3;
/**
 * Request code for the map screen. Its result carries latitude, longitude and address extras.
 */
public static final int REQUEST_LOCATION = 4;
public static final int REQUEST_FORWARD = 5;
public static final int REQUEST_EXTRA_6 = 6;
public static final int REQUEST_EXTRA_7 = 7;
/**
 * Values for chatType. They select the group chat type on outgoing messages, the single or group
 * database loader for paging, and the mode passed to the adapter.
 */
public static final int MODE_SINGLE = 1;
public static final int MODE_GROUP = 2;
	/**
	 * Clipboard text that starts with this marker is treated as an image path on a REQUEST_PASTE
	 * result. Every occurrence of the marker is removed before the path is used.
	 */
	public static final String EMOJI_PREFIX = "EASEMOBIMG";
/**
 * Points at the live screen from onCreate until onDestroy sets it back to null.
 */
public static ChatActivity instance = null;
    static int instanceCount = 0;

private static final int STATE_BANNED_USER = 2;
private static final int STATE_BANNED_GROUP = 4;
	public static final int REQUEST_PICK_PICTURE_EXTRA = 3;
	public static final int REQUEST_EXTRA_5 = 5;
	public static final int REQUEST_EXTRA_6A = 6;
	public static final int REQUEST_EXTRA_7A = 7;
	public static final int REQUEST_EXTRA_8 = 8;
	public static final int REQUEST_EXTRA_9 = 9;
	public static final int REQUEST_EXTRA_10 = 10;
	/**
	 * Request code whose result sends the image path held in the clipboard, if the clipboard text
	 * starts with EMOJI_PREFIX.
	 */
	public static final int REQUEST_PASTE = 11;
	public static final int REQUEST_EXTRA_12 = 12;
	public static final int REQUEST_EXTRA_13 = 13;
	public static final int REQUEST_EXTRA_14 = 14;
	public static final int REQUEST_EXTRA_15 = 15;
	public static final int REQUEST_EXTRA_16 = 16;
	public static final int REQUEST_EXTRA_17 = 17;
	/** 请求标识：录制视频 */
	public static final int REQUEST_VIDEO = 23;
public String chatId;
/**
 * Number of messages loaded from the database per page. A page shorter than this means the older
 * history has run out.
 */
private final int PAGE_SIZE = 20;
/**
 * Cleared once a page comes back empty or short, which stops all further scroll-triggered loads.
 */
private boolean hasMoreMessages = true;
/**
 * Keeps a second load from starting while one page is still being read.
 */
private boolean isLoadingMore;
/**
 * Shown in the title as "(n)" only when greater than zero, and passed to the group settings
 * screen.
 */
private int groupMemberCount = 0;
/**
 * Optional text from the intent. It is sent once when the window attaches, and only when
 * getChatStatus reports 0.
 */
String autoSendMessage = "";
/**
 * Optional car from the intent. Like autoSendMessage, it is sent when the window attaches, and
 * only when chatting is allowed.
 */
CarInfoData carInfo = null;
	/** 消息列表适配器 */
ChatMessageAdapter chatAdapter;
private ListView messageList;

	Button moreButton;
/**
 * Passed to the VoiceRecorder built in initViews.
 */
private Handler voiceHandler = new ChatSmileHandler(this);
// 广播接收器
private BroadcastReceiver chatReceiver = new ChatEventReceiver(this);
/** 对方用户信息 */
UserInfoData talkUserInfo;
/** 对方用户展示名称 */
String displayName;
/** 对方用户头像 */
String otherAvatar;
/** 本地区域信息 */
City city;
/** 本地用户信息 */
UserInfoData currentUser;
/** 聊天相关用户(对方)信息 */
TalkUser talkUser;
	/** 聊天消息状态：广告提示控件 */
TextView adView;
/**
 * Holds MODE_SINGLE or MODE_GROUP, set in initData from the partner type.
 */
private int chatType;
/** 聊天消息数据集 */
private EMConversation conversation;
/** 临时图像文件 */
private File cameraFile;
/** 多媒体消息发送者头像 */
String myAvatar;
/** 发送消息控件：切换到键盘输入 */
View keyboardModeButton;
/** 发送消息控件：文本输入 */
PasteEditText inputEditText;
/** 发送消息控件：输入框区域 */
RelativeLayout inputBarLayout;
/** 加载更多消息的进度条 */
private ProgressBar loadMoreProgress;
/** 表情消息控件:普通 */
ImageView emoticonsNormalIcon;
/** 表情消息控件:确认 */
ImageView emoticonsCheckedIcon;
/** 目标会话ID（聊天对象组ID） */
String chatUsername;
/** 声音输入控件 */
private VoiceRecorder voiceRecorder;
/** 声音输入容器 */
private View recordingContainer;
/** 声音输入容器制示 */
private TextView recordingHint;
/** 发送消息控件：语音输入 */
private View voiceModeButton;
/** 发送消息控件：发送 */
View sendButton;
/** 发送消息控件：按住说话 */
private View pressToSpeakButton;
/** 发送消息控件：表情容器 */
LinearLayout faceContainer;
/** 发送消息控件：按钮容器 */
LinearLayout buttonContainer;
/** 发送消息控件：选择位置 */
private ImageView locationButton;
/** 发送消息控件：多媒体消息处理 */
View moreContainer;
/** 发送消息控件：语音动画 */
ImageView micImage;
/** 发送消息控件：语音动画处理 */
Drawable[] recordAnimationFrames;
/** 群组变化监听（被移出群、群解散） */
private GroupChangeListener2 groupChangeListener;
/** 表情定义表 */
private List<String> emojiNames;
/** 表情定义视图 */
private ViewPager emojiPager;
private InputMethodManager inputMethodManager;

/** 系统剪贴板 */
private ClipboardManager clipboardManager;
private int pendingAction;
/** 自定义消息处理器 */
Handler messageHandler = new Handler(new ChatMessageCallback(this));
/** 电源管理（录制语音消息时会保持禁止休眠） */
private PowerManager.WakeLock wakeLock;
private EMGroup group;
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
// 准备用户基本信息
currentUser = share.getUserInfo();
// The city is looked up from the user's cid. cityname becomes the city's area, or "" when there is
// no city or area, so the cityname message attribute never gets null from here.
city = CityDao.getInstance(this).getById(currentUser.cid);
if (city != null && !TextUtils.isEmpty(city.area))
currentUser.cityname = city.area;
else
	currentUser.cityname = "";
// 初始化聊天对象信息
talkUser = (TalkUser) getIntent().getParcelableExtra("__extra_chat_user");
// This extra may be absent. The TextUtils.isEmpty check in onAttachedToWindow treats a null value
// as nothing to send.
autoSendMessage = getIntent().getStringExtra("__extra_autosendmsg");
if (getIntent().hasExtra("__extra_carinfo"))
	carInfo = (CarInfoData) getIntent().getSerializableExtra("__extra_carinfo");
// The layout must be set before initViews, because every findViewById there depends on it.
setContentView(R.layout.chat);

// initViews runs before initData because initData writes to views it creates: top_title,
// messageList and the emoticon icons. refreshSendState runs after both, because it touches buttons
// and containers found in initViews.
ChatActivity.instance = this;
// 初始化视图
initViews();
// 初始化数据
initData();
// Sends the same app-defined chat broadcast that follows auto-text and car sends.
this.sendBroadcast(new Intent("chexiaopang.broadcast_command_chat_message"));
refreshSendState();
refreshAd();
// 注册广播接收器
registerChatReceiver();
}

/** 刷新发送区域状态 */
void refreshSendState() {
// Status 0 re-enables every input and clears the text box, which also clears any draft. Status 1
// or 2 disables the inputs and shows a ban notice in the box.
int status = getChatStatus();
if (status == 0) {
	// 恢复发送功能
	((Button) findViewById(R.id.btn_send)).setEnabled(true);
	((PasteEditText) findViewById(R.id.et_sendmessage)).setEnabled(true);
	((PasteEditText) findViewById(R.id.et_sendmessage)).setText("");
	emoticonsNormalIcon.setEnabled(true);
	voiceModeButton.setEnabled(true);
	((Button) findViewById(R.id.btn_more)).setEnabled(true);
} else if (status == 1 || status == 2) {
	// Banned path. The keyboard is hidden first, so the disabled text box is not left with an open
	// soft keyboard.
	hideKeyboard();
	// 禁止发送功能
	((Button) findViewById(R.id.btn_send)).setEnabled(false);
	((PasteEditText) findViewById(R.id.et_sendmessage)).setEnabled(false);
((PasteEditText) findViewById(R.id.et_sendmessage)).setText(status == 1 ? "你已被禁言"
		: "本群已禁言");
	emoticonsNormalIcon.setEnabled(false);
	emoticonsNormalIcon.setVisibility(View.VISIBLE);
	emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
	buttonContainer.setVisibility(View.VISIBLE);
	moreContainer.setVisibility(View.GONE);
	((Button) findViewById(R.id.btn_more)).setEnabled(false);
	buttonContainer.setVisibility(View.GONE);
	// setModeKeyboard makes the voice button visible again. The lines after it must come
	// afterwards to hide the keyboard button and press-to-speak and to disable voice input.
	setModeKeyboard(keyboardModeButton);
	inputBarLayout.setVisibility(View.VISIBLE);
	moreContainer.setVisibility(View.GONE);
	keyboardModeButton.setVisibility(View.GONE);
	voiceModeButton.setEnabled(false);
pressToSpeakButton.setVisibility(View.GONE);
}
}

/** 评估聊天状态：0 可发送，1 本人被禁言，2 本群被禁言 */
int getChatStatus() {
// A ban on the user is checked first, so a banned user in a banned group gets 1, not 2. Group
// state is read only for type 5, and group state 2 gives 2.
int status = 0;
if (share.isBanned(currentUser.id))
	status = 1;
else if (this.talkUser.getType() == 5) {
	// Reads the locally stored group record. If there is no record, the group is treated as not
	// banned.
	ChatGroupData g = ChatGroupDao.getInstance(this).getByGroupId(talkUser.getGroup().groupid);
	if (g != null && g.state == 2)
		status = 2;
}
return status;
}

/** 刷新广告状态 */
void refreshAd() {
// When an ad exists, it is stored as the view's tag so the txt_ad click in onClick can pass it to
// AdComm.handleAdClick. When there is none, the banner is hidden.
AdData ad = AdComm.getTrade2Ad(this, this.share);
if (ad != null) {
adView.setTag(ad);
adView.setText(ad.title);
adView.setVisibility(View.VISIBLE);
} else {
	adView.setVisibility(View.GONE);
}
}

/** 构建视图 */
protected void initViews() {
// The shared title bar controls must be set up by the base class before top_title and the top
// buttons are used below.
super.initPublicControl();
super.initTalkNetErr();
top_title.setVisibility(View.VISIBLE);
top_btn_left.setVisibility(View.VISIBLE);
top_right_title.setVisibility(View.INVISIBLE);
top_right_title.setText(R.string.set);
top_right_title.setOnClickListener(this);
// Type 0 shows a phone button. Type 5 shows the settings title and a group icon, and both lead to
// group settings in onClick. Any other type hides the right button.
if (this.talkUser.getType() == 0) {
	top_btn_right.setVisibility(View.VISIBLE);
	top_btn_right.setOnClickListener(this);
	top_btn_right.setBackgroundResource(R.drawable.tel_selector);
} else if (this.talkUser.getType() == 5) {
	top_right_title.setVisibility(View.VISIBLE);
	top_btn_right.setOnClickListener(this);
	top_btn_right.setBackgroundResource(R.drawable.chat_group_selector);
} else {
	top_btn_right.setVisibility(View.INVISIBLE);
}
adView = (TextView)this.findViewById(R.id.txt_ad);
adView.setOnClickListener(this);
recordingContainer = findViewById(R.id.recording_container);
micImage = (ImageView) findViewById(R.id.mic_image);
recordingHint = (TextView) findViewById(R.id.recording_hint);
// 消息详细列
messageList = (ListView) findViewById(R.id.list);
inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
// 键盘状态
keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
// 输入消息区域（输入框，发送按钮，多媒体控件等）
inputBarLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
voiceModeButton = findViewById(R.id.btn_set_mode_voice);
sendButton = findViewById(R.id.btn_send);
pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
emojiPager = (ViewPager) findViewById(R.id.vPager);
faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
locationButton = (ImageView) findViewById(R.id.btn_location);
emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
moreButton = (Button) findViewById(R.id.btn_more);
emoticonsNormalIcon.setVisibility(View.VISIBLE);
emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
moreContainer = findViewById(R.id.more);
inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
// Fourteen recording animation frames, held at indexes 0 to 13.
recordAnimationFrames = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
		getResources().getDrawable(R.drawable.record_animate_02), getResources().getDrawable(R.drawable.record_animate_03),
		getResources().getDrawable(R.drawable.record_animate_04),
		getResources().getDrawable(R.drawable.record_animate_05),
		getResources().getDrawable(R.drawable.record_animate_06),
		getResources().getDrawable(R.drawable.record_animate_07),
		getResources().getDrawable(R.drawable.record_animate_08),
		getResources().getDrawable(R.drawable.record_animate_09),
		getResources().getDrawable(R.drawable.record_animate_10),
		getResources().getDrawable(R.drawable.record_animate_11),
		getResources().getDrawable(R.drawable.record_animate_12),
		getResources().getDrawable(R.drawable.record_animate_13),
		getResources().getDrawable(R.drawable.record_animate_14), };
// 35 emoji names become two pages. Page 1 holds ee_1 to ee_20 and page 2 holds ee_21 to ee_35, and
// each page gets a delete cell.
emojiNames = createEmojiNames(35);
List<View> expressionViews = new ArrayList<View>();
View expressionView1 = createEmojiPage(1);
View expressionView2 = createEmojiPage(2);
expressionViews.add(expressionView1);
expressionViews.add(expressionView2);
emojiPager.setAdapter(new ViewPagerAdapter(expressionViews));
inputBarLayout.requestFocus();
// The recorder reports through voiceHandler, and the press-to-speak touch listener drives it.
voiceRecorder = new VoiceRecorder(voiceHandler);
pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
inputEditText.setOnFocusChangeListener(new InputBarFocusListener(this));
inputEditText.setOnClickListener(new ChatInputClickListener(this));
inputEditText.addTextChangedListener(new ChatInputTextWatcher(this));
}

/** 获取初始化数据 */
private void initData() {
// 根据 mode 初始化相关变量
talkUserInfo = this.talkUser.getUser();
// The display name falls back in order: real name, mobile, nick, then username. For example, with
// no real name and mobile "138", the title shows "138".
if (talkUserInfo != null && !TextUtils.isEmpty(talkUserInfo.realname))
	displayName = talkUserInfo.realname;
else if (talkUserInfo != null && !TextUtils.isEmpty(talkUserInfo.mobile))
	displayName = talkUserInfo.mobile;
else if (!TextUtils.isEmpty(this.talkUser.getNick()))
	displayName = this.talkUser.getNick();
else
displayName = this.talkUser.getUsername();
// otherAvatar stays null when there is no partner profile, and the adapter receives it as null.
if (talkUserInfo != null)
otherAvatar = talkUserInfo.pic;
myAvatar = currentUser.pic;
emoticonsNormalIcon.setOnClickListener(this);
emoticonsCheckedIcon.setOnClickListener(this);
clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
// The soft keyboard stays hidden when the screen opens, until the user focuses the text box.
getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
// A screen-dim wake lock. It is taken when recording starts and released on finger-up, on a failed
// start, on cancel and in onPause.
wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
// For a group, the title first shows the locally cached member count. LoadGroupTask then refreshes
// it from the server.
if (this.talkUser.getType() == 5) {
	chatType = MODE_GROUP;
	chatUsername = this.talkUser.getUsername();
	EMGroup g = EMGroupManager.getInstance().getGroup(chatUsername);
	if (g != null && g.getMembers() != null && g.getMembers().size() > 0)
		groupMemberCount = g.getMembers().size();
	top_title.setText(displayName + (groupMemberCount > 0 ? "(" + groupMemberCount + ")" : ""));
// 异步加载组信息
	new LoadGroupTask().execute(talkUser);
	new ChatGroupTask(this, share, client, currentUser).execute();
} else {
chatType = MODE_SINGLE;
chatUsername = talkUser.getUsername();
top_title.setText(displayName);
}
// 加载数据
conversation = EMChatManager.getInstance().getConversation(chatUsername);
// 重置未读消息数
conversation.resetUnsetMsgCount();
// 加载聊天消息
List<EMMessage> allMessages = conversation.getAllMessages();
// Initial page. Messages are loaded only when memory holds fewer than the stored total and fewer
// than PAGE_SIZE. For example, 3 in memory out of 50 loads up to 20 messages older than the first
// of those 3.
int msgCount = allMessages != null ? allMessages.size() : 0;
if (msgCount < conversation.getAllMsgCount() && msgCount < PAGE_SIZE) {
	String msgId = null;
	// With an empty memory list, msgId stays null when passed to the loader.
	if (allMessages != null && allMessages.size() > 0) {
		msgId = allMessages.get(0).getMsgId();
	}
	if (chatType == MODE_SINGLE) {
	conversation.loadMoreMsgFromDB(msgId, PAGE_SIZE);
	} else {
	conversation.loadMoreGroupMsgFromDB(msgId, PAGE_SIZE);
	}
}
// The adapter gets messageHandler so it can send callbacks back through ChatMessageCallback. It
// also gets both avatars and chatType, so it must be built after those are set above.
chatAdapter = new ChatMessageAdapter(ChatActivity.this, messageHandler, chatUsername, myAvatar, otherAvatar, chatType,
		App.getInstance().createUserFromInfo(currentUser), this.talkUser);
messageList.setAdapter(chatAdapter);
messageList.setOnScrollListener(new ListScrollListener());
// The adapter is attached before the scroll listener can ask it to refresh.
chatAdapter.refreshAll();
messageList.setOnTouchListener(new ChatTouchHideListener(this));
groupChangeListener = new GroupChangeListener2();
// Registered here and removed in onDestroy.
EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
// Forwarding runs last, because sendText and sendImageMessage need the conversation and the
// adapter that were just created.
String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
if (forward_msg_id != null) {
	forwardMessage(forward_msg_id);
}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
super.onActivityResult(requestCode, resultCode, data);
// A child screen returning result code 7 closes this chat with RESULT_OK, whatever the request
// code was.
if (resultCode == 7) {
	setResult(RESULT_OK);
	finish();
	return;
}
// The message menu returns the action as its result code and the message index in the "position"
// extra. Because these codes are 1 and 2, not RESULT_OK (-1), they never enter the block below.
if (requestCode == ACTION_REPLY) {
	// 消息菜单操作的结果
	switch (resultCode) {
	case ACTION_COPY: // 复制
		// The body is cast to TextMessageBody, so copying only works for text messages.
		EMMessage copyMsg = ((EMMessage) chatAdapter.getMessage(data.getIntExtra("position", -1)));
		clipboardManager.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
		break;
	case ACTION_DELETE: // 删除消息
		EMMessage deleteMsg = (EMMessage) chatAdapter.getMessage(data.getIntExtra("position", -1));
		conversation.removeMessage(deleteMsg.getMsgId());
		// The list is refreshed to the item before the deleted one. For example, deleting position
		// 5 refreshes to 4, and a missing extra uses getCount() - 1.
		chatAdapter.refreshToPosition(data.getIntExtra("position", chatAdapter.getCount()) - 1);
		break;
	default:
		break;
	}
}
if (resultCode == RESULT_OK) {
	// Request code 2 clears the whole stored conversation and then redraws the empty list.
	if (requestCode == 2) {
		// 清空会话
		EMChatManager.getInstance().clearConversation(chatUsername);
		chatAdapter.requestRefresh();
	} else if (requestCode == REQUEST_CAPTURE_PHOTO) {
		// 发送照片
		if (cameraFile != null && cameraFile.exists()) {
			// cameraFile was set in takePhoto. The file is checked because the camera may return
			// OK without having written it.
			sendImageMessage(cameraFile.getAbsolutePath());
		}
	} else if (requestCode == REQUEST_VIDEO) { // 发送视频消息
		// The duration arrives in milliseconds and is divided by 1000 when sent. For example,
		// 15400 becomes 15, because integer division drops the remainder.
		int duration = data.getIntExtra("dur", 0);
		String videoPath = data.getStringExtra("path");
		// The thumbnail goes to the SDK image folder under the name "thvideo" plus the current
		// millis, with no extension.
		File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
		FileOutputStream fos = null;
		Bitmap bitmap = null;
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
			// If no frame can be taken from the video, the app's video icon is used as the
			// thumbnail.
			if (bitmap == null) {
				EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.app_panel_video_icon);
			}
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is always closed and the bitmap recycled. The video is still sent even
			// when writing the thumbnail failed.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		sendVideoMessage(videoPath, file.getAbsolutePath(), duration / 1000);
	} else if (requestCode == REQUEST_PICK_PICTURE) {
		// 发送本地图片
		if (data != null) {
			Uri selectedImage = data.getData();
			if (selectedImage != null) {
				sendPictureFromUri(selectedImage);
			}
		}
	} else if (requestCode == REQUEST_SELECT_CAR) {
		if (data != null)
			sendCarInfo((CarInfoData)data.getSerializableExtra("__extra_carinfo"));
	} else if (requestCode == REQUEST_LOCATION) { // 位置信息
		// Missing coordinates default to 0. An empty or missing address only shows a toast and
		// sends nothing.
		double latitude = data.getDoubleExtra("latitude", 0);
		double longitude = data.getDoubleExtra("longitude", 0);
		String locationAddress = data.getStringExtra("address");
		if (locationAddress != null && !locationAddress.equals("")) {
			// Closes the open panel before sending, then returns early, skipping the fallback
			// branch.
			more(moreContainer);
			sendLocationMessage(latitude, longitude, "", locationAddress);
		} else {
			showToastInfo(getResources().getString(R.string.unable_to_get_loaction));
		}
		return;
	} else if (requestCode == REQUEST_PASTE) {
		if (!TextUtils.isEmpty(clipboardManager.getText())) {
			String imgPath = clipboardManager.getText().toString();
			// Only clipboard text carrying the marker is sent, and the marker is removed to get
			// the file path.
			if (imgPath.startsWith(EMOJI_PREFIX)) {
				sendImageMessage(imgPath.replace(EMOJI_PREFIX, ""));
			}
		}
	} else
	{
		// A non-empty conversation takes this branch whatever the request code. The
		// REQUEST_EXTRA_21 refresh and the 10031 finish below therefore run only when the
		// conversation has no messages.
		if (conversation.getMsgCount() > 0) {
			chatAdapter.requestRefresh();
			setResult(RESULT_OK);
		} else if (requestCode == REQUEST_EXTRA_21) {
			chatAdapter.requestRefresh();
		} else if (requestCode == 10031) {
			finish();
		}
	}
}
}

@Override
public void onClick(View v) {
int id_ = v.getId();
// The text is checked against the banned-word pattern. If anything matches, the toast lists the
// matches and the text stays in the box. Otherwise the box is cleared and the text is sent.
if (id_ == R.id.btn_send) {// 点击发送按钮，发送文本消息
String s = inputEditText.getText().toString();
String errorWord = findBannedWords(s).trim();
if (TextUtils.isEmpty(errorWord)) {
	inputEditText.setText("");
	sendText(s);
} else {
showToastInfo(getString(R.string.release_content_illegal) + errorWord);
}
} else if (id_ == R.id.btn_take_picture) {
takePhoto();// 拍照
} else if (id_ == R.id.btn_picture) {
pickPhoto(); // 从图库选取图片
} else if (id_ == R.id.btn_location) {
startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_LOCATION);// 打开地图获取位置信息
} else if (id_ == R.id.iv_emoticons_normal) {
// Opens the panel below the input bar showing the emoji pages instead of the media buttons, and
// swaps the icon to its checked state.
moreContainer.setVisibility(View.VISIBLE);
emoticonsNormalIcon.setVisibility(View.INVISIBLE);
emoticonsCheckedIcon.setVisibility(View.VISIBLE);
buttonContainer.setVisibility(View.GONE);
faceContainer.setVisibility(View.VISIBLE);
hideKeyboard();
} else if (id_ == R.id.iv_emoticons_checked) {
// Back from emoji to normal: the panel is closed and the media buttons are restored for the next
// time it opens.
emoticonsNormalIcon.setVisibility(View.VISIBLE);
emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
buttonContainer.setVisibility(View.VISIBLE);
faceContainer.setVisibility(View.GONE);
moreContainer.setVisibility(View.GONE);
} else if (id_ == R.id.btn_car) {
	pickCar();// 选择选车
} else if (id_ == R.id.top_btn_right || id_ == R.id.top_right_title) {
	// 群聊打开群设置，单聊联系对方（拨打电话）
	if (this.talkUser.getType() == 5) {
// Group settings is started for result 10031, which finishes this screen in onActivityResult when
// the conversation is empty.
Intent intent = new Intent(this, ChatGroupSetting.class);
intent.putExtra("__extra_chat_user", this.talkUser);
intent.putExtra("__extra_chat_group_member_num", groupMemberCount);
startActivityForResult(intent, 10031);
} else {
// For a non-group chat, the partner's mobile from the profile is dialled.
AppUtils.callPhone(this, this.talkUser.getUser().mobile, 0);
}
} else if (id_ == R.id.txt_ad) {
	// 广告点击
	AdComm.handleAdClick(this, (AdData)adView.getTag());
}
}

private void pickCar() {
Intent intent = new Intent(this, MyCarSelectorActivity.class);
this.startActivityForResult(intent, REQUEST_SELECT_CAR);// 选车界面
}

/** 事件分发 */
@Override
public void onEvent(EMNotifierEvent event) {
// Only new messages, delivery acks and read acks are registered in onResume. Every handled event
// refreshes the list on the main thread.
switch (event.getEvent()) {
case EventNewMessage: {
EMMessage message = (EMMessage) event.getData();
// The conversation id is the recipient (the group id) for group messages and the sender for single
// chats. It is compared with chatUsername to decide whether the message belongs to this screen.
String username = null;
// 群聊消息，获取到group
// id
if (message.getChatType() == EMMessage.ChatType.GroupChat) {
	username = message.getTo();
} else {
username = message.getFrom();
}
HXSDKHelper.getInstance().getNotifier().preChat(message);
// 如果是当前会话的消息，刷新聊天页面
if (username.equals(getChatUsername()))
{
	// A message for this chat refreshes the list and plays the tone. A message for any other chat
	// goes to the notifier as a new-message notice.
	this.refreshMessageList();
	HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
// 声音和震动提示
} else {
HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
// 如果消息不是和当前聊天ID的消息
}
// Any new message marks the result OK, so the caller sees that chats changed.
this.setResult(RESULT_OK);
break;
}
case EventDeliveryAck: {
EMMessage message = (EMMessage) event.getData();
HXSDKHelper.getInstance().getNotifier().preChat(message);
refreshMessageListDelayed();
break;
}
case EventReadAck:
refreshMessageListDelayed();
break;
case EventOfflineMessage:
refreshMessageListDelayed();
break;
default:
break;
}
}

/** 刷新消息列表 */
private void refreshMessageList() {
// Events may arrive off the main thread, so the adapter refresh is posted with runOnUiThread.
runOnUiThread(new ChatRefreshRunnable(this));
}

/** 在主线程刷新消息状态 */
private void refreshMessageListDelayed() {
runOnUiThread(new ChatStartRunnable(this));
}

/** 拍摄照片 */
public void takePhoto() {
// The photo file is named after the chat id plus the current millis. Its folder is created first
// because the camera writes straight to the EXTRA_OUTPUT path.
if (AppUtils.isExternalStorageMounted()) {
cameraFile = new File(PathUtil.getInstance().getImagePath(), App.getInstance().getHxId()
		+ System.currentTimeMillis() + ".jpg");
cameraFile.getParentFile().mkdirs();
startActivityForResult(
new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
REQUEST_CAPTURE_PHOTO);
} else {
	showToastInfo(getResources().getString(R.string.dialog_sdcard_error));
}
}

private void  pickFile() {
Intent intent;
// Below API 19, a generic openable content picker of any type is used. From 19 on, the image
// gallery picker is used.
if (Build.VERSION.SDK_INT < 19) {
intent = new Intent(Intent.ACTION_GET_CONTENT);
intent.setType("*/*");
intent.addCategory(Intent.CATEGORY_OPENABLE);
} else {
intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
}
startActivityForResult(intent, REQUEST_PICK_FILE);
}
/** 选择照片 */
public void pickPhoto() {
Intent intent;
// Same version split as pickFile, limited to images. The chosen Uri is handled by
// sendPictureFromUri.
if (Build.VERSION.SDK_INT < 19) {
intent = new Intent(Intent.ACTION_GET_CONTENT);
intent.setType("image/*");
} else {
intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
}
startActivityForResult(intent, REQUEST_PICK_PICTURE);
}

private void sendText(String content) {

// Empty text is ignored, so nothing is added and the box is not cleared.
if (content.length() > 0) {
EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
// 如果是群聊，设置chattype,默认是单聊
if (chatType == MODE_GROUP)
	message.setChatType(ChatType.GroupChat);
TextMessageBody txtBody = new TextMessageBody(content);
// 设置消息body
message.addBody(txtBody);
// 设置接收人
message.setReceipt(chatUsername);
// The same fifteen sender-profile attributes are set in all seven send methods. Adding or renaming
// one means changing each of them.
message.setAttribute("id", currentUser.id);
message.setAttribute("mobile", currentUser.mobile);
message.setAttribute("realname", currentUser.realname);
message.setAttribute("pic", currentUser.pic);
message.setAttribute("sex", currentUser.sex);
message.setAttribute("company", currentUser.company);
message.setAttribute("cid", currentUser.cid);
message.setAttribute("level", currentUser.level);
message.setAttribute("goldcoin", currentUser.goldcoin);
message.setAttribute("cityname", currentUser.cityname);
message.setAttribute("certification_person", currentUser.certification_person);
message.setAttribute("certification_company", currentUser.certification_company);
message.setAttribute("creditlevel", currentUser.creditlevel);
message.setAttribute("tradecars", currentUser.tradecars);
message.setAttribute("rate", currentUser.rate);
// The message is added to the conversation before refreshAll, so the adapter redraws with it
// included.
conversation.addMessage(message);
chatAdapter.refreshAll();
inputEditText.setText("");
this.setResult(RESULT_OK);
}

}

/** 自动发送消息 */
private void sendAutoText(String s) {

// Same steps as sendText, but wrapped in a try. The broadcast at the end is sent even when s is
// empty.
if (!TextUtils.isEmpty(s)) {
try {
EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
// 如果是群聊，设置chattype,默认是单聊
if (chatType == MODE_GROUP)
	message.setChatType(ChatType.GroupChat);
TextMessageBody txtBody = new TextMessageBody(s);
// 设置消息body
message.addBody(txtBody);
// 设置接收人
message.setReceipt(chatUsername);
message.setAttribute("id", currentUser.id);
message.setAttribute("mobile", currentUser.mobile);
message.setAttribute("realname", currentUser.realname);
message.setAttribute("pic", currentUser.pic);
message.setAttribute("sex", currentUser.sex);
message.setAttribute("company", currentUser.company);
message.setAttribute("cid", currentUser.cid);
message.setAttribute("level", currentUser.level);
message.setAttribute("goldcoin", currentUser.goldcoin);
message.setAttribute("cityname", currentUser.cityname);
message.setAttribute("certification_person", currentUser.certification_person);
message.setAttribute("certification_company", currentUser.certification_company);
message.setAttribute("creditlevel", currentUser.creditlevel);
message.setAttribute("tradecars", currentUser.tradecars);
message.setAttribute("rate", currentUser.rate);
conversation.addMessage(message);
chatAdapter.refreshAll();
inputEditText.setText("");
this.setResult(RESULT_OK);
} catch (Exception e) {
e.printStackTrace();
}
}
this.sendBroadcast(new Intent("chexiaopang.broadcast_command_chat_message"));
}


/** 将车辆对象转换为JSON对象 */
private JSONObject carInfoToJson(CarInfoData cardata) {
// Every numeric field is stored as a string. A null car returns null. A JSONException returns the
// object with only the keys put before the failure.
JSONObject jb = null;
if(cardata != null) {
	try {
			jb = new JSONObject();
				jb.put("pinpai", String.valueOf(cardata.pinpaiid));
				jb.put("purpose", String.valueOf(cardata.yongtu));
				jb.put("state", String.valueOf(cardata.status));
				jb.put("mid", String.valueOf(cardata.mid));
				jb.put("inserttime", cardata.inserttime);
				jb.put("linkname", cardata.linkname);
				jb.put("chexing", String.valueOf(cardata.chexiid));
				jb.put("info", cardata.info);
				jb.put("cheling", String.valueOf(cardata.cheling));
				jb.put("yanse", cardata.yanse);
				jb.put("iscompany", String.valueOf(cardata.iscompany));
				jb.put("licheng", String.valueOf(cardata.licheng));
				jb.put("chexiname", cardata.chexiname);
				jb.put("shangyexian", cardata.shangyexian);
				jb.put("pics", cardata.pics);
				jb.put("id", cardata.id);
				jb.put("price", String.valueOf(cardata.price));
				jb.put("nianjian", cardata.nianjian);
				jb.put("logo", cardata.logo);
				jb.put("updatetime", cardata.updatetime);
				jb.put("chexi", String.valueOf(cardata.chexiid));
				jb.put("title", cardata.title);
				jb.put("cityname", cardata.cityname);
				jb.put("province", cardata.province);
				jb.put("baoyang", String.valueOf(cardata.baoyang));
				jb.put("areaid", String.valueOf(cardata.areaid));
				jb.put("jprice", String.valueOf(cardata.jprice));
				jb.put("linknumber1", cardata.linknumber1);
				jb.put("chexingname", cardata.chexingname);
				jb.put("pinpainame", cardata.pinpainame);
				jb.put("shangpai", cardata.shangpai);
				jb.put("certification_person", String.valueOf(cardata.certificationPerson));
				jb.put("certification_company", String.valueOf(cardata.certificationCompany));
				jb.put("isrecommend", String.valueOf(cardata.isrecommend));
				jb.put("tradestate", String.valueOf(cardata.tradestate));
				jb.put("company", cardata.company);
				jb.put("usericon", cardata.usericon);
				jb.put("framenumber", cardata.framenumber);
				jb.put("trademoney", String.valueOf(cardata.trademoney));
		} catch (JSONException e) {
			e.printStackTrace();
		}
}
return jb;
}

private void sendCarInfo(CarInfoData cardata) {
// The message text is the car title. The whole car travels as the "cardata" attribute, which is
// JSON encoded as Base64 with default flags.
if(cardata != null) {
	try {
	EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
	// 如果是群聊，设置chattype,默认是单聊
	if (chatType == MODE_GROUP)
		message.setChatType(ChatType.GroupChat);
	
	TextMessageBody txtBody = new TextMessageBody(cardata.title);
	// 设置消息body
	message.addBody(txtBody);
	// 设置接收人
	message.setReceipt(chatUsername);
	message.setAttribute("id", currentUser.id);
	message.setAttribute("mobile", currentUser.mobile);
	message.setAttribute("realname", currentUser.realname);
	message.setAttribute("pic", currentUser.pic);
	message.setAttribute("sex", currentUser.sex);
	message.setAttribute("company", currentUser.company);
	message.setAttribute("cid", currentUser.cid);
	message.setAttribute("level", currentUser.level);
	message.setAttribute("goldcoin", currentUser.goldcoin);
	message.setAttribute("cityname", currentUser.cityname);
	message.setAttribute("certification_person", currentUser.certification_person);
	message.setAttribute("certification_company", currentUser.certification_company);
	message.setAttribute("creditlevel", currentUser.creditlevel);
	message.setAttribute("tradecars", currentUser.tradecars);
	message.setAttribute("rate", currentUser.rate);
			JSONObject jb = this.carInfoToJson(cardata);
			if(jb!=null){
				message.setAttribute("cardata", Base64.encodeToString(jb.toString().getBytes(), 0));
			}
			Log.v("test",Base64.encodeToString(jb.toString().getBytes(), 0));
	// 添加消息内容
	conversation.addMessage(message);
	// The adapter is re-attached and the list scrolled to the last row so the new car message is
	// visible.
	messageList.setAdapter(chatAdapter);
	chatAdapter.requestRefresh();
	messageList.setSelection(messageList.getCount() - 1);
	this.setResult(RESULT_OK);
	} catch (Exception e) {
	e.printStackTrace();
	}
}
// The media button row is hidden and the broadcast is sent whether or not a car was given.
buttonContainer.setVisibility(View.GONE);
this.sendBroadcast(new Intent("chexiaopang.broadcast_command_chat_message"));
}

/**
 * 发送语音
 * 
 * @param filePath
 * @param fileName
 * @param length
 * @param isResend
 */
private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {

// A missing recording file is skipped without any notice.
if (!(new File(filePath).exists())) {
return;
}
try {
EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
// 如果是群聊，设置chattype,默认是单聊
if (chatType == MODE_GROUP)
	message.setChatType(ChatType.GroupChat);
	message.setReceipt(chatUsername);
	// The length arrives as a decimal string. A value that cannot be parsed is caught below and
	// nothing is sent.
	int len = Integer.parseInt(length);
	VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
	message.addBody(body);
	message.setAttribute("id", currentUser.id);
	message.setAttribute("mobile", currentUser.mobile);
	message.setAttribute("realname", currentUser.realname);
	message.setAttribute("pic", currentUser.pic);
	message.setAttribute("sex", currentUser.sex);
	message.setAttribute("company", currentUser.company);
	message.setAttribute("cid", currentUser.cid);
	message.setAttribute("level", currentUser.level);
	message.setAttribute("goldcoin", currentUser.goldcoin);
	message.setAttribute("cityname", currentUser.cityname);
	message.setAttribute("certification_person", currentUser.certification_person);
	message.setAttribute("certification_company", currentUser.certification_company);
	message.setAttribute("creditlevel", currentUser.creditlevel);
	message.setAttribute("tradecars", currentUser.tradecars);
	message.setAttribute("rate", currentUser.rate);
	conversation.addMessage(message);
	chatAdapter.refreshAll();
	this.setResult(RESULT_OK);
} catch (Exception e) {
	e.printStackTrace();
}
}

/**
 * 发送图片
 * 
 * @param filePath
 */
private void sendImageMessage(String filePath) {
// The file is not checked here. Callers either check it or pass paths they obtained from the
// camera, gallery, clipboard or a forwarded message.
String to = chatUsername;
// create a message
EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
if (chatType == MODE_GROUP)
	message.setChatType(ChatType.GroupChat);
message.setReceipt(to);
ImageMessageBody body = new ImageMessageBody(new File(filePath));
message.addBody(body);
message.setAttribute("id", currentUser.id);
message.setAttribute("mobile", currentUser.mobile);
message.setAttribute("realname", currentUser.realname);
message.setAttribute("pic", currentUser.pic);
message.setAttribute("sex", currentUser.sex);
message.setAttribute("company", currentUser.company);
message.setAttribute("cid", currentUser.cid);
message.setAttribute("level", currentUser.level);
message.setAttribute("goldcoin", currentUser.goldcoin);
message.setAttribute("cityname", currentUser.cityname);
message.setAttribute("certification_person", currentUser.certification_person);
message.setAttribute("certification_company", currentUser.certification_company);
message.setAttribute("creditlevel", currentUser.creditlevel);
message.setAttribute("tradecars", currentUser.tradecars);
message.setAttribute("rate", currentUser.rate);
conversation.addMessage(message);
messageList.setAdapter(chatAdapter);
chatAdapter.refreshAll();
this.setResult(RESULT_OK);
}

/**
 * 发送视频消息
 */
private void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
	// Nothing is sent if the video file is gone. The body carries the thumbnail path, the length
	// in seconds and the file size in bytes.
	File videoFile = new File(videoPath);
	if (!videoFile.exists()) {
		return;
	}
	try {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
		// 如果是群聊，设置chattype,默认是单聊
		if (chatType == MODE_GROUP)
			message.setChatType(ChatType.GroupChat);
			message.setReceipt(chatUsername);
		message.addBody(new VideoMessageBody(videoFile,thumbPath,videoLength,videoFile.length()));
		message.setAttribute("id", currentUser.id);
		message.setAttribute("mobile", currentUser.mobile);
		message.setAttribute("realname", currentUser.realname);
		message.setAttribute("pic", currentUser.pic);
		message.setAttribute("sex", currentUser.sex);
		message.setAttribute("company", currentUser.company);
		message.setAttribute("cid", currentUser.cid);
		message.setAttribute("level", currentUser.level);
		message.setAttribute("goldcoin", currentUser.goldcoin);
		message.setAttribute("cityname", currentUser.cityname);
		message.setAttribute("certification_person", currentUser.certification_person);
		message.setAttribute("certification_company", currentUser.certification_company);
		message.setAttribute("creditlevel", currentUser.creditlevel);
		message.setAttribute("tradecars", currentUser.tradecars);
		message.setAttribute("rate", currentUser.rate);
		conversation.addMessage(message);
		messageList.setAdapter(chatAdapter);
		chatAdapter.refreshAll();
		this.setResult(RESULT_OK);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * 根据图库图片uri发送图片
 * 
 * @param selectedImage
 */
private void sendPictureFromUri(Uri selectedImage) {
// MediaStore's DATA column name, used to find the file path in the cursor.
String[] filePathColumn = { MediaStore.Images.Media.DATA };
// The query uses no projection, and the DATA column is then looked up by name. An empty cursor or
// a missing column is treated as a missing path.
Cursor cursor = this.getContentResolver().query(selectedImage, null, null, null, null);
String st8 = getResources().getString(R.string.cant_find_pictures);
// With a cursor, the path comes from DATA. With no cursor, the Uri's own path is treated as a file
// path. Either way, a missing path shows a centred toast instead of sending.
if (cursor != null) {
String picturePath = null;
if (cursor.moveToFirst()) {
	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	if (columnIndex != -1)
		picturePath = cursor.getString(columnIndex);
}
cursor.close();
// Both a null value and the literal text "null" count as no path.
if (picturePath == null || picturePath.equals("null")) {
Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
toast.setGravity(Gravity.CENTER, 0, 0);
toast.show();
return;
}
sendImageMessage(picturePath);
} else {
File file = new File(selectedImage.getPath());
if (!file.exists()) {
Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
toast.setGravity(Gravity.CENTER, 0, 0);
toast.show();
return;

}
sendImageMessage(file.getAbsolutePath());
}

}

/**
 * 发送位置信息
 * 
 * @param latitude
 * @param longitude
 * @param imagePath
 * @param locationAddress
 */
private void sendLocationMessage(double latitude, double longitude, String imagePath, String locationAddress) {
// Unlike text, the chat type is set before the body is added. Only the address, latitude and
// longitude go into the body.
EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
// 如果是群聊，设置chattype,默认是单聊
if (chatType == MODE_GROUP)
message.setChatType(ChatType.GroupChat);
LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
message.addBody(locBody);
message.setReceipt(chatUsername);
message.setAttribute("id", currentUser.id);
message.setAttribute("mobile", currentUser.mobile);
message.setAttribute("realname", currentUser.realname);
message.setAttribute("pic", currentUser.pic);
message.setAttribute("sex", currentUser.sex);
message.setAttribute("company", currentUser.company);
message.setAttribute("cid", currentUser.cid);
message.setAttribute("level", currentUser.level);
message.setAttribute("goldcoin", currentUser.goldcoin);
message.setAttribute("cityname", currentUser.cityname);
message.setAttribute("certification_person", currentUser.certification_person);
message.setAttribute("certification_company", currentUser.certification_company);
message.setAttribute("creditlevel", currentUser.creditlevel);
message.setAttribute("tradecars", currentUser.tradecars);
message.setAttribute("rate", currentUser.rate);
conversation.addMessage(message);
messageList.setAdapter(chatAdapter);
chatAdapter.refreshAll();
this.setResult(RESULT_OK);

}

public void setModeVoice(View view) {
// Voice mode hides the text bar and any open panel, hides the tapped voice button, and shows the
// keyboard button and press-to-speak.
hideKeyboard();
inputBarLayout.setVisibility(View.GONE);
moreContainer.setVisibility(View.GONE);
view.setVisibility(View.GONE);
keyboardModeButton.setVisibility(View.VISIBLE);
sendButton.setVisibility(View.GONE);
moreButton.setVisibility(View.VISIBLE);
pressToSpeakButton.setVisibility(View.VISIBLE);
emoticonsNormalIcon.setVisibility(View.VISIBLE);
emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
buttonContainer.setVisibility(View.VISIBLE);
faceContainer.setVisibility(View.GONE);
}

public void setModeKeyboard(View view) {
// Keyboard mode hides the tapped keyboard button and focuses the text box. It then shows Send only
// when the box already holds text, and shows More otherwise.
inputBarLayout.setVisibility(View.VISIBLE);
moreContainer.setVisibility(View.GONE);
view.setVisibility(View.GONE);
voiceModeButton.setVisibility(View.VISIBLE);
inputEditText.requestFocus();
pressToSpeakButton.setVisibility(View.GONE);
if (TextUtils.isEmpty(inputEditText.getText())) {
moreButton.setVisibility(View.VISIBLE);
sendButton.setVisibility(View.GONE);
} else {
moreButton.setVisibility(View.GONE);
sendButton.setVisibility(View.VISIBLE);

}

}

public void more(View view) {
// Three-way toggle. A closed panel opens on the media buttons. An open emoji panel switches to the
// buttons. An open button panel closes.
if (moreContainer.getVisibility() == View.GONE) {
System.out.println("more gone");
hideKeyboard();
moreContainer.setVisibility(View.VISIBLE);
buttonContainer.setVisibility(View.VISIBLE);
faceContainer.setVisibility(View.GONE);
} else {
if (faceContainer.getVisibility() == View.VISIBLE) {
faceContainer.setVisibility(View.GONE);
buttonContainer.setVisibility(View.VISIBLE);
emoticonsNormalIcon.setVisibility(View.VISIBLE);
emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
} else {
	moreContainer.setVisibility(View.GONE);
}

}

}

public void editClick(View view) {
// Scrolls to the newest message and closes the panel if it is open.
messageList.setSelection(messageList.getCount() - 1);
if (moreContainer.getVisibility() == View.VISIBLE) {
	moreContainer.setVisibility(View.GONE);
	emoticonsNormalIcon.setVisibility(View.VISIBLE);
	emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
}

}

/**
 * 加载表情
 * 
 * @param viewpagerindex
 * @return
 */
private View createEmojiPage(int viewpagerindex) {
// Page 1 takes names 0 to 19 and page 2 takes the rest, and each ends with a "delete_expression"
// cell. With 35 names, page 2 has 15 emoji plus delete. Any other index gets only the delete cell.
View view = View.inflate(this, R.layout.expression_gridview, null);
ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
List<String> list = new ArrayList<String>();
if (viewpagerindex == 1) {
list.addAll(emojiNames.subList(0, 20));
} else if (viewpagerindex == 2) {
list.addAll(emojiNames.subList(20, emojiNames.size()));
}
list.add("delete_expression");
final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
gv.setAdapter(expressionAdapter);
gv.setOnItemClickListener(new ExpressionGridClickListener(this, expressionAdapter));
return view;
}

/**
 * 初始化表情列表
 * 
 * @return
 */
public List<String> createEmojiNames(int len) {
// Builds names "ee_1" to "ee_len", for example ee_1, ee_2 and ee_3 for len 3.
List<String> emotionNames = new ArrayList<String>();
for (int x = 1; x <= len; x++) {
emotionNames.add("ee_" + x);
}
return emotionNames;
}

@Override
protected void onDestroy() {
super.onDestroy();
// Clears the static reference and undoes the group listener and receiver registrations made in
// initData and onCreate.
instance = null;
if (groupChangeListener != null)
	EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
if (chatReceiver != null)
	unregisterReceiver(chatReceiver);
}

@Override
protected void onResume() {
Log.i("ChatActivity", "onResume");
super.onResume();
// group is only read here. When it is set, its name is shown in the name view.
if (group != null)
	((TextView) findViewById(R.id.name)).setText(group.getGroupName());
// 刷新消息列表
chatAdapter.requestRefresh();
((HXHelper) HXHelper.getInstance()).addActivity(this);
// Pairs with onStop, so events reach this screen only while it is between onResume and onStop.
EMChatManager.getInstance().registerEventListener(this,
new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventDeliveryAck,
EMNotifierEvent.Event.EventReadAck });
}

@Override
protected void onStop() {
Log.i("ChatActivity", "onStop");
// Unregistering before super.onStop stops SDK events from refreshing a screen that is no longer
// visible.
EMChatManager.getInstance().unregisterEventListener(this);
((HXHelper) HXHelper.getInstance()).removeActivity(this);
super.onStop();

}

@Override
protected void onPause() {
super.onPause();
// Leaving the screen releases the wake lock, stops any voice playback, and discards an unfinished
// recording. Any exception from the recorder is ignored.
if (wakeLock.isHeld())
	wakeLock.release();
if (VoicePlayer.playing)
	if (VoicePlayer.currentPlayer != null) {
		VoicePlayer.currentPlayer.stopPlaying();
	}
try {
if (voiceRecorder != null && voiceRecorder.isRecording()) {
voiceRecorder.discardRecording();
recordingContainer.setVisibility(View.INVISIBLE);
}
} catch (Exception e) {
}
}

@Override
public void onAttachedToWindow() {
// Both auto-sends are gated on status 0, so a banned user or group sends neither the text nor the
// car.
if (!TextUtils.isEmpty(autoSendMessage) && getChatStatus() == 0)
	this.sendAutoText(autoSendMessage);
if (carInfo != null && getChatStatus() == 0)
sendCarInfo(carInfo);
}

@Override
public void onBackPressed() {
// When the panel is open, Back closes it instead of leaving the screen.
if (moreContainer.getVisibility() == View.VISIBLE) {
	moreContainer.setVisibility(View.GONE);
	emoticonsNormalIcon.setVisibility(View.VISIBLE);
	emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
} else {
	super.onBackPressed();
}

}

@Override
protected void onNewIntent(Intent intent) {
String username = intent.getStringExtra("userId");
// The same userId keeps this screen. A different or missing id finishes it and opens a fresh chat
// with the new intent.
if (chatUsername.equals(username))
	super.onNewIntent(intent);
else {
	finish();
startActivity(intent);
}

}

/**
 * 转发消息
 * 
 * @param forward_msg_id
 */
protected void forwardMessage(String forward_msg_id) {
// Text messages are resent as text and images as image files. Any other type is ignored.
EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
EMMessage.Type type = forward_msg.getType();
switch (type) {
case TXT:
// 获取消息内容，发送消息
String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
sendText(content);
break;
case IMAGE:
// 发送图片
String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
if (filePath != null) {
File file = new File(filePath);
// If the full-size image file is gone, its thumbnail path is sent instead.
if (!file.exists()) {
	// 不存在大图发送缩略图
	filePath = ImagePathUtils.getThumbnailImagePath(filePath);
}
sendImageMessage(filePath);
}
break;
default:
break;
}

}

public String getChatUsername() {
return chatUsername;
}

public ListView getMessageList() {
return messageList;
}

/** 注册广播接收器 */
private void registerChatReceiver() {
// Listens for four app-defined actions, covering network state, group dissolution, removal from a
// group and chat bans. The receiver is unregistered in onDestroy.
IntentFilter intentFilter = new IntentFilter();
intentFilter.addAction("chexiaopang.broadcast_command_chat_netconnection");
intentFilter.addAction("chexiaopang.broadcast_command_chat_group_destroy");
intentFilter.addAction("chexiaopang.broadcast_command_chat_group_userremoved");
intentFilter.addAction("chexiaopang.chat_ban");
registerReceiver(this.chatReceiver, intentFilter);
}

/** 检测禁词 */
String findBannedWords(String text) {
// The stored filter string is compiled as a regular expression and every match is joined with "、".
// For example, pattern "a|b" on "xaby" gives "a、b". An empty filter or an invalid pattern gives
// "".
String errorWord = "";
boolean err = false;
String key = share.getFilterChat();
err = TextUtils.isEmpty(key);
if (!err) {
	try {
Pattern p = Pattern.compile(key);
Matcher regex = p.matcher(text);
while (regex.find()) {
if (TextUtils.isEmpty(errorWord))
errorWord = regex.group();
else
errorWord = errorWord + "、" + regex.group();
}
} catch (Exception e) {
	e.printStackTrace();
	errorWord = "";
}
}
return errorWord;

}

/** 群聊相关管理 (被移出群、群解散) */
class GroupChangeListener2 extends GroupReomveListener {
/**
 * Removal and dissolution callbacks are posted to the main thread as runnables that get this
 * listener and the group id.
 */
final ChatActivity owner = ChatActivity.this;
/** 本人被移除群通知 */
@Override
public void onUserRemoved(final String groupId, String groupName) {
runOnUiThread(new GroupRemovedRunnable(this, groupId));
}

/** 群被解散通知 */
@Override
public void onGroupDestroy(final String groupId, String groupName) {
runOnUiThread(new GroupDissolvedRunnable(this, groupId));
}

}

/** 按钮-用户消息语音输入 触摸监听器 */
class VoiceTouchListener implements View.OnTouchListener {
/**
 * A touch sequence on the press-to-speak button. Down starts recording, a move above the button
 * offers cancel, up sends or discards, and any other action discards.
 */
@Override
public boolean onTouch(View v, MotionEvent event) {
boolean isHandled = false;
switch (event.getAction()) {
case MotionEvent.ACTION_DOWN:
// Without external storage, the touch is not consumed, so no later events of this press reach the
// listener.
if (!AppUtils.isExternalStorageMounted()) {
String errMsg = getResources().getString(R.string.Send_voice_need_sdcard_support);
Toast.makeText(ChatActivity.this, errMsg, Toast.LENGTH_SHORT).show();
return false;
}
try {
v.setPressed(true);
// The wake lock is taken before recording, so the screen stays on while the button is held.
wakeLock.acquire();
// 结束语音播放
if (VoicePlayer.playing)
	VoicePlayer.currentPlayer.stopPlaying();
// 提示正在录音
recordingContainer.setVisibility(View.VISIBLE);
recordingHint.setText(getString(R.string.move_up_to_cancel));
recordingHint.setBackgroundColor(Color.TRANSPARENT);
// 开始录音
voiceRecorder.startRecording(null, chatUsername, getApplicationContext());
isHandled = true;
} catch (Exception e) {
// A failed start undoes every step above: pressed state, wake lock, partial recording and overlay.
e.printStackTrace();
v.setPressed(false);
if (wakeLock.isHeld())
	wakeLock.release();
if (voiceRecorder != null)
	voiceRecorder.discardRecording();
recordingContainer.setVisibility(View.INVISIBLE);
Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
}

break;
case MotionEvent.ACTION_MOVE: {
// A negative y means the finger has moved above the button's top edge, so releasing there will
// cancel.
if (event.getY() < 0) {
recordingHint.setText(getString(R.string.release_to_cancel));
recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
} else {
recordingHint.setText(getString(R.string.move_up_to_cancel));
recordingHint.setBackgroundColor(Color.TRANSPARENT);
}
isHandled = true;
return true;
}
case MotionEvent.ACTION_UP:
v.setPressed(false);
recordingContainer.setVisibility(View.INVISIBLE);
if (wakeLock.isHeld())
	wakeLock.release();
// Releasing above the button discards the recording. Releasing on or below its top edge stops the
// recording and tries to send it.
if (event.getY() < 0) {
// discard the recorded audio.
voiceRecorder.discardRecording();

} else {
// stop recording and send voice file
String st1 = getResources().getString(R.string.Recording_without_permission);
String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
String st3 = getResources().getString(R.string.send_failure_please);
try {
int length = voiceRecorder.stopRecoding();
// A positive length is sent. -1011 shows the recording-permission message. Any other value shows
// the too-short message.
if (length > 0) {
sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
		voiceRecorder.getVoiceFileName(chatUsername), Integer.toString(length), false);
} else if (length == -1011) {
Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT).show();
} else {
Toast.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT).show();
}
} catch (Exception e) {
e.printStackTrace();
Toast.makeText(ChatActivity.this, st3, Toast.LENGTH_SHORT).show();
}
}
isHandled = true;
			break;
		// Other actions, such as cancel, discard the recording and undo the wake lock and overlay.
		default:
			v.setPressed(false);
			if (wakeLock.isHeld())
				wakeLock.release();
			recordingContainer.setVisibility(View.INVISIBLE);
			if (voiceRecorder != null)
				voiceRecorder.discardRecording();
			break;
		}
		return isHandled;
	}

}

/** 输入焦点切换监听 */
class InputBarFocusListener implements View.OnFocusChangeListener {
/**
 * The argument is not stored. As an inner class, the listener reads the activity's fields
 * directly.
 */
public InputBarFocusListener(ChatActivity activity) { 
}

@Override
public void onFocusChange(View v, boolean hasFocus) {
// Gaining focus closes the panel, restores the emoticon icon and switches the bar to its active
// background. Losing focus only restores the normal background.
if (hasFocus) {
inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
moreContainer.setVisibility(View.GONE);
emoticonsNormalIcon.setVisibility(View.VISIBLE);
emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
buttonContainer.setVisibility(View.VISIBLE);
faceContainer.setVisibility(View.GONE);
} else {
inputBarLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
}

}
}

/** 输入消息文本输入点击 */
class ChatInputClickListener implements View.OnClickListener {
public ChatInputClickListener(ChatActivity activity) { 
}

@Override
public void onClick(View v) {
// Tapping the text box scrolls to the newest message and closes an open panel.
messageList.setSelection(messageList.getCount() - 1);
if (moreContainer.getVisibility() == View.VISIBLE) {
moreContainer.setVisibility(View.GONE);
emoticonsNormalIcon.setVisibility(View.VISIBLE);
emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
}
}
}

/**
 * When scrolling stops at the top, the next older page is loaded from the database on the calling
 * thread, using the single or group loader according to chatType.
 */
private class ListScrollListener implements AbsListView.OnScrollListener {

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
switch (scrollState) {
case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
if (view.getFirstVisiblePosition() == 0 && !isLoadingMore && hasMoreMessages) {
// Set before loading and cleared on every exit path, including a failed load.
isLoadingMore = true;
loadMoreProgress.setVisibility(View.VISIBLE);
// 获取第一条消息（最早）
EMMessage firstMsg = (EMMessage) conversation.getAllMessages().get(0);
// 从数据库加载更早的消息到conversation
List<EMMessage> msgs;
try {
if (chatType == MODE_SINGLE)
	msgs = conversation.loadMoreMsgFromDB(firstMsg.getMsgId(), PAGE_SIZE);
else
	msgs = conversation.loadMoreGroupMsgFromDB(firstMsg.getMsgId(), PAGE_SIZE);
} catch (Exception e1) {
	loadMoreProgress.setVisibility(View.GONE);
	isLoadingMore = false;
	return;
}
try {
// Pauses 300 ms before refreshing.
Thread.sleep(300);
} catch (InterruptedException e) {
}
// An empty page ends paging. Otherwise the list is refreshed to the last newly loaded row. For
// example, 20 loaded refreshes to position 19, and 7 loaded refreshes to 6 and ends paging because
// 7 is less than PAGE_SIZE.
if (msgs.size() == 0) {
	hasMoreMessages = false;
} else {
if (msgs.size() > 0) {
// 刷新消息历史
chatAdapter.refreshToPosition(msgs.size() - 1);
}
if (msgs.size() != PAGE_SIZE)
	hasMoreMessages = false;
}
loadMoreProgress.setVisibility(View.GONE);
isLoadingMore = false;
}
break;
default:
break;
}
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
}

}

/**
 * Fetches the group from the server in the background and, on the main thread, rewrites the title
 * with the fresh member count. It stores the group in its own field, not the activity's group
 * field.
 */
class LoadGroupTask extends AsyncTask<TalkUser, Integer, String> {
TalkUser talkUser;
EMGroup group;

@Override
protected String doInBackground(TalkUser... talkUser) {
return this.loadGroupInfo(talkUser);
}

@Override
protected void onPostExecute(String result) {
this.updateTitleWithMemberCount(result);
}

protected String loadGroupInfo(TalkUser... talkUser) {
// The fetch only runs with a network, for type 5, and when a group record exists. A failed fetch
// leaves group null, so the title is left unchanged.
if (AppUtils.isNetworkAvailable(ChatActivity.this)) {
this.talkUser = talkUser[0];
if (this.talkUser.getType() == 5 && this.talkUser.getGroup() != null) {
	try {
		this.group = EMGroupManager.getInstance().getGroupFromServer(this.talkUser.getGroup().groupid);
	} catch (EaseMobException e) {
		e.printStackTrace();
	}
}
}
// The returned string is always empty. onPostExecute relies only on the group field.
return "";
}

protected void updateTitleWithMemberCount(String result) {
// The count is updated only for a non-empty member list. For example, 12 members gives the title
// "name(12)".
if (this.group != null) {
List<String> gus = this.group.getMembers();
if (gus != null && gus.size() > 0) {
// 群成员数量
	if (group != null && group.getMembers() != null && group.getMembers().size() > 0)
		groupMemberCount = group.getMembers().size();
		top_title.setText(displayName + (groupMemberCount > 0 ? "(" + groupMemberCount + ")" : ""));
}
}
}
}

/**
 * Takes a car id, shows a loading dialog, fetches the car in the background, then opens the car
 * detail screen or shows an error toast.
 */
class CarInfoTask extends AsyncTask<Integer, Integer, SingleResultData> {
@Override
protected SingleResultData doInBackground(Integer... params) {
// 加载车辆数据
	return requestCarInfo(params);
}

@Override
protected void onPostExecute(SingleResultData result) {
// 显示车辆信息页面
showCarInfo(result);
}

@Override
protected void onPreExecute() {
super.onPreExecute();
// 显示滚动框（加载数据中）
openLoadDialog(getString(R.string.loading_data));
}

protected SingleResultData requestCarInfo(Integer... params) {
// params[0] is the car id. Only the first parameter is used.
SingleResultData result = client.getCarInfo(params[0], ChatActivity.this);
return result;
}

protected void showCarInfo(SingleResultData result) {
// 关闭滚动框
closeLoadDialogMsg();
// A null result only closes the dialog. Status 0 with a car opens details, status 0 without a car
// shows a not-found toast, and any other status shows the server's text.
if (result != null) {
// 判断返回状态
if (result.status.code == 0) {
CarInfoData carinfo = (CarInfoData)result.value;
if (carinfo != null) {
Intent intent = new Intent(ChatActivity.this, CarInfoActivity.class);
intent.putExtra("__extra_carinfo", carinfo);
startActivity(intent);
} else { showToastInfo("车源不存在！"); }
} else { closeLoadDialogMsg(); showToastInfo(result.status.text); }
}
}
}
}
