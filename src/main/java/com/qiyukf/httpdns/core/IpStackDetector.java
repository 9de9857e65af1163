/*
 * Picks the IP stack to use by measuring latency to the configured IPv4 and IPv6 server addresses
 * in two parallel TaskExecutor tasks. detect blocks its caller until both measurements finish,
 * then reports one result through the callback on that same thread. With IPv6 disabled in the
 * options it reports IPV4 at once without measuring.
 */
package com.qiyukf.httpdns.core;

import com.qiyukf.httpdns.model.NetworkType;
import com.qiyukf.httpdns.resolver.speed.ping.LatencyTester;
import com.qiyukf.httpdns.cache.IpCache;
import com.qiyukf.httpdns.executor.TaskExecutor;

import java.util.concurrent.CountDownLatch;

/**
 * IP 栈探测
 */
public final class IpStackDetector {

    private DetectCallback callback;

    /**
     * Written by the worker tasks and read after await; countDown and await give the reading
     * thread visibility of these writes.
     */
    private boolean ipv4Reachable = false;

    private boolean ipv6Reachable = false;

    public IpStackDetector(DetectCallback callback) {

        this.callback = callback;
    }

    public void detect() {

        // 若配置仅使用 ipv4，则直接回调
        if (!com.qiyukf.httpdns.HttpDnsManager.getInstance().getOptions().isIpv6Enabled()) {
            notifyCallback(NetworkType.IPV4);
            return;
        }

        // 获取当前请求 server 的判断信息
        final String ipv4Server = IpCache.getInstance().getServerAddress(NetworkType.IPV4);
        final String ipv6Server = IpCache.getInstance().getServerAddress(NetworkType.IPV6);

        // Count of 2, one per measurement task; await returns only after both have counted down.
        final CountDownLatch countDownLatch = new CountDownLatch(2);

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                int delay = new LatencyTester().measure(ipv4Server);
                // Reachable only when the tester returns something other than -1 and at most 2000,
                // e.g. 2001 counts as unreachable.
                if (delay != -1 && delay <= 2000) {
                    ipv4Reachable = true;
                }

                countDownLatch.countDown();
            }
        });

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                int latency = new LatencyTester().measure(ipv6Server);
                if (latency != -1 && latency <= 2000) {
                    ipv6Reachable = true;
                }

                countDownLatch.countDown();
            }
        });

        // 等待结果
        try {
            // If the wait throws, the trace is printed and the decision below uses whatever flags
            // are already set.
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both reachable gives IP_DUAL_STACK, one gives that stack, neither gives FAILED.
        if (ipv6Reachable && ipv4Reachable) {
            notifyCallback(NetworkType.IP_DUAL_STACK);
        } else if (ipv6Reachable) {
            notifyCallback(NetworkType.IPV6);
        } else if (ipv4Reachable) {
            notifyCallback(NetworkType.IPV4);
        } else {
            notifyCallback(NetworkType.FAILED);
        }
    }

    private void notifyCallback(NetworkType type) {

        // A null callback makes detect finish silently.
        if (callback != null) {
            callback.onResult(type);
        }
    }

    interface DetectCallback {

        void onResult(NetworkType type);
    }
}
