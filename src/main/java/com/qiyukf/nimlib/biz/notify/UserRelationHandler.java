/*
 * Applies server-pushed sync and notify packets about settings, counts, friends, special tags,
 * blacklist and mute to local storage and caches. Each command id casts the response to its own
 * type. Most cases end by storing the packet's time tag in SessionTimeSync, and several fire
 * NotifyDispatcher events for the layers above. No result is sent back, and unlisted command ids
 * do nothing.
 */
package com.qiyukf.nimlib.biz.notify;

import com.qiyukf.nimlib.NimSdk;
import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.UserSetting;
import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.sync.CountSyncResponse;
import com.qiyukf.nimlib.biz.response.sync.SettingSyncResponse;
import com.qiyukf.nimlib.biz.response.user.BlackListNotify;
import com.qiyukf.nimlib.biz.response.user.CountNotify;
import com.qiyukf.nimlib.biz.response.user.FriendDeleteNotify;
import com.qiyukf.nimlib.biz.response.user.FriendSyncResponse;
import com.qiyukf.nimlib.biz.response.user.MuteListNotify;
import com.qiyukf.nimlib.biz.response.user.SpecialTagSyncResponse;
import com.qiyukf.nimlib.observer.NotifyDispatcher;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.qiyukf.nimlib.session.ContactCache;
import com.qiyukf.nimlib.session.UserInfoCache;
import com.qiyukf.nimlib.user.CountInfo;
import com.qiyukf.nimlib.user.Friend;
import com.qiyukf.nimlib.user.UserDBHelper;
import com.qiyukf.nimlib.user.UserDataManager;
import com.qiyukf.nimlib.user.UserSpecialTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友关系相关命令消息处理类
 */
public final class UserRelationHandler extends BaseResponseHandler {

    @Override
    public void handle(BaseResponse response) {
        switch (response.getCommandId()) {
            case 0x07: {
                SettingSyncResponse res = (SettingSyncResponse) response;
                // The tag is stored before the check below, so the condition reads the tag just
                // received: the setting is saved when that tag is non-zero or the setting is not
                // yet marked synced, while tag 0 with an already synced setting skips the save.
                SessionTimeSync.setSettingTimeTag(res.getTimeTag());
                UserSetting task = res.getSetting();
                if (SessionTimeSync.getSettingTimeTag() != 0 || !task.isSynced()) {
                    task.setSynced(true);
                    SessionTimeSync.saveSetting(task);
                }
                break;
            }
            case 0x0d: {
                CountSyncResponse res = (CountSyncResponse) response;
                // The count is saved and dispatched only when the packet carries a property, but
                // the friend time tag is updated in either case.
                if (res.getProperty() != null) {
                    CountInfo userInfo = CountInfo.fromProperty(res.getProperty());
                    SessionTimeSync.saveCount(userInfo.getCount());
                    NotifyDispatcher.notifyCount(userInfo.getCount());
                }
                SessionTimeSync.setFriendTimeTag(res.getTimeTag());
                break;
            }
            case 0x6e: {
                FriendDeleteNotify res = (FriendDeleteNotify) response;
                if (res.getAccount() != null) {
                    UserDataManager.deleteFriend(res.getAccount());
                }
                break;
            }
            // Handled the same way as the 0x0d count sync above.
            case 0x73: {
                CountNotify res = (CountNotify) response;
                if (res.getProperty() != null) {
                    CountInfo userInfo = CountInfo.fromProperty(res.getProperty());
                    SessionTimeSync.saveCount(userInfo.getCount());
                    NotifyDispatcher.notifyCount(userInfo.getCount());
                }
                SessionTimeSync.setFriendTimeTag(res.getTimeTag());
                break;
            }
            case 0x6d: {
                FriendSyncResponse res = (FriendSyncResponse) response;
                // Friends are saved first, then the friend-list callback runs and both caches are
                // refreshed; a null property list skips all of it but still stores the friend-list
                // time tag.
                if (res.getProperties() != null) {
                    UserDataManager.saveFriends(Friend.fromProperties(res.getProperties()));
                    NimSdk.onFriendListUpdated();
                    ContactCache.Holder.INSTANCE.refresh();
                    UserInfoCache.Holder.INSTANCE.refresh();
                }
                SessionTimeSync.setFriendListTimeTag(res.getTimeTag());
                break;
            }
            case 0x08: {
                SpecialTagSyncResponse res = (SpecialTagSyncResponse) response;
                List<Property> fields = res.getProperties();
                // Each property is read by position 0 to 4 into a UserSpecialTag: the account
                // string, two ints and two longs.
                List<UserSpecialTag> userSpecials = new ArrayList<>(fields.size());
                for (Property field : fields) {
                    UserSpecialTag special = new UserSpecialTag(field.getString(0), field.getInt(1),
                            field.getInt(2), field.getLong(3),
                            field.getLong(4));
                    userSpecials.add(special);
                }
                // 处理黑名单变化
                if (!userSpecials.isEmpty()) {
                    // Only accounts whose black flag differs from isInBlackList go into a list: A
                    // now black but not listed goes to inList, B not black but listed goes to
                    // outList, and an unchanged C goes to neither.
                    List<String> inList = new ArrayList<>();
                    List<String> outList = new ArrayList<>();
                    for (UserSpecialTag userSpecial : userSpecials) {
                        if (userSpecial.isBlack() != UserDataManager.isInBlackList(userSpecial.getAccount())) {
                            if (userSpecial.isBlack()) {
                                inList.add(userSpecial.getAccount());
                            } else {
                                outList.add(userSpecial.getAccount());
                            }
                        }
                    }
                    // The diff above runs before the tags are written, so isInBlackList is
                    // consulted before this save.
                    UserDBHelper.saveUserSpecialTags(userSpecials);

                    if (!inList.isEmpty() || !outList.isEmpty()) {
                        // 事件通知上层
                        NotifyDispatcher.notifyBlackListChanged(new BlackListChangedNotify(inList, outList));
                    }
                }
                // Stored even when the packet held no tags.
                SessionTimeSync.setSpecialTagTimeTag(res.getTimeTag());
                break;
            }
            case 0x67: {
                // Blacklist and mute pushes are applied straight from the packet, with no lookup
                // of a matching request.
                BlackListNotify res = (BlackListNotify) response;
                UserDataManager.updateBlack(res.getAccount(), res.isAdd());
                break;
            }
            case 0x69: {
                MuteListNotify res = (MuteListNotify) response;
                UserDataManager.updateMute(res.getAccount(), res.isAdd());
                break;
            }
        }
    }
}
