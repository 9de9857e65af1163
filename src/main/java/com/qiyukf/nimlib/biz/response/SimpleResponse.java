/*
 * Binds service 8 command 2 to the inherited BaseSimpleResponse decoding without adding members.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.biz.response.common.BaseSimpleResponse;

@ResponseInfo(serviceId = 8, commandIds = "2")
public class SimpleResponse extends BaseSimpleResponse {
}
