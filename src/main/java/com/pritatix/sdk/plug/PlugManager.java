/*
 * Process-wide registry that creates SDK plug-ins by reflection from the names in the properties,
 * sorts them into monitor, social and tool maps, and fans SDK and activity events out to them and
 * to registered listeners. initOnApplication must run first: it creates every list and map, so
 * before it the register methods drop listeners, the dispatch methods return early, and
 * getSocialPlug and getMonitorPlug throw a NullPointerException. initOnActivity then calls init on
 * each loaded plug and forces one onResume round, tracked by isOnResume. Social and tool plugs can
 * also be created on demand and cached.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IOnLoginListener;
import com.pritatix.sdk.callback.IRoleReportListener;
import com.pritatix.sdk.plug.base.MonitorPlug;
import com.pritatix.sdk.plug.base.PlugBase;
import com.pritatix.sdk.plug.base.SocialPlug;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlugManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile PlugManager _instance;

    private List<IOnLoginListener> mLoginListenerList;

    private List<IActivityActionListener> mActivityActionListenerList;

    private List<IActivityRequestPermissionListener> mIActivityRequestPermissionListener;

    private List<IActivityDispatchTouchEventListener> mIActivityDispatchTouchEventListener;

    private List<IRoleReportListener> mRoleReportListenerList;

    /**
     * Holds every plug loaded by initOnApplication, including one of none of the three types;
     * plugs created later by getSocialPlug or getToolPlug are kept only in their maps.
     */
    private List<PlugBase> mPlugs;

    private Map<String, MonitorPlug> mMonitorPlugMap;

    private Map<String, SocialPlug> mSocialPlugMap;

    private Map<String, ToolPlug> mToolPlugMap;

    /**
     * Set only by onResume after it reaches at least one listener; read by initOnActivity.
     */
    private boolean isOnResume = false;

    /**
     * Public, so new PlugManager() gives a separate instance whose collections stay null until its
     * own initOnApplication; getInstance returns the shared one.
     */
    public PlugManager() {
    }

    public static PlugManager getInstance() {
        if (_instance == null) {
            synchronized (PlugManager.class) {
                if (_instance == null) {
                    _instance = new PlugManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Application调用，加载可用插件
     *
     * @param activity
     */
    public void initOnApplication(Context activity) {
        // Every collection is replaced, so a second call discards all loaded plugs and registered
        // listeners.
        mPlugs = new ArrayList<PlugBase>();
        mMonitorPlugMap = new HashMap<String, MonitorPlug>();
        mSocialPlugMap = new HashMap<String, SocialPlug>();
        mToolPlugMap = new HashMap<String, ToolPlug>();
        mLoginListenerList = new ArrayList<IOnLoginListener>();
        mActivityActionListenerList = new ArrayList<IActivityActionListener>();
        mIActivityRequestPermissionListener = new ArrayList<PlugManager.IActivityRequestPermissionListener>();
        mIActivityDispatchTouchEventListener = new ArrayList<PlugManager.IActivityDispatchTouchEventListener>();
        mRoleReportListenerList = new ArrayList<IRoleReportListener>();
        String[] plugNames = PropertiesUtil.getPlugs();
        // Returning after the collections exist still lets listeners register when no plugs are
        // configured.
        if (plugNames == null)
            return;
        for (String name : plugNames) {
            PlugBase sp = getPlug(name);
            if (sp == null) {//当前sdk中未找到该插件
                continue;
            }

            // In a secondary process only initOnApplication(context, false) runs; in the main
            // process the one-argument form runs first, then the two-argument form with true.
            boolean isMainProcess = ApkUtil.isMainProcess(activity);
            if (isMainProcess) {
                sp.initOnApplication(activity);
            }
            sp.initOnApplication(activity, isMainProcess);
            mPlugs.add(sp);

            // The first matching type wins, so each plug is stored in at most one map under its
            // configured name.
            if (sp instanceof MonitorPlug) {
                mMonitorPlugMap.put(name, (MonitorPlug) sp);
            } else if (sp instanceof SocialPlug) {
                mSocialPlugMap.put(name, (SocialPlug) sp);
            } else if (sp instanceof ToolPlug) {
                mToolPlugMap.put(name, (ToolPlug) sp);
            }
        }
    }

    public void initOnActivity(Activity activity) {

        ShuShuEventManager.sharedInstance().sdkReport("init_thirdsdkinit_start", "");

        // Throws a NullPointerException if initOnApplication has not run, since mPlugs is still
        // null.
        for (PlugBase sp : mPlugs) {
            if (sp == null)
                continue;
            sp.init(activity);
        }

        //尚未回调过onResume时，在这里统一回调一次
        if (!isOnResume) {
            // onResume sets the flag only when it reaches a listener, so with none registered this
            // forced call is tried again on a later initOnActivity.
            onResume();
        }
        ShuShuEventManager.sharedInstance().sdkReport("init_thirdsdkinit_complete", "");
    }

    /**
     * Reaches only the plugs in mPlugs, not those created on demand by the lookup methods.
     */
    public void setGlobalNotificationListener(Callable<Object> callback) {
        if (callback == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "plug setGlobalNotificationListener is null");
            return;
        }

        for (PlugBase sp : mPlugs) {
            if (sp == null)
                continue;
            sp.setGlobalNotificationListener(callback);
        }
    }

    /**
     * 根据插件名称实例化插件
     *
     * @param name 插件名称
     * @return 未找到则返回null
     */
    public PlugBase getPlug(String name) {
        PlugBase sp = null;
        try {

            // For "PayReport" this loads com.pritatix.sdk.plug.PayReport and needs a public
            // no-argument constructor; a missing class, a failing constructor or a class that is
            // not a PlugBase all end in null.
            sp = (PlugBase) (Class.forName("com.pritatix.sdk.plug." + name).newInstance());
            return sp;
        } catch (Exception e) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "未找到插件：" + name);
            return null;
        }
    }

    public SocialPlug getSocialPlug(String name) {
        return mSocialPlugMap.get(name);
    }

	/**
	 * Looks up the name as given, then in its normalized form, and finally creates, initializes
	 * and caches the plug under the normalized name.
	 */
	public SocialPlug getSocialPlug(String name, Context context) {
		SocialPlug sp = mSocialPlugMap.get(name);
		if (sp == null) {
			// "wECHAT" becomes "WechatSocial"; an empty name throws
			// StringIndexOutOfBoundsException from substring.
			name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase() + "Social";
			sp = mSocialPlugMap.get(name);
		}
		if (sp == null) {
			PlugBase plug = getPlug(name);
			if (!(plug instanceof SocialPlug)) {
				return null;
			}
			sp = (SocialPlug) plug;
			// Runs the one-argument initOnApplication and init on the given context, the same two
			// steps startup plugs get.
			sp.initOnApplication(context);
			sp.init(context);
			mSocialPlugMap.put(name, sp);
		}
		return sp;
	}

    /**
     * Like getSocialPlug but without name normalization, and returns null instead of throwing when
     * initOnApplication has not run.
     */
    public ToolPlug getToolPlug(String name, Context context) {
        if (mToolPlugMap == null)
            return null;

        ToolPlug sp = mToolPlugMap.get(name);
        if (sp == null) {
            PlugBase plug = getPlug(name);
            if (!(plug instanceof ToolPlug)) {
                return null;
            }
            sp = (ToolPlug) plug;
            sp.initOnApplication(context);
            sp.init(context);
            mToolPlugMap.put(name, sp);

        }

        return sp;

    }

    /**
     * 根据插件名称获取插件
     * @param name
     * @return 找到则返回，未找到则返回null
     */
    public MonitorPlug getMonitorPlug(String name) {
        return mMonitorPlugMap.get(name);
    }

    /**
     * Returns the map itself, so changes made by the caller change what the manager dispatches to.
     */
    public Map<String, MonitorPlug> getMonitorPlugs() {
        return mMonitorPlugMap;
    }

    /**
     * 判断插件名称是否包含
     * @param name
     * @return true：包含 false：不包含
     */
    public boolean isPlugSupport(String name) {
        try {
            String all = PropertiesUtil.getPropertiesValue("plugs") + PropertiesUtil.getPropertiesValue("commonPlugs");
            // A plain substring test over both values joined: "Pay" counts as supported when
            // "PayReport" is listed.
            return all.contains(name);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Lists accept duplicates, so a listener registered twice is called twice; remove drops only
     * the first match.
     */
    public synchronized void registerRoleReportListener(IRoleReportListener roleReportListener) {
        if (mRoleReportListenerList != null) {
            mRoleReportListenerList.add(roleReportListener);
        }
    }

    public synchronized void unregisterRoleReportListener(IRoleReportListener roleReportListener) {
        if (mRoleReportListenerList != null) {
            mRoleReportListenerList.remove(roleReportListener);
        }
    }

    /*login listener*/
    public synchronized void registerLoginListener(IOnLoginListener loginListener) {
        if (mLoginListenerList != null) {
            mLoginListenerList.add(loginListener);
        }
    }

    public synchronized void unregisterLoginListener(IOnLoginListener loginListener) {
        if (mLoginListenerList != null) {
            mLoginListenerList.remove(loginListener);
        }
    }

	/*activity life listener*/
    public synchronized void registerActivityActionListener(IActivityActionListener activityActionListener) {
        if (mActivityActionListenerList != null) {
            mActivityActionListenerList.add(activityActionListener);
        }
    }

    public synchronized void registermActivityRequestPermissionListener(IActivityRequestPermissionListener activityActionListener) {
        if (mIActivityRequestPermissionListener != null) {
            mIActivityRequestPermissionListener.add(activityActionListener);
        }
    }

    public synchronized void registermActivityDispatchTouchEventListener(IActivityDispatchTouchEventListener activityActionListener) {
        if (mIActivityDispatchTouchEventListener != null) {
            mIActivityDispatchTouchEventListener.add(activityActionListener);
        }
    }

    public synchronized void unregisterActivityActionListener(IActivityActionListener activityActionListener) {
        if (mActivityActionListenerList != null) {
            mActivityActionListenerList.remove(activityActionListener);
        }
    }

    public synchronized void unregisterActivityRequestPermissionListener(IActivityRequestPermissionListener activityActionListener) {
        if (mIActivityRequestPermissionListener != null) {
            mIActivityRequestPermissionListener.remove(activityActionListener);
        }
    }

    public synchronized void unregistermActivityDispatchTouchEventListener(IActivityDispatchTouchEventListener activityActionListener) {
        if (mIActivityDispatchTouchEventListener != null) {
            mIActivityDispatchTouchEventListener.remove(activityActionListener);
        }
    }

    /**
     * Listeners run in registration order, each with the same event object.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (mIActivityDispatchTouchEventListener == null)
            return;

        for (IActivityDispatchTouchEventListener plug : mIActivityDispatchTouchEventListener) {
            if (plug == null)
                continue;

            plug.dispatchTouchEvent(event);
        }
    }

    public interface IActivityDispatchTouchEventListener {
        public void dispatchTouchEvent(MotionEvent ev);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (mIActivityRequestPermissionListener == null)
            return;

        for (IActivityRequestPermissionListener plug : mIActivityRequestPermissionListener) {
            if (plug == null)
                continue;

            plug.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public interface IActivityRequestPermissionListener {
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mActivityActionListenerList == null)
            return;

        for (IActivityActionListener plug : mActivityActionListenerList) {
            if (plug == null)
                continue;

            plug.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void onNewIntent(Intent intent) {
        if (mActivityActionListenerList == null)
            return;
        boolean flag = false;
        for (IActivityActionListener plug : mActivityActionListenerList) {
            if (plug == null)
                continue;
            // The first listener to return true consumes the intent and later listeners never see
            // it.
            flag = plug.onNewIntent(intent);

            if (flag)
                break;

        }
    }

    public interface IActivityActionListener {
        public void onStart();

        public void onResume();

        public void onPause();

        public boolean onNewIntent(Intent intent);

        public void onActivityResult(int requestCode, int resultCode, Intent data);

        public void onStop();

        public void onDestroy();

    }

    /**
     * HashMap iteration order is unspecified, so monitor plugs receive register in no fixed order;
     * the same holds for login, pay and logout.
     */
    public void register(String params) {
        if (mMonitorPlugMap != null) {
            for (Map.Entry<String, MonitorPlug> entry : mMonitorPlugMap.entrySet()) {
                MonitorPlug plug = entry.getValue();
                if (plug != null) {
                    plug.register(params);
                }
            }
        }
    }

    /**
     * Monitor plugs are called before login listeners.
     */
    public void login(String params) {
        if (mMonitorPlugMap != null) {
            for (Map.Entry<String, MonitorPlug> entry : mMonitorPlugMap.entrySet()) {
                MonitorPlug plug = entry.getValue();
                if (plug != null) {
                    plug.login(params);
                }
            }
        }

        if (mLoginListenerList != null) {
            for (IOnLoginListener plug : mLoginListenerList) {
                if (plug == null)
                    continue;

                plug.onLogin(params);
            }
        }
    }

    /**
     * The three role notify methods differ only in which IRoleReportListener method they call.
     */
    public void roleLoginReportNotify(String params) {
        if (mRoleReportListenerList == null) {
            return;
        }

        for (IRoleReportListener roleReportListener : mRoleReportListenerList) {
            if (roleReportListener == null) {
                continue;
            }

            roleReportListener.onRoleLoginReport(params);
        }
    }

    public void roleCreateReportNotify(String params) {
        if (mRoleReportListenerList == null) {
            return;
        }

        for (IRoleReportListener roleReportListener : mRoleReportListenerList) {
            if (roleReportListener == null) {
                continue;
            }

            roleReportListener.onRoleCreateReport(params);
        }
    }

    public void roleLevelUpReportNotify(String params) {
        if (mRoleReportListenerList == null) {
            return;
        }

        for (IRoleReportListener roleReportListener : mRoleReportListenerList) {
            if (roleReportListener == null) {
                continue;
            }

            roleReportListener.onRoleLevelUpReport(params);
        }
    }

    public void pay(String params) {
        if (mMonitorPlugMap != null) {
            for (Map.Entry<String, MonitorPlug> entry : mMonitorPlugMap.entrySet()) {
                MonitorPlug plug = entry.getValue();
                if (plug != null) {
                    plug.pay(params);
                }
            }
        }
    }

    /**
     * Mirrors login: monitor plugs first, then onLogout on each login listener.
     */
    public void logout(String params) {
        if (mMonitorPlugMap != null) {
            for (Map.Entry<String, MonitorPlug> entry : mMonitorPlugMap.entrySet()) {
                MonitorPlug plug = entry.getValue();
                if (plug != null) {
                    plug.logout(params);
                }
            }
        }

        if (mLoginListenerList != null) {
            for (IOnLoginListener plug : mLoginListenerList) {
                if (plug == null)
                    continue;

                plug.onLogout(params);
            }
        }
    }


    public void onStart() {
        if (mActivityActionListenerList == null)
            return;

        for (IActivityActionListener plug : mActivityActionListenerList) {
            if (plug == null)
                continue;

            plug.onStart();
        }
    }

    public void onResume() {
        // Unlike the other lifecycle methods, this one also returns on an empty list, which leaves
        // isOnResume false.
        if (mActivityActionListenerList == null || mActivityActionListenerList.isEmpty()) {
            return;
        }

        for (IActivityActionListener plug : mActivityActionListenerList) {
            if (plug == null)
                continue;

            plug.onResume();
        }
        isOnResume = true;
    }

    public void onPause() {
        if (mActivityActionListenerList == null)
            return;

        for (IActivityActionListener plug : mActivityActionListenerList) {
            if (plug == null)
                continue;

            plug.onPause();
        }
    }

    public void onStop() {
        if (mActivityActionListenerList == null)
            return;

        for (IActivityActionListener plug : mActivityActionListenerList) {
            if (plug == null)
                continue;

            plug.onStop();
        }
    }

    public void onDestroy() {
        if (mActivityActionListenerList == null)
            return;

        for (IActivityActionListener plug : mActivityActionListenerList) {
            if (plug == null)
                continue;

            plug.onDestroy();
        }
    }

    /**
     * 监控插件自定义事件上报
     *
     * @param plugName    插件名称
     * @param eventName   事件名称
     * @param eventParams 事件参数，JSON格式
     */
    public void eventReport(String plugName, String eventName, String eventParams) {
        // Only the plug registered under that exact name in the monitor map gets the event; an
        // unknown name is ignored.
        MonitorPlug plug = getMonitorPlug(plugName);
        if (plug == null) {
            return;
        }
        plug.eventReport(eventName, eventParams);
    }
}
