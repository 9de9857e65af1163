/*
 * Binds service 8 command 4 to the decoding inherited from BaseExtendedResponse, adding no
 * members.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.biz.response.ResponseInfo;
import com.qiyukf.nimlib.biz.response.general.BaseExtendedResponse;

@ResponseInfo(serviceId = 8, commandIds = "4")
public class ExtendedEntityResponse extends BaseExtendedResponse {

}
