/*
 * Binds TalkUser rows for the chat home list on top of TalkUserSectionAdapter. getView reuses the
 * ViewHolder kept in the row's tag and picks a display name. It loads either a fixed drawable or a
 * remote image as the avatar, and shows certification and credit badges only for type 0 rows. It
 * also reads each row's unread count from the EMChatManager conversation with the same username.
 * Only avatars drawn from a user's picture get a click listener, which forwards the TalkUser to
 * the supplied Handler.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 聊天首页列表：固定项（新的朋友、客服、群、刷新）和按首字母分组的好友（type 0）。
 * 点击好友头像时向 handler 发送 805，obj 为该 TalkUser。
 */
public class TalkListAdapter extends TalkUserSectionAdapter {
	Context context;
	Handler handler;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public TalkListAdapter(Context context, int resource, List<TalkUser> talkUsers, Handler handler) {
		super(context, resource, talkUsers);
		this.context = context;
		this.handler = handler;
		imageLoader = ImageLoaderUtil.initImageLoader(context);
		// These are rounded-corner options with radius 5. The user_logo drawable serves as the
		// stub, empty-URI and failure image, and results are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_logo)
				.showImageForEmptyUri(R.drawable.user_logo)
				.showImageOnFail(R.drawable.user_logo).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	/**
	 * Swaps the backing list without notifying. Callers need to call notifyDataSetChanged
	 * afterwards for the ListView to redraw.
	 */
	public void setTalkUsers(List<TalkUser> talkUsers) {
		this.talkUsers = talkUsers;
	}

	/** 好友的分组字母，其它行没有 */
	@Override
	String headerAt(int position) {
		TalkUser user = getTalkUser(position);
		// Non-friend rows return null, so showCatalog hides their title and getSections skips
		// them. As a result, fixed rows never start a section.
		return user != null && user.getType() == 0 ? user.getHeader() : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A holder is created when the tag is missing, not only when convertView is new, so a
		// recycled view without a tag still gets one.
		if (holder == null) {
			holder = new ViewHolder();
			holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.certificationIcon = (ImageView) convertView.findViewById(R.id.certification_person);
			holder.creditView = (TextView) convertView.findViewById(R.id.creditlevel);
			holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			convertView.setTag(holder);
		}

		TalkUser talkUser = getTalkUser(position);
		// user may be null. Every later use of it is guarded, and the name falls back to the
		// TalkUser's own fields.
		UserInfoData user = talkUser.getUser();

		// The title is shown only when this row's letter differs from the row before it.
		showCatalog(holder.catalogView, position);

		// 名称：姓名、手机号、昵称、用户名，取第一个不为空的
		String name;
		if (user != null && !TextUtils.isEmpty(user.realname))
			name = user.realname;
		else if (user != null && !TextUtils.isEmpty(user.mobile))
			name = user.mobile;
		else if (!TextUtils.isEmpty(talkUser.getNick()))
			name = talkUser.getNick();
		else
			name = talkUser.getUsername();
		holder.nameView.setText(name);

		// Cleared first because a recycled view may still carry the listener of the row it showed
		// before. Only the last branch below sets a new one.
		holder.avatarView.setOnClickListener(null);
		// Avatar source in priority order: a local drawable (nonzero resource), then the group's
		// image URL, then the user's pic. For example, a group row with resource 0 loads
		// group.imageurl.
		if (talkUser.getLogoResuorce() != 0) {
			holder.avatarView.setImageResource(talkUser.getLogoResuorce());
		} else if (talkUser.getGroup() != null) {
			imageLoader.displayImage(talkUser.getGroup().imageurl, holder.avatarView, displayOptions);
		} else {
			// When user is null, an empty URI is passed, and the display options map it to
			// user_logo.
			imageLoader.displayImage(user != null ? user.pic : "", holder.avatarView, displayOptions);
			holder.avatarView.setOnClickListener(new AvatarClickListener(talkUser));
		}

		if (user != null && talkUser.getType() == 0) {
			// The certified icon shows when either personal or company certification equals 2.
			holder.certificationIcon.setVisibility(user.certification_person == 2 || user.certification_company == 2 ? View.VISIBLE : View.GONE);
			if (user.creditlevel > 0) {
				holder.creditView.setVisibility(View.VISIBLE);
				// chat_creditlevel is used as a format string with the level substituted.
				holder.creditView.setText(String.format(context.getString(R.string.chat_creditlevel), user.creditlevel));
			} else {
				holder.creditView.setVisibility(View.GONE);
			}
		} else {
			holder.certificationIcon.setVisibility(View.GONE);
			holder.creditView.setVisibility(View.GONE);
		}

		// 好友、客服和群显示各自会话的未读数
		int unread = 0;
		// A username is required because the conversation is looked up by it. Rows of other types
		// keep 0 and hide the badge.
		if (!TextUtils.isEmpty(talkUser.getUsername()) && (talkUser.getType() == 0 || talkUser.getType() == 4 || talkUser.getType() == 5)) {
			unread = EMChatManager.getInstance().getConversation(talkUser.getUsername()).getUnreadMsgCount();
		}
		if (unread > 0) {
			holder.unreadView.setVisibility(View.VISIBLE);
			// Counts above 99 show the maxnum string instead of the number. For example, 120 shows
			// maxnum while 99 shows "99".
			if (unread > 99)
				holder.unreadView.setText(R.string.maxnum);
			else
				holder.unreadView.setText(String.valueOf(unread));
		} else {
			// INVISIBLE keeps the badge's space in the row layout, whereas GONE would collapse it.
			holder.unreadView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView catalogView;
		ImageView avatarView;
		TextView nameView;
		ImageView certificationIcon;
		TextView creditView;
		TextView unreadView;
	}

	/**
	 * A new listener is built on each bind, so a click always reports the user the row held when
	 * it was last bound. obtainMessage draws from the Handler's message pool.
	 */
	class AvatarClickListener implements View.OnClickListener {
		TalkUser user;

		AvatarClickListener(TalkUser user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			Message msg = handler.obtainMessage();
			msg.what = 805;
			msg.obj = user;
			handler.sendMessage(msg);
		}
	}
}
