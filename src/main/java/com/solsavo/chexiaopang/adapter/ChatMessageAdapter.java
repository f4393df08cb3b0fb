/*
 * Renders one chat conversation as an Android list, one row per EMMessage. getView inflates a
 * fresh layout for each message's type and direction and fills a ViewHolder with the views it
 * needs. It then sets the avatar and sender name from the chat type and message attributes, and
 * hands the row to a bind method for that message type. Each bind method shows the send state and
 * starts sending any outgoing message whose status is not SUCCESS, FAIL or INPROGRESS. Upload
 * progress is polled by per-message Timers kept in progressTimers, while SDK callbacks report
 * sends and downloads and reach the views through updateOnUiThread. A text message with a Base64
 * JSON "cardata" attribute is drawn as a car listing card.
 */
package com.solsavo.chexiaopang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.AppInfo;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.activity.BaiduMapActivity;
import com.solsavo.chexiaopang.activity.ChatActivity;
import com.solsavo.chexiaopang.activity.PersonalActivity;
import com.solsavo.chexiaopang.comm.AppUtils;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.CarInfoData;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.d.ChatImageTask;
import com.solsavo.chexiaopang.d.ChatThumbTask;
import com.solsavo.chexiaopang.util.BitmapCache;
import com.solsavo.chexiaopang.util.ImagePathUtils;
import com.solsavo.chexiaopang.util.SmileUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息adapter
 * 
 */
public class ChatMessageAdapter extends BaseAdapter {
    
    private static final String MSG_KEY = "msg";
    
    /**
     * Row type ids 0 to 11 returned by getItemViewType, one per message type and direction. The
     * received and sent forms of a type always differ: for example, TXT gives 0 when received and
     * 1 when sent, and IMAGE gives 5 and 2.
     */
    private static final int VIEW_TYPE_TXT_RECEIVE = 0;
    private static final int VIEW_TYPE_TXT_SEND = 1;
    private static final int VIEW_TYPE_IMAGE_SEND = 2;
    private static final int VIEW_TYPE_LOCATION_SEND = 3;
    private static final int VIEW_TYPE_LOCATION_RECEIVE = 4;
    private static final int VIEW_TYPE_IMAGE_RECEIVE = 5;
    private static final int VIEW_TYPE_VOICE_SEND = 6;
    private static final int VIEW_TYPE_VOICE_RECEIVE = 7;
    private static final int VIEW_TYPE_VIDEO_SEND = 8;
    private static final int VIEW_TYPE_VIDEO_RECEIVE = 9;
    private static final int VIEW_TYPE_FILE_SEND = 10;
    private static final int VIEW_TYPE_FILE_RECEIVE = 11;
    private static final int DEFAULT_VIEW_TYPE = VIEW_TYPE_IMAGE_SEND;
    
    /** 接收 */
    private static final int DEFAULT_RECEIVED = 0;
    /** 发送 */
    private static final int DEFAULT_SENT = 1;
    
    /**
     * Relative directories passed to the load tasks. IMAGE_DIR is the one handed to ChatImageTask
     * when a sent image's local file is missing.
     */
    public static final String IMAGE_DIR = "chat/image/";
    public static final String VIDEO_DIR = "chat/video";
    public static final String AUDIO_DIR = "chat/audio/";
    
    /**
     * Id of the SDK conversation fetched in the constructor. It is also handed to every
     * VoicePlayer created for a voice row.
     */
    private String conversationId;
    
    Context context;
    /**
     * The same object as context, cast once in the constructor. It starts activities, runs UI
     * updates, is passed to the load tasks, and is cast again to ChatActivity when binding voice
     * rows.
     */
    Activity activity;
    /**
     * Backs getCount, getItem and getItemViewType, and while it is null the list shows no rows.
     * getView reads the previous message from conversation rather than from this array, so both
     * must list messages in the same order.
     */
    EMMessage[] messages = null;
    EMConversation conversation;
    
    /**
     * Progress timers keyed by message id. The containsKey check before each put stops a row that
     * is rebuilt many times during one upload from starting a second 500 ms timer for the same
     * message. Hashtable's methods are synchronized.
     */
    private Map<String, Timer> progressTimers = new Hashtable<String, Timer>();
    
    /**
     * The handler is given this adapter and handles the what codes 0, 1 and 2 posted by the
     * refresh methods below, on the thread whose looper it was created with.
     */
    Handler refreshHandler = new RefreshHandler(this);
    Handler callbackHandler = null;
    /**
     * The local user and the one-to-one peer. They decide where an avatar tap leads, and
     * otherUser's type also decides whether the peer avatar comes from friendAvatarUrl or from a
     * bundled logo.
     */
    TalkUser myUser = null;
    TalkUser otherUser = null;
    /**
     * Avatar URLs used only in one-to-one chat. Group rows take each sender's picture from the
     * message's own pic attribute instead.
     */
    private String myAvatarUrl = null;
    private String friendAvatarUrl = null;
    
    private LayoutInflater inflater;
    
    /**
     * The context must be an Activity, because it is cast at once and any other context throws
     * ClassCastException. The conversation, image loader and both display option sets are set up
     * here, before the first getView can use them.
     */
    public ChatMessageAdapter(Context context, Handler callbackHandler, String conversationId, String myPic,
        String friendPic, int chatType, TalkUser myInfo, TalkUser otherInfo) {
        this.callbackHandler = callbackHandler;
        this.conversationId = conversationId;
        this.myAvatarUrl = myPic;
        this.friendAvatarUrl = friendPic;
        
        this.context = context;
        inflater = LayoutInflater.from(context);
        
        activity = (Activity)context;
        conversation = EMChatManager.getInstance().getConversation(conversationId);
        this.myUser = myInfo;
        this.otherUser = otherInfo;
        
        // imageLoader, avatarOptions and carImageOptions are declared further down without
        // initializers, so these assignments are not overwritten by field initialization.
        imageLoader = ImageLoaderUtil.initImageLoader(context);
        // Avatars show user_logo while loading, for an empty URI and on failure. They are cached
        // in memory and on disk and drawn by RoundedBitmapDisplayer with a corner radius of 5.
        avatarOptions =
            new DisplayImageOptions.Builder().showStubImage(R.drawable.user_logo).showImageForEmptyUri(R.drawable.user_logo)
                .showImageOnFail(R.drawable.user_logo).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
        // Car pictures reset the view before each load and scale exactly to it. They decode as
        // RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888, and are cached in
        // memory only. A radius of 0 keeps square corners.
        carImageOptions =
            new DisplayImageOptions.Builder().showStubImage(R.drawable.default_car_small).showImageForEmptyUri(R.drawable.default_car_small)
                .showImageOnFail(R.drawable.default_car_small).resetViewBeforeLoading().cacheInMemory().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }
    
    /**
     * A null array counts as an empty list, so the adapter can be attached to a list before any
     * messages are assigned.
     */
    @Override
    public int getCount() {
        if (null == messages) {
            return 0;
        }
        return messages.length;
    }
    
