package com.pritatix.sdk;

import android.content.res.Configuration;

import com.pritatix.sdk.callback.IConfigurationChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 弹框配置变化（横竖屏等）监听管理，BaseService收到onConfigurationChanged时通知各弹框
 */
public class DialogListenerManager {

    private static final DialogListenerManager INSTANCE = new DialogListenerManager();
    private final List<IConfigurationChangedListener> mListeners = new CopyOnWriteArrayList<>();

    public static DialogListenerManager getInstance() {
        return INSTANCE;
    }

    public void registerBaseDialogListeners(IConfigurationChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void cancelBaseDialogListener(IConfigurationChangedListener listener) {
        mListeners.remove(listener);
    }

    public void onBaseDialogConfigurationChanged(Configuration config) {
        for (IConfigurationChangedListener listener : mListeners) {
            listener.onConfigurationChanged(config);
        }
    }
}
