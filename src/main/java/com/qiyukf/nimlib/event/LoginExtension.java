/*
 * Login-specific operation record built on OperationExtension. It adds static factories that call
 * attachCurrentNetworkInfo on each new instance, and a CREATOR that rebuilds instances from a
 * Parcel using the superclass field order.
 */
package com.qiyukf.nimlib.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.Objects;

/**
 * 登录事件扩展
 */
public final class LoginExtension extends OperationExtension {

    /**
     * Gives a completed record, with succeed set true by the superclass constructor. createEmpty
     * instead leaves succeed false and every other field null or 0.
     */
    public static LoginExtension create(Integer code,
                                        String operationType,
                                        String target,
                                        String description) {
        LoginExtension extension = new LoginExtension(code, operationType, target, description);
        extension.attachCurrentNetworkInfo();
        return extension;
    }

    public static LoginExtension createEmpty() {
        LoginExtension extension = new LoginExtension();
        extension.attachCurrentNetworkInfo();
        return extension;
    }

    private LoginExtension(Integer code,
                           String operationType,
                           String target,
                           String description) {
        super(code, operationType, target, description);
    }

    /**
     * Unlike createEmpty, this constructor does not call attachCurrentNetworkInfo.
     */
    public LoginExtension() {
        // 空构造方法，用于创建空对象
    }

    @Override
    public final Map<String, Object> toMap() {
        return super.toMap();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoginExtension)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        // Wrapping the superclass hash keeps hashCode consistent with equals, which compares no
        // fields of its own.
        return Objects.hash(super.hashCode());
    }

    protected LoginExtension(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LoginExtension> CREATOR = new Parcelable.Creator<LoginExtension>() {
        @Override
        public LoginExtension createFromParcel(Parcel source) {
            return new LoginExtension(source);
        }

        @Override
        public LoginExtension[] newArray(int size) {
            return new LoginExtension[size];
        }
    };
}
