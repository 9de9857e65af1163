/*
 * Singleton front end of the HTTP DNS client. init wires up options, the handler, the
 * SQLite-backed record and request tables, the stats reporter and a network monitor. Lookups take
 * fresh entries from DomainCache synchronously and hand domains that are missing, expired or
 * invalid to a background resolve, whose merged result goes to a callback. Network changes clear
 * cached results for the previous network type and trigger a reprobe. The previous type is
 * remembered so its domains can be resolved again later. Options are created lazily with defaults
 * when init has not supplied any.
 */
package com.qiyukf.httpdns;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qiyukf.android.extension.function.Consumer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.listener.RefreshCallback;
import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.cache.IpCache;
import com.qiyukf.httpdns.core.HttpDnsOptions;
import com.qiyukf.httpdns.core.TaskExecutor;
import com.qiyukf.httpdns.handler.DefaultHandler;
import com.qiyukf.httpdns.handler.cache.ResultCache;
import com.qiyukf.httpdns.log.Logger;
import com.qiyukf.httpdns.model.DomainInfo;
import com.qiyukf.httpdns.request.RequestMode;
import com.qiyukf.httpdns.request.ResultCallback;
import com.qiyukf.httpdns.resolve.DomainResolver;
import com.qiyukf.httpdns.stats.StatsReporter;
import com.qiyukf.httpdns.storage.db.DnsCacheOpenHelper;
import com.qiyukf.httpdns.storage.db.table.DomainRecordDao;
import com.qiyukf.httpdns.storage.db.table.RequestQueue;
import com.qiyukf.httpdns.util.CollectionUtil;
import com.qiyukf.httpdns.util.IdUtil;
import com.qiyukf.httpdns.util.LogUtil;
import com.qiyukf.httpdns.util.NetworkMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpDnsManager implements RefreshCallback {
    private static final String LOG_TAG = "[a]";
    private static HttpDnsManager instance = null;
    /**
     * Set only when init reaches its end without an exception; it is never reset in this class.
     */
    private static boolean initialized = false;
    // The first network callback only records the current network type
    private static boolean firstNetworkCheck = true;
    private HttpDnsOptions options;
    private Context context;
    private NetworkMonitor networkMonitor;
    /**
     * lastNetworkType holds the type before the most recent change and stays empty until
     * onNetworkChanged has seen a change. currentNetworkType is the type recorded by the latest
     * effective callback.
     */
    private String lastNetworkType = "";
    private String currentNetworkType = "";
    private RequestMode requestMode;

    private HttpDnsManager() {
    }

    /**
     * Lazily creates the single instance under the class lock, rechecking inside the lock so
     * concurrent first calls construct only one.
     */
    public static HttpDnsManager getInstance() {
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context makes this a no-op. Options are taken from the argument first, then from an
     * earlier call, then from defaults, so calling init again with null keeps the previous
     * options. Any exception after that is logged and does not set initialized.
     */
    public final void init(Context context, HttpDnsOptions options) {
        if (context != null) {
            try {
                this.context = context.getApplicationContext();
                if (options != null) {
                    this.options = options;
                } else if (this.options == null) {
                    this.options = HttpDnsOptions.HttpDnsConfig.createDefault();
                }
                if (LogUtil.Debug.isEnabled()) {
                    LogUtil.Debug.debug(LOG_TAG + "options: " + this.options.toString());
                }
                // The default handler is set up only when no custom handler is configured and the
                // default one is enabled.
                if (this.options.getCustomHandler() == null && this.options.isDefaultHandlerEnabled()) {
                    DefaultHandler.getInstance().init(context);
                }

                DnsCacheOpenHelper openHelper = new DnsCacheOpenHelper(this.context);
                // A database failure is logged on its own so the rest of init still runs; in that
                // case this call leaves the DAOs uninitialized.
                try {
                    SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
                    DomainRecordDao.getInstance().init(writableDatabase);
                    RequestQueue.getInstance().init(writableDatabase);
                } catch (Throwable e) {
                    LogUtil.Debug.error("[DNSCacheOpenHelper]init, error: ", e);
                }

                // Registering this instance as a RefreshCallback is what lets the stats reporter
                // trigger refreshAll.
                StatsReporter.getInstance().register(this);
                this.networkMonitor = new NetworkMonitor();
                this.networkMonitor.register(context);
                initialized = true;
            } catch (Exception e) {
                LogUtil.Debug.error(LOG_TAG + "init, error: ", e);
            }
        }
    }

    @Override
    public final void refreshAll() {
        TaskExecutor.execute(new Runnable() {
            public final void run() {
                DomainResolver.getInstance().refresh();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public final RequestMode getDnsCache() {
        return this.requestMode;
    }

    /**
     * Creates default options on demand, so callers that come before init still get a non-null
     * value.
     */
    public final HttpDnsOptions getOptions() {
        if (this.options == null) {
            this.options = HttpDnsOptions.HttpDnsConfig.createDefault();
        }
        return this.options;
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getSingleIp(final String domain) {
        String host;
        String result = null;
        if (TextUtils.isEmpty(domain)) {
            host = null;
        } else {
            if (domain.contains("http://")) {
                host = domain.replace("http://", "");
            } else {
                host = domain;
            }
            if (host.contains("https://")) {
                host = host.replace("https://", "");
            }
        }
        List ips = new ArrayList();
        List domains = new ArrayList();
        domains.add(host);
        Map resultMap = getDomainResultsAsync(domains, new ResultCallback() {
            @Override
            public final void onResult(Map<String, DomainInfo> results) {
                if (LogUtil.Debug.isEnabled()) {
                    LogUtil.Debug.debug(LOG_TAG + "getSingleIp async result, domain: " + domain);
                }
            }
        });
        // resultMap holds only the entries that were fresh in the cache at call time.
        if (resultMap != null && resultMap.size() > 0) {
            DomainInfo domainInfo = (DomainInfo) resultMap.get(host);
            if (domainInfo != null) {
                ips = domainInfo.getIps();
                if (LogUtil.Debug.isEnabled()) {
                    LogUtil.Debug.debug("[getDomainServerIpList] 获取有效缓存, domain: " + domain + "ips: " + ips);
                }
            }
        }
        if (!CollectionUtil.isEmpty(ips)) {
            result = (String) ips.get(0);
        }
        return result;
    }

    /**
     * Returns at once with the cached, usable entries keyed by domain; domains needing a request
     * are resolved on TaskExecutor. The callback runs on that worker with the cached entries
     * merged with the resolved ones, and a resolved entry replaces a cached one for the same
     * domain. It is called only when at least one domain was pending, so an empty or fully cached
     * list never reaches it.
     */
    public final Map<String, DomainInfo> getDomainResultsAsync(List<String> list, final ResultCallback callback) {
        if (CollectionUtil.isEmpty(list)) {
            if (LogUtil.Debug.isEnabled()) {
                LogUtil.Debug.debug(LOG_TAG + "getSingleIpByAsync domainList isEmpty.");
            }
            return Collections.emptyMap();
        }
        final Map hashMap = new HashMap();
        final Set hashSet = new HashSet();
        preprocessDomains(list, new Consumer<DomainInfo>() {
            @Override
            public final void accept(DomainInfo domainInfo) {
                if (domainInfo != null) {
                    hashMap.put(domainInfo.getDomain(), domainInfo);
                }
            }
        }, new Consumer<String>() {
            @Override
            public final void accept(String domain) {
                hashSet.add(domain);
            }
        });
        final HttpDnsOptions currentOptions = getOptions();
        if (!CollectionUtil.isEmpty(hashSet)) {
            if (LogUtil.Debug.isEnabled()) {
                LogUtil.Debug.debug(LOG_TAG + "needRequestDomainSet is :" + hashSet.toString());
            }
            TaskExecutor.execute(new Runnable() {

                @Override
                public final void run() {
                    List list;
                    // With pre-resolve enabled, every cached domain of the current network type
                    // that is flagged pre-resolve joins the request set, so one batch refreshes
                    // those domains along with the pending ones.
                    if (currentOptions != null && currentOptions.isPreResolveEnabled()) {
                        DomainCache.getInstance();
                        String networkType = IdUtil.getNetworkType();
                        Map<String, DomainInfo> map = (Map) DomainCache.getCacheMap().get(networkType);
                        if (map == null || map.size() == 0) {
                            list = Collections.emptyList();
                        } else {
                            List arrayList = new ArrayList(map.size());
                            for (String key : map.keySet()) {
                                DomainInfo domainInfo = map.get(key);
                                if (domainInfo != null && domainInfo.isPreResolve()) {
                                    arrayList.add(domainInfo.getDomain());
                                }
                            }
                            list = arrayList;
                        }
                        if (!CollectionUtil.isEmpty(list)) {
                            hashSet.addAll(list);
                        }
                    }
                    List<DomainInfo> resolved = DomainResolver.getInstance().resolveMultiDomains(new ArrayList(hashSet));
                    // Copies the cached entries into a new map before adding resolved ones, so the
                    // map already returned to the caller gets no resolved entries.
                    Map merged = new HashMap(hashMap);
                    if (!CollectionUtil.isEmpty(resolved)) {
                        for (DomainInfo domainInfo2 : resolved) {
                            if (!(domainInfo2 == null || TextUtils.isEmpty(domainInfo2.getDomain()))) {
                                // Resolved entries get the same matchesDomain marking that cached
                                // ones get in preprocessDomains.
                                if (currentOptions != null && currentOptions.matchesDomain(domainInfo2.getDomain())) {
                                    domainInfo2.markMatched();
                                }
                                merged.put(domainInfo2.getDomain(), domainInfo2);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onResult(merged);
                    }
                }
            });
        }
        return hashMap;
    }

    /**
     * Sorts each domain into one of four outcomes. Empty or blacklisted names are dropped.
     * Missing, expired or invalid entries go to pendingConsumer. Waiting entries are skipped so no
     * second request starts. The rest go to cachedConsumer. For example, with ["a", ""] and a
     * cache miss on "a", "a" goes to pendingConsumer and the empty string is only logged.
     */
    private void preprocessDomains(List<String> list, Consumer<DomainInfo> cachedConsumer, Consumer<String> pendingConsumer) {
        if (CollectionUtil.isEmpty(list)) {
            if (LogUtil.Debug.isEnabled()) {
                LogUtil.Debug.debug(LOG_TAG + "getDomainDispatchEntity domainList isEmpty.");
            }
            return;
        }
        HttpDnsOptions currentOptions = getOptions();
        for (String str : list) {
            if (TextUtils.isEmpty(str)) {
                if (LogUtil.Debug.isEnabled()) {
                    LogUtil.Debug.debug(LOG_TAG + "getSingleIpByAsync domain :" + str + "isEmpty.");
                }
            } else if (DomainCache.getInstance().isInBlackList(str)) {
                if (LogUtil.Debug.isEnabled()) {
                    LogUtil.Debug.debug(LOG_TAG + "getSingleIpByAsync domain :" + str + "isDomainInBlackList.");
                }
            } else {
                DomainInfo domainInfo = DomainCache.getInstance().get(str);
                if (domainInfo == null || domainInfo.isExpired() || domainInfo.isInvalid()) {
                    if (LogUtil.Debug.isEnabled()) {
                        LogUtil.Debug.debug(LOG_TAG + "DomainResolvePreprocessing domain :" + str + " 加到待请求队列中.");
                    }
                    pendingConsumer.accept(str);
                } else if (domainInfo.isWaiting()) {
                    if (LogUtil.Debug.isEnabled()) {
                        LogUtil.Debug.debug(LOG_TAG + "DomainResolvePreprocessing domain :" + str + " isWaiting.");
                    }
                } else {
                    if (currentOptions.matchesDomain(str)) {
                        domainInfo.markMatched();
                    }
                    cachedConsumer.accept(domainInfo);
                }
            }
        }
    }

    /**
     * The first call only records the current type. After that, a non-empty type that differs from
     * the current one moves the current type into lastNetworkType, clears ResultCache for that
     * previous type and all of IpCache, then reprobes. For example, going from type A to type B
     * clears A's results. An empty type or an unchanged type is only logged.
     */
    public final void onNetworkChanged() {
        String networkType = IdUtil.getNetworkType();
        if (firstNetworkCheck) {
            firstNetworkCheck = false;
            this.currentNetworkType = networkType;
            return;
        }
        if (!TextUtils.isEmpty(networkType) && !networkType.equals(this.currentNetworkType)) {
            Logger.log("networkType : " + networkType + "  preNetworkType : " + this.currentNetworkType);
            this.lastNetworkType = this.currentNetworkType;
            this.currentNetworkType = networkType;
            if (!firstNetworkCheck) {
                ResultCache.getInstance().clear(this.lastNetworkType);
            }
            IpCache.getInstance().clear();
            DomainResolver.getInstance().reprobeAsync();
        } else {
            Logger.log("networkType : " + networkType + "，当前无网或和上次网络相同");
        }
    }

    /**
     * Uses lastNetworkType, which stays empty until a network change has been seen. The domain
     * list is read on the calling thread and resolved on TaskExecutor.
     */
    public final void preResolveLastDomains() {
        final List domains = DomainCache.getInstance().getDomainList(this.lastNetworkType);
        TaskExecutor.execute(new Runnable() {
            public final void run() {
                DomainResolver.getInstance().resolveMultiDomains(domains);
            }
        });
    }
}
