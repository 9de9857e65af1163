/*
 * Reads battery state into a JSON string holding the charge percentage, whether the device is
 * charging or full, and whether power-save mode is on.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfoUtil {

	// 获取电量和是否充电
	public static String getBatteryInfo(Context context) {
		JSONObject json = new JSONObject();
		try {
			// 获取电池信息
			Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// For example, level 45 of scale 50 gives 90.0, which is truncated to an int when
			// stored. If both extras are missing, -1 times 100 divided by -1 gives 100.
			float batteryPct = level * 100 / (float) scale;

			// 判断是否充电
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// A full battery is reported as charging.
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
					status == BatteryManager.BATTERY_STATUS_FULL;

			// 判断是否开启了省电模式
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			boolean isPowerSaveMode = pm.isPowerSaveMode();

			// 封装为 JSON 格式
			json.put("level", (int) batteryPct);
			json.put("isCharging", isCharging);
			json.put("isLowPowerModeEnabled", isPowerSaveMode);
		} catch (JSONException e) {
			e.printStackTrace();
			try {
				// Adds an "error" key alongside any keys that were put before the failure.
				json.put("error", e.getMessage());
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}

		return json.toString();
	}
}
