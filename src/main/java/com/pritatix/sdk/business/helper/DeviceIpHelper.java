/*
 * Finds the device's public IP addresses for the SDK and returns them as small JSON strings. A
 * lazily created singleton reads plug-in config in its constructor, which can replace the default
 * lookup URLs, the on/off switch and the fallback IP. getDeviceIPAsync queries a primary URL on a
 * two-thread pool and, if that returns blank, a backup URL. It stores the first non-blank answer
 * in mDeviceIp, which getResult formats and can encrypt. Separately, initIPv4 and initIPv6 each
 * start a thread that resolves a configured domain, calls the lookup endpoint at a resolved
 * address with the domain as Host header, stores the answer in mIpv4 or mIpv6, and reports each
 * stage to the event manager.
 */
package com.pritatix.sdk.business.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * mDeviceIp is written by the pool task and read by getResult; mIpv4, mIpv6 and mIpv6FailMsg are
 * written by the probe threads and read through the getters.
 */
public class DeviceIpHelper {
    /**
     * Replaced by the configured game id in the constructor; it fills the "gameCode" placeholder
     * of the primary URL and the "project" parameter of the IPv6 request.
     */
    private String mGame = "lt";
    private String mChannelNo;
    /**
     * Lookup is on by default; only the exact string "0" turns it off in getDeviceIPAsync.
     */
    private String mSwitch = "1";
    private String mIpv6 = "";
    private String mIpv4 = "";
    /**
     * Holds the latest IPv6 failure reason; initIPv6 first sets it to an in-progress text and each
     * failure path then overwrites it.
     */
    private String mIpv6FailMsg = "";
    /**
     * The primary and backup lookup URLs are kept encrypted and decrypted once per instance;
     * non-blank config values in the constructor replace them.
     */
    private String mIpUrl = AesUtil.aesDecrypt(DEFAULT_DEVICE_IP_URL);
    private String mIpBkUrl = AesUtil.aesDecrypt(DEFAULT_DEVICE_IP_BK_URL);
    //默认的IP
    private String mDeFaultIp = AesUtil.decrypt("02VI1W1jqpq5AB23GaAV0A==");
    private ExecutorService executorService;
    /**
     * Starts as the fallback IP and is replaced only by a non-blank lookup result, so until a
     * lookup succeeds callers get the fallback.
     */
    private String mDeviceIp = mDeFaultIp;
    private static final String DEFAULT_DEVICE_IP_URL = "/lFyFuaYIqLmL1UT3gYB9MvqMzxjz5h29IAppiTnsEfgYOzdCRJMBfE1DNimbn%2BM/SsA96Pr4trbVb000SRmjw==";
    private static final String DEFAULT_DEVICE_IP_BK_URL = "14tmSRfzo7j9f5P%2Bk28N0HnQHitt9lqZ/03BeQn8FQQBCgxH8KsZV3Q4b%2BZdBevE";
    //超时时间
    private static final int TIMEOUT = 1000;
    private WeakReference<Context> weakReference;

