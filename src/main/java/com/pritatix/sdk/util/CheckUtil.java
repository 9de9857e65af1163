/*
 * Sends a token check to a fixed endpoint and reduces the JSON reply to one string for the caller.
 * A lazily created singleton owns a single-thread executor. checkToken queues a task on it that
 * hands params to HttpUtilsNew.asyncPostPolicyReport, and that call's callback parses the reply
 * with JsonUtil. The caller gets the "data" value when status is "0", and "fail" when the reply is
 * blank or contains the fixed network-error text. Any other parsed outcome gives "checkToken
 * fail".
 */
package com.pritatix.sdk.util;

import com.pritatix.sdk.callback.Callable;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheckUtil {

    private final String TAG = "CheckUtil";

    private final String CHECK_TOKEN = "https://api.example/sdk/yd/rl/check";

    /**
     * This field is static but assigned in the private constructor, which the holder runs once, so
     * all checkToken calls share one worker thread and their posts start in call order.
     */
    private static ExecutorService mExecutor;

    private CheckUtil() {
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * The holder class loads on the first getInstance call, so the instance and its executor are
     * created then, and JVM class initialization runs that creation once even under concurrent
     * calls.
     */
    private static class CheckUtilHolder {
        private static final CheckUtil INSTANCE = new CheckUtil();
    }

    public static CheckUtil getInstance() {
        return CheckUtilHolder.INSTANCE;
    }

    public void checkToken(final String params, final Callable<String> callable) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtilsNew.asyncPostPolicyReport(CHECK_TOKEN, params, new Callable<String>() {
                        @Override
                        public void call(String result) {
                            if (PreCheck.isAnyBlank(result) || result.contains("您当前网络不佳，请稍后再试")) {
                                BaseUtil.logDebugMsg(TAG, "checkToken result is null ! ");
                                if (callable != null) {
                                    callable.call("fail");
                                }
                                return;
                            }
                            BaseUtil.logDebugMsg(TAG, "checkToken call: result=" + result);
                            try {
                                Map<String, Object> resultMap = JsonUtil.fromJson(result);

                                String[] tempParam = new String[1];
                                tempParam[0] = String.valueOf(resultMap.get("status"));
                                if (PreCheck.isAnyBlank(tempParam)) {
                                    BaseUtil.logDebugMsg(TAG, "checkToken result is error ! ");
                                    if (callable != null) {
                                        callable.call("checkToken fail");
                                    }
                                    return;
                                }

                                String message = "";
                                String status = String.valueOf(resultMap.get("status"));
                                if ("0".equals(status)) {
                                    message = String.valueOf(resultMap.get("message"));
                                    // A missing data key reaches the caller as the string "null",
                                    // since String.valueOf turns a null reference into that text.
                                    String data = String.valueOf(resultMap.get("data"));

                                    if (callable != null) {
                                        callable.call(data);
                                    }
                                    BaseUtil.logDebugMsg(TAG, "checkToken success");
                                } else {
                                    if (callable != null) {
                                        callable.call("checkToken fail");
                                    }
                                }
                            } catch (Exception e) {
                                // Failures while parsing the JSON or reading the map end here and
                                // are reported as "checkToken fail", so the caller still gets an
                                // answer.
                                e.printStackTrace();
                                if (callable != null) {
                                    callable.call("checkToken fail");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown by the post call itself end here; they are printed, and
                    // the callable is not invoked for them.
                    e.printStackTrace();
                }
            }
        });
    }

}
