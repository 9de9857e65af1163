/*
 * Chooses one of two latency-testing modules. selectFastest sorts them by descending priority and
 * measures RTT to the first configured IP with each module in turn. It keeps the first module that
 * returns a non-negative RTT in fastest, or falls back to the highest-priority module.
 */
package com.qiyukf.httpdns.speed;

import com.qiyukf.httpdns.config.HttpDnsConfig;
import com.qiyukf.httpdns.log.Logger;
import com.qiyukf.httpdns.net.speed.module.LatencyTester;
import com.qiyukf.httpdns.net.speed.module.PingSpeedModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 测速管理器
 */
public final class SpeedTester {

    /**
     * selectFastest sorts this list in place, so after a call it stays in descending priority
     * order.
     */
    private List<SpeedModule> modules;

    /**
     * Null until selectFastest runs, and reassigned on every call.
     */
    private SpeedModule fastest;

    public SpeedTester() {
        modules = new ArrayList<>();
        modules.add(new LatencyTester());
        modules.add(new PingSpeedModule());
    }

    /**
     * 按优先级依次测速，选用第一个测速成功的模块；都失败时用优先级最高的模块
     */
    public final void selectFastest() {
        // 按优先级排序
        Collections.sort(modules, new Comparator<SpeedModule>() {
            @Override
            public int compare(SpeedModule first, SpeedModule second) {
                // The arguments are swapped so that higher priority sorts first; priorities 1 and
                // 5 put the priority-5 module at index 0.
                return Integer.compare(second.getPriority(), first.getPriority());
            }
        });
        // This is the fallback result if every module fails.
        fastest = modules.get(0);
        int rtt;
        // Only the first configured address is tested, so an empty array throws here.
        String ip = HttpDnsConfig.ipAddresses[0];
        for (SpeedModule module : modules) {
            Logger.info("测速模块 " + module.getClass().getSimpleName() + " 启动, 优先级： " + module.getPriority() + ", ip 地址 " + ip);
            rtt = module.measureRtt(ip);
            Logger.info("测速模块 " + module.getClass().getSimpleName() + " 结束, 测速 RTT = " + rtt);
            // A negative RTT counts as failure and the next module is tried, while 0 counts as
            // success.
            if (rtt >= 0) {
                fastest = module;
                Logger.info("SpeedTest = " + fastest.getClass().getSimpleName());
                return;
            }
        }
    }

}
