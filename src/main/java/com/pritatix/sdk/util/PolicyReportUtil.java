/*
 * Builds a policy report payload and posts it to the server with retries, keeping any payload that
 * fails in local storage so it can be sent again later. getPolicyReportParams puts the account,
 * game and channel codes, operation type and time, an MD5 sign, the type list and AES-encrypted
 * device fields into a map; policyReport turns that map into JSON and hands it to report. report
 * runs each request on one shared background thread and answers through the callable with
 * "success", "fail" or "fail 3 times". Failed payloads are kept as JSON string lists in two
 * preference keys, one general and one for login or register. The in-memory lists mFailDatas and
 * mFailLoginDatas mirror those keys, and reportFailedPolicyLog and reportFailedLoginPolicyLog
 * resend and prune them.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.PolicyReportTypeItemBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 协议上报工具类
 */
public class PolicyReportUtil {

    /** 协议上报路径 */
    public static final String POLICY_REPORT_URL = "/api/policy/report";
    /**
     * Retry budget read by the three-argument doReport. report resets it to 3 before each new
     * payload, so the count for one chain of retries is carried in the timesPush parameter, not in
     * this field.
     */
    private static int TIMES_PUSH = 3;//3次

    /**
     * In-memory copy of the general failed list. getFailDatas fills it, setFailDatas appends to
     * it, and every append writes the whole list back to the preference.
     */
    private List<String> mFailDatas;
    /**
     * Login or register counterpart of mFailDatas, with its own preference key.
     */
    private List<String> mFailLoginDatas;
    /**
     * Single worker thread, so request starts run one at a time in the order they are queued. It
     * is created once, when the singleton is built.
     */
    private static ExecutorService mExecutor;

    public static PolicyReportUtil getInstance() {
        return PolicyReportUtilHolder.INSTANCE;
    }

    /**
     * Holder class: the JVM builds INSTANCE on the first getInstance call, exactly once, under
     * class-initialisation locking.
     */
    private static class PolicyReportUtilHolder {
        private static final PolicyReportUtil INSTANCE = new PolicyReportUtil();
    }

