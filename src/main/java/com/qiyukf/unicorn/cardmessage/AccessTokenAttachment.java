/*
 * Carries an access token delivered under command 701, read from the accessToken key and exposed
 * through a single getter.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

@AttachCommand(id = 701)
public class AccessTokenAttachment extends BaseAttachment {

    @AttachField(key = "accessToken")
    private String accessToken;


    public final String getAccessToken() {
        return accessToken;
    }
}
