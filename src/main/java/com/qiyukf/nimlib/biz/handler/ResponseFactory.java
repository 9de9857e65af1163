/*
 * Maps each response packet to a response class, an optional status flag and an optional handler,
 * all keyed by the packet's type and status code. Subclasses fill these tables in registerAll by
 * calling register with annotated response classes. Dispatchers then look packets up through
 * isRegistered, getHandler, getResponseFlag and createResponse. getInstance picks the single
 * shared instance for each channel kind.
 */
package com.qiyukf.nimlib.biz.handler;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.qiyukf.nimlib.biz.response2.BaseResponse;
import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.log.Logger;
import com.qiyukf.nimlib.push.packet.Packet;

/**
 * 响应工厂基类
 */
public abstract class ResponseFactory {

    private SparseArray<Class<? extends BaseResponse>> responseTypes = new SparseArray<>();
    private SparseIntArray responseFlags = new SparseIntArray();
    private SparseArray<ResponseHandler> handlers = new SparseArray<>();

    protected ResponseFactory() {
        // registerAll runs inside this constructor, before any subclass field initializers, so it
        // must not read subclass fields.
        registerAll();
    }

    public final boolean isRegistered(Packet packet) {
        return packet != null && responseTypes.indexOfKey(makeKey(packet)) >= 0;
    }

    /**
     * 根据响应包获取状态标志位
     *
     * @param packet 响应包
     * @return 标志位
     */
    final Integer getResponseFlag(Packet packet) {
        if (packet == null || responseFlags == null) {
            return null;
        }
        // SparseIntArray returns 0 for an absent key, so an unregistered packet yields 0; null
        // comes only from a null packet.
        return responseFlags.get(makeKey(packet));
    }

    /**
     * 根据响应包获取处理器
     *
     * @param packet 响应包
     * @return 响应处理器
     */
    public final ResponseHandler getHandler(Packet packet) {
        if (packet == null || handlers == null) {
            return null;
        }
        return handlers.get(makeKey(packet));
    }

    /**
     * 构造响应对象
     *
     * @param packet 响应包
     * @return 响应对象
     */
    final BaseResponse createResponse(Packet packet) {
        Class<? extends BaseResponse> clazz = null;
        if (packet != null && responseTypes != null) {
            clazz = responseTypes.get(makeKey(packet));
        }
        if (clazz == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; an instantiation failure is logged and
            // yields null.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            Logger.d("ResponseFactory", "newResponse is error", e);
        } catch (IllegalAccessException e) {
            Logger.d("ResponseFactory", "newResponse is error", e);
        }
        return null;
    }

    /**
     * 生成响应类型，由type和result拼成
     *
     * @param packet 响应包
     * @return 由响应包的type、result组成的响应类型
     */
    protected static int makeKey(Packet packet) {
        // Type fills the upper bits and status the lower 16: type 4 with status 1 gives 4 << 16 |
        // 1 = 262145.
        return (packet.getType() << 16) | packet.getStatusCode();
    }

    public static ResponseFactory getInstance(boolean isMain) {
        if (isMain) {
            return PushResponseFactory.Holder.instance;
        } else {
            return SessionResponseFactory.Holder.instance;
        }
    }

    protected final void register(Class<? extends BaseResponse> clazz, ResponseHandler handler) {
        ResponseInfo info = clazz.getAnnotation(ResponseInfo.class);
        if (info == null) {
            return; // 事件响应体没有注解，不注册
        }
        byte type = info.type();
        String[] sValues = info.values();
        if (sValues.length == 0) {
            return; // 没有type+result配置，不注册
        }
        for (String s : sValues) {
            // Each entry is "status" or "status#flag", so "2#1" registers status 2 with flag 1;
            // without a flag part nothing goes into responseFlags.
            String[] values = s.split("#");
            if (values.length == 0) {
                continue; // values的格式错误，跳过
            }
            int key = (type << 16) | Byte.parseByte(values[0]);
            if (values.length >= 2) {
                int flag = Integer.parseInt(values[1]);
                responseFlags.append(key, flag);
            }
            // A class registered with a null handler still counts for isRegistered, while
            // getHandler returns null for it.
            responseTypes.append(key, clazz);
            if (handler != null) {
                handlers.append(key, handler);
            }
        }
    }

    protected abstract void registerAll();
}
