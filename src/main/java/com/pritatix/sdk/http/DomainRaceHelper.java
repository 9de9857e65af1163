/*
 * Sends login, pay, member and ltpay requests and, when one fails or answers with a code other
 * than 200, races that business's backup domains to find one that responds. setBackupDomains must
 * run first: it loads the four backup sets from SdkConfigManager JSON or built-in defaults, and
 * stores the Activity used for reporting. Until then the sets are empty, so failures go straight
 * to the caller. On a failure, a pooled task sends a GET to every backup domain at once. The first
 * 200 wins: the original builder is pointed at that domain and re-sent, the main host in
 * SdkConfigManager is replaced, and the winning and original hosts swap places in the set. If no
 * domain answers 200, one failure event is reported and the caller's callback fails.
 */
package com.pritatix.sdk.http;

import android.app.Activity;

import com.google.gson.JsonParseException;
import com.melleria.sdk.http.Call;
import com.melleria.sdk.http.Callback;
import com.melleria.sdk.http.CallbackHelper;
import com.melleria.sdk.http.HttpClient;
import com.melleria.sdk.http.HttpUtils;
import com.melleria.sdk.http.Request;
import com.melleria.sdk.http.Response;
import com.melleria.sdk.http.callback.StringCallback;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description：域名竞速帮助类
 */
public class DomainRaceHelper {

    /**
     * The nested class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once without locking.
     */
    private static class Holder {
        private static final DomainRaceHelper INSTANCE = new DomainRaceHelper();
    }

    /**
     * 获取单例模式
     */
    public static DomainRaceHelper getInstance() {
        return DomainRaceHelper.Holder.INSTANCE;
    }

    /**
     * Event names passed to ShushuLogHelper.sdkReport when a race ends; the PARAM_ constants below
     * are the keys of the JSON map sent with them.
     */
    public static final String EVENT_RACE_SUCCESS = "raceForBackupDomains_success";

    public static final String EVENT_RACE_FAIL = "raceForBackupDomains_fail";

    public static final String PARAM_BACKUP_DOMAINS = "backupdomains";
    public static final String PARAM_ORIGINAL_URL = "originalUrl";
    public static final String PARAM_TARGET_URL = "targetUrl";
    public static final String PARAM_ERROR_MESSAGE = "errorMessage";

    /**
     * 业务类型登录、支付和账号
     */
    private final String BUSINESS_TYPE_LOGIN = "login";
    /**
     * Each type string must match a case in replaceMainHost; a type with no case still races, but
     * no main host is updated.
     */
    private final String BUSINESS_TYPE_PAY = "pay";
    private final String BUSINESS_TYPE_MEMBER = "member";
    private final String BUSINESS_TYPE_LTPAY = "ltpay";

    /**
     * Starts true and can only be turned off, by an openSwitch of "0" or by setIsOpen(false); no
     * code in this class sets it back to true.
     */
    private boolean mIsOpen = true;

    /**
     * These start empty, and all four are reassigned (not mutated) by setBackupDomains, so a race
     * already under way keeps the set object it was given. A parse may also leave a field null.
     */
    private Set<String> mLoginBackupDomains = new CopyOnWriteArraySet<>();
    private Set<String> mPayBackupDomains = new CopyOnWriteArraySet<>();
    private Set<String> mLtPayBackupDomains = new CopyOnWriteArraySet<>();
    private Set<String> mMemberBackupDomains = new CopyOnWriteArraySet<>();

    /**
     * Threads are created on demand: one task per failed request, plus one per backup domain in
     * each race.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    /**
     * Holds whichever Activity was passed to the last setBackupDomains call; race reports use it,
     * even from background threads.
     */
    private Activity mActivity;

    private DomainRaceHelper() {
    }

