/*
 * Static bridge between the messaging layer and the ModuleProxy currently registered for the open
 * session, plus helpers that read the current session id and values from a message's remote
 * extension map. sendNotification hands a CustomNotification straight to YsfService. saveMessage
 * and sendMessage defer their work through ThreadHelper and reach the module only if one is
 * registered when the task runs. Until setSessionModule supplies a module, or after it is set to
 * null, module-bound calls are silently dropped and checkAllowSendMessage returns false.
 */
package com.qiyukf.unicorn.session;

import android.text.TextUtils;

import com.qiyukf.module.log.UnicornLog;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.ysf.a_2;
import com.qiyukf.uikit.session.module.ModuleProxy;
import com.qiyukf.unicorn.config.ShopInfo;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.storage.UnicornStorage;
import com.qiyukf.unicorn.util.ThreadHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SessionHelper {

    /**
     * Shared by all static methods; null means no session module is attached.
     */
    private static ModuleProxy sessionModule;

    public static InvocationFuture<Void> sendNotification(BaseAttachment attachment, String sessionId) {
        // The CustomNotification comes from a_2.a given the attachment and session id; the
        // returned future reports the outcome of the send.
        CustomNotification notification = a_2.a(attachment, sessionId);
        return NIMClient.getService(YsfService.class).sendCustomNotification(notification);
    }

    public static String getSessionId() {
        String session = UnicornStorage.getCurrentSessionId();
        if (!TextUtils.isEmpty(session)) {
            return session;
        }
        // Reached when storage holds null or an empty string, so callers always get a non-empty
        // id.
        return "-1";
    }

    public static int getMessageType(IMMessage message) {
        if (message.getRemoteExtension() != null && message.getRemoteExtension().get("type") != null) {
            // The stored value is unboxed as an Integer; a missing map or a missing "type" key
            // yields 0.
            return (int) message.getRemoteExtension().get("type");
        }
        return 0;
    }

    public static ShopInfo getShopInfo(IMMessage message) {
        Map<String, Object> map = message.getRemoteExtension();
        if (map != null) {
            try {
                if (map.get("shop") != null) {
                    // The "shop" entry may arrive either as a HashMap or as a JSONObject; any
                    // other type falls through to return null.
                    if (map.get("shop") instanceof HashMap) {
                        HashMap shopMap = (HashMap) map.get("shop");
                        if (shopMap != null) {
                            ShopInfo shop = new ShopInfo();
                            shop.fromMap(shopMap);
                            return shop;
                        }
                    } else if (map.get("shop") instanceof JSONObject) {
                        JSONObject shopInJson = (JSONObject) map.get("shop");
                        if (shopInJson != null) {
                            ShopInfo shop = new ShopInfo();
                            shop.fromJson(shopInJson.toString());
                            return shop;
                        }
                    }
                }
            } catch (ClassCastException e) {
                UnicornLog.e("SessionHelper", "getShopInfoFromExt is exception", e);
            }
        }
        return null;
    }

    public static void setSessionModule(ModuleProxy module) {
        sessionModule = module;
    }

    public static void saveMessage(final IMMessage message, final boolean needCache, final boolean needUpdate) {
        // The module is read inside the task rather than at post time, so a module swapped or
        // cleared before the task runs decides the outcome.
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (sessionModule != null) {
                    sessionModule.saveMessageToLocal(message, needCache, needUpdate);
                }
            }
        });
    }

    public static void sendMessage(final IMMessage message) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (sessionModule != null) {
                    sessionModule.sendMessage(message, false);
                }
            }
        });
    }

    public static boolean checkAllowSendMessage(boolean message) {
        // Read into a local once so the null check and the call use the same instance.
        ModuleProxy module = sessionModule;
        return module != null && module.isAllowSendMessage(message);
    }

    public static void quoteMessage(IMMessage message) {
        ModuleProxy module = sessionModule;
        if (module != null) {
            module.onMessageQuote(message);
        }
    }
}
