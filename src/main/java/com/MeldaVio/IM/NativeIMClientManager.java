/*
 * Declares the instant messaging operations a concrete subclass must implement on top of the
 * context and activity set by init. They cover SDK setup and login, sending and storing messages,
 * conversations, friends and friend groups, blacklists, groups and members, and listener
 * registration. Most return void, so their results must reach the caller by some path other than
 * the return value. Operations declaring JSONException let an implementation pass parse failures
 * of their string argument on to the caller.
 */
package com.MeldaVio.IM;

import com.MeldaVio.thewar.NativeInterClass;

import org.json.JSONException;

/**
 * Native Android InstantMessage Manager
 */
public abstract class NativeIMClientManager extends NativeInterClass {

    /**
     * Takes its input as one String, the same shape as every parameterized method here, so callers
     * pack all arguments into that single value.
     */
    protected abstract void setSelfInfo(String param);

    /**
     * One of the few queries that hands its answer back as a return value, along with
     * getLoginStatus, getServerTime and getVersion.
     */
    protected abstract String getLoginUser();

    protected abstract String getLoginStatus();

    protected abstract void setUnreadCount(String param);

    /**
     * Returns void despite its name, so the count cannot come back from this call itself.
     */
    protected abstract void getTotalUnreadMessageCount();

    protected abstract long getServerTime();

    /**
     * The boolean is the only success flag among the setup and session methods; unInitSDK, login
     * and logout give no result back.
     */
    protected abstract boolean initSDK(String param);

    protected abstract void unInitSDK();

    protected abstract void login(String param);

    protected abstract void logout();

    protected abstract String getVersion();

    protected abstract void sendTextMessage(String param);

    protected abstract void sendCustomMessage(String param);

    protected abstract void sendImageMessage(String param);

    protected abstract void sendSoundMessage(String param);

    protected abstract void sendVideoMessage(String param);

    protected abstract void sendFileMessage(String param);

    protected abstract void sendLocationMessage(String param);

    protected abstract void sendFaceMessage(String param);

    protected abstract void sendC2CTextMessage(String param);

    protected abstract void sendC2CCustomMessage(String param);

    protected abstract void sendGroupTextMessage(String param);

    protected abstract void sendGroupCustomMessage(String param);

    protected abstract void insertGroupMessageToLocalStorage(String param);

    protected abstract void insertC2CMessageToLocalStorage(String param);

    protected abstract void deleteMessageFromLocalStorage(String param);

    /**
     * Unlike deleteMessageFromLocalStorage and revokeMessage, this may throw JSONException, so
     * callers must handle a malformed param here.
     */
    protected abstract void deleteMessages(String param) throws JSONException;

    protected abstract void revokeMessage(String param);

    protected abstract void getC2CHistoryMessageList(String param);

    protected abstract void getGroupHistoryMessageList(String param);

    protected abstract void getConversationList(String param);

    protected abstract void getConversation(String param);

    protected abstract void deleteConversation(String param);

    protected abstract void markC2CMessageAsRead(String param);

    protected abstract void markGroupMessageAsRead(String param);

    /**
     * Takes no argument, like getBlackList, getJoinedGroupList and the application list queries,
     * and returns nothing.
     */
    protected abstract void getFriendList();

    protected abstract void getFriendsInfo(String param) throws JSONException;

    protected abstract void deleteFromFriendList(String param) throws JSONException;

    protected abstract void checkFriend(String param);

    protected abstract void getFriendApplicationList();

    protected abstract void acceptFriendApplication(String param);

    protected abstract void refuseFriendApplication(String param);

    protected abstract void deleteFriendApplication(String param);

    protected abstract void setFriendApplicationRead();

    protected abstract void addFriend(String param);

    protected abstract void setFriendInfo(String param);

    protected abstract void getBlackList();

    protected abstract void addToBlackList(String param) throws JSONException;

    protected abstract void deleteFromBlackList(String param) throws JSONException;

    /**
     * createGroup may throw JSONException while joinGroup, quitGroup and dismissGroup do not, so
     * only this group lifecycle call needs a checked exception handler.
     */
    protected abstract void createGroup(String param) throws JSONException;

    protected abstract void joinGroup(String param);

    protected abstract void quitGroup(String param);

    protected abstract void dismissGroup(String param);

    protected abstract void getJoinedGroupList();

    protected abstract void getGroupsInfo(String param) throws JSONException;

    protected abstract void setGroupInfo(String param);

    protected abstract void getGroupMemberList(String param);

    protected abstract void getGroupMembersInfo(String param) throws JSONException;

    protected abstract void kickGroupMember(String param) throws JSONException;

    protected abstract void setGroupMemberInfo(String param);

    /**
     * getGroupAttributes and deleteGroupAttributes may throw JSONException, but
     * initGroupAttributes and setGroupAttributes do not.
     */
    protected abstract void getGroupAttributes(String param) throws JSONException;

    protected abstract void deleteGroupAttributes(String param) throws JSONException;

    protected abstract void inviteUserToGroup(String param) throws JSONException;

    protected abstract void getGroupApplicationList();

    protected abstract void setGroupReceiveMessageOpt(String param);

    protected abstract void transferGroupOwner(String param);

    protected abstract void acceptGroupApplication(String param);

    protected abstract void refuseGroupApplication(String param);

    protected abstract void setGroupApplicationRead();

    protected abstract void muteGroupMember(String param);

    protected abstract void setGroupMemberRole(String param);

    protected abstract void getUsersInfo(String param) throws JSONException;

    protected abstract void getGroupOnlineMemberCount(String param);

    protected abstract void initGroupAttributes(String param);

    protected abstract void setGroupAttributes(String param);

    /**
     * Every friend group method except renameFriendGroup declares JSONException.
     */
    protected abstract void createFriendGroup(String param) throws JSONException;

    protected abstract void getFriendGroups(String param) throws JSONException;

    protected abstract void deleteFriendGroup(String param) throws JSONException;

    protected abstract void addFriendsToFriendGroup(String param) throws JSONException;

    protected abstract void deleteFriendsFromFriendGroup(String param) throws JSONException;

    protected abstract void renameFriendGroup(String param);

    protected abstract void setConversationDraft(String param);

    /**
     * The listener setup methods take no arguments and return nothing, so what they register is
     * decided entirely by the implementation.
     */
    protected abstract void addSimpleMsgListener();

    protected abstract void addAdvancedMsgListener();

    protected abstract void addSignalingListener();

    protected abstract void setFriendListener();

    protected abstract void setGroupListener();

    protected abstract void setConversationListener();

}
