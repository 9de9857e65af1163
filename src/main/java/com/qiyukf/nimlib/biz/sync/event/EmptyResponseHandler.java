/*
 * Passes every response, whether it succeeded or failed, straight to dispatch with no data, for
 * requests whose reply has nothing to process.
 */
package com.qiyukf.nimlib.biz.sync.event;

import com.qiyukf.nimlib.biz.response.BaseResponse;
import com.qiyukf.nimlib.biz.sync.BaseResponseHandler;

/**
 * 无需关注结果返回的应答。
 */
public final class EmptyResponseHandler extends BaseResponseHandler {

  @Override
  public void handle(BaseResponse response) {
    dispatch(response, null);
  }
}
