/*
 * Binds service 8 to the command ids "3#1" and "102#1", using the decoding inherited from
 * BaseTaggedResponse.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.biz.response.common.BaseTaggedResponse;

@ResponseInfo(serviceId = 8, commandIds = {"3#1", "102#1"})
public class TaggedResponse extends BaseTaggedResponse {
}
