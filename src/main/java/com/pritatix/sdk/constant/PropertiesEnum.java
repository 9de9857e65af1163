/*
 * Property keys returned through BaseEnum.getValue. CHANNEL_NO maps to the key channelType, not
 * channelNo.
 */
package com.pritatix.sdk.constant;

import com.pritatix.sdk.constant.base.BaseEnum;

public enum PropertiesEnum implements  BaseEnum{
    GAME("game"),
    GAME_NAME("gameName"),
    CHANNEL_NO("channelType"),
    EXIT_GAME("exitGame"),
    MEDIA("media");

    PropertiesEnum(String key) {
        this.key = key;
    }
    String key;
    @Override
    public Object getValue() {
        return key;
    }
}
