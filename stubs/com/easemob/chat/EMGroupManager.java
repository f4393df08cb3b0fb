// Stands in for the chat cloud SDK (Easemob 2.x): the chat groups known on this device and their members; a disbanded group's other members hear of it when they log in.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	/** Every group on record, by id; a group comes into being when its first member joins. */
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	private String me() throws EaseMobException {
		String user = EMChatManager.getInstance().currentUser;
		if (user == null)
			throw new EaseMobException("not logged in");
		return user;
	}

	/** Forgets everything, as a new process starts. */
	synchronized void reset() {
		groups.clear();
		listeners.clear();
	}

	/** A group of the logged-in user, else the error. */
	private EMGroup mine(String groupId) throws EaseMobException {
		EMGroup g = getGroup(groupId);
		if (g == null)
			throw new EaseMobException("not a member of group " + groupId);
		return g;
	}

	/** A group of the logged-in user, or null. */
	public synchronized EMGroup getGroup(String groupId) {
		EMGroup g = groups.get(groupId);
		String user = EMChatManager.getInstance().currentUser;
		return g != null && user != null && g.getMembers().contains(user) ? g : null;
	}

	/** The groups of the logged-in user. */
	public synchronized List<EMGroup> getAllGroups() {
		List<EMGroup> mine = new ArrayList<EMGroup>();
		String user = EMChatManager.getInstance().currentUser;
		for (EMGroup g : groups.values()) {
			if (user != null && g.getMembers().contains(user))
				mine.add(g);
		}
		return mine;
	}

	/** Groups are kept in memory all the time, so there is nothing to load. */
	public void loadAllGroups() {
	}

	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		me();
		return getAllGroups();
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		me();
		EMGroup g = groups.get(groupId);
		if (g == null)
			throw new EaseMobException("group not found: " + groupId);
		return g;
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	/** Joins the logged-in user to the group, creating the group when it has no record yet. */
	public synchronized void joinGroup(String groupId) throws EaseMobException {
		String user = me();
		EMGroup g = groups.get(groupId);
		if (g == null) {
			g = new EMGroup(groupId, groupId);
			groups.put(groupId, g);
		}
		if (!g.getMembers().contains(user))
			g.getMembers().add(user);
	}

	public synchronized void exitFromGroup(String groupId) throws EaseMobException {
		mine(groupId).getMembers().remove(me());
	}

	/** Disbands the group: it is gone for every member; the others hear of it when logged in. */
	public synchronized void exitAndDeleteGroup(String groupId) throws EaseMobException {
		final EMGroup g = mine(groupId);
		String user = me();
		groups.remove(groupId);
		for (String member : g.getMembers()) {
			if (!member.equals(user)) {
				EMChatManager.getInstance().hold(member, () -> {
					for (GroupChangeListener l : new ArrayList<GroupChangeListener>(listeners))
						l.onGroupDestroy(g.getGroupId(), g.getGroupName());
				});
			}
		}
	}

	/** Blocking keeps a group's messages from arriving; none arrive here, so it only needs the membership. */
	public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
		mine(groupId);
	}

	public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
		mine(groupId);
	}

	/** The listener hears of the dissolution of the logged-in user's groups. */
	public synchronized void addGroupChangeListener(GroupChangeListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeGroupChangeListener(GroupChangeListener listener) {
		listeners.remove(listener);
	}
}
