/*
 * Static helpers used across the SDK: product key and display-name lookup from a channel id, fixed
 * channel-id tests, gated logging, a repeat-click guard and a browser launcher. Every public log
 * method funnels into the private log, which reads the log switch from the properties on its first
 * call and then drops all output while DEBUG is false. isFastClick keeps a static map from call
 * site to the time of the last accepted click.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.melleria.sdk.http.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseUtil {
	/**
	 * Maps a call-site key (file name plus line number) to the last accepted click time in
	 * milliseconds.
	 */
	private static Map<String, Long> records = new HashMap<String, Long>();

	private static final String DEFAULT_TAG = "BaseUtil";
	private static final String DEFAULT_MSG = "The message is null!";

	/**
	 * Starts false. The first log call runs configLog, which replaces DEBUG with the configured
	 * value.
	 */
	private static boolean DEBUG = false;
	private static boolean inited = false;

	/**
	 * Exact match against four fixed ids. Because each literal is the receiver of equals, a null
	 * channelId simply returns false.
	 */
	public static boolean isOfficial(String channelId) {
		return "110001".equals(channelId) || "610001".equals(channelId)
				|| "610002".equals(channelId) || "160001".equals(channelId);
	}

	/** 获取产品 */
	public static String getSdkCp(String channelId) {
		try {
			// When PreCheck.isNum accepts the id, the jys key is returned without reading the
			// sdkCp property.
			if (PreCheck.isNum(channelId)) {
				return BaseConstantUtil.SDK_CP_JYS;
			}
			// If the lookup returns null, equals throws NullPointerException, and the catch below
			// turns that into the pritatix default.
			String sdkCp = PropertiesUtil.getPropertiesValue("sdkCp");
			if (sdkCp.equals(BaseConstantUtil.SDK_CP_QIHANG)) {
				return BaseConstantUtil.SDK_CP_QIHANG;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for every other case. For example, a non-numeric id with sdkCp set to
		// "pritatix", or with sdkCp unset, ends here.
		return BaseConstantUtil.SDK_CP_PRITATIX;
	}

	/** 获取产品名称 */
	public static String getSdkCpName(String channelId) {
		try {
			// Mirrors getSdkCp branch for branch but returns a display name instead of a key, so
			// both methods must change together when a product is added.
			if (PreCheck.isNum(channelId)) {
				return "青禾";
			}
			String sdkCpName = PropertiesUtil.getPropertiesValue("sdkCp");
			if (sdkCpName.equals(BaseConstantUtil.SDK_CP_QIHANG)) {
				return "远帆";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "晴空";
	}

	public static boolean userGpLogin(String channelId) {
		// Exact match against three ids; any other value, including null, returns false.
		return "310001".equals(channelId) || "310006".equals(channelId)
				|| "310012".equals(channelId);
	}

	/**
	 * 配置日志输出标志
	 */
	public static void configLog() {
	    // If the lookup returns null, toUpperCase throws before inited is set, and the exception
	    // reaches whoever called the logging method.
	    String value = PropertiesUtil.getPropertiesValue(PropertiesUtil.LOG_SWITCH);
		// The comparison ignores case, so "on" and "On" also enable logging; any other value
		// disables it.
		DEBUG = "ON".equals(value.toUpperCase());
		inited = true;
	}

	/**
	 * 错误日志
	 * @param tag
	 * @param message
	 * @param e
	 */
	public static void logErrorMsg(String tag, String message, Exception e) {
		e(tag, message, e);
	}

	/**
	 * 错误日志
	 * @param tag
	 * @param message
	 */
	public static void logErrorMsg(String tag, String message) {
		e(tag, message);
	}

	public static void logDebugMsg(String tag,String message, Exception e){
		d(tag, message, e);
	}
	public static void logDebugMsg(String tag, String message){
		d(tag,message);
	}

	/**
	 * If this is called before any logging, the first log call's configLog overwrites it with the
	 * configured value.
	 */
	public static void setDebug(boolean debug) {
		DEBUG = debug;
	}

	/**
	 * 日志输出核心入口
	 *
	 * @param level
	 *            级别,例如 Log.DEBUG
	 * @param tag
	 * @param msg
	 * @param isTrace
	 *            是否打印错误信息
	 * @param tr
	 *            错误输入参数
	 */
	private static void log(int level, String tag, String msg,
			boolean isTrace, Throwable tr) {
		if (!inited) {
			configLog();
		}
		// Every level is dropped while DEBUG is false, errors included.
		if (!DEBUG) {
			return;
		}
		// Runs for each message that gets past the gate; nothing in this class sets it back to
		// false.
		LogUtils.setDebug(true);
		if (tag == null) {
			tag = DEFAULT_TAG;
		}
		if (msg == null) {
			msg = DEFAULT_MSG;
		}
		switch (level) {
		case Log.VERBOSE:
			// When a trace is requested without a throwable, a new Throwable is created so Android
			// prints the current call stack under the message.
			if (isTrace) {
			    if (tr == null) {
			        tr = new Throwable();
                }
				Log.v(tag, msg, tr);
			} else {
				Log.v(tag, msg);
			}
			break;
		case Log.DEBUG:
			if (isTrace) {
                if (tr == null) {
                    tr = new Throwable();
                }
				Log.d(tag, msg, tr);
			} else {
				Log.d(tag, msg);
			}
			break;
		case Log.INFO:
			if (isTrace) {
                if (tr == null) {
                    tr = new Throwable();
                }
				Log.i(tag, msg, tr);
			} else {
				Log.i(tag, msg);
			}
			break;
		case Log.WARN:
			if (isTrace) {
                if (tr == null) {
                    tr = new Throwable();
                }
				Log.w(tag, msg, tr);
			} else {
				Log.w(tag, msg);
			}
			break;
		case Log.ERROR:
		// ASSERT shares the error branch. Any other level value reaches default and logs nothing.
		case Log.ASSERT:
			if (isTrace) {
                if (tr == null) {
                    tr = new Throwable();
                }
				Log.e(tag, msg, tr);
			} else {
				Log.e(tag, msg);
			}
			break;
		default:
			break;
		}
	}

	/** 快捷调用 */
	public static void d(String tag, String msg, boolean isTrace) {
		log(Log.DEBUG, tag, msg, isTrace, null);
	}

	public static void i(String tag, String msg, boolean isTrace) {
		log(Log.INFO, tag, msg, isTrace, null);
	}

	public static void w(String tag, String msg, boolean isTrace) {
		log(Log.WARN, tag, msg, isTrace, null);
	}

	public static void e(String tag, String msg, boolean isTrace) {
		log(Log.ERROR, tag, msg, isTrace, null);
	}

	public static void d(String tag, String msg) {
		log(Log.DEBUG, tag, msg, false, null);
	}

	public static void i(String tag, String msg) {
		log(Log.INFO, tag, msg, false, null);
	}

	public static void w(String tag, String msg) {
		log(Log.WARN, tag, msg, false, null);
	}

	public static void e(String tag, String msg) {
		log(Log.ERROR, tag, msg, false, null);
	}

	/**
	 * Passes tr != null as isTrace, so a null throwable logs only the message, with no stack.
	 */
	public static void d(String tag, String msg, Throwable tr) {
		log(Log.DEBUG, tag, msg, tr != null, tr);
	}

	public static void i(String tag, String msg, Throwable tr) {
		log(Log.INFO, tag, msg, tr != null, tr);
	}

	public static void w(String tag, String msg, Throwable tr) {
		log(Log.WARN, tag, msg, tr != null, tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		log(Log.ERROR, tag, msg, tr != null, tr);
	}

	/**
	 * 防止按钮重复点击的方法
	 *
	 * @return true:是 false:不是
	 */
	public static boolean isFastClick() {
		// Uses a window of one second per call site.
		return isFastClick(1);
	}

	/**
	 * 防止按钮重复点击的方法
	 *
	 * @param millDelay
	 *            点击事件间隔时间(秒)
	 * @return true:是 false:不是
	 */
	public static boolean isFastClick(int millDelay) {
		try {
			// Once the map holds more than 1000 keys, it is cleared entirely, so the next click
			// from every site counts as a first click.
			if (records.size() > 1000) {
				records.clear();
			}

			// 查找调用位置
			StackTraceElement[] stack = new Throwable().getStackTrace();
			StackTraceElement element = stack[1];
			// stack[0] is this method and stack[1] is its caller. When the caller is the
			// no-argument overload in this class, one more frame is skipped to reach the real
			// click handler.
			if (BaseUtil.class.getName().equals(element.getClassName()) && stack.length > 2) {
				element = stack[2];
			}
			String key = element.getFileName() + element.getLineNumber(); // 文件名+行号，精确定位一个地方
			// 对比
			Long lastClickTimeTemp = records.get(key);
			// An unseen key starts from 0, so the difference is huge and the click is accepted.
			long lastClickTime = lastClickTimeTemp == null ? 0 : lastClickTimeTemp;

			long time = System.currentTimeMillis();
			long timeD = time - lastClickTime;

			// millDelay is in seconds. With 1, a click 400 ms after the last accepted one returns
			// true and does not update the stored time, so the window counts from the last
			// accepted click. A negative difference, from a clock moved back, is accepted.
			if (0 <= timeD && timeD < (millDelay * 1000)) {// （自己定义的快速点击时间内）
				return true;
			} else {
				records.put(key, time);
				return false;
			}
		} catch (Exception e) {
			// Any exception falls through to false, so the click goes ahead.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 原生Android调用系统浏览器打开指定页面
	 *
	 * @param activity
	 * @param url
	 */
	public static void openBrowser(Activity activity, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			// Any failure, such as no app being able to handle the intent, shows only a toast,
			// whose text asks the user to check that a default browser is installed.
			Toast.makeText(activity, "打开外部浏览器失败，请检查是否安装或设置默认浏览器~",
					Toast.LENGTH_SHORT).show();
		}
	}
}
