/*
 * Decides whether an analytics event report should be dropped, using rules read from the "shushu"
 * plugin config, and caps how many times each matched event and parameter combination may be
 * reported per calendar day. init fills the daily cap and the per-event rule map, and
 * checkReportLimit matches an event against them: rule "1" blocks outright, while other matches
 * are counted against the cap. Counts live in memory, keyed by the matched-parameter string. They
 * are written to SharedPreferences every ten counted reports and by onDestory. When the compact
 * date string changes, both memory and the preferences file are cleared.
 */
package com.pritatix.sdk.business.shushu;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonSyntaxException;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.LimitRuleBean;
import com.pritatix.sdk.bean.ReportLimitEventBean;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ShushuReportLimitHelper {

    /**
     * Rule value that blocks a report without touching any counter.
     */
    private static final String REPORT_INTERCEPT = "1";

    /**
     * Number of counted reports between automatic writes of the counts to SharedPreferences.
     */
    private static final int SAVE_SP_INTERVAL = 10;

    private static final String REPORT_TIMES_SP_FILENAME = "shushu_report_times_sp_filename";

    private static final String REPORT_LAST_TIME_KEY = "shushu_report_limit_last_time_key";

    private static final String TAG = "com.pritatix.sdk.shushuReportLimit";

    private Application mApplication;

    /**
     * Daily cap per matched key. It stays 50 unless the config's limitTimes parses as an int.
     * Because the check is >=, a cap of 50 lets 50 reports through and blocks the 51st.
     */
    private int mLimitTimes = 50;

    /**
     * Counted reports since the last write to SharedPreferences, summed across all keys.
     */
    private int mReportTimesCount = 0;

    /**
     * Event name to rule. While it is empty, checkReportLimit returns false for every event.
     */
    private final Map<String, ReportLimitEventBean> mEventRulesConfigMap = new HashMap<>();

    /**
     * Per-key counts, loaded lazily from SharedPreferences. Keys look like
     * "eventKey=login;level=10;".
     */
    private final HashMap<String, Integer> mEventReportTimesMap = new HashMap<>();

    /**
     * Keys whose counts changed since the last write. Being a set, a key counted several times is
     * written only once.
     */
    private final Set<String> modifiedTimesEventList = new LinkedHashSet<>();

    /**
     * Date this process last wrote into the preferences file. Empty forces the next write to store
     * today's date.
     */
    private String lastSpSaveDate = "";

    /**
     * Date the in-memory counts belong to, compared on each check to detect midnight.
     */
    private String mCountsDate = "";

    private ShushuReportLimitHelper() {

    }

    public static ShushuReportLimitHelper getInstance() {
        return ShushuReportLimitHolder.INSTANCE;
    }

    /**
     * Must run before any check, since every SharedPreferences call goes through mApplication.
     */
    public void init(Application application) {
        mApplication = application;
        try {
            // Runs first so counts stored on an earlier day are discarded even when no rules are
            // configured.
            clearSpData();
            Map<String, Object> payCfgMap = SdkConfigManager.getInstance().getPlugConfig("shushu");
            if (payCfgMap == null || payCfgMap.isEmpty()) {
                return;
            }
            Object dataReportLimit = payCfgMap.get("dataReportLimit");
            if (dataReportLimit == null) {
                BaseUtil.logDebugMsg(TAG, "dataReportLimit 未配置");
                return;
            }
            Map<String, Object> dataReportLimitMap;
            // The limit config may arrive as a JSON string or as an already parsed map.
            if (dataReportLimit instanceof String) {
                dataReportLimitMap = JsonUtil.fromJson((String) dataReportLimit);
            } else {
                dataReportLimitMap = (Map<String, Object>) dataReportLimit;
            }
            if (dataReportLimitMap == null) {
                BaseUtil.logDebugMsg(TAG, "dataReportLimit 解析异常");
                return;
            }
            // Each key other than "limitTimes" is treated as an event name. Non-string values are
            // serialized back to JSON so both forms go through the same Gson parse.
            for (Map.Entry<String, Object> item : dataReportLimitMap.entrySet()) {
                String key = item.getKey();
                Object valueObj = item.getValue();
                String valueStr;
                if (valueObj instanceof String) {
                    valueStr = (String) valueObj;
                } else {
                    valueStr = JsonUtil.getInstance().toJson(valueObj);
                }
                BaseUtil.logDebugMsg(TAG, "解析limitTimes key》 " + key + "》 valueStr》 " + valueStr);
                if ("limitTimes".equals(key)) {
                    try {
                        // A parse failure keeps the previous cap.
                        mLimitTimes = Integer.parseInt(valueStr);
                    } catch (NumberFormatException e) {
                        BaseUtil.logDebugMsg(TAG, "解析limitTimes 异常》" + e);
                    }
                } else {
                    try {
                        ReportLimitEventBean ruleItem = JsonUtil.getInstance().fromJson(valueStr,
                                ReportLimitEventBean.class);
                        mEventRulesConfigMap.put(key, ruleItem);
                    } catch (JsonSyntaxException e) {
                        BaseUtil.logDebugMsg(TAG, "解析>" + key + ">规则异常：" + e);
                    }
                }
            }
        } catch (Exception e) {
            BaseUtil.logDebugMsg(TAG, "init 异常》" + e);
        }
    }

    private void clearSpData() {
        // If no date was ever stored (nothing written yet), nothing is cleared.
        String curDateStr = DateUtil.getDateStrCompact(new Date());
        // Stamps today so resetIfDayChanged does not clear again on the first check.
        mCountsDate = curDateStr;
        String lastSpSaveDate = (String) SharedPreferencesUtil.get(mApplication.getApplicationContext(),
                REPORT_TIMES_SP_FILENAME, REPORT_LAST_TIME_KEY, "");
        if (PreCheck.isAnyBlankOrNull(lastSpSaveDate)) {
            return;
        }
        if (!curDateStr.equals(lastSpSaveDate)) {
            // 与上一次保存时间不是同一天才需要清理
            SharedPreferencesUtil.clear(mApplication.getApplicationContext(), REPORT_TIMES_SP_FILENAME);
        }
    }

    /**
     * A return of true means the caller should drop the report. Blank names and an empty rule set
     * always allow it.
     */
    public boolean checkReportLimit(String eventName, Map<String, Object> eventValueMap) {
        if (PreCheck.isAnyBlankOrNull(eventName)) {
            BaseUtil.logDebugMsg(TAG, "checkReport》 eventKey 为空不进行限制");
            return false;
        }
        if (mEventRulesConfigMap.isEmpty()) {
            BaseUtil.logDebugMsg(TAG, "checkReport》 未配置限制规则");
            return false;
        }
        return checkIntercept(eventName, eventValueMap);
    }

    /**
     * Steps run in this order: find the rule, match parameters, block outright for rule "1", roll
     * the day over, check the cap, then count. Only reports that are let through increase a count.
     * Any exception lets the report through.
     */
    private boolean checkIntercept(String eventKey, Map<String, Object> reportParams) {
        try {
            BaseUtil.d(TAG, "检查是否上报事件名》" + eventKey + "》上报参数参数》" + reportParams);
            // 判断事件名是否配置了规则
            if (!mEventRulesConfigMap.containsKey(eventKey)) {
                BaseUtil.d(TAG, eventKey + "未配置规则");
                return false;
            }
            ReportLimitEventBean eventRule = mEventRulesConfigMap.get(eventKey);
            if (eventRule == null) {
                BaseUtil.d(TAG, eventKey + "配置规则为空，不进行上报拦截或限制!");
                return false;
            }
            Pair<String, String> matchRuleAndParams = matchRuleParams(eventKey, eventRule, reportParams);
            String rule = matchRuleAndParams.first;
            String matchParams = matchRuleAndParams.second;
            BaseUtil.d(TAG, "匹配到的规则》" + rule + "》匹配到的参数》" + matchParams);
            // 未匹配到上报规则，直接上报
            if (PreCheck.isAnyBlankOrNull(rule)) {
                BaseUtil.d(TAG, matchParams + ">未命中匹配规则的参数rule>" + rule);
                return false;
            }
            // 如果事件上报配置规则里面业务事件名 没有 名值规则则默认不进行上报拦截
            if (PreCheck.isAnyBlankOrNull(matchParams)) {
                BaseUtil.d(TAG, "上报参数未被限制规则命中，不进行上报拦截");
                return false;
            }
            if (REPORT_INTERCEPT.equals(rule)) {
                BaseUtil.d(TAG, matchParams + ">配置了 rule=1 的规则，拦截上报");
                return true;
            }
            // Rolls over before reading counts, so yesterday's totals are never applied after
            // midnight.
            resetIfDayChanged();
            boolean exceededTimes = checkExceededTimes(matchParams);
            if (exceededTimes) {
                BaseUtil.d(TAG, matchParams + ">超过限制的上报次数 拦截上报");
                return true;
            }
            // The report passed, so its key is counted toward today's cap.
            savaReportTimesTemp(matchParams);
        } catch (Exception e) {
            BaseUtil.d(TAG, "检查是否拦截上报异常》" + e.getMessage());
        }
        return false;
    }

    /**
     * An event-level rule "1" overrides any parameter rules. With no parameter rules, the
     * event-level rule applies to every report of the event under key "eventKey=name;". Otherwise
     * the first parameter rule whose value list holds the reported value wins. For example, values
     * ["5","10"] with level=10 yield "eventKey=lv;level=10;", which is counted separately from
     * level=5.
     */
    private Pair<String, String> matchRuleParams(String eventKey, ReportLimitEventBean eventRule,
                                                 Map<String, Object> reportParams) {
        String rule = "";
        StringBuilder matchedParams = new StringBuilder();
        try {
            // 如果配置规则为1则直接禁止上报
            if (REPORT_INTERCEPT.equals(eventRule.getRule())) {
                rule = REPORT_INTERCEPT;
                matchedParams.append("eventKey").append("=").append(eventKey).append(";");
                return new Pair<>(REPORT_INTERCEPT, matchedParams.toString());
            }
            ArrayList<LimitRuleBean> paramsRules = eventRule.getParamsRules();
            if (paramsRules == null || paramsRules.isEmpty()) {
                rule = eventRule.getRule();
                matchedParams.append("eventKey").append("=").append(eventKey).append(";");
                return new Pair<>(rule, matchedParams.toString());
            }
            // 遍历名值规则进行匹配
            if (reportParams == null) {
                return new Pair<>("", matchedParams.toString());
            }
            for (LimitRuleBean ruleValueItem : paramsRules) {
                String columnKey = ruleValueItem.getColumnKey();
                ArrayList<String> columnValues = ruleValueItem.getColumnValue();
                if (columnValues == null || columnValues.isEmpty()) {
                    continue;
                }
                // A missing parameter becomes the string "null", which matches only a literal
                // "null" entry.
                String columnValue = String.valueOf(reportParams.get(columnKey));
                if (!PreCheck.isAnyBlankOrNull(columnValue)) {
                    if (columnValues.contains(columnValue)) {
                        // 如果上报参数的名值规则命中匹配规则参数
                        matchedParams.append("eventKey").append("=").append(eventKey).append(";");
                        matchedParams.append(columnKey).append("=").append(columnValue).append(";");
                        rule = ruleValueItem.getRule();
                        // The first match wins, so the order of paramsRules decides which rule and
                        // key apply.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            BaseUtil.d(TAG, "匹配上报参数异常》" + e.getMessage());
        }
        return new Pair<>(rule, matchedParams.toString());
    }

    /**
     * 检查是否超过每天上报限制
     */
    private boolean checkExceededTimes(String eventKey) {
        // Reads the memory cache first, otherwise the stored count, which it then caches. With cap
        // 50, a count of 49 passes and becomes 50 after counting, and the next call is blocked.
        int limitNeedReportedTimes = 0;
        if (mEventReportTimesMap.containsKey(eventKey)) {
            Integer times = mEventReportTimesMap.get(eventKey);
            limitNeedReportedTimes = times == null ? 0 : times;
        } else {
            int savedReportedTimes = (Integer) SharedPreferencesUtil.get(mApplication.getApplicationContext(),
                    REPORT_TIMES_SP_FILENAME, eventKey, 0);
            limitNeedReportedTimes = savedReportedTimes;
            mEventReportTimesMap.put(eventKey, savedReportedTimes);
        }
        return limitNeedReportedTimes >= mLimitTimes;
    }

    /**
     * 保存上报次数到内存中
     */
    private void savaReportTimesTemp(String eventKey) {
        try {
            int saveTimes;
            if (mEventReportTimesMap.containsKey(eventKey)) {
                Integer times = mEventReportTimesMap.get(eventKey);
                saveTimes = times == null ? 0 : times;
            } else {
                // Fallback for a key the cache lacks. After checkExceededTimes has cached the key,
                // the cache branch is taken instead.
                saveTimes = (Integer) SharedPreferencesUtil.get(mApplication.getApplicationContext(),
                        REPORT_TIMES_SP_FILENAME, eventKey, 0);
            }
            saveTimes = saveTimes + 1;
            mEventReportTimesMap.put(eventKey, saveTimes);
            BaseUtil.d(TAG, "保存已改变的上报次数的事件名》" + eventKey);
            modifiedTimesEventList.add(eventKey);
            BaseUtil.d(TAG, "保存已改变的上报次数的事件名 个数》" + modifiedTimesEventList.size());
            mReportTimesCount++;
            // Up to nine counted reports can be lost if the process ends before onDestory writes
            // them.
            if (mReportTimesCount >= SAVE_SP_INTERVAL) {
                savaReportTimesToSp();
                mReportTimesCount = 0;
            }
        } catch (Exception e) {
            BaseUtil.d(TAG, "内存保存上报次数异常" + e);
        }
    }

    /**
     * 保存上报次数到SP中
     */
    public void savaReportTimesToSp() {
        try {
            // A day change empties the modified set here, so yesterday's unwritten counts are
            // discarded rather than stored under the new date.
            resetIfDayChanged();
            if (modifiedTimesEventList.isEmpty()) {
                BaseUtil.d(TAG, "上报次数集合为空，无需保存！");
                return;
            }
            for (String eventKey : modifiedTimesEventList) {
                if (PreCheck.isAnyBlankOrNull(eventKey)) {
                    continue;
                }
                if (mEventReportTimesMap.containsKey(eventKey)) {
                    BaseUtil.d(TAG, "保存 上报次数》" + eventKey + ":value》"
                            + String.valueOf(mEventReportTimesMap.get(eventKey)));
                    SharedPreferencesUtil.put(mApplication.getApplicationContext(),
                            REPORT_TIMES_SP_FILENAME, eventKey, mEventReportTimesMap.get(eventKey));
                }
            }
            // Cleared only after every modified key has been written.
            modifiedTimesEventList.clear();
            String todayStr = DateUtil.getDateStrCompact(new Date());
            // The date key is written at most once per day per process, and again after a reset
            // empties lastSpSaveDate.
            if (!TextUtils.equals(lastSpSaveDate, todayStr)) {
                SharedPreferencesUtil.put(mApplication.getApplicationContext(),
                        REPORT_TIMES_SP_FILENAME, REPORT_LAST_TIME_KEY, todayStr);
                lastSpSaveDate = todayStr;
            }
        } catch (Exception e) {
            BaseUtil.d(TAG, "保存上报次数异常" + e);
        }
    }

    /**
     * Clears the preferences file together with memory, so the date key goes too, and clearSpData
     * on the next init finds nothing stale.
     */
    private void resetIfDayChanged() {
        String todayStr = DateUtil.getDateStrCompact(new Date());
        if (!TextUtils.equals(mCountsDate, todayStr)) {
            mEventReportTimesMap.clear();
            modifiedTimesEventList.clear();
            mReportTimesCount = 0;
            SharedPreferencesUtil.clear(mApplication.getApplicationContext(), REPORT_TIMES_SP_FILENAME);
            lastSpSaveDate = "";
            mCountsDate = todayStr;
        }
    }

    /**
     * Writes any counts still pending when the activity is destroyed.
     */
    public void onDestory() {
        BaseUtil.d(TAG, "activity 销毁检查是否需要保存上报次数");
        savaReportTimesToSp();
    }

    /**
     * The holder class creates the instance only when getInstance is first called.
     */
    private static class ShushuReportLimitHolder {
        private static final ShushuReportLimitHelper INSTANCE = new ShushuReportLimitHelper();
    }

}
