/*
 * Translates channel identifiers into display names through two fixed lookup tables that static
 * initializers fill once, when the class loads. Six-digit channel code strings resolve through one
 * map, and integer flags resolve through the other. Both getChannelName overloads read their map
 * and return null when no entry matches, including for unknown or null codes.
 */
package com.pritatix.sdk.util;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtil {

    // 渠道标识
    public static final int CHANNEL_GOOGLEPLAY = 0x01;
    public static final int CHANNEL_FACEBOOK = 0x02;
    public static final int CHANNEL_TWITTER = 0x04;

    // 官方渠道号
    public static final String PRITATIX_CHANNEL = "110001";

    static Map<String, String> mChannelMap;
    static {
        mChannelMap = new HashMap<>();
        mChannelMap.put("110001", "Pritatix");
        mChannelMap.put("130009", "M4399");
        mChannelMap.put("120003", "Anzhi");
        mChannelMap.put("110005", "Baidu");
        mChannelMap.put("130007", "Coolpad");
        mChannelMap.put("110004", "Dl");
        mChannelMap.put("130024", "Douyu");
        mChannelMap.put("130005", "Huawei");
        mChannelMap.put("130003", "Jinli");
        mChannelMap.put("120001", "Ysdk");
        mChannelMap.put("130001", "Lenovo");
        mChannelMap.put("130023", "Ly");
        mChannelMap.put("130011", "Mz");
        mChannelMap.put("130002", "Oppo");
        mChannelMap.put("110002", "Qihoo");
        mChannelMap.put("110003", "Uc");
        mChannelMap.put("130008", "Vivo");
        mChannelMap.put("120002", "Wandou");
        mChannelMap.put("110006", "Xiaomi");
        mChannelMap.put("130045", "Xiaowo");
        mChannelMap.put("130013", "Ydmg");
        mChannelMap.put("130019", "Yiwan");
        mChannelMap.put("130025", "Yy");
        mChannelMap.put("130026", "Mangguo");
        mChannelMap.put("130044", "Iapppay");
        mChannelMap.put("130047", "Ydmm");
        mChannelMap.put("130048", "Yod");
        mChannelMap.put("130049", "Dianhun");
        mChannelMap.put("130050", "Gamecat");
    }

    static Map<Integer, String> mChannelTypeMap;

    static {
        mChannelTypeMap = new HashMap<>();
        mChannelTypeMap.put(CHANNEL_GOOGLEPLAY, "Googleplay");
        mChannelTypeMap.put(CHANNEL_FACEBOOK, "Facebook");
        mChannelTypeMap.put(CHANNEL_TWITTER, "Twitter");
    }

    public static String getChannelName(String channel) {
        return mChannelMap.get(channel);
    }

    public static String getChannelName(int channelType) {
        return mChannelTypeMap.get(channelType);
    }
}