    /**
     * Each config value replaces its default only when non-blank; if any step throws, the
     * assignments already made stay and the remaining fields keep their defaults.
     */
    public DeviceIpHelper() {
        try {
            // With two threads at most two device-IP lookups run at once; further tasks wait in
            // the pool's queue.
            executorService = Executors.newFixedThreadPool(2);
            //游戏id
            mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            Map<String, Object> deviceIpConfig = SdkConfigManager.getInstanse()
                    .getPlugConfig("deviceIp");

            // String.valueOf lets a non-string config value, such as the number 0, still be
            // compared with "0" later.
            String switchStr = String.valueOf(deviceIpConfig.get("switch"));
            String ipUrl = String.valueOf(deviceIpConfig.get("ipUrl"));
            String backupUrl = String.valueOf(deviceIpConfig.get("backupUrl"));
            String defaultIp = String.valueOf(deviceIpConfig.get("defaultIp"));
            if (!PreCheck.isAnyBlankOrNull(switchStr)) {
                mSwitch = switchStr;
            }
            if (!PreCheck.isAnyBlankOrNull(ipUrl)) {
                mIpUrl = ipUrl;
            }
            if (!PreCheck.isAnyBlankOrNull(backupUrl)) {
                mIpBkUrl = backupUrl;
            }
            if (!PreCheck.isAnyBlankOrNull(defaultIp)) {
                // Both fields are set together, so isDefaultIP stays "1" until a lookup returns a
                // different address.
                mDeFaultIp = mDeviceIp = defaultIp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * runs that only once.
     */
    public static DeviceIpHelper getInstance() {
        return DeviceIpHolder.INSTANCE;
    }

    private static class DeviceIpHolder {
        private static final DeviceIpHelper INSTANCE = new DeviceIpHelper();
    }

    public String getDeviceIp() {
        return mDeviceIp;
    }

    /**
     * Returns the current value at once, in the same JSON shape the async callback gets, without
     * any network call.
     */
    public String getDeviceIPSync(String encode){
        return getResult(encode);
    }
	
	/*
	 * 方法描述：初始化设备ip
	 */

    public void initDeviceIp(Context context) {
        try {
            // The IPv4 probe runs on its own thread and writes mIpv4, not mDeviceIp, so it does
            // not hold up the device-IP lookup that follows.
            initIPv4();
            // An empty encode and a null callable mean this call only refreshes mDeviceIp.
            getDeviceIPAsync(context, "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/*
	 * 方法描述：获取设备ip，结果通过callable回调
	 * @param context  上下文
	 * @param encode   是否加密
	 */
    public void getDeviceIPAsync(final Context context, final String encode, final Callable<String> callable) {
        // The callback gets the result on the caller's thread when the switch is off or when
        // scheduling throws; otherwise it is posted to the main thread after the lookup ends.
        try {
            weakReference = new WeakReference<>(context);
            //获取ip开关为0时， 直接取初始默认值， 直接返回数据
            if ("0".equals(mSwitch)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取外网ip功能已关闭");
                if (callable != null) {
                    callable.call(getResult(encode));
                }
                return;
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The backup URL is tried only when the primary returns blank; both
                        // methods return "" rather than throw on failure.
                        String ip = requestIp();
                        if (PreCheck.isAnyBlankOrNull(ip)) {
                            ip = requestBkIp();
                        }
                        // A blank result leaves mDeviceIp as it was, either the fallback or an
                        // earlier success.
                        if (!PreCheck.isAnyBlankOrNull(ip)) {
                            mDeviceIp = ip;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callable != null) {
                        try {
                            // Posting to the main looper runs the callable on the UI thread, not
                            // on the pool thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callable.call(getResult(encode));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached if, for example, execute itself throws; the caller still gets the current
            // value.
            if (callable != null) {
                callable.call(getResult(encode));
            }
        }
    }

    /**
     * 获取返回结果
     */
    private String getResult(String encode) {
        String jsonStr;
        try {
            //是否需要加密，如果没传加密参数，默认不加密
            if (PreCheck.isAnyBlankOrNull(encode)) {
                encode = "0";
            }
            String ip = mDeviceIp;
            //是否默认ip-----0:不是; 1:是
            String isdDefalutIp = ip.equals(mDeFaultIp)?"1":"0";
            JSONObject jsonObject = new JSONObject();
            //是否需要加密
            if ("1".equals(encode)) {
                ip =  AesUtil.aesEncrypt(ip);
            } else if ("2".equals(encode)){
                ip =  AesUtil.aesEncrypt(ip, false);
            }

            jsonObject.put("isDefaultIP", isdDefalutIp);
            // If encryption yields blank, plain mode falls back to the loopback address and the
            // encoded modes fall back to the same fixed literal the fallback-IP field is decrypted
            // from.
            if (PreCheck.isAnyBlankOrNull(ip)) {
                if (!"1".equals(encode) && !"2".equals(encode)) {
                    ip = "127.0.0.1";
                } else {
                    ip = "02VI1W1jqpq5AB23GaAV0A==";
                }
            }
            jsonObject.put("ip", ip);

            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallbacks as above, used when anything in the try block throws, for example
            // during encryption.
            if (!"1".equals(encode) && !"2".equals(encode)) {
                jsonStr = "{\"isDefaultIP\" : \"1\", \"ip\" : \"127.0.0.1\"}";
            } else {
                jsonStr = "{\"isDefaultIP\" : \"1\", \"ip\" : \"02VI1W1jqpq5AB23GaAV0A==\"}";
            }
        }
        return jsonStr;
    }

    /**
     * 获取当前ip
     */
    public String requestIp(){
        String ip = "";
        try {
            // The "gameCode" substring of the URL is replaced with the game id; the reply is
            // expected to be a JSON object with an "ip" key.
            String resultStr = HttpUtils.getNew(mIpUrl.replace("gameCode", mGame), TIMEOUT, TIMEOUT);
            // A reply containing the poor-network message counts as a failure, just like an empty
            // reply.
            if (!PreCheck.isAnyBlankOrNull(resultStr) && !resultStr.contains("您当前网络不佳，请稍后再试")) {
                JSONObject json = new JSONObject(resultStr);
                // getString throws when "ip" is missing; the catch below then leaves the result as
                // "".
                String value = json.getString("ip");
                if (!PreCheck.isAnyBlankOrNull(value)) {
                    ip = value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 用备份url获取当前ip
     */
    public String requestBkIp(){
        String ip = "";
        try {
            String resultStr = HttpUtils.getNew(mIpBkUrl, TIMEOUT, TIMEOUT);
            //备份url返回的json串前面有其他字符
            if (!PreCheck.isAnyBlankOrNull(resultStr) && !resultStr.contains("您当前网络不佳，请稍后再试")) {
                int start = resultStr.indexOf("{");
                int end = resultStr.indexOf("}");
                String jsonStr = resultStr.substring(start, end + 1);
                JSONObject json = new JSONObject(jsonStr);
                // The backup reply carries the address under "cip", not "ip".
                String value = json.optString("cip", "");
                if (!PreCheck.isAnyBlankOrNull(value)) {
                    ip = value;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ip;
    }

    public void initIPv6(Activity activity) {
        mIpv6FailMsg = "ipv6正在获取中";
        // A stored 0 means activation has not been reported yet and becomes isActivate "1"; the
        // cast to int needs the stored value to be an Integer.
        int reported = (int) SharedPreferencesUtil.get(activity, "activate_report_file", "activate_reported_type", 0);
        //isActivate：是否激活；1-未激活；0-已激活
        String isActivate = reported == 0 ? "1" : "0";
        getIPv6(isActivate);
    }

    private void getIPv6(String isActivate) {
        ShuShuEventManager.sharedInstance().reportGetIpStart("ipv6", isActivate);
        String domain = "";
        String url = "";
        try {
            Map<String, Object> iPv6Config = SdkConfigManager.getInstanse().getPlugConfig("ipv6Config");
            // A missing or empty config keeps the built-in domain and URL; only an explicit "0"
            // for IPv6Switch stops the probe, after reporting it as a failure.
            if (iPv6Config != null && iPv6Config.size() > 0) {
                if ("0".equals(String.valueOf(iPv6Config.get("IPv6Switch")))) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "不开启ipv6获取");
                    mIpv6FailMsg = "功能关闭";
                    ShuShuEventManager.sharedInstance().reportGetIpFail("ipv6", mIpv6FailMsg, isActivate);
                    return;
                }
                domain = String.valueOf(iPv6Config.get("IPv6Domain"));
                url = String.valueOf(iPv6Config.get("IPv6Url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (PreCheck.isAnyBlankOrNull(domain)) {
            domain = "myip.sdk.example";
        }
        // Any URL that does not start with "http" is replaced by the default one.
        if (PreCheck.isAnyBlankOrNull(url) || !url.startsWith("http")) {
            url = "https://myip.sdk.example/myip";
        }

        String ipv6Domain = domain;
        Map<String, String> params = new HashMap<>();
        params.put("project", mGame);
        params.put("channelNo", mChannelNo);
        // These parameters are sent with the request and also logged as JSON in each request
        // event.
        params.put("isActivate", isActivate);
        //获取数据
        String finalUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> ipv6List = new ArrayList<>();
                    //解析域名获取地址数组
                    InetAddress[] addresses = InetAddress.getAllByName(ipv6Domain);
                    if (addresses != null && addresses.length > 0) {
                        for (InetAddress address : addresses) {
                            if (address instanceof Inet6Address) {
                                ipv6List.add(address.getHostAddress());
                            }
                        }
                    }
                    //使用解析后的第一个ipv6地址调用接口
                    if (ipv6List.size() == 0) {
                        mIpv6FailMsg = "本地DNS解析获取ipv6数组为空";
                        ShuShuEventManager.sharedInstance().reportGetIpFail("ipv6", mIpv6FailMsg, isActivate);
                        return;
                    }
                    //组装数据
                    String urlTemp = null;
                    Map<String, String> headers = new HashMap<>();
                    // The Host header keeps the domain name so the server still sees the intended
                    // host after the URL switches to the literal address.
                    headers.put("Host", ipv6Domain);
                    urlTemp = finalUrl.replace(ipv6Domain, "[" + ipv6List.get(0) + "]");//获取ip时替换域名地址为解析出的ip地址（要加方括号[]，否则无法访问）
                    String requestId = UUID.randomUUID().toString();
                    // The same random request id goes into the headers and into every report, so
                    // the start and outcome events of one request can be matched.
                    headers.putAll(ShuShuEventManager.sharedInstance().getRequesIdHeaders(requestId));
                    long startTime = System.currentTimeMillis();
                    ShuShuEventManager.sharedInstance().reportRequestIpStart("ipv6", JsonUtil.getInstance().toJson(params), urlTemp, requestId, isActivate);
                    String result = HttpUtils.getForIpv6(urlTemp, params, headers);
                    // Both a blank reply and the poor-network message are reported with code
                    // -1001; the first uses a timeout message, the second the reply text itself.
                    if (PreCheck.isAnyBlankOrNull(result)) {
                        mIpv6FailMsg = "请求网络超时";
                        ShuShuEventManager.sharedInstance().reportRequestIpFail("ipv6", JsonUtil.getInstance().toJson(params), urlTemp, requestId, "-1001", mIpv6FailMsg, startTime, isActivate);
                    } else if (result.contains("您当前网络不佳，请稍后再试")) {
                        mIpv6FailMsg = result;
                        ShuShuEventManager.sharedInstance().reportRequestIpFail("ipv6", JsonUtil.getInstance().toJson(params), urlTemp, requestId,
                                "-1001", mIpv6FailMsg, startTime, isActivate);
                    } else {
                        //成功后服务器返回的json或解析异常记录
                        ShuShuEventManager.sharedInstance().reportRequestIpSuccess("ipv6", JsonUtil.getInstance().toJson(params), urlTemp, requestId, startTime, isActivate);
                        try {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取ipv6接口返回：" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            mIpv6 = jsonObject.optString("ip");
                            if (!PreCheck.isAnyBlankOrNull(mIpv6)) {
                                ShuShuEventManager.sharedInstance().reportGetIpSuccess("ipv6", mIpv6, isActivate);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached when "ip" is blank or parsing threw; the raw reply becomes the
                        // failure reason.
                        mIpv6FailMsg = result;
                        ShuShuEventManager.sharedInstance().reportGetIpFail("ipv6", mIpv6FailMsg, isActivate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mIpv6FailMsg = "获取ipv6出现异常:" + e.getMessage();
                    ShuShuEventManager.sharedInstance().reportGetIpFail("ipv6", mIpv6FailMsg, isActivate);
                }
            }
        }).start();
    }

    /**
     * Works like the IPv6 probe, but with no activation flag, only the "project" parameter, and a
     * loop over every resolved IPv4 address in order until one returns an ip.
     */
    public void initIPv4() {
        ShuShuEventManager.sharedInstance().reportGetIpStart("ipv4", "");
        String domain = "";
        String url = "";
        try {
            Map<String, Object> iPv4Config = SdkConfigManager.getInstanse().getPlugConfig("ipv4Config");
            if (iPv4Config != null && iPv4Config.size() > 0) {
                if ("0".equals(String.valueOf(iPv4Config.get("IPv4Switch")))) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "不开启ipv4获取");
                    ShuShuEventManager.sharedInstance().reportGetIpFail("ipv4", "功能关闭", "");
                    return;
                }
                domain = String.valueOf(iPv4Config.get("IPv4Domain"));
                url = String.valueOf(iPv4Config.get("IPv4Url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (PreCheck.isAnyBlankOrNull(domain)) {
            domain = "myip.sdk.example";
        }
        if (PreCheck.isAnyBlankOrNull(url) || !url.startsWith("http")) {
            url = "https://myip.sdk.example/myip";
        }
        //获取数据
        Map<String, String> params = new HashMap<>();
        // Reads the game id again from properties instead of using mGame.
        String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        params.put("project", game);
        String ipv4Url = url;
        String ipv4Domain = domain;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> ipv4List = new ArrayList<>();
                    InetAddress[] addresses = InetAddress.getAllByName(ipv4Domain);
                    //进行解析后的数组轮询调用ipv4接口
                    if (addresses != null && addresses.length > 0) {
                        for (InetAddress address : addresses) {
                            if (address instanceof Inet4Address) {
                                ipv4List.add(address.getHostAddress());
                            }
                        }
                    }
                    //组装数据
                    String urlTemp;
                    // One headers map is reused across the loop; each attempt puts its own
                    // request-id headers into it.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Host", ipv4Domain);
                    // A failed request moves on to the next address, a reply with an ip ends the
                    // loop, and a reply without one is reported as a get failure before the next
                    // attempt. Example: with two addresses where the first times out and the
                    // second returns {"ip":"…"}, the log shows one request failure and one
                    // success, and mIpv4 is set.
                    if (ipv4List.size() > 0) {
                        for (int i = 0; i < ipv4List.size(); i++) {
                            // An IPv4 literal needs no brackets in the URL, unlike the IPv6 case.
                            urlTemp = ipv4Url.replace(ipv4Domain, ipv4List.get(i));//获取ip时替换域名地址为解析出的ip地址
                            String requestId = UUID.randomUUID().toString();
                            long startTime = System.currentTimeMillis();
                            ShuShuEventManager.sharedInstance().reportRequestIpStart("ipv4", JsonUtil.getInstance().toJson(params), urlTemp, requestId, "");
                            headers.putAll(ShuShuEventManager.sharedInstance().getRequesIdHeaders(requestId));
                            String result = HttpUtils.getForIpv6(urlTemp, params, headers);
                            if (PreCheck.isAnyBlankOrNull(result) || result.contains("您当前网络不佳，请稍后再试")) {
                                ShuShuEventManager.sharedInstance().reportRequestIpFail("ipv4", JsonUtil.getInstance().toJson(params), urlTemp, requestId,
                                        "-1001", "网络异常", startTime, "");
                                //尝试下一个地址
                                continue;
                            }
                            ShuShuEventManager.sharedInstance().reportRequestIpSuccess("ipv4", JsonUtil.getInstance().toJson(params), urlTemp, requestId, startTime, "");
                            try {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取ipv4接口返回：" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // optString gives "" when "ip" is missing, so mIpv4 is overwritten
                                // on every parsed reply and can end up "" if the last reply lacks
                                // it.
                                mIpv4 = jsonObject.optString("ip");
                                if (!PreCheck.isAnyBlankOrNull(mIpv4)) {
                                    ShuShuEventManager.sharedInstance().reportGetIpSuccess("ipv4", mIpv4, "");
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ShuShuEventManager.sharedInstance().reportGetIpFail("ipv4", result, "");
                        }
                    } else {
                        ShuShuEventManager.sharedInstance().reportGetIpFail("ipv4", "本地DNS解析获取ipv6数组为空", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShuShuEventManager.sharedInstance().reportGetIpFail("ipv4", "获取异常", "");
                }
            }
        }).start();
    }


    /**
     * Each getter returns whatever the probe thread wrote last; mIpv6 and mIpv4 stay "" until a
     * probe parses a reply.
     */
    public String getIpv6() {
        return mIpv6;
    }

    public String getIpv4() {
        return mIpv4;
    }

    /**
     * After a success this still holds the last value set, such as the in-progress text from
     * initIPv6.
     */
    public String getIpv6FailMsg() {
        return mIpv6FailMsg;
    }

}
