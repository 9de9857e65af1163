/*
 * A BaseExtendedResponse subclass tagged with ResponseInfo type 4, value "100", adding no members.
 */
package com.qiyukf.nimlib.ysf.response;

import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.biz.d.sessionsync.BaseExtendedResponse;

@ResponseInfo(type = 4, values = "100")
public class YsfP2pMessage extends BaseExtendedResponse {

}
