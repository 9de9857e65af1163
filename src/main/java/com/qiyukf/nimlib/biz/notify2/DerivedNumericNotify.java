package com.qiyukf.nimlib.biz.notify2;

import com.qiyukf.nimlib.biz.response2.ResponseInfo;

/**
 * 包含单个numeric的通知消息
 */
@ResponseInfo(type = 7, values = "24")
public class DerivedNumericNotify extends TimestampNotify {
}
