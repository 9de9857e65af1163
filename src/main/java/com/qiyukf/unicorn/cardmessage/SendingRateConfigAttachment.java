/*
 * Command-57 sending-rate configuration, wrapped in a nested config object that holds a switch
 * value and a rate kept as text.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 57)
public class SendingRateConfigAttachment extends BaseAttachment {

    public static final class SendingRateConfig implements AttachObject {

        @AttachField(key = "switch")
        private int switchValue;

        @AttachField(key = "sendingRate")
        private String sendingRate;
    }

    @AttachField(key = "config")
    private SendingRateConfig config;

    /**
     * Any positive switch value counts as on; a missing config counts as off.
     */
    public final boolean isSwitchOn() {
        return config != null && config.switchValue > 0;
    }

    /**
     * Parses the text rate, so "0.5" gives 0.5. A null or unparsable rate throws inside the try,
     * is printed and yields 0, and a missing config also yields 0.
     */
    public final float getSendingRate() {
        if (config != null) {
            try {
                return Float.parseFloat(config.sendingRate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
