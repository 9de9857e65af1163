package com.pritatix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * APK工具类
 * 
 */
public class ApkUtil {

	/**
	 * 获取签名值(32位md5)
	 */
	public static String getApkSign(Context context) {
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = pkgInfo.signatures;
			Signature sign = signs[0];
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(sign.toByteArray());
			String data = StringUtil.toHexString(digest.digest());
			return data == null ? data : data.toLowerCase();// 改为小写
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * get apk sHA1
	 */
	public static String getApkSHA1(Context context) {
		byte[] data = null;

		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = pkgInfo.signatures;
			Signature sign = signs[0];
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(sign.toByteArray());
			data = md.digest();

			return StringUtil.toHexString(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static int getApkSize(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), 0);
			String dir = appInfo.publicSourceDir;
			File apk = new File(dir);
			return Integer.valueOf((int) apk.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

    /**
     * 获取apk 文件的MD5
     */
	public static String getApkFileSign(Context context){

		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			String dir = appInfo.publicSourceDir;
			File file = new File(dir);
			String md5 = MD5Util.getMD5(file).toLowerCase();
			return md5;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取版本号
	 */
	public static String getApkVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName + "." + packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

    /**
     * 根据sdkVersionName来获取sdkVersionCode
     */
	public static String sdkVersionNameToNumStr(String sdkVersionName){
		if(PreCheck.isAnyBlankOrNull(sdkVersionName)){
			return "0";
		}
		String sdkVersionCode = null;
		try{
			sdkVersionName = sdkVersionName.replaceFirst("v","");
			String[] sdkVersionNameSplitArray = sdkVersionName.split("\\.");
			StringBuilder builder = new StringBuilder();
			for(int i = 0; i < sdkVersionNameSplitArray.length; i++){
				String temp = sdkVersionNameSplitArray[i];
				if(i > 0){
					if(!PreCheck.isAnyBlankOrNull(temp)){
						if(temp.length() == 1){
							temp = "0" + temp;
						}
					}else {
						temp = "00";
					}
				}
				builder.append(temp);
			}
			if(sdkVersionNameSplitArray.length < 4){
				builder.append("00");
			}
			sdkVersionCode = builder.toString();
		}catch (Exception e){
			e.printStackTrace();
			sdkVersionCode = "0";
		}
		return sdkVersionCode;
	}

	public static String getAppName(Context context) {
		String appName = "示例应用";
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0).applicationInfo;
			int stringId = applicationInfo.labelRes;
			appName = context.getResources().getString(stringId);
			return appName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 获取App的图标
	 *
	 * @return Bitmap
	 */
	public synchronized static Bitmap getBitmap(Context context) {
		Bitmap bitmap = null;
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}

		Drawable dr = packageManager
				.getApplicationIcon(applicationInfo);
		if (dr instanceof BitmapDrawable) {
			return ((BitmapDrawable) dr).getBitmap();
		}
		bitmap = Bitmap.createBitmap(Math.max(1, dr.getIntrinsicWidth()),
				Math.max(1, dr.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		dr.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		dr.draw(canvas);
		return bitmap;
	}

	/**
	 * 从包中获取App的图标
	 */
	public synchronized static int getAppIcon(Context context) {
		int iconId;
		try {
			PackageManager packageManager = context
					.getApplicationContext().getPackageManager();
			iconId = packageManager
					.resolveActivity(packageManager.getLaunchIntentForPackage(context.getPackageName()),
									PackageManager.MATCH_DEFAULT_ONLY).getIconResource();
		} catch (Exception e) {
			e.printStackTrace();
			iconId = ResUtil.getResId(context, "drawable", "ic_launcher");
		}

		return iconId;
	}

	/**
	 * 判断某个应用是否已经安装在了手机里
	 */
	public static boolean hasInstallApp(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName) || context == null) return false;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
		} catch (Exception e) {
            return false;
		}
	}

    /**
     * 返回已安装应用对应的值，以逗号分隔
     *
     * @param map 包名到值的映射
     */
    public static String getInstallApp(Context context, Map<String, String> map) {
        try {
            StringBuffer sb = new StringBuffer();
            List<String> pList = new ArrayList<String>(map.keySet());
            for (String str : pList) {
                if (ApkUtil.hasInstallApp(context, str)) {
                    sb.append(map.get(str) + ",");
                }
            }

            if (PreCheck.isAnyBlank(sb.toString())) return "";
            return sb.toString().substring(0, sb.toString().length() - 1).toString();
        } catch (Exception e) {
            return "";
        }
    }

	public static boolean isListEquals(List list1, List list2) {
		return list1.size() == list2.size() && list1.containsAll(list2) && list2.containsAll(list1);
	}

	public static int getMetaDataInt(Context context, String name) {
		int platformId = 1;

		try {
			ApplicationInfo applicationInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			platformId = bundle.getInt(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platformId;
	}


	public static long getMetaDataLong(Context context, String name) {
		long platformId = 1;

		try {
			ApplicationInfo applicationInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			platformId = bundle.getLong(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platformId;
	}

	public static String getMetaDataString(Context context, String name) {
		String data = "";
		try {
			ApplicationInfo applicationInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			data = bundle.getString(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static boolean getMetaDataBoolean(Context context, String name, boolean defT) {
		boolean platformId = defT;

		try {
			ApplicationInfo applicationInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			platformId = bundle.getBoolean(name, defT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platformId;
	}

    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)((float)dipValue * scale + 0.5F);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)((float)pxValue / scale + 0.5F);
    }

	public static boolean isMainProcess(Context context) {
		String processName = getProcessName(context);
		String packageName = context.getPackageName();
		return packageName.equalsIgnoreCase(processName);
	}

	// 返回当前进程名
	public static  String getProcessName(Context context) {
		String processName = context.getPackageName();
		try {
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
			currentActivityThreadMethod.setAccessible(true);
			Object currentActivityThreadObject = currentActivityThreadMethod.invoke(null);
			Method getProcessNameMethod = activityThreadClass.getDeclaredMethod("getProcessName");
			getProcessNameMethod.setAccessible(true);
			processName = (String) getProcessNameMethod.invoke(currentActivityThreadObject);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return processName;
	}
}
