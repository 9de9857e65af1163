package com.pritatix.sdk.moudle.Infocollect.util;

import android.view.MotionEvent;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.moudle.Infocollect.bean.ClickInfoBean;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;

import java.util.ArrayList;
import java.util.Map;

/**
 * 点击信息获取工具
 */
public class ClickUtil {

    //获取线上配置，是否获取点击信息的开关
    private boolean mCollectClickInfoSwitch = true;
    //获取线上配置，登录后多长时间开始采集并上报
    private int mReportClickInfoTimeAfterLogin = 0;
    //获取线上配置，每次采集并上报需要上报多长时间的点击信息
    private int mReportClickInfoLastTime = 60;
    //是否正在采集中
    private boolean mIsCollecting = false;


    public static final ClickUtil getInstance() {
        return Holder.sInstance;
    }

    private static class Holder {
        private static final ClickUtil sInstance = new ClickUtil();
    }

    private ArrayList<String> mClickData;
    private float mClickDownX;
    private float mClickDownY;
    private float mClickUpX;
    private float mClickUpY;
    private String mAction;
    private long mDownTime;
    private long mUpTime;
    private boolean isMoveEvent;

    private PlugManager.IActivityDispatchTouchEventListener mDispatchTouchEventListener;

    public void init(PlugManager.IActivityDispatchTouchEventListener dispatchTouchEventListener) {
        if (dispatchTouchEventListener != null) {
            mDispatchTouchEventListener = dispatchTouchEventListener;
        }
        mClickData = new ArrayList<>();
        //1.获取线上配置
        try {
            Map<String, Object> config = SdkConfigManager.getInstanse().getPlugConfig("LTRisk");
            if (config == null || config.size() <= 0) {
                return;
            }
            //1.1 是否获取点击信息开关
            if ("0".equals(String.valueOf(config.get("collectClickInfoSwitch")))) {
                mCollectClickInfoSwitch = false;
            }
            //配置数据有效
            if (mCollectClickInfoSwitch) {
                String reportClickInfoTimeAfterLogin = String.valueOf(config.get("reportClickInfoTimeAfterLogin"));
                if (!PreCheck.isAnyBlankOrNull(reportClickInfoTimeAfterLogin)) {
                    mReportClickInfoTimeAfterLogin = Integer.parseInt(reportClickInfoTimeAfterLogin);
                }
                String reportClickInfoLastTime = String.valueOf(config.get("reportClickInfoLastTime"));
                if (!PreCheck.isAnyBlankOrNull(reportClickInfoLastTime)) {
                    mReportClickInfoLastTime = Integer.parseInt(reportClickInfoLastTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "反外挂功能插件获取线上配置失败");
        }
    }

    public void registerDispatchTouchEventListener() {
        if (mDispatchTouchEventListener != null) {
            PlugManager.getInstance().registermActivityDispatchTouchEventListener(mDispatchTouchEventListener);
        }
    }

    public synchronized void unregisterDispatchTouchEventListener() {
        if (mDispatchTouchEventListener != null) {
            PlugManager.getInstance().unregistermActivityDispatchTouchEventListener(mDispatchTouchEventListener);
        }
    }


    public int getReportClickInfoTimeAfterLogin() {
        return mReportClickInfoTimeAfterLogin;
    }

    public int getReportClickInfoLastTime() {
        return mReportClickInfoLastTime;
    }

    public boolean isCollectClickInfoSwitch() {
        return mCollectClickInfoSwitch;
    }

    public ArrayList getClickData() {
        return mClickData;
    }

    public void clearClickData() {
        if (mClickData != null) {
            mClickData.clear();
        }
    }

    public boolean isCollecting() {
        return mIsCollecting;
    }

    public void setIsCollecting(boolean isCollecting) {
        mIsCollecting = isCollecting;
    }


    public void getClickInfo(MotionEvent event) {
        if (!mCollectClickInfoSwitch) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "点击行为获取开关已关闭");
            return;
        }
        BaseUtil.logErrorMsg(ConstantUtil.TAG, "正在收集点击信息。。。");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mClickDownX = event.getX();
            mClickDownY = event.getY();
            mDownTime = System.currentTimeMillis();
            isMoveEvent = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mClickUpX = event.getX();
            mClickUpY = event.getY();
            mUpTime = System.currentTimeMillis();
            //判断动作类型
            if (isMoveEvent) {
                mAction = "action_move";
            } else {
                mAction = "action_click";
            }
            //存储数据
            ClickInfoBean clickInfoBean = new ClickInfoBean(mAction, mClickDownX, mClickDownY, mClickUpX, mClickUpY, mUpTime - mDownTime);
            mClickData.add(JsonUtil.getInstance().toJson(clickInfoBean));
            mUpTime = 0;
            mDownTime = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            isMoveEvent = true;
        }
    }
}
