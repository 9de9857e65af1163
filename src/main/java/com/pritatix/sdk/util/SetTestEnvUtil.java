/*
 * Switches the SDK's server addresses between the online environment ("1") and the test
 * environment ("2") using a config asset, on a single shared instance. setPritatixEnv validates
 * and records the requested value; only when it is called after initialization does it report the
 * value and go on to setSdkEev. setSdkEev checks whether a switch is needed and whether the plug
 * config allows it. It then loads and decrypts the asset once, caches the text in mConfigContent,
 * and hands off to parseConfigUrl. parseConfigUrl writes the chosen URLs into SdkConfigManager,
 * shows a toast and the test marker, records mAppliedEnv and logs out any user. Each outcome is
 * reported through reportShushu.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.widget.Toast;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;

import org.json.JSONObject;

/**
 * 设置SDK环境工具
 *
 */
@SuppressWarnings("unused")
public class SetTestEnvUtil {

    /**
     * The JVM initializes the holder class only on the first getInstance call, so exactly one
     * instance is created without explicit locking.
     */
    private static class SetTestEnvUtilHolder {
        private static final SetTestEnvUtil INSTANCE = new SetTestEnvUtil();
    }

    public static SetTestEnvUtil getInstance() {
        return SetTestEnvUtilHolder.INSTANCE;
    }

    //环境域名配置文件
    private static final String LT_ENV_FILE_PATH = "leitingenv.json";
    // 当前正式,填写1
    private static final String LT_ENV_ONLINE = "1";
    // 当前测试，填写2
    private static final String LT_ENV_TEST = "2";

    //设置的环境
    private String mPritatixEnv;
    /**
     * Decrypted text of the environment config, kept after the first successful read so later
     * switches skip the asset load. It stays blank if reading or decryption failed, so the next
     * switch reads the file again.
     */
    private String mConfigContent;
    //已成功应用的环境
    private String mAppliedEnv;

