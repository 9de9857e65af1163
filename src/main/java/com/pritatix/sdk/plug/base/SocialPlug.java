package com.pritatix.sdk.plug.base;

import android.app.Activity;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.ShareBean;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;

/**
 * 社交类插件基类：分享由子类实现，其余功能默认不支持
 */
public abstract class SocialPlug extends PlugBase {

    public abstract void share(String params, Callable<String> callable);

    public ShareBean parseShareBean(String str) {
        return JsonUtil.getInstance().fromJson(str, ShareBean.class);
    }

    public void request(String params, Callable<String> callable) {
        notSupported("request", callable);
    }

    public void invite(String params, Callable<String> callable) {
        notSupported("invite", callable);
    }

    public void submitScore(String leaderboardId, long score) {
        notSupported("submitScore", null);
    }

    public void unlockAchievement(String achievementId, int step) {
        notSupported("unlockAchievement", null);
    }

    public void showAchievements(Activity activity) {
        notSupported("showAchievements", null);
    }

    public void showLeaderboards(Activity activity) {
        notSupported("showLeaderboards", null);
    }

    private void notSupported(String feature, Callable<String> callable) {
        String msg = getClass().getSimpleName() + " not supported: " + feature;
        BaseUtil.logDebugMsg(ConstantUtil.TAG, msg);
        if (callable != null) {
            callable.call("{\"status\":\"10\",\"message\":\"" + msg + "\"}");
        }
    }
}
