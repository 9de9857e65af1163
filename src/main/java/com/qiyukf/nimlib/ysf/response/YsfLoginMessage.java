/*
 * A BaseSimpleResponse subclass tagged with ResponseInfo type 100, value "1", with no members.
 */
package com.qiyukf.nimlib.ysf.response;

import com.qiyukf.nimlib.biz.response2.ResponseInfo;
import com.qiyukf.nimlib.biz.notify2.BaseSimpleResponse;

@ResponseInfo(type = 100, values = "1")
public class YsfLoginMessage extends BaseSimpleResponse {

}
