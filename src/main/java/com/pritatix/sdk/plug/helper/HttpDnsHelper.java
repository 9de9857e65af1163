/*
 * Rewrites a request URL so that its host is replaced by an IP address obtained from the tool
 * plugin named "AliHttpDns". The IP comes either synchronously from start's return value or
 * asynchronously through a callback. Both paths yield a Pair of (URL to use, original host) and
 * fall back to the unchanged URL when resolution is switched off, the host cannot be parsed, the
 * plugin is missing or no IP comes back. The resolution switch is shared singleton state: turning
 * it on also turns DomainRaceHelper off, and every change is reported as an event.
 */
package com.pritatix.sdk.plug.helper;

import android.util.Pair;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.http.DomainRaceHelper;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PreCheck;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里Dns解析插件助手
 */

public class HttpDnsHelper {
    private static final String TAG = "HttpDnsHelper";
    /**
     * Defaults to false, so until setNeedResolveHost(true) is called both lookup methods return
     * the original URL with an empty host.
     */
    private boolean mNeedResolveHost = false;

    public boolean isNeedResolveHost() {
        return mNeedResolveHost;
    }

    public void setNeedResolveHost(boolean needResolveHost) {
        mNeedResolveHost = needResolveHost;
        // Only enabling closes the domain race; disabling leaves DomainRaceHelper as it was.
        if(mNeedResolveHost){
            DomainRaceHelper.getInstance().setIsOpen(false);
        }
        setResolveEventReport();
    }

    /**
     * 获取实例化助手
     */
    public static HttpDnsHelper getInstance() {
        return HttpDnsHelperHolder.INSTANCE;
    }

    /**
     * 基础单例
     */
    private static class HttpDnsHelperHolder {
        private static HttpDnsHelper INSTANCE = new HttpDnsHelper();
    }

    /**
     * 获取ip同时替换url，同步实现
     *
     * @return 替换后的url与域名
     */
    public Pair<String, String> getIpUrlAndDomainSyn(String originaUrl) {
        BaseUtil.i(TAG, "获取ip originaUrl>" + originaUrl);
        //如果不需要进行域名解析ip,直接返回原始url
        if (!mNeedResolveHost) {
            BaseUtil.i(TAG, "不需要域名解析为ip");
            // The second element is empty here, unlike the other fallbacks, which carry the parsed
            // host.
            return Pair.create(originaUrl, "");
        }
        String domain = getDomain(originaUrl);
        BaseUtil.i(TAG, "获取 ip domain>" + domain);
        if (PreCheck.isAnyBlankOrNull(domain)) {
            return Pair.create(originaUrl, domain);
        }
        ToolPlug aliHttpDnsPlug = PlugManager.getInstance().getToolPlug("AliHttpDns", SdkConfigManager.getInstanse().getActivity());
        if (aliHttpDnsPlug == null) {
            BaseUtil.i(TAG, "获取ip aliHttpDnsPlug为空");
            return Pair.create(originaUrl, domain);
        }
        // The bare domain is the data argument here, whereas the async path sends a JSON body.
        String ip = String.valueOf(aliHttpDnsPlug.start(SdkConfigManager.getInstanse().getActivity(), domain));
        BaseUtil.i(TAG, domain + ":域名获取到的ip>" + ip);
        if (!PreCheck.isAnyBlankOrNull(ip)) {
            //ip不为空时用ip替换域名
            String currUrl = originaUrl.replaceFirst(domain, ip);
            BaseUtil.i(TAG, "替换ip后最终url>" + currUrl);
            return Pair.create(currUrl, domain);
        }
        BaseUtil.i(TAG, "最终返回url>" + originaUrl);
        return Pair.create(originaUrl, domain);
    }

