package com.pritatix.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.SdkConstant;
import com.pritatix.sdk.bean.NewBaseBean2;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.AdStatusEnum;

import java.util.Map;

public class AdConfigUtil {

    private static final String CONFIG_INFO = "config_info";

    public static final String AD_PLACE_CODE = "placeCode";
    public static final String AD_BIDING_TYPE = "bidingType";
    public static final String AD_PRE_ECPM = "preEcpm";

    private static class AdConfigUtilHolder {
        private static final AdConfigUtil instance = new AdConfigUtil();
    }

    private AdConfigUtil() {
    }

    public static AdConfigUtil getInstance() {
        return AdConfigUtilHolder.instance;
    }

    /**
     * 请求广告配置信息
     */
    public void getConfigInfo(final Context context, final AdconfigCallback callback) {
        try {
            if (callback == null) {
                BaseUtil.logErrorMsg(AdConfigUtil.class.getName(), "callable is null");
                return;
            }

            String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String channelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            String media = PropertiesUtil.getPropertiesValue("media");
            String packageName = context.getPackageName();

            StringBuffer paramsNeedSign = new StringBuffer();
            paramsNeedSign.append(game);
            paramsNeedSign.append(channelType);
            paramsNeedSign.append(SdkConstant.G_2);
            String sign = MD5Util.getMD5(paramsNeedSign.toString());

            StringBuffer params = new StringBuffer();
            params.append("gameCode=").append(game);
            params.append("&channel=").append(channelType);
            params.append("&sign=").append(sign);
            params.append("&m=").append(media);
            params.append("&packageName=").append(packageName);

            StringBuilder url = new StringBuilder(AesUtil.decrypt(""));

            HttpUtils.asyncGet(url.toString(), params.toString(), new Callable<String>() {
                @Override
                public void call(String response) {
                    String configInfo = response;
                    // 请求失败时使用本地缓存的配置
                    if (PreCheck.isAnyBlank(response)) {
                        configInfo = (String) SharedPreferencesUtil.get(context, CONFIG_INFO, "");
                    }
                    afterOperate(context, configInfo, callback);
                }
            });
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "Get ConfigInfo failed.");
            e.printStackTrace();
            if (callback != null) {
                callback.fail();
            }
        }
    }

    /**
     * 获取广告配置信息后，处理方法
     */
    private void afterOperate(Context context, String configInfo, AdconfigCallback callback) {
        try {
            NewBaseBean2<Map> baseBean = JsonUtil.getInstance().fromJson(configInfo, new TypeToken<NewBaseBean2<Map>>() {
            }.getType());

            if (baseBean == null) {
                throw new Exception("");
            }
            if (!"success".equals(baseBean.getStatus())) {
                throw new Exception(baseBean.getMessage() + "");
            }

            Map data = baseBean.getData();
            if (data == null) {
                throw new Exception("");
            }

            if (callback != null) {
                callback.success(data);
            }

            SharedPreferencesUtil.put(context, CONFIG_INFO, configInfo);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(AdConfigUtil.class.getName(), "");
            if (callback != null) {
                callback.fail();
            }
        }
    }

    public interface AdconfigCallback {
        void success(Map<String, Object> data);

        void fail();
    }

    /**
     * 根据广告状态，更新日志上报格式
     */
    public Map<String, Object> makeAdReportLog(Context context, Integer status, Map<String, Object> logMap) {
        try {
            if (null != logMap && logMap.size() > 0) {
                //具体数值：1:开始请求广告 2:广告展现 3:有效展现 4:广告奖励 5:广告关闭 6:错误 7:点击广告 8:开始加载 9 加载成功  10sdk奖励
                switch (AdStatusEnum.getByStatus(status)) {
                    case START:
                        logMap.put("status", "1");
                        break;
                    case LOAD:
                        logMap.put("status", "8");
                        break;
                    case LOADSUCCESS:
                        logMap.put("status", "9");
                        break;
                    case SHOW:
                        logMap.put("status", "2");
                        break;
                    case CLICK:
                        logMap.put("status", "7");
                        break;
                    case CLOSE:
                        logMap.put("status", "5");
                        break;
                    case ERROR:
                        logMap.put("status", "6");
                        break;
                    case COMPLETE:
                        logMap.put("status", "3");
                        break;
                    case SDKREWARD:
                        logMap.put("status", "10");
                        break;
                    case GAMEREWARD:
                        logMap.put("status", "4");
                        break;
                }
                return ExceptionReportUtil.makeEventReportAdLog(context, new Gson().toJson(logMap));
            } else {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "广告变现日志上报--参数不能为空！！！");
                return null;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Map<String, Object> makeAdReportLog(Context context, Map<String, Object> logMap) {
        try {
            if (null != logMap && logMap.size() > 0) {
                return ExceptionReportUtil.makeEventReportAdLog(context, new Gson().toJson(logMap));
            } else {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "广告变现日志上报--参数不能为空！！！");
                return null;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 广告日志上报
     */
    public void doAdReportLog(Map<String, Object> logMap) {
        if (null != logMap && logMap.size() > 0) {
            ExceptionReportUtil.doReportAdLog(logMap);
        } else {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "广告变现日志上报--参数不能为空！！！");
        }
    }

    public void doAdReportLog(Map<String, Object> logMap, int errLevel) {
        if (null != logMap && logMap.size() > 0) {
            ExceptionReportUtil.doReportAdLog(logMap, errLevel);
        } else {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "广告变现日志上报--参数不能为空！！！");
        }
    }
}
