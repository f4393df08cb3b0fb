package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.comm.ImageLoaderUtil;
import com.solsavo.chexiaopang.data.TalkUser;
import com.solsavo.chexiaopang.data.UserInfoData;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天首页列表：固定项（新的朋友、客服、群、刷新）和按首字母分组的好友（type 0）。
 * 点击好友头像时向 handler 发送 805，obj 为该 TalkUser。
 */
public class TalkListAdapter extends BaseAdapter implements SectionIndexer {
	Context context;
	List<TalkUser> talkUsers;
	Handler handler;
	private int resourceId;
	private LayoutInflater inflater;
	com.b.a.b.d_2 imageLoader;
	com.b.a.b.c_2 displayOptions;
	private SparseIntArray sectionStart;
	private SparseIntArray sectionIndex;

	public TalkListAdapter(Context context, int resource, List<TalkUser> talkUsers, Handler handler) {
		this.context = context;
		this.resourceId = resource;
		this.talkUsers = talkUsers;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderUtil.initImageLoader(context);
		displayOptions = new com.b.a.b.c_2.a_2()
				.a(R.drawable.user_logo)
				.c(R.drawable.user_logo)
				.d(R.drawable.user_logo).b().c()
				.a(new com.b.a.b.c.c_2(5)).d();
	}

	public void setTalkUsers(List<TalkUser> talkUsers) {
		this.talkUsers = talkUsers;
	}

	public TalkUser getTalkUser(int position) {
		if (talkUsers != null && position >= 0 && position < talkUsers.size())
			return talkUsers.get(position);
		return null;
	}

	@Override
	public int getCount() {
		return talkUsers == null ? 0 : talkUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return getTalkUser(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 好友的分组字母，其它行没有 */
	String headerAt(int position) {
		TalkUser user = getTalkUser(position);
		return user != null && user.getType() == 0 ? user.getHeader() : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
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
		UserInfoData user = talkUser.getUser();

		// 首字母与上一行不同时显示分组标题
		String header = headerAt(position);
		if (TextUtils.isEmpty(header) || header.equals(headerAt(position - 1))) {
			holder.catalogView.setVisibility(View.GONE);
		} else {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(header);
		}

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

		holder.avatarView.setOnClickListener(null);
		if (talkUser.getLogoResuorce() != 0) {
			holder.avatarView.setImageResource(talkUser.getLogoResuorce());
		} else if (talkUser.getGroup() != null) {
			imageLoader.a(talkUser.getGroup().imageurl, holder.avatarView, displayOptions);
		} else {
			imageLoader.a(user != null ? user.pic : "", holder.avatarView, displayOptions);
			holder.avatarView.setOnClickListener(new AvatarClickListener(talkUser));
		}

		if (user != null && talkUser.getType() == 0) {
			holder.certificationIcon.setVisibility(user.certification_person == 2 || user.certification_company == 2 ? View.VISIBLE : View.GONE);
			if (user.creditlevel > 0) {
				holder.creditView.setVisibility(View.VISIBLE);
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
		if (!TextUtils.isEmpty(talkUser.getUsername()) && (talkUser.getType() == 0 || talkUser.getType() == 4 || talkUser.getType() == 5)) {
			unread = EMChatManager.getInstance().getConversation(talkUser.getUsername()).getUnreadMsgCount();
		}
		if (unread > 0) {
			holder.unreadView.setVisibility(View.VISIBLE);
			if (unread > 99)
				holder.unreadView.setText(R.string.maxnum);
			else
				holder.unreadView.setText(String.valueOf(unread));
		} else {
			holder.unreadView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// 列表已按首字母排好序，每段相同字母为一节
		sectionStart = new SparseIntArray();
		sectionIndex = new SparseIntArray();
		List<String> sections = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++) {
			String header = headerAt(i);
			if (!TextUtils.isEmpty(header) && (sections.isEmpty() || !header.equals(sections.get(sections.size() - 1)))) {
				sections.add(header);
				sectionStart.put(sections.size() - 1, i);
			}
			sectionIndex.put(i, Math.max(sections.size() - 1, 0));
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionStart.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndex.get(position);
	}

	static class ViewHolder {
		TextView catalogView;
		ImageView avatarView;
		TextView nameView;
		ImageView certificationIcon;
		TextView creditView;
		TextView unreadView;
	}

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
