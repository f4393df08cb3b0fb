package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavo.chexiaopang.App;
import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.DateFormatter;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.solsavo.chexiaopang.database.UserInfoDao;
import com.solsavo.chexiaopang.util.SmileUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;
import java.util.List;

public class ChatHistoryAdapter extends ArrayAdapter<EMContact> {

	ImageLoadingListener imageLoader;

	Context context;
	DisplayImageOptions displayOptions;
	ImageLoader avatarLoader;

	Handler handler;

	private LayoutInflater inflater;

	public ChatHistoryAdapter(Context context, int resource,
			List<EMContact> objects, Handler handler) {
		super(context, resource, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.handler = handler;

		avatarLoader = ImageLoaderUtil.initImageLoader(context);
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_logo)
				.showImageForEmptyUri(R.drawable.user_logo)
				.showImageOnFail(R.drawable.user_logo).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent,
					false);
		}

		// The holder is checked apart from inflation, so a passed-in view without a tag still gets
		// one built here.
		ChatHolder holder = (ChatHolder) convertView.getTag();
		if (holder == null) {
			holder = new ChatHolder();
			holder.certificationIcon = (ImageView) convertView
					.findViewById(R.id.certification_person);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar);
			holder.stateView = convertView.findViewById(R.id.msg_state);
			holder.creditView = (TextView) convertView
					.findViewById(R.id.creditlevel);
			convertView.setTag(holder);
		}

		EMContact contact = getItem(position);
		// Only TalkUser contacts are bound. Other EMContact types return the view with whatever
		// texts it held before.
		if (contact instanceof TalkUser) {
			String username = contact.getUsername();

			// The conversation is looked up by the contact's username and supplies the unread
			// count and the last message below.
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(username);

			UserInfoData user = ((TalkUser) contact).getUser();
			// Display name falls back in this order: realname, mobile, nick, then username. Empty
			// strings count as missing.
			String name = (user != null && !TextUtils.isEmpty(user.realname)) ? user.realname
					: (user != null && !TextUtils.isEmpty(user.mobile)) ? user.mobile
							: (!TextUtils.isEmpty(((TalkUser) contact)
									.getNick())) ? ((TalkUser) contact)
									.getNick() : ((TalkUser) contact)
									.getUsername();

			/**
			 * 信用等级
			 */
			if (user == null || ((TalkUser) contact).getType() != 0) {
				// Credit level shows only for type 0 contacts with user info and a level above
				// zero. Every other case hides it, so recycled rows do not keep a stale level.
				holder.creditView.setVisibility(View.GONE);
			} else {
				if (user.creditlevel > 0) {
					holder.creditView.setVisibility(View.VISIBLE);
					holder.creditView.setText(String.format(
							context.getString(R.string.chat_creditlevel),
							user.creditlevel));

				} else {
					holder.creditView.setVisibility(View.GONE);
				}
			}

			String photoUrl = user != null ? user.pic: "";

			// Type 4 contacts show a bundled drawable from getLogoResuorce. No remote avatar is
			// loaded and no click listener is set for them here.
			if (((TalkUser) contact).getType() == 4) {
				holder.avatarView.setImageResource(((TalkUser) contact)
						.getLogoResuorce());
				holder.certificationIcon.setVisibility(View.GONE);
			} else {
				avatarLoader.displayImage(photoUrl, holder.avatarView, displayOptions);

				// 设置图像可点击
				holder.avatarView.setClickable(true);
				// A new listener bound to this row's contact is set on every bind, so a recycled
				// view reports the right user.
				holder.avatarView
						.setOnClickListener(new AvatarClickListener(
								(TalkUser) contact));

				if (user != null
						&& (user.certification_company == 2 || user.certification_person == 2)) {
					holder.certificationIcon.setVisibility(View.GONE);
				} else {
					holder.certificationIcon.setVisibility(View.GONE);
				}
			}

			holder.nameView.setText(name);

			// Counts above 99 show the maxnum string instead of the number. Zero hides the badge
			// with INVISIBLE, which keeps its layout space.
			if (conversation.getUnreadMsgCount() > 0) {
				// 显示与此用户的消息未读数
				holder.unreadView.setVisibility(View.VISIBLE);
				if (conversation.getUnreadMsgCount() > 99) {
					holder.unreadView.setText(R.string.maxnum);
				} else {
					holder.unreadView.setText(String.valueOf(conversation
							.getUnreadMsgCount()));
				}
			} else {
				holder.unreadView.setVisibility(View.INVISIBLE);
			}

			// Summary, time and failure marker are filled only when the conversation holds at
			// least one message.
			if (conversation.getMsgCount() != 0) {
				// 把最后一条消息的内容作为item的message内容
				EMMessage lastMessage = conversation.getLastMessage();
				holder.messageView
						.setText(
								SmileUtils
										.getSmiledText(getContext(),
												getMessageSummary(lastMessage,
														getContext())),
								TextView.BufferType.SPANNABLE);

				holder.timeView.setText(DateFormatter.formatFriendly(new Date(lastMessage
						.getMsgTime())));

				// The failure marker shows only for messages sent from this side whose status is
				// FAIL.
				if (lastMessage.direct == EMMessage.Direct.SEND
						&& lastMessage.status == EMMessage.Status.FAIL) {
					holder.stateView.setVisibility(View.VISIBLE);
				} else {
					holder.stateView.setVisibility(View.GONE);
				}

			}

		}
		
		return convertView;
	}

	private String getMessageSummary(EMMessage msg, Context context) {
		String digest = "";
		switch (msg.getType()) {
		case TXT:
			// A text message with a non-empty "cardata" attribute is summarized with the car
			// string instead of its body text.
			String cardata = msg.getStringAttribute("cardata", "");
			if (TextUtils.isEmpty(cardata)) {
				TextMessageBody txtBody = (TextMessageBody) msg.getBody();
				digest = txtBody.getMessage();
			} else {
				digest = loadString(context, R.string.car);
			}
			break;
		case IMAGE:
			digest = loadString(context, R.string.picture);
			break;
		case VIDEO:
			digest = loadString(context, R.string.video);
			break;
		case LOCATION:
			if (msg.direct == EMMessage.Direct.RECEIVE) {
				// For a received location, the sender's name comes from the local user table by
				// parsed id. If no user is found, the raw sender id is shown.
				UserInfoData user = UserInfoDao.getInstance(context).getById(
						App.getInstance().parseUserId(msg.getFrom()));
				String userName = "";
				if (user != null) {
					userName = user.realname;
				} else {
					userName = msg.getFrom();
				}
				digest = String.format(
						loadString(context, R.string.location_recv), userName);
			} else {
				digest = loadString(context, R.string.location_prefix);
			}
			break;
		case VOICE:
			digest = loadString(context, R.string.voice);
			break;
		case FILE:
			digest = loadString(context, R.string.file);
			break;
		// Unknown message types yield an empty summary.
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	String loadString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	private static class ChatHolder {
		ImageView certificationIcon;
		TextView nameView;
		TextView unreadView;
		TextView messageView;
		TextView timeView;
		ImageView avatarView;
		View stateView;
		TextView creditView;
	}

	class AvatarClickListener implements View.OnClickListener {
		TalkUser user;

		public AvatarClickListener(TalkUser user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			// 通知查看该用户
			Message msg = handler.obtainMessage();
			// The handler receives what 805 with the clicked TalkUser in obj.
			msg.what = 805;
			msg.obj = user;
			handler.sendMessage(msg);
		}

	}

}
