/*
 * Login event model for the tracking framework. It names its event key "login", hands the base
 * model LoginExtension.CREATOR for its extension type, and flattens itself and its extension
 * entries into a map for reporting. equals and hashCode defer entirely to the base model.
 */
package com.qiyukf.nimlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.nimlib.apm.model.BaseEventModel;
import com.qiyukf.nimlib.event.LoginExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录事件数据
 */
public final class LoginEvent extends BaseEventModel<LoginExtension> {
    @Override
    public final Parcelable.Creator<LoginExtension> getCreator() {
        return LoginExtension.CREATOR;
    }

    public LoginEvent() {
        // 空构造方法，用于创建空对象
    }

    @Override
    public final String getEventKey() {
        return "login";
    }

    @Override
    public final Map<String, Object> toMap(Map<String, Object> result) {
        if (getUserId() != null) {
            result.put("user_id", getUserId());
        }
        if (getAction() != null) {
            result.put("action", getAction());
        }
        result.put("start_time", getStartTime());
        result.put("duration", getDuration());
        result.put("succeed", isSucceed());
        List<LoginExtension> extension = getExtension();
        if (extension != null) {
            List<Map<String, Object>> extensionList = new ArrayList<>();
            for (LoginExtension loginExtension : extension) {
                if (loginExtension != null) {
                    extensionList.add(loginExtension.toMap());
                }
            }
            result.put("extension", extensionList);
        }
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    protected LoginEvent(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LoginEvent> CREATOR = new Parcelable.Creator<LoginEvent>() {
        @Override
        public LoginEvent createFromParcel(Parcel source) {
            return new LoginEvent(source);
        }

        @Override
        public LoginEvent[] newArray(int size) {
            return new LoginEvent[size];
        }
    };
}