    /**
     * With no config model, all four sets get the two-entry defaults. Otherwise each set uses its
     * configured JSON, or the defaults when that string is blank or null. A parse error stops the
     * remaining assignments, so later sets keep their earlier values.
     */
    public void setBackupDomains(Activity activity) {
        mActivity = activity;
        // 设置备选域名
        BackupDomainsModel backupDomainsModel = SdkConfigManager.getInstanse().getBackupDomains();
        if (backupDomainsModel == null) {
            // 防止空指针默认请求空，设置一套默认的域名
            mLoginBackupDomains = JsonUtil.getInstance().fromJson("[\n" + "    \"https://loginslave1.backup-a.example\",\n" + "    \"https://loginslave2.backup-b.example\"\n" + "\n" + "]", Set.class);
            mPayBackupDomains = JsonUtil.getInstance().fromJson("[\n" + "    \"https://payslave1.backup-a.example\",\n" + "    \"https://payslave2.backup-b.example\"\n" + "\n" + "]", Set.class);
            mLtPayBackupDomains = JsonUtil.getInstance().fromJson("[\n" + "    \"https://ltpayslave1.backup-a.example\",\n" + "    \"https://ltpayslave2.backup-b.example\"\n" + "\n" + "]", Set.class);
            mMemberBackupDomains = JsonUtil.getInstance().fromJson("[\n" + "    \"https://memberslave1.backup-a.example\",\n" + "    \"https://memberslave2.backup-b.example\"\n" + "\n" + "]", Set.class);
            // Returning here skips the openSwitch check, so mIsOpen keeps its current value.
            wrapBackupDomains();
            return;
        }
        // 是否开启域名竞速
        if ("0".equals(backupDomainsModel.getOpenSwitch())) {
            mIsOpen = false;
        }
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "域名竞速开启状态： " + mIsOpen);
        try {

            if (PreCheck.isAnyBlankOrNull(backupDomainsModel.getLoginBackupDomains())) {
                // 防止空指针默认请求空，设置一套默认的域名
                mLoginBackupDomains = JsonUtil.getInstance().fromJson("[\n" + "    \"https://loginslave1.backup-a.example\",\n" + "    \"https://loginslave2.backup-b.example\"\n" + "\n" + "]", Set.class);
            } else {
                mLoginBackupDomains = JsonUtil.getInstance().fromJson(backupDomainsModel.getLoginBackupDomains(), Set.class);
            }

            if (PreCheck.isAnyBlankOrNull(backupDomainsModel.getPayBackupDomains())) {
                // 防止空指针默认请求空，设置一套默认的域名
                mPayBackupDomains = JsonUtil.getInstance().fromJson("[\n" + "    \"https://payslave1.backup-a.example\",\n" + "    \"https://payslave2.backup-b.example\"\n" + "]", Set.class);
            } else {
                mPayBackupDomains = JsonUtil.getInstance().fromJson(backupDomainsModel.getPayBackupDomains(), Set.class);
            }

            if (PreCheck.isAnyBlankOrNull(backupDomainsModel.getLtPayBackupDomains())) {
                // 防止空指针默认请求空，设置一套默认的域名
                mLtPayBackupDomains = JsonUtil.getInstance().fromJson("[\n" + "    \"https://ltpayslave1.backup-a.example\",\n" + "    \"https://ltpayslave2.backup-b.example\"\n" + "]", Set.class);
            } else {
                mLtPayBackupDomains = JsonUtil.getInstance().fromJson(backupDomainsModel.getLtPayBackupDomains(), Set.class);
            }

            if (PreCheck.isAnyBlankOrNull(backupDomainsModel.getMemberBackupDomains())) {
                // 防止空指针默认请求空，设置一套默认的域名
                mMemberBackupDomains = JsonUtil.getInstance().fromJson("[\n" + "    \"https://memberslave1.backup-a.example\",\n" + "    \"https://memberslave2.backup-b.example\"\n" + "\n" + "]", Set.class);
            } else {
                mMemberBackupDomains = JsonUtil.getInstance().fromJson(backupDomainsModel.getMemberBackupDomains(), Set.class);
            }

        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse exception, so every set read by a race is a CopyOnWriteArraySet,
        // or null.
        wrapBackupDomains();
    }

    /**
     * Copies whatever Set the parser returned into a CopyOnWriteArraySet. This lets a winning race
     * task remove and add entries while other threads iterate the same set.
     */
    private void wrapBackupDomains() {
        mLoginBackupDomains = toSafeSet(mLoginBackupDomains);
        mPayBackupDomains = toSafeSet(mPayBackupDomains);
        mLtPayBackupDomains = toSafeSet(mLtPayBackupDomains);
        mMemberBackupDomains = toSafeSet(mMemberBackupDomains);
    }

    private Set<String> toSafeSet(Set<String> set) {
        // Null stays null, which supportBackupDomainsRequestForBusiness treats the same as having
        // no backups.
        return set == null ? null : new CopyOnWriteArraySet<>(set);
    }