    /**
     * 获取item类型数
     */
    @Override
    public int getViewTypeCount() {
        // Sixteen slots cover the twelve ids 0 to 11 from getItemViewType with room to spare. The
        // count must stay above the largest id that method can return.
        return 4 * 4;
    }
    
    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }
    
    /**
     * Posts a what-0 message only if none is already queued. A burst of requests before the
     * looper's next pass therefore produces a single refresh.
     */
    public void requestRefresh() {

        if (!refreshHandler.hasMessages(0)) {
            Message msg = refreshHandler.obtainMessage(0);
            refreshHandler.sendMessage(msg);
        }
    }
    
    /**
     * Unlike requestRefresh, always queues a what-0 message and then a what-1 message. The handler
     * runs them in that order.
     */
    public void refreshAll() {
        refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
        refreshHandler.sendMessage(refreshHandler.obtainMessage(1));
    }
    
    /**
     * Queues a what-0 refresh and then a what-2 message with the target position in arg1; for
     * example, position 7 gives arg1 = 7. The order keeps the refresh ahead of the position
     * message.
     */
    public void refreshToPosition(int position) {
        refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
        Message message = refreshHandler.obtainMessage(2);
        message.arg1 = position;
        refreshHandler.sendMessage(message);
    }
    
    /**
     * Returns null when the array is null or when position is at or past its end. A negative
     * position still indexes the array and throws ArrayIndexOutOfBoundsException.
     */
    public EMMessage getMessage(int position) {
        return messages != null && position < messages.length ? messages[position] : null;
    }
    
    /**
     * The row id is just the position, so ids shift whenever messages are inserted above a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Maps type and direction onto ids 0 to 11; for example, a received image gives 5 and a sent
     * voice message gives 6. A null message, or a type other than these six, keeps -1, which
     * Adapter defines as IGNORE_ITEM_VIEW_TYPE, so such a view is not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage message = getMessage(position);
        int viewType = -1;
        
        if (null != message) {
            if (message.getType() == EMMessage.Type.TXT) {
                viewType = message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_TXT_RECEIVE : VIEW_TYPE_TXT_SEND;
            }
            
            else if (message.getType() == EMMessage.Type.IMAGE) {
                viewType =
                    message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_IMAGE_RECEIVE : VIEW_TYPE_IMAGE_SEND;
            }
            else if (message.getType() == EMMessage.Type.LOCATION) {
                viewType =
                    message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_LOCATION_RECEIVE : VIEW_TYPE_LOCATION_SEND;
            }
            else if (message.getType() == EMMessage.Type.VOICE) {
                viewType = message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VOICE_RECEIVE : VIEW_TYPE_VOICE_SEND;
            }
            else if (message.getType() == EMMessage.Type.VIDEO) {
                viewType = message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VIDEO_RECEIVE : VIEW_TYPE_VIDEO_SEND;
            }
            else if (message.getType() == EMMessage.Type.FILE) {
                viewType = message.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_FILE_RECEIVE : VIEW_TYPE_FILE_SEND;
            }
        }
        return viewType;
    }
    
    /**
     * Picks the layout from the message type and direction only; the second argument is not read.
     * Every type other than IMAGE, LOCATION and VOICE goes through the default branch and gets a
     * car or plain message layout.
     */
    private View createItemView(EMMessage message, int viewtype) {
        
        View view;
        
        // create view depend on message type
        switch (message.getType()) {
            case IMAGE:
                view =
                    message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture, null)
                        : inflater.inflate(R.layout.row_sent_picture, null);
                break;
            case LOCATION:
                view =
                    message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_location, null)
                        : inflater.inflate(R.layout.row_sent_location, null);
                break;
            case VOICE:
                view =
                    message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice, null)
                        : inflater.inflate(R.layout.row_sent_voice, null);
                break;
            default:
         	       // A non-empty cardata attribute marks a shared car listing and selects the car
         	       // layout. getView and bindCarItem test the same attribute, so all three checks
         	       // must stay in step or views and binders will not match.
         	       String carData = message.getStringAttribute("cardata", "");
         	       if (!TextUtils.isEmpty(carData)) {
                    view =
                        message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_car, null)
                            : inflater.inflate(R.layout.row_sent_car, null);
         	    } else {
                    view =
                        message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null)
                            : inflater.inflate(R.layout.row_sent_message, null);
         	    }
        }
        return view;
    }
    
    /**
     * A plain holder for the views of one row. getView fills only the fields that row's type uses,
     * the rest stay null, and a new holder is made for every row.
     */
    public static class ViewHolder
    {
        ImageView mainImage;
        TextView contentText;
        ProgressBar progressBar;
        ImageView statusIcon;
        // 用户头像
        ImageView avatar;
        TextView userIdText;
        TextView companyText;
        TextView creditLevelText;
        ImageView videoPlayButton;
        TextView videoDurationText;
        TextView videoSizeText;
        LinearLayout contentLayout;
        // 语音
        ImageView unreadVoiceIcon;
        // 已读标志
        TextView ackText;
        
        // 文件消息的属性
        TextView fileNameText;
        TextView fileSizeText;
        TextView fileStatusText;
        LinearLayout fileLayout;
        
        // certification sign
        ImageView certificationPersonIcon;
        
        //car info
        LinearLayout carInfoLayout;
        /**
         * Car card views, found only for text messages with cardata. bindCarItem fills them.
         */
        ImageView carLogo;
        TextView carTitleText;
        TextView carAttrText;
        TextView carPriceText;
        TextView carOriginalPriceText;
        ImageView carTradeIcon;
    }
    
    /**
     * Builds every row from scratch: the recycled convertView is replaced by a newly inflated
     * layout and a new ViewHolder, so nothing carries over from an earlier row. The steps run in a
     * fixed order: look up views by type, set avatar and name, call the type's binder, attach the
     * resend listener to sent rows, then decide the timestamp. The message at position must be
     * non-null, because its chat type is read at once.
     */
    @SuppressLint({"NewApi", "CutPasteId"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getMessage(position);
        // 聊天类型，单聊或者群聊
        EMMessage.ChatType chatType = message.getChatType();
        ViewHolder holder = new ViewHolder();
        convertView = createItemView(message, position);
        
        // Each lookup block catches and swallows its exceptions, so a failed cast leaves the
        // remaining holder fields null. companyText and creditLevelText are looked up only for
        // received messages.
        if (message.getType() == EMMessage.Type.IMAGE) {
            try {
                holder.mainImage = ((ImageView)convertView.findViewById(R.id.iv_sendPicture));
                holder.certificationPersonIcon = ((ImageView)convertView.findViewById(R.id.certification_person));
                holder.avatar = ((ImageView)convertView.findViewById(R.id.iv_userhead));
                holder.contentText = (TextView)convertView.findViewById(R.id.percentage);
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
                holder.statusIcon = (ImageView)convertView.findViewById(R.id.msg_status);
                holder.userIdText = (TextView)convertView.findViewById(R.id.tv_userid);
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    holder.companyText = (TextView)convertView.findViewById(R.id.tv_company);
                    holder.creditLevelText = (TextView)convertView.findViewById(R.id.creditlevel);
                }
            }
            catch (Exception e) {
            }
        }
        else if (message.getType() == EMMessage.Type.TXT) {
            try {
        	        	// 判断是否是车详情
        	        String carData = message.getStringAttribute("cardata", "");
        	        if (!TextUtils.isEmpty(carData)) {
            	        holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pb_sending);
            	        holder.statusIcon = (ImageView)convertView.findViewById(R.id.msg_status);
                    holder.avatar = ((ImageView)convertView.findViewById(R.id.iv_userhead));
                    holder.certificationPersonIcon = ((ImageView)convertView.findViewById(R.id.certification_person));
                    holder.userIdText = (TextView)convertView.findViewById(R.id.tv_userid);
                    //car info
                    holder.carInfoLayout = (LinearLayout)convertView.findViewById(R.id.ll_info);
        	            holder.carLogo = (ImageView)convertView.findViewById(R.id.item_logo);
        	            holder.carTitleText = (TextView)convertView.findViewById(R.id.item_title);
        	            holder.carAttrText = (TextView)convertView.findViewById(R.id.item_attr);
        	            holder.carPriceText = (TextView)convertView.findViewById(R.id.item_price);
        	            holder.carOriginalPriceText = (TextView)convertView.findViewById(R.id.item_dele_price);
        	            // The original price is drawn struck through by setting the flag on the
        	            // view's own Paint.
        	            holder.carOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        	            holder.carTradeIcon = (ImageView)convertView.findViewById(R.id.item_trade);
        	        } else {
            	        holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pb_sending);
            	        holder.statusIcon = (ImageView)convertView.findViewById(R.id.msg_status);
                    holder.avatar = ((ImageView)convertView.findViewById(R.id.iv_userhead));
                    holder.certificationPersonIcon = ((ImageView)convertView.findViewById(R.id.certification_person));
                    holder.contentText = (TextView)convertView.findViewById(R.id.tv_chatcontent);
                    holder.userIdText = (TextView)convertView.findViewById(R.id.tv_userid);
        	        }
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    holder.companyText = (TextView)convertView.findViewById(R.id.tv_company);
                    holder.creditLevelText = (TextView)convertView.findViewById(R.id.creditlevel);
                }
            }
            catch (Exception e) {
            }
        }
        else if (message.getType() == EMMessage.Type.VOICE) {
            try {
                holder.mainImage = (ImageView)convertView.findViewById(R.id.iv_voice);
                holder.avatar = (ImageView)convertView.findViewById(R.id.iv_userhead);
                holder.certificationPersonIcon = ((ImageView)convertView.findViewById(R.id.certification_person));
                holder.contentText = (TextView)convertView.findViewById(R.id.tv_length);
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pb_sending);
                holder.statusIcon = (ImageView)convertView.findViewById(R.id.msg_status);
                holder.userIdText = (TextView)convertView.findViewById(R.id.tv_userid);
                holder.unreadVoiceIcon = (ImageView)convertView.findViewById(R.id.iv_unread_voice);
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    holder.companyText = (TextView)convertView.findViewById(R.id.tv_company);
                    holder.creditLevelText = (TextView)convertView.findViewById(R.id.creditlevel);
                }
            }
            catch (Exception e) {
            }
        }
        else if (message.getType() == EMMessage.Type.LOCATION) {
            try {
                holder.avatar = (ImageView)convertView.findViewById(R.id.iv_userhead);
                holder.certificationPersonIcon = ((ImageView)convertView.findViewById(R.id.certification_person));
                holder.contentText = (TextView)convertView.findViewById(R.id.tv_location);
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pb_sending);
                holder.statusIcon = (ImageView)convertView.findViewById(R.id.msg_status);
                holder.userIdText = (TextView)convertView.findViewById(R.id.tv_userid);
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    holder.companyText = (TextView)convertView.findViewById(R.id.tv_company);
                    holder.creditLevelText = (TextView)convertView.findViewById(R.id.creditlevel);
                }
            }
            catch (Exception e) {
            }
            
        }
        
        // certification sign
        try {
            // A missing attribute reads as 0. The sender id is turned into a username and compared
            // with the app key.
            int certification_person = message.getIntAttribute("certification_person", 0);
            int certification_company = message.getIntAttribute("certification_company", 0);
            int id = message.getIntAttribute("id", 0);
            if (App.getInstance().toUsername(id).equals(AppInfo.getInstance().appKey)
                || certification_person == 2 || certification_company == 2) {
                holder.certificationPersonIcon.setVisibility(View.GONE);
            }
            else {
                holder.certificationPersonIcon.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            holder.certificationPersonIcon.setVisibility(View.GONE);
        }

        // 群聊时，显示接收的消息的发送人的名称
        if (chatType == EMMessage.ChatType.GroupChat) {
            // extractUserInfo always returns an object filled with 0 or empty defaults, so
            // userInfo is non-null here. A missing id gives 0 and leads to the branch that shows
            // the raw sender id.
            UserInfoData userInfo = extractUserInfo(message);
            // 如果是对方发过来的消息，显示发送人的姓名
            final TalkUser user = App.getInstance().createUserFromInfo(userInfo);
            
            if (message.direct == EMMessage.Direct.RECEIVE) {
                holder.companyText.setVisibility(View.VISIBLE);
                if (userInfo != null && userInfo.id > 0) {
                    // A sender whose username equals the app key is shown as the service user: its
                    // bundled logo, its nick in the name slot, and no credit level. No click
                    // listener is attached to the avatar in this branch.
                    if (user != null && user.getUsername().equals(AppInfo.getInstance().appKey)) {
                        // 客服的消息
                        holder.creditLevelText.setVisibility(View.GONE);
                        TalkUser user2 = App.getInstance().getServiceUser();
                        holder.avatar.setImageResource(user2.getLogoResuorce());
                        holder.userIdText.setText(userInfo.cityname);
                        holder.companyText.setText(user2.getNick());
                        
                    }
                    else {
                        holder.creditLevelText.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(userInfo.pic, holder.avatar, avatarOptions);
                        holder.avatar.setClickable(true);
                        // otherUser's username is passed in the group id slot, and the detail page
                        // receives it as __extra_groupid.
                        holder.avatar.setOnClickListener(new ContactClickListener(user, otherUser.getUsername()));
                        holder.userIdText.setText(userInfo.cityname);
                        String showName = userInfo.realname;
                        holder.companyText.setText(showName);
                        
                        // The credit level appears only when it is positive; for example, a
                        // creditlevel of 3 is formatted into the chat_creditlevel string, and 0
                        // hides the view.
                        if (userInfo.creditlevel > 0) {
                            holder.creditLevelText.setVisibility(View.VISIBLE);
                            holder.creditLevelText.setText(String.format(context.getString(R.string.chat_creditlevel),
                                userInfo.creditlevel));
                        }
                        else {
                            holder.creditLevelText.setVisibility(View.GONE);
                        }
                    }
                }
                else {
                    // Without a positive id, only the SDK sender id is shown, and the avatar keeps
                    // the image from its layout.
                    holder.userIdText.setText(message.getFrom());
                }
            }
            else {
                // 如果是自己发的消息，不显示名字
                
                imageLoader.displayImage(userInfo.pic, holder.avatar, avatarOptions);
                // Own messages in a group take the avatar from this message's pic attribute. A tap
                // opens the user built from those attributes, with an empty group id.
                holder.avatar.setClickable(true);
                holder.avatar.setOnClickListener(new ContactClickListener(user, ""));
                
            }
        }
        else {
            // In one-to-one chat, company and credit views are hidden. The peer avatar loads from
            // friendAvatarUrl when otherUser has type 0, and from its bundled logo resource
            // otherwise.
            if (message.direct == EMMessage.Direct.RECEIVE) {
                holder.companyText.setVisibility(View.GONE);
                holder.creditLevelText.setVisibility(View.GONE);
                if (otherUser.getType() == 0)
                    imageLoader.displayImage(friendAvatarUrl, holder.avatar, avatarOptions);
                else {
                    holder.avatar.setImageResource(otherUser.getLogoResuorce());
                }
                holder.avatar.setClickable(true);
                holder.avatar.setOnClickListener(new ContactClickListener(otherUser, ""));
                
                if (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) {
                    // isAcked is set before the read receipt goes out, so later getView calls for
                    // the same row do not send it again, even if ackMessageRead throws. Only TXT
                    // and LOCATION rows are acknowledged here.
                    if (!message.isAcked) {
                        try {
                            message.isAcked = true;
                            EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else {
                imageLoader.displayImage(myAvatarUrl, holder.avatar, avatarOptions);
                holder.avatar.setClickable(true);
                holder.avatar.setOnClickListener(new ContactClickListener(myUser, ""));
                // findViewById returns null when the inflated layout has no tv_ack view, hence the
                // null check. INVISIBLE, rather than GONE, keeps the row width the same whether or
                // not the read mark shows.
                holder.ackText = (TextView)convertView.findViewById(R.id.tv_ack);
                if (holder.ackText != null) {
                    if (message.isAcked) {
                        holder.ackText.setVisibility(View.VISIBLE);// 表示已读
                    }
                    else {
                        holder.ackText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        
        // Hands the row to the binder for its type, and TXT splits again on cardata. Types outside
        // these six keep the bare layout.
        switch (message.getType()) {
            // 根据消息type显示item
            case TXT: // 文本
        	        String carData = message.getStringAttribute("cardata", "");
        	        if (!TextUtils.isEmpty(carData)) {
        	            bindCarItem(message, holder, position);
        	        } else {
                    bindTextItem(message, holder, position);
        	        }
                break;
            case IMAGE: // 图片
                bindImageItem(message, holder, position, convertView);
                break;
            case VIDEO: // 视频
                bindVideoItem(message, holder, position, convertView);
                break;
            case LOCATION: // 位置
                bindLocationItem(message, holder, position, convertView);
                break;
            case VOICE: // 语音
                bindVoiceItem(message, holder, position, convertView);
                break;
            case FILE: // 一般文件
                bindFileItem(message, holder, position, convertView);
                break;
            default:
                // not supported
        }
        // Only sent rows get a resend listener on msg_status. The binders make that icon visible
        // when a send has failed.
        if (message.direct == EMMessage.Direct.SEND) {
            convertView.findViewById(R.id.msg_status).setOnClickListener(new ResendClickListener(this, position, message));
        }
        
        // The first row always shows its time. Each later row compares its time with the previous
        // message in conversation and shows a timestamp only when DateUtils.isCloseEnough reports
        // the two as far apart.
        TextView timestamp = (TextView)convertView.findViewById(R.id.timestamp);
        
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            timestamp.setVisibility(View.VISIBLE);
        }
        else {
            // 两条消息时间离得如果稍长，显示时间
            if (DateUtils.isCloseEnough(message.getMsgTime(), conversation.getMessage(position - 1).getMsgTime())) {
                timestamp.setVisibility(View.GONE);
            }
            else {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            }
        }
        
        return convertView;
    }
    
    /**
     * 获取用户扩展属性
     * 
     * @param message
     * @return
     */
    private UserInfoData extractUserInfo(EMMessage message) {
        // Copies the sender profile carried as message attributes into a new UserInfoData, one
        // attribute per field. A missing int reads as 0 and a missing string as an empty string,
        // so the result is never null.
        UserInfoData userInfo = new UserInfoData();
        userInfo.id = message.getIntAttribute("id", 0);
        userInfo.mobile = message.getStringAttribute("mobile", "");
        userInfo.realname = message.getStringAttribute("realname", "");
        userInfo.pic = message.getStringAttribute("pic", "");
        userInfo.sex = message.getIntAttribute("sex", 0);
        userInfo.company = message.getStringAttribute("company", "");
        userInfo.cid = message.getIntAttribute("cid", 0);
        userInfo.level = message.getIntAttribute("level", 0);
        userInfo.goldcoin = message.getIntAttribute("goldcoin", 0);
        userInfo.cityname = message.getStringAttribute("cityname", "");
        userInfo.certification_person = message.getIntAttribute("certification_person", 0);
        userInfo.certification_company = message.getIntAttribute("certification_company", 0);
        userInfo.creditlevel = message.getIntAttribute("creditlevel", 0);
        userInfo.tradecars = message.getIntAttribute("tradecars", 0);
        userInfo.rate = message.getStringAttribute("rate", "");
        return userInfo;
    }
    
    /**
     * 解析车详情
     * @param jsonitem
     * @return
     */
    private CarInfoData parseCarInfo(final JSONObject jsonitem){
		// Returns null only for a null input. Each field defaults to 0 or an empty string when its
		// key is absent or JSON null. Keys given an emptiness test before getInt, such as purpose
		// or baoyang, also map an empty string to 0, because getInt on an empty string throws. A
		// JSONException stops parsing at that field, and the partly filled object is still
		// returned.
		CarInfoData todo = null;
		
		if (jsonitem != null) {
			todo = new CarInfoData();
			try {
				// JSON keys and field names differ in places: pinpai fills pinpaiid, purpose fills
				// yongtu, state fills status, and chexing and chexi fill chexingid and chexiid.
				// Keep both sides in step when the payload changes.
				todo.pinpaiid = jsonitem.has("pinpai") ? (jsonitem.isNull("pinpai") ? 0:jsonitem.getInt("pinpai")) :0 ;
				todo.yongtu = (jsonitem.has("purpose") && !jsonitem.isNull("purpose") && !TextUtils.isEmpty(jsonitem.getString("purpose"))) ? jsonitem.getInt("purpose") : 0 ;
				todo.status = jsonitem.has("state") ? (jsonitem.isNull("state") ? 0:jsonitem.getInt("state")) :0 ;
				todo.mid = jsonitem.has("mid") ? (jsonitem.isNull("mid") ? 0:jsonitem.getInt("mid")) :0 ;
				todo.inserttime = jsonitem.has("inserttime") ? (jsonitem.isNull("inserttime") ? "":jsonitem.getString("inserttime")) :"" ;
				todo.linkname = jsonitem.has("linkname") ? (jsonitem.isNull("linkname") ? "":jsonitem.getString("linkname")) :"" ;
				todo.chexingid = jsonitem.has("chexing") ? (jsonitem.isNull("chexing") ? 0:jsonitem.getInt("chexing")) :0 ;
				todo.info = jsonitem.has("info") ? (jsonitem.isNull("info") ? "":jsonitem.getString("info")) :"" ;
				todo.cheling = jsonitem.has("cheling") ? (jsonitem.isNull("cheling") ? 0:jsonitem.getInt("cheling")) :0 ;
				todo.paifang = jsonitem.has("paifang") ? (jsonitem.isNull("paifang") ? 0:jsonitem.getInt("paifang")) :0 ;
				todo.yanse = jsonitem.has("yanse") ? (jsonitem.isNull("yanse") ? "":jsonitem.getString("yanse")) :"" ;
				todo.iscompany = jsonitem.has("iscompany") ? (jsonitem.isNull("iscompany") ? 0:jsonitem.getInt("iscompany")) :0 ;
				// licheng, price, jprice and trademoney are read with getDouble, so "licheng": 3.5
				// gives 3.5. The other numeric keys go through getInt.
				todo.licheng = jsonitem.has("licheng") ? (jsonitem.isNull("licheng") ? 0:jsonitem.getDouble("licheng")) :0 ;
				todo.chexiname = jsonitem.has("chexiname") ? (jsonitem.isNull("chexiname") ? "":jsonitem.getString("chexiname")) :"" ;
				todo.shangyexian = jsonitem.has("shangyexian") ? (jsonitem.isNull("shangyexian") ? "":jsonitem.getString("shangyexian")) :"" ;
				todo.pics = jsonitem.has("pics") ? (jsonitem.isNull("pics") ? "":jsonitem.getString("pics")) :"" ;
				todo.id = jsonitem.has("id") ? (jsonitem.isNull("id") ? 0:jsonitem.getInt("id")) :0 ;
				todo.price = jsonitem.has("price") ? (jsonitem.isNull("price") ? 0:jsonitem.getDouble("price")) :0 ;
				todo.nianjian = jsonitem.has("nianjian") ? (jsonitem.isNull("nianjian") ? "":jsonitem.getString("nianjian")) :"" ;
				todo.logo = jsonitem.has("logo") ? (jsonitem.isNull("logo") ? "":jsonitem.getString("logo")) :"" ;
				todo.updatetime = jsonitem.has("updatetime") ? (jsonitem.isNull("updatetime") ? "":jsonitem.getString("updatetime")) :"" ;
				todo.chexiid = jsonitem.has("chexi") ? (jsonitem.isNull("chexi") ? 0:jsonitem.getInt("chexi")) :0 ;
				todo.title = jsonitem.has("title") ? (jsonitem.isNull("title") ? "":jsonitem.getString("title")) :"" ;
				todo.cityname = jsonitem.has("cityname") ? (jsonitem.isNull("cityname") ? "":jsonitem.getString("cityname")) :"" ;
				todo.province = jsonitem.has("province") ? (jsonitem.isNull("province") ? "":jsonitem.getString("province")) :"" ;
				// For example, {"baoyang": ""} gives 0 through the emptiness test, {"baoyang":
				// null} gives 0 through isNull, and {"baoyang": 2} gives 2.
				todo.baoyang = jsonitem.has("baoyang") ? (jsonitem.isNull("baoyang") ? 0:((!TextUtils.isEmpty(jsonitem.getString("baoyang"))) ? jsonitem.getInt("baoyang") : 0)) :0 ;
				todo.areaid = jsonitem.has("areaid") ? (jsonitem.isNull("areaid") ? 0:jsonitem.getInt("areaid")) :0 ;
				todo.jprice = jsonitem.has("jprice") ? (jsonitem.isNull("jprice") ? 0:jsonitem.getDouble("jprice")) :0f ;
				todo.linknumber1 = jsonitem.has("linknumber1") ? (jsonitem.isNull("linknumber1") ? "":jsonitem.getString("linknumber1")) :"" ;
				todo.chexingname = jsonitem.has("chexingname") ? (jsonitem.isNull("chexingname") ? "":jsonitem.getString("chexingname")) :"" ;
				todo.pinpainame = jsonitem.has("pinpainame") ? (jsonitem.isNull("pinpainame") ? "":jsonitem.getString("pinpainame")) :"" ;
				todo.shangpai = jsonitem.has("shangpai") ? (jsonitem.isNull("shangpai") ? "":jsonitem.getString("shangpai")) :"" ;
				// The certification and credit keys use the same three-way test as baoyang. An
				// empty string in any of them becomes 0 instead of aborting the parse.
				todo.certificationPerson = jsonitem.has("certification_person") ? (jsonitem.isNull("certification_person") ? 0:((!TextUtils.isEmpty(jsonitem.getString("certification_person"))) ? jsonitem.getInt("certification_person") : 0)) :0 ;
				todo.certificationCompany = jsonitem.has("certification_company") ? (jsonitem.isNull("certification_company") ? 0:((!TextUtils.isEmpty(jsonitem.getString("certification_company"))) ? jsonitem.getInt("certification_company") : 0)) :0 ;
				todo.creditlevel = jsonitem.has("creditlevel") ? (jsonitem.isNull("creditlevel") ? 0:((!TextUtils.isEmpty(jsonitem.getString("creditlevel"))) ? jsonitem.getInt("creditlevel") : 0)) :0 ;
				todo.tradecars = jsonitem.has("tradecars") ? (jsonitem.isNull("tradecars") ? 0:((!TextUtils.isEmpty(jsonitem.getString("tradecars"))) ? jsonitem.getInt("tradecars") : 0)) :0 ;
				todo.rate = jsonitem.has("rate") ? (jsonitem.isNull("rate") ? "":((!TextUtils.isEmpty(jsonitem.getString("rate"))) ? jsonitem.getString("rate") : "")) :"" ;
				todo.isrecommend = jsonitem.has("isrecommend") ? (jsonitem.isNull("isrecommend") ? 0:((!TextUtils.isEmpty(jsonitem.getString("isrecommend"))) ? jsonitem.getInt("isrecommend") : 0)) :0 ;
				todo.tradestate = jsonitem.has("tradestate") ? (jsonitem.isNull("tradestate") ? 0:((!TextUtils.isEmpty(jsonitem.getString("tradestate"))) ? jsonitem.getInt("tradestate") : 0)) :0 ;
				todo.company = jsonitem.has("company") ? (jsonitem.isNull("company") ? "":jsonitem.getString("company")) :"" ;
				todo.usericon = jsonitem.has("usericon") ? (jsonitem.isNull("usericon") ? "":jsonitem.getString("usericon")) :"" ;
				todo.framenumber = jsonitem.has("framenumber") ? (jsonitem.isNull("framenumber") ? "":jsonitem.getString("framenumber")) :"" ;
				todo.trademoney = jsonitem.has("trademoney") ? (jsonitem.isNull("trademoney") ? 0.0:((!TextUtils.isEmpty(jsonitem.getString("trademoney"))) ? jsonitem.getDouble("trademoney") : 0)) :0 ;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return todo;
	}
    
    /**
     * 文字message
     * 
     * @param message
     * @param holder
     * @param position
     */
    private void bindTextItem(EMMessage message, ViewHolder holder, final int position) {

        // The body text goes through SmileUtils to produce a Spannable, which is set with the
        // SPANNABLE buffer type. A long press on the text is reported with this row's position.
        try {
            
            TextMessageBody txtBody = (TextMessageBody)message.getBody();
            Spannable span = SmileUtils.getSmiledText(context, (txtBody.getMessage()));
            // 设置内容
            holder.contentText.setText(span, TextView.BufferType.SPANNABLE);
            
            // 设置长按事件监听
            holder.contentText.setOnLongClickListener(new TextMessageLongClickListener(this, position));
            
            // For sent rows, the status decides the views: SUCCESS hides spinner and icon, FAIL
            // shows the resend icon, and INPROGRESS shows the spinner. Any other status sends the
            // message from inside this binder.
            if (message.direct == EMMessage.Direct.SEND) {
                switch (message.status) {
                    case SUCCESS: // 发送成功
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL: // 发送失败
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                    case INPROGRESS: // 发送中
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    default:
                        // 发送消息
                        sendMessage(message, holder);
                }
            }
            
            if (message.direct == EMMessage.Direct.SEND) {
                switch (message.status) {
                    case SUCCESS: // 发送成功
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    case FAIL: // 发送失败
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        break;
                    case INPROGRESS: // 发送中
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                        break;
                    default:
                        // 发送消息
                        sendMessage(message, holder);
                }
            }
            
        }
        catch (Exception e) {
            // Any failure, such as a body that is not a TextMessageBody, is printed and leaves the
            // row partly filled.
            e.printStackTrace();
        }
        
    }
    
    /**
     * 车详情
     * 
     * @param message
     * @param holder
     * @param position
     */
    private void bindCarItem(EMMessage message, ViewHolder holder, final int position) {

        // cardata holds Base64 text that decodes to a JSON car listing. The decode runs before the
        // try block, so an invalid Base64 string throws IllegalArgumentException out of this
        // method.
        String carDataString = message.getStringAttribute("cardata", "");
        // new String turns the decoded bytes into text using the platform's default charset.
        String carInfoJson = new String(Base64.decode(carDataString, Base64.DEFAULT));
        try {
            JSONObject json = new JSONObject(carInfoJson);
            CarInfoData carInfo = parseCarInfo(json);
            // A non-null result is always the case after a successful JSONObject parse. The logo
            // address gets the suffix -160x100 before loading, so a logo of abc is requested as
            // abc-160x100.
            if (carInfo != null) {
                // set image
                imageLoader.displayImage(carInfo.logo + "-" + "160x100", holder.carLogo,
                    carImageOptions);
                holder.carTitleText.setText(TextUtils.isEmpty(carInfo.title) ? "" : carInfo.title);
                // carAttr joins up to three parts with " | ": plate date, mileage and emission.
                // For example, shangpai 2015年, licheng 3.5 and paifang 0 give "2015年上牌 | 3.5万公里".
                // The suffix 上牌 is added only when shangpai lacks 牌.
                String carAttr = "";
                if (!TextUtils.isEmpty(carInfo.shangpai)) {
                    String shangpai = carInfo.shangpai;
                    if (carInfo.shangpai.indexOf("牌") < 0) {
                        shangpai += "上牌";
                    }
                    carAttr = !TextUtils.isEmpty(carAttr) ? carAttr + " | " + shangpai : shangpai;
                }
                if (carInfo.licheng > 0) {
                    carAttr =
                        TextUtils.isEmpty(carAttr) ? carInfo.licheng + "万公里" :
                            carAttr + " | " + carInfo.licheng + "万公里";
                }
                if (carInfo.paifang > 0) {
                    // paifang is written as a Chinese numeral by AppUtils and formatted into
                    // carinfo_paifang. A value of 0 or less leaves this part out.
                    String paifang = AppUtils.toChineseNumeral(carInfo.paifang);
                    String paifangText = String.format(context.getString(R.string.carinfo_paifang), paifang);
                    if (!TextUtils.isEmpty(carAttr)) {
                        carAttr += " | " + paifangText;
                    }
                    else {
                        carAttr = paifangText;
                    }
                }
                holder.carAttrText.setText(carAttr);
                holder.carOriginalPriceText.setVisibility(View.GONE);
                // A positive jprice is shown with the icon_ji drawable on the right and 5 px of
                // padding. Otherwise price is shown, and the drawable and padding are cleared.
                if (carInfo.jprice > 0) {
                    // 价格
                    holder.carPriceText.setText(String.format(context.getString(R.string.price_format), String.valueOf(carInfo.jprice)));
                    holder.carPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_ji, 0);
                    holder.carPriceText.setCompoundDrawablePadding(5);
                }
                else {
                    holder.carPriceText.setText(String.format(context.getString(R.string.price_format), String.valueOf(carInfo.price)));
                    holder.carPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.carPriceText.setCompoundDrawablePadding(0);
                }
                
                // 交易中车辆标志
                if (carInfo.tradestate >= 2) {
                    holder.carTradeIcon.setVisibility(View.VISIBLE);
                }
                else {
                    holder.carTradeIcon.setVisibility(View.GONE);
                }
                holder.carInfoLayout.setOnClickListener(new CarInfoClickListener(this, carInfo));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try block, so a long press works even when parsing failed. The click
        // listener exists only when parsing produced a CarInfoData.
        holder.carInfoLayout.setOnLongClickListener(new TextMessageLongClickListener(this, position));
        // Sent status follows bindTextItem, except that INPROGRESS changes nothing and leaves the
        // views as inflated.
        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    break;
                default:
                    // 发送消息
                    sendMessage(message, holder);
            }
        }
    }
    
    /**
     * 图片message
     * 
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void bindImageItem(EMMessage message, ViewHolder holder, final int position, View convertView) {

        // Received images either show download progress or load from paths built from the remote
        // and thumbnail URLs. Sent images load from the local path, then their status picks the
        // views, and an image not yet sent is sent with a percentage label.
        holder.progressBar.setTag(position);
        holder.mainImage.setOnLongClickListener(new ImageMessageLongClickListener(this, position));
        
        if (message.direct == EMMessage.Direct.RECEIVE) {
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.mainImage.setImageResource(R.drawable.default_image);
                showDownloadProgress(message, holder);
            }
            else {
                holder.progressBar.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.mainImage.setImageResource(R.drawable.default_image);
                ImageMessageBody imgBody = (ImageMessageBody)message.getBody();
                // Only a body with a local URL is loaded; otherwise the default image stays.
                if (imgBody.getLocalUrl() != null) {
                    String remotePath = imgBody.getRemoteUrl();
                    String filePath = ImagePathUtils.getImagePath(remotePath);
                    String thumbnailPath = ImagePathUtils.getThumbnailImagePath(imgBody.getThumbnailUrl());
                    loadImage(thumbnailPath, holder.mainImage, filePath, remotePath, message);
                }
                
            }
            return;
        }
        
        String imgLocalUrl = ((ImageMessageBody)message.getBody()).getLocalUrl();
        // When the local file exists, null is passed as the remote directory; when it is missing,
        // IMAGE_DIR is passed instead.
        if (imgLocalUrl != null && new File(imgLocalUrl).exists()) {
            loadImage(ImagePathUtils.getThumbnailImagePath(imgLocalUrl), holder.mainImage, imgLocalUrl, null, message);
        }
        else {
            loadImage(ImagePathUtils.getThumbnailImagePath(imgLocalUrl), holder.mainImage, imgLocalUrl, IMAGE_DIR, message);
        }
        
        switch (message.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                holder.statusIcon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.VISIBLE);
                // set a timer
                if (!progressTimers.containsKey(message.getMsgId())) {
                    // The timer fires at once and then every 500 ms, so a 10 second upload is
                    // polled about 20 times. The task receives its own timer along with the holder
                    // it updates.
                    Timer timer = new Timer();
                    progressTimers.put(message.getMsgId(), timer);
                    timer.schedule(new ProgressTimerTask(this, holder, message, timer), 0, 500);
                }
                break;
            default:
                // Any other status starts the upload with a 0% label through sendWithPercent.
                sendWithPercent(message, holder);
        }
    }
    
    /**
     * 视频message
     * 
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void bindVideoItem(EMMessage message, ViewHolder holder, final int position, View convertView) {

        // Loads the local thumbnail when the body has one and formats the duration from seconds
        // with DateUtils.toTimeBySecond. Received videos show the size reported by the body, and
        // sent videos show the size of the local file.
        VideoMessageBody videoBody = (VideoMessageBody)message.getBody();
        String localThumb = videoBody.getLocalThumb();
        holder.mainImage.setOnLongClickListener(new VideoMessageLongClickListener(this, position));
        if (localThumb != null) {
            loadThumbnail(localThumb, holder.mainImage, videoBody.getThumbnailUrl(), message);
        }
        if (videoBody.getLength() > 0) {
            String time = DateUtils.toTimeBySecond(videoBody.getLength());
            holder.videoDurationText.setText(time);
        }
        holder.videoPlayButton.setImageResource(R.drawable.video_download_btn_nor);
        if (message.direct == EMMessage.Direct.RECEIVE) {
            if (videoBody.getVideoFileLength() > 0) {
                String size = TextFormater.getDataSize(videoBody.getVideoFileLength());
                holder.videoSizeText.setText(size);
            }
        }
        
        else {
            if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
                String size = TextFormater.getDataSize(new File(videoBody.getLocalUrl()).length());
                holder.videoSizeText.setText(size);
            }
        }
        
        // Received videos show download progress while INPROGRESS. Otherwise the default image is
        // set and the thumbnail is requested again. Either way the method returns before the send
        // handling.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.mainImage.setImageResource(R.drawable.default_image);
                showDownloadProgress(message, holder);
            }
            else {
                holder.mainImage.setImageResource(R.drawable.default_image);
                if (localThumb != null) {
                    loadThumbnail(localThumb, holder.mainImage, videoBody.getThumbnailUrl(), message);
                }
            }
            return;
        }
        
        holder.progressBar.setTag(position);
        switch (message.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            // INPROGRESS starts one VideoProgressTimerTask per message id, firing at once and then
            // every 500 ms. Unlike images, the progress views are left as they are here.
            case INPROGRESS:
                
                if (!progressTimers.containsKey(message.getMsgId())) {
                    Timer timer = new Timer();
                    progressTimers.put(message.getMsgId(), timer);
                    timer.schedule(new VideoProgressTimerTask(this, holder, message, timer), 0, 500);
                }
                break;
            default:
                sendWithPercent(message, holder);
        }
        
    }
    
    /**
     * 语音message
     * 
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void bindVoiceItem(EMMessage message, ViewHolder holder, final int position, View convertView) {

        // The length is in seconds and shown with a trailing double quote, so 5 becomes 5".
        VoiceMessageBody voiceBody = (VoiceMessageBody)message.getBody();
        int len = voiceBody.getLength();
        
        holder.contentText.setText(len + "\"");
        
        // Each row gets its own VoicePlayer as click listener, built with this adapter, the
        // activity and the conversation id.
        holder.mainImage.setOnClickListener(new VoicePlayer(message, holder.mainImage, holder.unreadVoiceIcon, this,
            activity, conversationId));
        holder.mainImage.setOnLongClickListener(new VoiceLongClickListener(this, position));
        
        // The activity must be a ChatActivity here. The animated icon is shown only for the
        // message whose id equals the activity's chatId while the static VoicePlayer.playing flag
        // is set. Every other row gets the still icon for its direction.
        if (((ChatActivity)activity).chatId != null && ((ChatActivity)activity).chatId.equals(message.getMsgId())
            && VoicePlayer.playing) {
            
            if (message.direct == EMMessage.Direct.RECEIVE) {
                holder.mainImage.setImageResource(R.anim.voice_from_icon);
            }
            else {
                holder.mainImage.setImageResource(R.anim.voice_to_icon);
            }
            // Setting the anim resource must yield an AnimationDrawable, or this cast throws
            // ClassCastException.
            AnimationDrawable voiceAnimation = (AnimationDrawable)holder.mainImage.getDrawable();
            voiceAnimation.start();
        }
        else {
            if (message.direct == EMMessage.Direct.RECEIVE) {
                holder.mainImage.setImageResource(R.drawable.chatfrom_voice_playing);
            }
            else {
                holder.mainImage.setImageResource(R.drawable.chatto_voice_playing);
            }
        }
        
        // Received voice rows show the unread mark until isListened is true, attach a
        // VoiceDownloadCallback while still downloading, and return before the send handling.
        // INVISIBLE keeps the layout's space.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            if (message.isListened()) {
                // 隐藏语音未听标志
                holder.unreadVoiceIcon.setVisibility(View.INVISIBLE);
            }
            else {
                holder.unreadVoiceIcon.setVisibility(View.VISIBLE);
            }
            System.err.println("it is receive msg");
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.progressBar.setVisibility(View.VISIBLE);
                System.err.println("!!!! back receive");
                ((FileMessageBody)message.getBody()).setDownloadCallback(new VoiceDownloadCallback(this, holder));
            }
            else {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
            
            return;
        }
        
        // Sent voice status follows the text rules, and any other status sends the message.
        switch (message.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
            default:
                sendMessage(message, holder);
        }
    }
    
    /**
     * 一般文件消息
     * 
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void bindFileItem(EMMessage message, ViewHolder holder, final int position, View convertView) {

        // Taps on the file layout go to FileClickListener with the local path. Received files show
        // the downloaded text when a file exists at the local path, and the not-downloaded text
        // otherwise.
        final NormalFileMessageBody fileMessageBody = (NormalFileMessageBody)message.getBody();
        final String filePath = fileMessageBody.getLocalUrl();
        
        holder.fileNameText.setText(fileMessageBody.getFileName());
        holder.fileSizeText.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
        holder.fileLayout.setOnClickListener(new FileClickListener(this, filePath, fileMessageBody, message));
        String st1 = context.getResources().getString(R.string.Have_downloaded);
        String st2 = context.getResources().getString(R.string.Did_not_download);
        if (message.direct == EMMessage.Direct.RECEIVE) {
            System.err.println("it is receive msg");
            File file = new File(filePath);
            if (file != null && file.exists()) {
                holder.fileStatusText.setText(st1);
            }
            else {
                holder.fileStatusText.setText(st2);
            }
            return;
        }
        
        // deal with send message
        switch (message.status) {
            // Sent file rows use INVISIBLE rather than GONE, so their space is kept. INPROGRESS
            // starts a ProgressTimerTask as for images, and any other status sends through
            // sendMessage without a percentage label.
            case SUCCESS:
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.contentText.setVisibility(View.INVISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.contentText.setVisibility(View.INVISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                // set a timer
                if (!progressTimers.containsKey(message.getMsgId())) {
                    Timer timer = new Timer();
                    progressTimers.put(message.getMsgId(), timer);
                    timer.schedule(new ProgressTimerTask(this, holder, message, timer), 0, 500);
                }
                break;
            default:
                sendMessage(message, holder);
        }
    }
    
    /**
     * 位置message
     * 
     * @param message
     * @param holder
     * @param position
     * @param convertView
     */
    private void bindLocationItem(EMMessage message, ViewHolder holder, final int position, View convertView) {

        // Reads tv_location straight from the row, the same view getView stored as contentText. A
        // tap opens the map with the coordinates and address, and a long press is reported with
        // the position.
        TextView locationView = ((TextView)convertView.findViewById(R.id.tv_location));
        // 位置消息体
        LocationMessageBody locBody = (LocationMessageBody)message.getBody();
        locationView.setText(locBody.getAddress());
        LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
        
        locationView.setOnClickListener(new LocationClickListener(loc, locBody.getAddress()));
        locationView.setOnLongClickListener(new LocationLongClickListener(this, position));
        
        // Received location rows have no send state to show.
        if (message.direct == EMMessage.Direct.RECEIVE) {
            return;
        }
        // deal with send message
        switch (message.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            // INPROGRESS only shows the spinner and leaves the status icon as inflated.
            case INPROGRESS:
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                sendMessage(message, holder);
        }
    }
    
    /**
     * send message
     * 
     * @param message
     * @param holder
     */
    public void sendMessage(EMMessage message, ViewHolder holder) {

        // Switches the row to its sending state before the SDK's asynchronous send. The outcome
        // reaches the row only through SendMessageCallback, which holds the adapter, the message
        // and this holder.
        holder.statusIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        
        final long start = System.currentTimeMillis();
        // 调用sdk发送异步发送方法
        EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this, message, holder));
    }
    
    /**
     * 下载中进度条显示
     * 
     * @param message
     * @param holder
     */
    private void showDownloadProgress(EMMessage message, ViewHolder holder) {

        // The null checks allow rows whose layout lacks a progress bar or text. Progress then
        // arrives through the body's download callback, which holds this holder, and each later
        // getView call for the message sets a new callback.
        System.err.println("!!! show download image progress");
        FileMessageBody fileMessageBody = (FileMessageBody)message.getBody();
        if (holder.progressBar != null)
            holder.progressBar.setVisibility(View.VISIBLE);
        if (holder.contentText != null) {
            holder.contentText.setVisibility(View.VISIBLE);
        }
        
        fileMessageBody.setDownloadCallback(new DownloadProgressCallback(this, message, holder));
    }
    
    /**
     * Shows 0% before the asynchronous send, so the label stays visible until SendPercentCallback
     * reports. Any exception during setup or the send call is printed and swallowed.
     */
    private void sendWithPercent(EMMessage message, ViewHolder holder) {
        try {
            String to = message.getTo();
            holder.statusIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText("0%");
            final long start = System.currentTimeMillis();
            // 调用sdk发送异步发送方法
            EMChatManager.getInstance().sendMessage(message, new SendPercentCallback(this, holder));
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Posts an UpdateViewRunnable for this message and holder to the activity's UI thread. Android
     * views may only be changed on that thread, so callers running elsewhere must go through here.
     */
    final void updateOnUiThread(EMMessage message, ViewHolder holder) {
        activity.runOnUiThread(new UpdateViewRunnable(this, message, holder));
    }
    
    /**
     * load image into image view
     * 
     * @param thumbernailPath
     * @param iv
     * @param filePath
     * @param remoteDir
     * @param message
     */
    private boolean loadImage(String thumbernailPath, ImageView iv, String filePath, String remoteDir,
        EMMessage message) {

        String url = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        
        // The bitmap cache is keyed by the thumbnail path. Only a cache hit makes the image
        // clickable here, and a miss hands the whole load to ChatImageTask.
        Bitmap bitmap = BitmapCache.getInstance().get(thumbernailPath);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
            iv.setOnClickListener(new ImageClickListener(this, message));
        }
        else {
            ChatImageTask task = new ChatImageTask();
            
            // The task's arguments are positional: thumbnail path, full path, remote directory,
            // chat type, target view, activity, message and conversation. The task reads them in
            // this order.
            task.execute(thumbernailPath, filePath, remoteDir, message.getChatType(), iv, activity, message,
                conversation);
        }
        return true;
    }
    
    /**
     * Assigned once in the constructor and shared by every row.
     */
    ImageLoader imageLoader;
    ImageLoadingListener imageLoadListener;
    DisplayImageOptions avatarOptions, carImageOptions;
    
    /**
     * load thumbnail into image view
     * 
     * @param filePath
     * @param image
     * @param url
     * @param message
     */
    private void loadThumbnail(String filePath, final ImageView image, String url, final EMMessage message) {

        // The cache is keyed by the local thumbnail path. A miss hands loading and click setup to
        // ChatThumbTask.
        Bitmap bitmap = BitmapCache.getInstance().get(filePath);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
            image.setClickable(true);
            image.setOnClickListener(new ThumbnailClickListener(this, message));
        }
        else {
            ChatThumbTask task = new ChatThumbTask();
            // Unlike ChatImageTask, this task is given the adapter itself, along with the view,
            // the activity and the message.
            task.execute(filePath, url, image, activity, message, this);
        }
    }
    
    /**
     * 位置点击事件监听器
     * 
     * 
     */
    class LocationClickListener implements View.OnClickListener {
        
        /**
         * Holds the coordinates and address for one row. The map activity receives them in the
         * latitude, longitude and address extras.
         */
        LatLng location;
        String address;
        
        public LocationClickListener(LatLng loc, String address) {
            location = loc;
            this.address = address;
        }
        
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, BaiduMapActivity.class);
            intent.putExtra("latitude", location.latitude);
            intent.putExtra("longitude", location.longitude);
            intent.putExtra("address", address);
            activity.startActivity(intent);
        }
        
    }
    
    /**
     * Opens PersonalActivity only for a user of type 0; a null user or any other type makes the
     * tap do nothing. The user travels in __extra_chat_user, so TalkUser must be Serializable or
     * Parcelable, and groupId travels in __extra_groupid.
     */
    class ContactClickListener implements View.OnClickListener {
        
        TalkUser user;
        
        String groupId = "";
        
        /**
         * @param user
         *            user to contact
         */
        public ContactClickListener(final TalkUser user, String groupId) {
            this.user = user;
            this.groupId = groupId;
        }
        
        @Override
        public void onClick(View view) {

            if (user != null && user.getType() == 0) {
                // 查看用户详情
                Intent intent = new Intent(context, PersonalActivity.class);
                intent.putExtra("__extra_chat_user", user);
                intent.putExtra("__extra_groupid", groupId);
                activity.startActivity(intent);
            }
            
        }
    }
}
