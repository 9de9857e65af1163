/*
 * Binds service 8 command 23 to the inherited BaseHeaderResponse decoding, adding nothing.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.biz.response.common.BaseHeaderResponse;

@ResponseInfo(serviceId = 8, commandIds = "23")
public class ExtendedMessageResponse extends BaseHeaderResponse {
}
