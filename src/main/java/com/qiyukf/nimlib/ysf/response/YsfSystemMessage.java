/*
 * A SystemMessageResponse subclass tagged with ResponseInfo type 101, value "3", adding no
 * members.
 */
package com.qiyukf.nimlib.ysf.response;

import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.biz.response.notify.SystemMessageResponse;

@ResponseInfo(type = 101, values = "3")
public class YsfSystemMessage extends SystemMessageResponse {
}