    public void setIsOpen(boolean isOpen) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "设置域名竞速开关： " + isOpen);
        // Only applies while the switch is on: after a false, a later setIsOpen(true) is logged
        // but ignored.
        if (mIsOpen) {
            mIsOpen = isOpen;
        }
    }

    public void loginRequest(Request.Builder builder, StringCallback callback) {
        // The set passed in is the field's current object. Fields read at enqueue time, so a later
        // setBackupDomains does not affect this request.
        supportBackupDomainsRequestForBusiness(BUSINESS_TYPE_LOGIN, mLoginBackupDomains, builder, callback);
    }

    public void payRequest(Request.Builder builder, StringCallback callback) {
        supportBackupDomainsRequestForBusiness(BUSINESS_TYPE_PAY, mPayBackupDomains, builder, callback);
    }

    public void memberRequest(Request.Builder builder, StringCallback callback) {
        supportBackupDomainsRequestForBusiness(BUSINESS_TYPE_MEMBER, mMemberBackupDomains, builder, callback);
    }

    public void ltPayRequest(Request.Builder builder, StringCallback callback) {
        supportBackupDomainsRequestForBusiness(BUSINESS_TYPE_LTPAY, mLtPayBackupDomains, builder, callback);
    }

    /**
     * 对需要支持备用域名的请求的回调进行处理的结果处理
     */
    private void supportBackupDomainsRequestForBusiness(final String businessType, final Set<String> backupDomains, final Request.Builder request, final StringCallback callback) {
        // mIsOpen is read in onFailure, not here, so turning racing off before the response
        // arrives stops the race.
        request.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (backupDomains == null || backupDomains.isEmpty() || !mIsOpen) {
                    // 没有备用域名或者未开启, 使用原来的回调
                    CallbackHelper.onFailure(call, throwable, callback);
                } else {
                    // 对所有的备选域名进行竞速请求
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "域名竞速, 请求失败：" + request.getUrl() + ", 开启域名竞速");
                    // The race runs on the pool because each probe blocks on call.execute().
                    mExecutorService.execute(() -> raceForBackupDomainsForBusiness(businessType, backupDomains, request, callback));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any other code, for example 500, also goes through onFailure and can start a
                // race; the error passed on is response.getError().
                if (response.getResponseCode() != 200) {
                    // 请求错误走fail
                    onFailure(call, response.getError());
                } else {
                    CallbackHelper.onResponse(call, response, callback);
                }
            }
        });
    }

    private void cancelOtherRequests(Collection<Future<?>> futures) {
        // Finished or cancelled futures are skipped. cancel(true) interrupts tasks already
        // running, and a task not yet started never runs, so its finally block never decrements
        // the counter.
        for (Future<?> future : futures) {
            if (future.isDone() || future.isCancelled()) {
                continue;
            }

            future.cancel(true);
        }
    }

    /**
     * Each probe is a GET to the backup URL itself, such as the bare scheme and host, using the
     * original connect and read timeouts. The original path is not used. domain holds the full
     * original URL, including path and query.
     */
    private void raceForBackupDomainsForBusiness(final String businessType, final Set<String> backupDomains, final Request.Builder builder, final StringCallback callback) {
        String domain = builder.getUrl();
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "================进入域名竞速逻辑================ " + domain);
        AtomicBoolean isResponseHandled = new AtomicBoolean(false);
        // With two backups that both fail, the first task to finish brings this to 1 and the
        // second to 0. Only the second task reports the failure.
        AtomicInteger counter = new AtomicInteger(backupDomains.size());
        // Futures are added after submit, so a fast winner can cancel only those already in the
        // map; any later task may still get a 200 but loses the compareAndSet.
        Map<String, Future<?>> futuresMap = new ConcurrentHashMap<>();
        for (final String backupDomain : backupDomains) {
            Future<?> future = mExecutorService.submit(() -> {
                Call call = null;
                Response response = null;
                try {
                    Request request = HttpUtils.get().connectTimeOut(builder.getConnectTimeOut()).readTimeOut(builder.getReadTimeOut()).url(backupDomain).build();
                    call = HttpClient.getDefault().newCall(request);
                    response = call.execute();
                    if (response != null) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "=========响应信息：" + response.getResponseCode() + "," + response.getError());
                    }
                    // The compareAndSet comes last, so only a 200 can claim the win, and only one
                    // task can claim it.
                    if (response != null && response.getResponseCode() == 200
                            && isResponseHandled.compareAndSet(false, true)) {
                        // 删除未完成的任务, 请求成功后就不执行请求
                        futuresMap.remove(backupDomain);
                        // 成功，回调成功业务
                        // 取消其他请求
                        cancelOtherRequests(futuresMap.values());
                        // 替换要请求的地址
                        String targetURL = replaceDomainInUrl(domain, backupDomain);
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, domain + ", 域名竞速成功： " + targetURL);

                        builder.url(targetURL);
                        // The retry is enqueued directly with the caller's callback, not through
                        // supportBackupDomainsRequestForBusiness. If it fails, the callback gets
                        // the failure and no second race starts.
                        builder.enqueue(callback);

                        // 替换主域名：
                        replaceMainHost(businessType, backupDomain);

                        // 移除竞速成功的备用域名，并记录主域名为备选
                        backupDomains.remove(backupDomain);
                        // 注意这里不能 把domain中的参数加上去
                        backupDomains.add(getHost(domain));

                        // 记录竞速结果
                        Map<String, String> hashMap = new HashMap<>();
                        // targetUrl here is the winning backup domain, not the rewritten full URL.
                        hashMap.put(PARAM_TARGET_URL, backupDomain);
                        hashMap.put(PARAM_ORIGINAL_URL, domain);
                        ShushuLogHelper.getInstance().sdkReport(mActivity, EVENT_RACE_SUCCESS, JsonUtil.getInstance().toJson(hashMap));
                        return;
                    }
                } catch (Exception e) {
                    // An exception before execute returns leaves response null, and call null if
                    // building the request threw. The finally block still counts this task.
                    e.printStackTrace();
                } finally {
                    // 减少计数
                    int remaining = counter.decrementAndGet();
                    // A null response, from an exception or a null return, gets a generic
                    // Throwable so the failure callback always receives an error object.
                    Throwable error = (response == null) ? new Throwable("domain race failed") : response.getError();
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, backupDomain + " request finished, " + counter.get() + ", isResponseHandled: " + isResponseHandled.get());
                    // Runs only in the last task to finish, and only when no task won. The
                    // winner's own finally also decrements, but it is blocked by
                    // isResponseHandled.
                    if (!isResponseHandled.get() && remaining == 0) {
                        // 所有请求完成且没有成功，且没回调过，则请求失败
                        Map<String, String> hashMap = new HashMap<>();
                        // targetUrl in the failure report is the domain of the task that happened
                        // to finish last.
                        hashMap.put(PARAM_TARGET_URL, backupDomain);
                        hashMap.put(PARAM_ORIGINAL_URL, domain);
                        hashMap.put(PARAM_BACKUP_DOMAINS, backupDomains.toString());
                        hashMap.put(PARAM_ERROR_MESSAGE, error + "");
                        ShushuLogHelper.getInstance().sdkReport(mActivity, EVENT_RACE_FAIL, JsonUtil.getInstance().toJson(hashMap));
                        CallbackHelper.onFailure(call, error, callback);
                    }
                }
            });
            futuresMap.put(backupDomain, future);
        }
    }

    private void replaceMainHost(String businessType, String host) {
        // The domain is stored via the SdkConfigManager setter chosen by businessType; member maps
        // to setAccountUrl.
        switch (businessType) {
            case BUSINESS_TYPE_LOGIN:
                SdkConfigManager.getInstanse().setLoginUrl(host);
                break;
            case BUSINESS_TYPE_PAY:
                SdkConfigManager.getInstanse().setPayUrl(host);
                break;
            case BUSINESS_TYPE_MEMBER:
                SdkConfigManager.getInstanse().setAccountUrl(host);
                break;
            case BUSINESS_TYPE_LTPAY:
                SdkConfigManager.getInstanse().setLtPayUrl(host);
                break;
            default:
                break;
        }
    }

    private String getHost(String urlString) {
        try {
            if (urlString == null || urlString.trim().isEmpty()) {
                return "";
            }
            URL url = new URL(urlString);
            String protocol = url.getProtocol();
            int port = url.getPort();
            String portStr = "";
            if (port > -1) {
                portStr = ":" + port;
            }
            return protocol + "://" + url.getHost() + portStr;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 将URL中的域名部分替换为新的域名，并保留路径和查询参数
     *
     * @param urlString 原始URL
     * @param newDomain 新的域名（包括协议头和可选的端口）
     * @return 替换后的URL，解析失败时返回原始URL
     */
    private String replaceDomainInUrl(String urlString, String newDomain) {
        // The port comes from the original URL and is appended after the new domain. The new
        // domain's scheme replaces the original, or the original scheme is kept if the new one has
        // none. url.getFile() keeps the path and query but drops any fragment.
        try {
            URL url = new URL(urlString);
            int port = url.getPort();
            String portStr = "";
            if (port > -1) {
                portStr = ":" + port;
            }
            String protocol = url.getProtocol();
            if (newDomain.startsWith("http://") || newDomain.startsWith("https://")) {
                // 去除协议以获取域名和端口
                int index = newDomain.indexOf("://");
                protocol = newDomain.substring(0, index);
                newDomain = newDomain.substring(index + 3);
            }
            String targetUrl = protocol + "://" + newDomain + portStr + url.getFile();
            return targetUrl;
        } catch (Exception e) {
        }
        // Reached only when parsing fails, so the caller re-sends to the unchanged original URL.
        return urlString;
    }
}
