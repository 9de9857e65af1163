package com.pritatix.sdk.plug;

import android.content.Context;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.UnicornEventType;

import org.json.JSONObject;

/**
 * 七鱼客服插件：Application中（所有进程）初始化客服SDK，图片加载用Picasso，权限申请先展示说明弹窗；
 * start提供未读消息数（GetUnreadMsg，回调int）
 */
public class Qiyukf extends ToolPlug {
    private static final String TAG = "com.pritatix.sdk.qiyukf";

    @Override
    public void initOnApplication(Context context, boolean isMainProcess) {
        try {
            // appKey配置在包体配置文件中，键为插件名
            String appKey = PropertiesUtil.getPropertiesValue("Qiyukf");
            YSFOptions options = new YSFOptions();
            options.sdkEvents = new SDKEvents();
            options.sdkEvents.eventProcessFactory = new EventProcessFactory() {
                @Override
                public UnicornEventBase eventOf(int eventType) {
                    return eventType == UnicornEventType.REQUEST_PERMISSION ? new QiyuPermissionEvent() : null;
                }
            };
            boolean ok = Unicorn.config(context, appKey, options, new PicassoImageLoader(context));
            BaseUtil.logDebugMsg(TAG, "qiyu初始化：" + ok);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "qiyu初始化异常》" + e.getMessage());
        }
    }

    @Override
    public void start(Context context, Callable<Object> callback, String data) {
        try {
            String method = new JSONObject(data).optString("method");
            if ("GetUnreadMsg".equals(method) && callback != null) {
                callback.call(Unicorn.getUnreadCount());
            } else {
                BaseUtil.logErrorMsg(TAG, "qiyu不支持的方法：" + method);
            }
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "qiyu调用start异常》" + e.getMessage());
        }
    }
}