    /**
     * 设置SDK环境，本接口可以在初始化前调用
     *
     * @param isInited 是否在初始化后调用
     * @param env      1-正式，2-测试
     */
    public void setPritatixEnv(Activity activity, boolean isInited, String env) {
        if (PreCheck.isAnyBlankOrNull(env)) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "需要传入切换的环境类型");
            return;
        }
        if (!LT_ENV_ONLINE.equals(env) && !LT_ENV_TEST.equals(env)) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "设置的模式暂不支持");
            return;
        }
        //是否与当前环境不同，需要切换
        boolean needSwitch = !env.equals(mAppliedEnv);
        // mPritatixEnv is stored even before initialization so that a later setSdkEev call can use
        // it. needSwitch is computed above against mAppliedEnv, which is set only after a
        // successful parse. As a result, repeating the applied value is a no-op, while the first
        // request of either value always switches because mAppliedEnv starts null.
        mPritatixEnv = env;
        if (!isInited) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "初始化前调用设置环境暂不处理，等初始化加载完配置后再设置");
            return;
        }
        //上报输入的环境参数
        ShushuLogHelper.getInstance().interfaceReport(activity, "setEnv", env, "");
        BaseUtil.logErrorMsg(ConstantUtil.TAG, "初始化后调用设置环境");
        setSdkEev(activity, needSwitch);
    }

    /**
     * 设置SDK环境
     * 1.读取leitingenv.json的配置
     * 2. 进行资源解密
     * 3.解析配置，包括各种测试的端口
     * 4. 端口赋值
     *
     * @param needSwitch 是否需要切换环境
     */
    public void setSdkEev(final Activity activity, boolean needSwitch) {
        try {
            if (!needSwitch) {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "当前环境无需切换");
                return;
            }
            //环境不存在
            if (PreCheck.isAnyBlankOrNull(mPritatixEnv)) {
                return;
            }
            // Only an explicit "0" disables switching. A missing envSwitch entry becomes the text
            // "null" through String.valueOf, and the switch proceeds.
            String envSwitch = String.valueOf(SdkConfigManager.getInstanse().getPlugConfig("pritatixEnv").get("envSwitch"));
            //开关关闭了
            if (PreCheck.isNoneBlankOrNull(envSwitch) && "0".equals(envSwitch)) {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "设置环境的配置开关已关闭");
                reportShushu(activity, "设置环境失败", "配置开关已关闭");
                return;
            }
            //已读取过配置则直接解析
            if (PreCheck.isNoneBlankOrNull(mConfigContent)) {
                //强制赋值
                parseConfigUrl(activity);
            } else {
                //读取assets目录下的配置文件 内容异步返回
                AssetJsonReader.loadJSONFromAssetAsync(activity, LT_ENV_FILE_PATH, new Callable<String>() {
                    @Override
                    public void call(String content) {
                        // A blank asset text stops here. Otherwise the text is decrypted with
                        // DesUtil and cached, and a blank decryption result also stops with a
                        // failure report.
                        if (PreCheck.isAnyBlankOrNull(content)) {
                            BaseUtil.logErrorMsg(ConstantUtil.TAG, "域名配置文件不存在，或者配置为空");
                            reportShushu(activity, "设置环境失败", "域名配置文件不存在，或者配置为空");
                            return;
                        }
                        //解密配置内容
                        mConfigContent = DesUtil.decrypt(content);
                        if (PreCheck.isAnyBlankOrNull(mConfigContent)) {
                            BaseUtil.logErrorMsg(ConstantUtil.TAG, "域名配置解密失败");
                            reportShushu(activity, "设置环境失败", "域名配置解密失败");
                            return;
                        }
                        //强制赋值
                        parseConfigUrl(activity);
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            reportShushu(activity, "设置环境失败", "设置环境异常");
        }


    }

    /**
     * 解析域名配置
     *
     * @param activity activity
     */
    private void parseConfigUrl(Activity activity) {
        try {
            // The config must hold a "test" object even when switching online, because "test" is
            // fetched first and getJSONObject throws when a key is missing. "online" then replaces
            // it for env "1". A failure at this point changes no URL and is reported as a parse
            // error.
            JSONObject jsonObject = new JSONObject(mConfigContent);
            JSONObject envObject = jsonObject.getJSONObject("test");
            if (LT_ENV_ONLINE.equals(mPritatixEnv)) {
                envObject = jsonObject.getJSONObject("online");
            }
            // 登录地址
            String loginUrl = envObject.optString("loginUrl");
            // optString gives "" for a missing key, so each address below is set only when
            // present; otherwise it keeps its previous value. The login URL is copied into the
            // primary, both backup and the channel login slots, so none of them still points at
            // the old environment.
            if (PreCheck.isNoneBlankOrNull(loginUrl)) {
                SdkConfigManager.getInstanse().setLoginUrl(loginUrl);
                SdkConfigManager.getInstanse().setBackupLoginUrl1(loginUrl);
                SdkConfigManager.getInstanse().setBackupLoginUrl2(loginUrl);
                SdkConfigManager.getInstanse().setLoginChannelUrl(loginUrl);
            }
            // 支付地址
            String payUrl = envObject.optString("payUrl");
            if (PreCheck.isNoneBlankOrNull(payUrl)) {
                SdkConfigManager.getInstanse().setPayUrl(payUrl);
                SdkConfigManager.getInstanse().setBackupPayUrl1(payUrl);
                SdkConfigManager.getInstanse().setBackupPayUrl2(payUrl);
                //测试环境使用沙盒支付
                if (LT_ENV_ONLINE.equals(mPritatixEnv)) {
                    SdkConfigManager.getInstanse().setPaySandbox("0");
                } else {
                    SdkConfigManager.getInstanse().setPaySandbox("1");
                }
            }
            // ltPay支付地址
            String ltPayUrl = envObject.optString("ltPayUrl");
            if (PreCheck.isNoneBlankOrNull(ltPayUrl)) {
                SdkConfigManager.getInstanse().setLtPayUrl(ltPayUrl);
            }
            // 账号接口地址
            String accountUrl = envObject.optString("accountUrl");
            if (PreCheck.isNoneBlankOrNull(accountUrl)) {
                SdkConfigManager.getInstanse().setAccountUrl(accountUrl);
            }
            // 会员接口地址
            String memberUrl = envObject.optString("memberUrl");
            if (PreCheck.isNoneBlankOrNull(memberUrl)) {
                SdkConfigManager.getInstanse().setMemberUrl(memberUrl);
            }
            // 日志监控地址
            String logmonitorUrl = envObject.optString("logmonitorUrl");
            if (PreCheck.isNoneBlankOrNull(logmonitorUrl)) {
                SdkConfigManager.getInstanse().setLogmonitorUrl(logmonitorUrl);
            }
            // SDK日志地址
            String sdkLogUrl = envObject.optString("sdkLogUrl");
            if (PreCheck.isNoneBlankOrNull(sdkLogUrl)) {
                SdkConfigManager.getInstanse().setSdkLogUrl(sdkLogUrl);
            }
            // 天眼域名
            String skyeyeUrl = envObject.optString("skyeyeUrl");
            if (PreCheck.isNoneBlankOrNull(skyeyeUrl)) {
                SdkConfigManager.getInstanse().setSkyeyeUrl(skyeyeUrl);
            }
            // 天眼服务地址
            String skyeyeServiceUrl = envObject.optString("skyeyeServiceUrl");
            if (PreCheck.isNoneBlankOrNull(skyeyeServiceUrl)) {
                SdkConfigManager.getInstanse().setSkyeyeServiceUrl(skyeyeServiceUrl);
            }
            // 节点地址
            String nodeUrl = envObject.optString("nodeUrl");
            if (PreCheck.isNoneBlankOrNull(nodeUrl)) {
                SdkConfigManager.getInstanse().setNodeUrl(nodeUrl);
            }
            // Online hides the test marker and test shows it, so the marker always reflects the
            // last applied switch.
            if (LT_ENV_ONLINE.equals(mPritatixEnv)) {
                Toast.makeText(activity, "SDK已切换到正式环境", Toast.LENGTH_SHORT).show();
                //隐藏测试环境标记
                TipsTestingViewUtil.dismiss();
            } else {
                Toast.makeText(activity, "SDK已切换到测试环境", Toast.LENGTH_SHORT).show();
                //显示测试环境标记
                TipsTestingViewUtil.show(activity);
            }
            // mAppliedEnv is updated only after every setter and the toast have run, so a failed
            // parse leaves needSwitch true when the same value is requested again.
            mAppliedEnv = mPritatixEnv;
            reportShushu(activity, "设置环境成功", "");
            //切换环境强制退出登录
            if (SdkConfigManager.getInstanse().getLoginUser() != null) {
                PritatixSDK.getInstance().logout(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "环境的域名配置解析异常");
            reportShushu(activity, "设置环境失败", "域名配置解析异常");
        }
    }

    /**
     * 设置环境上报
     *
     * @param activity    Activity
     * @param elementName 步骤
     * @param failReason  失败原因
     */
    private void reportShushu(Activity activity, String elementName, String failReason) {
        // Every report uses the event name set_test_env and carries the requested env as param,
        // with fail_reason "" on success. Failures while building or sending the report are only
        // printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("element_name", elementName);
            jsonObject.put("param", mPritatixEnv);
            jsonObject.put("fail_reason", failReason);
            ShushuLogHelper.getInstance().sdkReport(activity, "set_test_env", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
