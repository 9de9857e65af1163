/*
 * Holds the theme configuration fetched from the server and answers theme questions for the UI.
 * fetchUIConfig requests it on the shared HTTP background thread and stores a result only when it
 * is a non-null success. Until then, and after failures, getUIConfig lazily supplies a default
 * UIConfig, so callers never receive null. The theme checks and color helpers all read through
 * getUIConfig.
 */
package com.qiyukf.unicorn.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.qiyukf.module.log.UnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.http.HttpRequests;
import com.qiyukf.unicorn.model.UIConfig;
import com.qiyukf.unicorn.util.AppUtils;
import com.qiyukf.unicorn.util.BackgroundTask;

/**
 * 配置模板
 */

public final class UIConfigManager {

    private static UIConfigManager instance;

    private UIConfig uiConfig;

    public static UIConfigManager getInstance() {
        if (instance == null) {
            instance = new UIConfigManager();
        }
        return instance;
    }

    private UIConfigManager() {
    }

    /**
     * Sends the app key, platform "Android", package name, app version and configured template id.
     * Failures and exceptions are only logged, which leaves the current config in place.
     */
    public final void fetchUIConfig() {
        RequestCallback callback = new RequestCallback() {
            @Override
            public final void onSuccess(Object result) {
                UIConfig uiConfig_ = (UIConfig) result;
                if (uiConfig_ != null) {
                    uiConfig = uiConfig_;
                }
            }

            @Override
            public final void onFailed(int code) {
                UnicornLog.i("UIConfigManager", "getUIConfig is error code= " + code);
            }

            @Override
            public final void onException(Throwable throwable) {
                UnicornLog.e("UIConfigManager", "getUIConfig is exception", throwable);
            }
        };

        BackgroundTask task = new BackgroundTask(BackgroundTask.HTTP_TAG) {
            @Override
            protected final Object doInBackground(Object[] objs) {
                HttpRequests.requestUIConfig(UnicornCore.getAppKey(), "Android", UnicornCore.getContext().getPackageName(), AppUtils.getAppVersion(UnicornCore.getContext()), UnicornCore.getOptions().templateId, callback);
                return null;
            }
        };
        task.execute();
    }

    public final UIConfig getUIConfig() {
        if (uiConfig == null) {
            uiConfig = new UIConfig();
        }
        return uiConfig;
    }

    /**
     * Theme mode 1 means the custom theme is active.
     */
    public final boolean isCustomTheme() {
        return getUIConfig().getThemeMode() == 1;
    }

    /**
     * Host-set hyperlink colors take precedence: if either side is nonzero, this returns false
     * even when the config enables the custom theme.
     */
    public final boolean canApplyCustomTheme() {
        UICustomization customization = UnicornCore.getOptions().uiCustomization;
        if (customization != null && (customization.hyperLinkColorLeft != 0 || customization.hyperLinkColorRight != 0)) {
            return false;
        }

        return isCustomTheme();
    }

    public final String getPrimaryColor() {
        return getUIConfig().getThemeColor();
    }

    /**
     * SRC_IN keeps the background's alpha shape and paints it entirely in the theme color. Nothing
     * happens outside a custom theme or when the view has no background.
     */
    public final void applyPrimaryColor(View view) {
        if (isCustomTheme() && view.getBackground() != null) {
            view.getBackground().setColorFilter(Color.parseColor(
                    getInstance().getUIConfig().getThemeColor()), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Same as applyPrimaryColor, but uses the color config's accent color.
     */
    public final void applyAccentColor(View view) {
        if (isCustomTheme() && view.getBackground() != null) {
            view.getBackground().setColorFilter(Color.parseColor(
                    getInstance().getUIConfig().getColorConfig().getAccentColor()), PorterDuff.Mode.SRC_IN);
        }
    }
}
