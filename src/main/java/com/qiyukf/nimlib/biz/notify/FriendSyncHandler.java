/*
 * Applies the outcome of user-relation requests (blacklist, mute, friend list, user info,
 * settings, friend updates) to local data, then reports each outcome through sendResult. For most
 * commands it checks the response for success and asks ProtocolSender.findRequest for the request
 * that produced it. It then replays that request's own data into UserDataManager or
 * SessionTimeSync, so the response supplies little more than a status. Every listed command calls
 * sendResult whether or not the request succeeded; a command id not in the switch is ignored and
 * no result is sent.
 */
package com.qiyukf.nimlib.biz.notify;

import com.qiyukf.nimlib.NimSdk;
import com.qiyukf.nimlib.biz.ProtocolSender;
import com.qiyukf.nimlib.biz.SessionTimeSync;
import com.qiyukf.nimlib.biz.UserSetting;
import com.qiyukf.nimlib.biz.handler.BaseResponseHandler;
import com.qiyukf.nimlib.biz.request.user.BlackListRequest;
import com.qiyukf.nimlib.biz.request.user.FriendUpdateRequest;
import com.qiyukf.nimlib.biz.request.user.MuteListRequest;
import com.qiyukf.nimlib.biz.request.user.UserInfoUpdateRequest;
import com.qiyukf.nimlib.biz.request.user.UserSettingRequest;
import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.response.user.CommonResponse;
import com.qiyukf.nimlib.biz.response.user.FriendListResponse;
import com.qiyukf.nimlib.biz.response.user.FriendUpdateResponse;
import com.qiyukf.nimlib.biz.response.user.UserInfoUpdateResponse;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.session.UserInfoCache;
import com.qiyukf.nimlib.user.Friend;
import com.qiyukf.nimlib.user.UserDataManager;
import com.qiyukf.nimlib.user.UserInfoDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户/好友关系指令等处理
 */

public final class FriendSyncHandler extends BaseResponseHandler {
    @Override
    public void handle(BaseResponse response) {
        switch (response.getCommandId()) {
            case 0x03: {
                CommonResponse res = (CommonResponse) response;
                if (res.getCode() == 200) {
                    // Local state changes only when the response code is 200 and the matching
                    // request is still found; the account and add/remove flag come from that
                    // request, not from the response.
                    BlackListRequest result = (BlackListRequest) ProtocolSender.getInstance().findRequest(res);
                    if (result != null) {
                        UserDataManager.updateBlack(result.getAccount(), result.isAdd());
                    }
                }
                // Reached on failure too, so the caller hears about every outcome of this command.
                sendResult(res, null);
                break;
            }
            case 0x05: {
                CommonResponse res = (CommonResponse) response;
                if (res.getCode() == 200) {
                    MuteListRequest result = (MuteListRequest) ProtocolSender.getInstance().findRequest(res);
                    if (result != null) {
                        UserDataManager.updateMute(result.getAccount(), result.isAdd());
                    }
                }
                sendResult(res, null);
                break;
            }
            case 0x07: {
                FriendListResponse res = (FriendListResponse) response;
                // The list stays empty on a non-200 code, and that empty list is what sendResult
                // passes on; local friends are updated only when at least one entry was parsed.
                ArrayList<Friend> users = new ArrayList<>();
                if (res.getCode() == 200) {
                    List<Property> fields = res.getProperties();
                    for (Property field : fields) {
                        Friend user = Friend.fromProperty(field);
                        users.add(user);
                    }
                }
                if (users.size() > 0) {
                    UserDataManager.updateFriends(users);
                }
                sendResult(res, users);
                break;
            }
            case 0x0a: {
                UserInfoUpdateResponse res = (UserInfoUpdateResponse) response;
                if (res.isSuccess()) {
                    // The user info that gets saved is the one the client sent, taken from the
                    // original request.
                    UserInfoUpdateRequest result = (UserInfoUpdateRequest) ProtocolSender.getInstance().findRequest(res);
                    if (result != null) {
                        UserDataManager.saveUserInfo(result.getUserInfo());
                        // A time tag of zero or less leaves both the in-memory cache and the
                        // stored tag for the current account untouched.
                        if (res.getTimeTag() > 0L) {
                            UserInfoCache.Holder.INSTANCE.updateTimeTag(res.getTimeTag());
                            UserInfoDBHelper.updateTimeTag(NimSdk.getAccount(), res.getTimeTag());
                        }
                    }
                }
                sendResult(res, null);
                break;
            }
            case 0x0d: {
                CommonResponse res = (CommonResponse) response;
                if (res.getCode() == 200) {
                    UserSettingRequest result = (UserSettingRequest) ProtocolSender.getInstance().findRequest(res);
                    if (result != null) {
                        UserSetting task = result.getSetting();
                        // The setting is flagged as synced before it is saved, so the stored copy
                        // records that the server accepted it.
                        task.setSynced(true);
                        SessionTimeSync.saveSetting(task);
                    }
                }
                sendResult(res, null);
                break;
            }

            // This case has no braces, so res and result are scoped to the whole switch; the
            // friend time tag is stored before the friends from the request are applied.
            case 0x0f:
                FriendUpdateResponse res = (FriendUpdateResponse) response;
                if (res.isSuccess()) {
                    FriendUpdateRequest result = (FriendUpdateRequest) ProtocolSender.getInstance().findRequest(res);
                    if (result != null) {
                        SessionTimeSync.setFriendTimeTag(res.getTimeTag());
                        UserDataManager.updateFriends(result.getFriends());
                    }
                }
                sendResult(res, null);
                break;
        }
    }
}