    /**
     * 异步获取IP
     */
    public void getIpUrlAndDomainAsyn(final String originaUrl, final Callable<Object> callable) {
        // Without a callback there is nowhere to deliver a result, so nothing is resolved.
        if (callable == null) {
            BaseUtil.i(TAG, "Asyn获取ipUrlAndDomainAsyn callable为null");
            return;
        }
        BaseUtil.i(TAG, "Asyn获取ip originaUrl>" + originaUrl);
        //如果不需要进行域名解析ip,直接返回原始url
        if (!mNeedResolveHost) {
            BaseUtil.i(TAG, "Asyn不需要域名解析为ip");
            callable.call(Pair.create(originaUrl, ""));
            return;
        }
        final String domain = getDomain(originaUrl);
        BaseUtil.i(TAG, "Asyn获取 ip domain>" + domain);
        if (PreCheck.isAnyBlankOrNull(domain)) {
            callable.call(Pair.create(originaUrl, domain));
            return;
        }
        // For example, domain a.com gives {"host": "a.com","from":"internal"}; the plugin answers
        // later with a JSON string that the callback below reads.
        String body = String.format("{\"host\": \"%s\",\"from\":\"%s\"}", domain, "internal");
        ToolPlug aliHttpDnsPlug = PlugManager.getInstance().getToolPlug("AliHttpDns", SdkConfigManager.getInstanse().getActivity());
        if (aliHttpDnsPlug == null) {
            BaseUtil.i(TAG, "Asyn获取ip aliHttpDnsPlug为空");
            callable.call(Pair.create(originaUrl, domain));
            return;
        }
        aliHttpDnsPlug.start(SdkConfigManager.getInstanse().getActivity(), new Callable<Object>() {
            @Override
            public void call(Object o) {
                String ip = "";
                try {
                    // A reply that is not valid JSON raises JSONException, which is caught below
                    // and leaves ip empty, so the original URL is returned.
                    JSONObject jsonObject = new JSONObject((String) o);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String ipv4 = data.optString("ipv4");
                        String ipv6 = data.optString("ipv6");
                        if (!PreCheck.isAnyBlankOrNull(ipv6)) {
                            ip = "[" + ipv6 + "]";
                        }
                        // ipv4优先
                        if (!PreCheck.isAnyBlankOrNull(ipv4)) {
                            ip = ipv4;
                        }
                    }

                } catch (JSONException e) {
                    BaseUtil.i(TAG, "解析ipv4,ipv6json数据异常" + e.getMessage());
                }
                BaseUtil.i(TAG, domain + ":域名获取到的ip>" + ip);
                // Either branch passes the parsed host as the Pair's second element.
                if (!PreCheck.isAnyBlankOrNull(ip)) {
                    //ip不为空时用ip替换域名
                    String currUrl = originaUrl.replaceFirst(domain, ip);
                    BaseUtil.i(TAG, "Asyn获取替换ip后最终url>" + currUrl);
                    callable.call(Pair.create(currUrl, domain));
                } else {
                    BaseUtil.i(TAG, "Asyn获取替换ip后最终url>" + originaUrl);
                    callable.call(Pair.create(originaUrl, domain));
                }
            }
        }, body);
    }

    /**
     * 通过url 获得域名
     *
     * @return 域名，解析失败时返回空串
     */
    public String getDomain(String url) {
        try {
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "url获得的Domin异常：传入url" + url + "》异常信息" + e.getMessage());
        }
        // A malformed URL yields an empty host, which both lookup methods treat as a reason to
        // keep the original URL.
        return "";
    }

    /**
     * 设置是否域名转换成ip的事件统计
     */
    private void setResolveEventReport() {
        // Sends "1" or "0" as a string value under the event name ali_http_dns, using the current
        // activity.
        String eventContent = String.format("{\"element_name\": \"setNeedResolveHost\", \"isNeedResolveHost\": \"%s\"}", isNeedResolveHost() ? "1" : "0");
        ShushuLogHelper.getInstance().sdkReport(SdkConfigManager.getInstanse().getActivity(), "ali_http_dns", eventContent);
    }
}