    private PolicyReportUtil() {
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Entry point for one payload. params is an already serialised JSON string, and callable may
     * be null. The context argument is not read.
     */
    public void report(final Context context, final String url, final String params, final Callable<String> callable) {
        TIMES_PUSH = 3;
        doReport(url, params, callable);
    }

    private void doReport(final String url, final String params, final Callable<String> callable) {
        doReport(url, params, callable, TIMES_PUSH);
    }

    /**
     * Queues one POST on the executor. The response callback either delivers a result or calls
     * this method again with timesPush reduced by one. Starting from 3, a payload that keeps
     * failing is sent with budgets 3, 2, 1 and 0, which makes up to four requests before "fail 3
     * times" is delivered.
     */
    private void doReport(final String url, final String params, final Callable<String> callable, final int timesPush) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUtilsNew.asyncPostPolicyReport(url, params, new Callable<String>() {
                        @Override
                        public void call(String result) {

                            // An empty response ends the chain at once with "fail" and no retry.
                            if (PreCheck.isAnyBlank(result)) {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "policyReport report result is null ! ");
                                if (callable != null) {
                                    callable.call("fail");
                                }
                            } else {
                                // A response containing the server's weak-network text is treated
                                // as retryable, not as a final failure.
                                if (result.contains("您当前网络不佳，请稍后再试")) {
                                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "policyReport report network weak! ");
                                    if (timesPush < 1) {
                                        if (callable != null) {
                                            callable.call("fail 3 times");
                                        }
                                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "policyReport report fail " + timesPush);
                                    } else {
                                        // The retry goes back through the executor, so it starts
                                        // after any reports queued in the meantime.
                                        doReport(url, params, callable, timesPush - 1);
                                    }
                                } else {

                                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "doReport call: result=" + result);
                                    try {
                                        // status is read from the parsed JSON map as a string.
                                        // Only "0" counts as success; any other value uses up one
                                        // retry, the same way the weak-network case does.
                                        String status = String.valueOf(JsonUtil.fromJson(result).get("status"));
                                        if (PreCheck.isAnyBlank(status)) {
                                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "policyReport report result is error !");
                                        } else {
                                            if ("0".equals(status)) {
                                                if (callable != null) {
                                                    callable.call("success");
                                                }
                                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "policyReport report success");
                                            } else {
                                                if (timesPush < 1) {
                                                    if (callable != null) {
                                                        callable.call("fail 3 times");
                                                    }
                                                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "policyReport report fail " + timesPush);
                                                } else {
                                                    doReport(url, params, callable, timesPush - 1);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A response that cannot be parsed ends the chain with
                                        // "fail" and no retry.
                                        e.printStackTrace();
                                        if (callable != null) {
                                            callable.call("fail");
                                        }
                                    }

                                }
                            }
                        }

                    });

                } catch (Exception e) {
                    // An exception thrown while starting the request is only printed, and the
                    // callable is not told.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds the payload from the GAME and CHANNEL_TYPE properties and sends it to url. Any result
     * other than one containing "success" stores the JSON in the general failed list, which
     * reportFailedPolicyLog resends. If getPolicyReportParams returns null or an empty map,
     * nothing is sent or stored.
     */
    public void policyReport(final Context context, final String url, final int operationType, final UserBean bean, List<PolicyReportTypeItemBean> list) {
        try {
            final Map params = getPolicyReportParams(context, PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME), PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE), operationType, bean, list);
            if (params != null && params.size() > 0) {
                // The map is serialised once here, so the string stored on failure is exactly the
                // string that was sent.
                final String paramJson = new Gson().toJson(params);
                PolicyReportUtil.getInstance().report(context, url, paramJson, new Callable<String>() {
                    @Override
                    public void call(String result) {
                        if (PreCheck.isAnyBlank(result) || !result.contains("success")) {
                            //协议日志上报未成功，数据放入本地
                            BaseUtil.logErrorMsg(ConstantUtil.TAG, "协议上报失败，保存数据");
                            PolicyReportUtil.getInstance().setFailDatas(context, paramJson);
                        } else {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "协议上报成功：" + result);
                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null after logging if any helper throws, so the caller gets either the full map or
     * nothing.
     */
    public static Map getPolicyReportParams(Context context, String gameCode, String channelCode, int operationType, UserBean bean, List<PolicyReportTypeItemBean> list) {
        try {
            Map params = new HashMap();
            String operationTime = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
            // account 依次取自用户信息、登录sid、本地保存的账号
            String account = "";
            // A non-null bean wins even when its sid is empty. The login sid is used only when it
            // is not blank; otherwise the saved preference is read, with "" as its default.
            if (bean != null) {
                account = bean.getSid();
            } else if (!PreCheck.isAnyBlank(SdkConfigManager.getInstanse().getLoginSid())) {
                account = SdkConfigManager.getInstanse().getLoginSid();
            } else {
                account = (String) SharedPreferencesUtil.get(context, "policy_report_account_key", "");
            }

            // The sign is the MD5 of gameCode, channelCode and account joined with no separator,
            // followed by a fixed salt string.
            String sign = MD5Util.getMd5(gameCode + channelCode + account + "#SIGN_SALT#");
            int gameType;

            String sdkCp = PropertiesUtil.getPropertiesValue("sdkCp");
            // A numeric gameCode gives gameType 3 if it starts with "2" and 2 otherwise, so "2001"
            // gives 3 and "1001" gives 2. A non-numeric gameCode gives 3 when the sdkCp property
            // is "demo" and 1 otherwise.
            if (PreCheck.isNum(gameCode)) {
                gameType = gameCode.startsWith("2") ? 3 : 2;
            } else {
                gameType = "demo".equals(sdkCp) ? 3 : 1;
            }

            params.put("account", account);
            params.put("channelCode", channelCode);
            params.put("client", 1);
            params.put("gameCode", gameCode);
            params.put("gameType", gameType);
            params.put("operationTime", operationTime);
            params.put("operationType", operationType);
            params.put("sign", sign);
            params.put("types", list);
            params.put("androidId", AesUtil.aesEncrypt(PhoneUtil.getAndroidId(context)));
            // gameCode "wd" uses the getWdImei and WiFi-info MAC getters; every other code uses
            // getImei and getMac.
            if ("wd".equals(gameCode)) {
                params.put("imei", AesUtil.aesEncrypt(PhoneUtil.getWdImei(context)));
                params.put("mac", AesUtil.aesEncrypt(PhoneUtil.getLocalMacAddressFromWifiInfo(context)));
            } else {
                params.put("imei", AesUtil.aesEncrypt(PhoneUtil.getImei(context)));
                params.put("mac", AesUtil.aesEncrypt(PhoneUtil.getMac(context)));
            }
            params.put("oaid", AesUtil.aesEncrypt(SdkConfigManager.getInstanse().getOaid()));//oaid上报
            params.put("osVer", AesUtil.aesEncrypt(PhoneUtil.getOsVersion()));
            params.put("terminInfo", AesUtil.aesEncrypt(PhoneUtil.getDeviceMODEL()));
            Map extendMap = new HashMap();
            extendMap.put("encode", "1");
            String extend = JsonUtil.getInstance().toJson(extendMap);
            // extend is stored as a JSON string, not as a nested map. After the Gson call in
            // policyReport it therefore appears as an escaped string value inside the payload.
            params.put("extend", extend);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "exception happened while getPolicyReportParams :" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取上次失败协议日志数据
     *
     */
    public List<String> getFailDatas(Context context) {
        // Returns null when the stored value is blank or cannot be parsed. Otherwise it returns
        // the parsed list, which also replaces mFailDatas, so later setFailDatas calls append to
        // this same object and reportFailedPolicyLog edits it in place.
        try {
            String failDatas = (String) SharedPreferencesUtil.get(context, "deal_policy_report_fail_data_key", "");
            if (!PreCheck.isAnyBlank(failDatas)) {
                mFailDatas = JsonUtil.getInstance().fromJson(failDatas, new TypeToken<List<String>>() {
                }.getType());
                return mFailDatas;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取上次登录或注册失败协议日志数据
     *
     */
    public List<String> getFailLoginDatas(Context context) {
        // Same as getFailDatas, but for the login or register key and mFailLoginDatas.
        try {
            String failDatas = (String) SharedPreferencesUtil.get(context, "deal_policy_report_login_fail_data_key", "");
            if (!PreCheck.isAnyBlank(failDatas)) {
                mFailLoginDatas = JsonUtil.getInstance().fromJson(failDatas, new TypeToken<List<String>>() {
                }.getType());
                return mFailLoginDatas;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上报失败数据集保存本地
     *
     */
    public void setFailDatas(Context context, String data) {
        // Blank payloads are ignored and nothing is written.
        if (PreCheck.isAnyBlank(data)) {
            return;
        }
        try {
            // The put below stores the whole in-memory list and replaces the previous stored
            // value. The list holds whatever getFailDatas last loaded plus the payloads added
            // since then.
            if (mFailDatas == null) {
                mFailDatas = new ArrayList<>();
            }
            // Duplicate payloads are kept, each as its own entry.
            mFailDatas.add(data);
            String failDatas = new Gson().toJson(mFailDatas);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "setFailDatas: data = " + failDatas);
            SharedPreferencesUtil.put(context, "deal_policy_report_fail_data_key", failDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存注册或者登录上报失败数据集
     *
     */
    public void setFailLoginDatas(Context context, String data) {
        // Mirror of setFailDatas for the login or register list and its own key.
        if (PreCheck.isAnyBlank(data)) {
            return;
        }
        try {
            if (mFailLoginDatas == null) {
                mFailLoginDatas = new ArrayList<>();
            }
            mFailLoginDatas.add(data);
            String failLoginDatas = new Gson().toJson(mFailLoginDatas);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "setFailLoginDatas: data = " + failLoginDatas);
            SharedPreferencesUtil.put(context, "deal_policy_report_login_fail_data_key", failLoginDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空失败数据集集
     *
     */
    public void cleanFailDatas(Context context) {
        // getFailDatas treats the empty string as no data, so after this it returns null.
        SharedPreferencesUtil.put(context, "deal_policy_report_fail_data_key", "");
    }

    /**
     * 清空登录失败数据集集
     *
     */
    public void cleanFailLoginDatas(Context context) {
        SharedPreferencesUtil.put(context, "deal_policy_report_login_fail_data_key", "");
    }

    /**
     * 重新上报上次上报失败的log
     *
     */
    public void reportFailedPolicyLog(final Activity activity) {
        // Resends every stored general payload to the SDK log URL plus POLICY_REPORT_URL, each as
        // its own retry chain on the executor. Each success removes that payload and rewrites the
        // preference with what is left, clearing the key when nothing remains. Payloads that fail
        // stay stored for the next call.
        try {
            final List datas = PolicyReportUtil.getInstance().getFailDatas(activity);
            if (datas != null && datas.size() > 0) {
                String url = SdkConfigManager.getInstanse().getSdkLogUrl() + POLICY_REPORT_URL;
                for (int i = 0; i < datas.size(); i++) {
                    final String param = (String) datas.get(i);
                    PolicyReportUtil.getInstance().report(activity, url, param, new Callable<String>() {
                        @Override
                        public void call(String result) {
                            try {
                                if (!PreCheck.isAnyBlank(result) && result.contains("success")) {
                                    // remove(Object) drops the first entry equal to this string,
                                    // so one success removes only one copy of a duplicated
                                    // payload.
                                    datas.remove(param);
                                    // Example: with three stored payloads, the first two successes
                                    // each rewrite the key with the rest, and the third success
                                    // clears the key.
                                    if (datas.size() < 1) {
                                        PolicyReportUtil.getInstance().cleanFailDatas(activity);
                                    } else {
                                        SharedPreferencesUtil.put(activity, "deal_policy_report_fail_data_key", new Gson().toJson(datas));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新上报上次失败的记录 登录或者注册上报
     *
     */
    public void reportFailedLoginPolicyLog(final Activity activity) {
        // Login or register counterpart of reportFailedPolicyLog, using the other key and
        // cleanFailLoginDatas.
        try {
            final List datas = PolicyReportUtil.getInstance().getFailLoginDatas(activity);
            if (datas != null && datas.size() > 0) {
                String url = SdkConfigManager.getInstanse().getSdkLogUrl() + POLICY_REPORT_URL;
                for (int i = 0; i < datas.size(); i++) {
                    final String param = (String) datas.get(i);
                    PolicyReportUtil.getInstance().report(activity, url, param, new Callable<String>() {
                        @Override
                        public void call(String result) {
                            try {
                                if (!PreCheck.isAnyBlank(result) && result.contains("success")) {
                                    datas.remove(param);
                                    if (datas.size() < 1) {
                                        PolicyReportUtil.getInstance().cleanFailLoginDatas(activity);
                                    } else {
                                        SharedPreferencesUtil.put(activity, "deal_policy_report_login_fail_data_key", new Gson().toJson(datas));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
