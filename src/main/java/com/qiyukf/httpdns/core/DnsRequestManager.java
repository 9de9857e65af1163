/*
 * Coordinates HttpDNS requests around a network probe: startEnvProbe runs IpStackDetector, records
 * the detected stack in realNetworkType, sets currentIpStackType, then requestServer queues a /s
 * request through a handler chosen by that stack. resolveMultiDomains later sends domain queries
 * through a handler chosen the same way, so it depends on state left by the latest probe or
 * fallback. The shared volatile fields (sessionId, realNetworkType, currentIpStackType,
 * serverAvailable, httpsAllowed) are written from caller threads, TaskExecutor tasks and probe
 * callbacks. canRequestDomain reads serverAvailable, which requestServer clears and only
 * markServerAvailable sets.
 */
package com.qiyukf.httpdns.core;

import android.text.TextUtils;

import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.cache.IpCache;
import com.qiyukf.httpdns.cache.ServerConfig;
import com.qiyukf.httpdns.executor.TaskExecutor;
import com.qiyukf.httpdns.state.NetworkStateStore;
import com.qiyukf.httpdns.report.StatsReporter;
import com.qiyukf.httpdns.mode.RequestMode;
import com.qiyukf.httpdns.model.DnsResponse;
import com.qiyukf.httpdns.model.DomainInfo;
import com.qiyukf.httpdns.model.DomainListEvent;
import com.qiyukf.httpdns.model.NetworkType;
import com.qiyukf.httpdns.network.http.queue.RequestQueue;
import com.qiyukf.httpdns.network.http.entity.DnsRequest;
import com.qiyukf.httpdns.core.handler.DomainRequestHandler;
import com.qiyukf.httpdns.core.handler.DualStackRequestHandler;
import com.qiyukf.httpdns.core.handler.Ipv4RequestHandler;
import com.qiyukf.httpdns.core.handler.Ipv6RequestHandler;
import com.qiyukf.httpdns.core.handler.RequestHandler;
import com.qiyukf.httpdns.resolver.result.ResultCache;
import com.qiyukf.httpdns.util.CollectionUtil;
import com.qiyukf.httpdns.util.IdUtil;
import com.qiyukf.httpdns.util.LogUtil;
import com.qiyukf.httpdns.util.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DnsRequestManager {

    static final String LOG_PREFIX = "[b]";

    /**
     * volatile is required by the double-checked locking in getInstance so another thread never
     * sees a partly constructed instance.
     */
    private static volatile DnsRequestManager instance = null;

    ServerConfig serverConfig;

    // 当前 /s 是否可以用
    private volatile boolean serverAvailable = false;

    // 会话 ID，每次发起网络探测都会变更
    volatile String sessionId = "";

    // 请求 ID，每次调用 /s 接口都会变更
    private volatile String requestId = "";

    // 真实网络环境
    volatile NetworkType realNetworkType = NetworkType.NETWORK_UNKNOWN;
    // 当前服务选用的 ip 栈类型
    volatile NetworkType currentIpStackType = NetworkType.NETWORK_UNKNOWN;

    /**
     * Combined with the options' HTTPS switch in resolveMultiDomains; reprobeAsync and
     * onHttpHijacking set it to true.
     */
    private volatile boolean httpsAllowed = true;

    private DnsRequestManager() {

    }

    public static DnsRequestManager getInstance() {

        // Double-checked locking: the unsynchronized check avoids locking once created, the inner
        // check stops two racing threads from both constructing.
        if (instance == null) {
            synchronized (DnsRequestManager.class) {
                if (instance == null) {
                    instance = new DnsRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * When online, the probe runs on the caller's thread, and IpStackDetector.detect waits for its
     * latency tests before returning, so this call can block. When offline, only the IP cache is
     * dropped and no probe starts.
     */
    public final void refresh() {

        if (NetworkUtil.isNetworkAvailable()) {
            // 主动清理请求队列缓存
            RequestQueue.getInstance().clear();
            // With usedRequestedType fixed at true, this DOMAIN argument becomes
            // currentIpStackType after every probe; the detected stack is kept only in
            // realNetworkType.
            startEnvProbe(NetworkType.DOMAIN);
        } else {
            // 主动清理 ip 缓存
            IpCache.getInstance().clear();
        }
    }

    public final void reprobeAsync() {

        // 恢复 https
        httpsAllowed = true;

        // Unlike refresh, the probe runs on TaskExecutor and the request queue is not cleared.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                if (NetworkUtil.isNetworkAvailable()) {
                    startEnvProbe(NetworkType.DOMAIN);
                }
            }
        });
    }

    /**
     * 发起 ip 栈探测
     */
    private void startEnvProbe(final NetworkType requestedType) {

        // A fresh ID per probe lets callbacks from older probes recognize they are stale.
        sessionId = UUID.randomUUID().toString();

        if (LogUtil.LOGGER.isEnabled()) {
            LogUtil.LOGGER.debug(LOG_PREFIX + "发起网络环境探测.");
        }

        // Captured so the callback compares against the session it started with. Example: probe A
        // sets "a", probe B sets "b" before A finishes; A's callback sees "a" != "b" and returns
        // without touching state.
        final String currentSessionId = sessionId;
        final boolean usedRequestedType = true;
        new IpStackDetector(new IpStackDetector.DetectCallback() {
            @Override
            public void onResult(NetworkType detectType) {
                if (!TextUtils.equals(currentSessionId, sessionId)) {
                    if (LogUtil.LOGGER.isEnabled()) {
                        LogUtil.LOGGER.debug(LOG_PREFIX + "currentSessionId 发生变化，忽略当前网络探测结果.");
                    }
                    return;
                }

                if (LogUtil.LOGGER.isEnabled()) {
                    LogUtil.LOGGER.debug(LOG_PREFIX + "网络环境探測結束，真实网络环境：".replace("探測", "探测") + detectType.getDescription());
                }

                // 记录本次探测得到的真实网络环境
                realNetworkType = detectType;

                if (serverConfig != null) {
                    ServerConfig config = serverConfig;
                }

                // 分网络情况设置当前使用的 ip 栈类型
                if (usedRequestedType) {
                    // Because usedRequestedType is true, the requested type is used here rather
                    // than detectType.
                    currentIpStackType = requestedType;
                } else {
                    currentIpStackType = detectType;
                }

                if (LogUtil.LOGGER.isEnabled()) {
                    LogUtil.LOGGER.debug(LOG_PREFIX + "网络环境探测結束，实际使用：" + currentIpStackType.getDescription());
                }

                // ip 栈探测结束之后才真正发请求
                requestServer(com.qiyukf.httpdns.HttpDnsManager.getInstance().getDnsCache(), currentSessionId);
            }
        }).detect();
    }

    /**
     * 调用 /s 接口获取 server 信息
     */
    final void requestServer(RequestMode cacheTime, String sessionId) {

        // Cleared first so every early return below leaves the server unavailable;
        // canRequestDomain then returns false for non-DOMAIN stacks until markServerAvailable is
        // called.
        serverAvailable = false;

        // 当前网络环境禁止请求 server 则直接返回
        if (realNetworkType == NetworkType.FAILED || realNetworkType == NetworkType.NETWORK_UNKNOWN) {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "[serverRequest] 当前网络环境不能请求 server: " + realNetworkType);
            }
            return;
        }

        // 根据当前 ip 栈类型选择请求 handler
        NetworkType usedType = currentIpStackType;
        // Returns null for any type outside the four cases handled in createRequestHandler.
        RequestHandler requestHandler = createRequestHandler(usedType);
        if (requestHandler == null) {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "[serverRequest] getRequestHandler is null.");
            }
            return;
        }

        // 生成请求 ID
        requestId = UUID.randomUUID().toString();

        // 构造上下文
        RequestContext context = new RequestContext();
        // Both types are carried because they can differ: after a default probe, real may be IPV4
        // while the used type is DOMAIN.
        context.setRealNetworkType(realNetworkType);
        context.setIpStackType(usedType);
        context.setRequestMode(cacheTime);
        context.setSessionId(sessionId);

        // 获取请求体封装对象
        DnsRequest request = requestHandler.createServerRequest(context);
        if (request == null) {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "[serverRequest] /s 请求失败.");
            }
            serverAvailable = false;
            return;
        }

        // 添加到请求队列中
        RequestQueue.getInstance().add(request);

        // 上报统计
        StatsReporter.getInstance().reportRequest(request);

        // 通知网络相关状态变更
        NetworkStateStore.getInstance().onIpStackTypeChanged(usedType);

        // 预解析最后一次解析过的域名
        com.qiyukf.httpdns.HttpDnsManager.getInstance().preResolveLastDomains();
    }

    /**
     * 标记 server 可用
     */
    public final void markServerAvailable() {

        // Counterpart to the reset at the start of requestServer; it is the only place in this
        // class that sets serverAvailable to true.
        serverAvailable = true;
    }

    /**
     * 多域名解析
     */
    public final List<DomainInfo> resolveMultiDomains(List<String> domainList) {

        // 若 host list 为空，则返回空
        if (CollectionUtil.isEmpty(domainList)) {
            // Empty or null input returns an immutable empty list without any network work.
            return Collections.emptyList();
        }

        // 当前网络不可用，记录后直接返回
        if (!NetworkUtil.isNetworkAvailable()) {
            // Offline calls are still reported as a domain-list event before returning empty.
            StatsReporter.getInstance().reportDomains(new DomainListEvent(domainList));
            return Collections.emptyList();
        }

        // 当前正在冻结中
        if (NetworkStateStore.getInstance().isFrozen()) {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug("[handlerMultiHttpDNS] 当前处于冻结状态。");
            }
            return Collections.emptyList();
        }

        // 组织域名
        DomainQuery query = new DomainQuery();
        query.setDomains(domainList);
        // HTTPS is requested only when both the runtime flag and the configured option allow it.
        query.setHttpsAllowed(httpsAllowed && com.qiyukf.httpdns.HttpDnsManager.getInstance().getOptions().isHttpsEnabled());

        // 预先生成分析 ID
        String deviceId = IdUtil.generateId();

        // Runs synchronously on the caller's thread; a null result means no handler or an
        // exception in the query.
        DnsResponse httpResponse = getInstance().getDomainResult(query);
        //noinspection ConstantConditions
        if (httpResponse != null && httpResponse.isSuccess()) {

            String response = httpResponse.getBody();

            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "handlerMultiHttpDNS /d response: " + response);
            }

            // The ID generated above is passed to every parsed entry of this call.
            List<DomainInfo> domainInfoList = DomainInfo.parse(response, deviceId);

            // 记录域名与解析结果
            Map<String, List<String>> shuntDomains = new HashMap<>(8);

            // An unparseable or empty body is treated like a failed response.
            if (domainInfoList == null || domainInfoList.isEmpty()) {
                return Collections.emptyList();
            } else {
                for (DomainInfo domainInfo : domainInfoList) {
                    // Null entries are skipped here but stay in the list returned below.
                    if (domainInfo == null) {
                        continue;
                    }

                    // 标识参与了随机
                    if (domainInfo.isRandom()) {
                        // 标记一下此次随机参与
                        domainInfo.setRandom(true);

                        // 复制一份，用于持久化
                        final DomainInfo copy = new DomainInfo(domainInfo);

                        // 持久化解析结果
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // 当前随机的域名，以及随机后的结果存入缓存
                                DomainCache.getInstance().save(copy);

                                // 随机的域名单次结果缓存到内存
                                ResultCache.getInstance().put(copy);
                            }
                        });
                    } else {
                        // 添加网络环境标志位
                        domainInfo.setNetworkType(getInstance().realNetworkType);
                    }

                    // Every non-null entry is reported, whether random or not.
                    StatsReporter.getInstance().reportDomainInfo(domainInfo);

                    // A repeated domain overwrites the earlier entry's IPs.
                    shuntDomains.put(domainInfo.getDomain(), domainInfo.getIps());
                }

                com.qiyukf.httpdns.HttpDnsManager.getInstance();

                // Returns the parsed list itself; non-random entries carry the network type set
                // above.
                return domainInfoList;
            }
        } else {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "getDomainInfoList, httpResponse is not success !");
            }
            return Collections.emptyList();
        }
    }

    /**
     * 发送域名结果解析请求
     */
    private DnsResponse getDomainResult(DomainQuery query) {

        // A new handler is built per call from the current stack type, so queries follow whatever
        // the latest probe or fallback selected.
        RequestHandler requestHandler = createRequestHandler(currentIpStackType);

        if (requestHandler == null) {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "getDomainResult, requestHandler is null !");
            }
            return null;
        }

        // Exceptions are logged and turned into null, which resolveMultiDomains treats as a failed
        // response.
        try {
            return requestHandler.queryDomains(query);
        } catch (Exception e) {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.error(LOG_PREFIX + "getDomainResult error: " + e.getMessage());
            }
        }

        return null;
    }

    /**
     * A null type throws NullPointerException from the switch; unmatched values return null.
     */
    private static RequestHandler createRequestHandler(NetworkType type) {

        RequestHandler requestHandler = null;

        switch (type) {
            case IP_DUAL_STACK:
                requestHandler = new DualStackRequestHandler();
                break;
            case IPV4:
                requestHandler = new Ipv4RequestHandler();
                break;
            case IPV6:
                requestHandler = new Ipv6RequestHandler();
                break;
            case DOMAIN:
                requestHandler = new DomainRequestHandler();
                break;
        }

        return requestHandler;
    }

    /**
     * False when no successful probe has recorded a real network. DOMAIN mode needs no /s result;
     * other stacks depend on serverAvailable. Example: real IPV4, current IPV4, /s request still
     * pending, so false.
     */
    public final boolean canRequestDomain() {

        if (realNetworkType == NetworkType.FAILED || realNetworkType == NetworkType.NETWORK_UNKNOWN) {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "ifCanRequestDomain, 当前 currentIpStackType 不允许请求: " + currentIpStackType);
            }
            return false;
        }

        if (currentIpStackType == NetworkType.DOMAIN) {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "ifCanRequestDomain, 当前 use ip type 为 domain，可以发起请求.");
            }
            return true;
        } else {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "ifCanRequestDomain, 当前 /s 状态: " + serverAvailable);
            }
            return serverAvailable;
        }
    }

    /**
     * 主动切换到 ip 模式
     */
    public final void fallbackToIpMode() {

        changeToIpRequestMode();
    }

    /**
     * A hijack only re-enables HTTPS; no hijack switches to IP mode, which re-requests the server.
     */
    public final void onHttpHijacking(boolean hijacking) {

        // 出现劫持，那么升级到 https
        if (hijacking) {
            if (LogUtil.LOGGER.isEnabled()) {
                LogUtil.LOGGER.debug(LOG_PREFIX + "onHttpHijacking, 升级到 https.");
            }
            httpsAllowed = true;
        } else {
            // 未出现劫持，切换到 ip 模式
            changeToIpRequestMode();
        }
    }

    /**
     * 切换到 ip 模式
     */
    private void changeToIpRequestMode() {

        // Copies the real type into the current type, e.g. real IPV6 selects the IPv6 handler; if
        // real is FAILED or NETWORK_UNKNOWN, requestServer returns early. Runs on the caller's
        // thread and reuses the current sessionId field instead of starting a probe.
        if (LogUtil.LOGGER.isEnabled()) {
            LogUtil.LOGGER.debug(LOG_PREFIX + "changeToIpRequestMode, 切换到 ip 请求模式.");
        }

        // 当前服务选用的 ip 栈类型切换到真实网络环境
        currentIpStackType = realNetworkType;

        // 解除冻结
        NetworkStateStore.getInstance().unfreeze();

        // 重新拉取 server 信息
        requestServer(com.qiyukf.httpdns.HttpDnsManager.getInstance().getDnsCache(), sessionId);
    }

    public final NetworkType getRealNetworkType() {

        return realNetworkType;
    }

    /**
     * Bypasses the probe; the next requestServer or domain query picks its handler from this
     * value.
     */
    public final void setCurrentIpStackType(NetworkType networkType) {

        currentIpStackType = networkType;
    }

    /**
     * Replaced in requestServer once a handler exists, before the request body is built, so it
     * changes even when that request is not created.
     */
    public final String getRequestId() {

        return requestId;
    }

    /**
     * Setting FAILED or NETWORK_UNKNOWN makes requestServer and canRequestDomain refuse requests.
     */
    public final void setRealNetworkType(NetworkType networkType) {

        realNetworkType = networkType;
    }
}
