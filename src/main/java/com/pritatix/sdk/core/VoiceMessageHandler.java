/*
 * Bridges the game's voice-message calls to the PTT interface of a TMG context and reports every
 * outcome back through NotifyGameHandler.notifyGame as a code string plus a message or map.
 * dispatcherMethod turns method names into recording, playback, download and volume actions.
 * Recording results arrive later in OnEvent, which chains upload, speech-to-text and reqServer's
 * text check. A check result of code 1 leads to uploadFile, which posts the audio as multipart
 * form data. initVoice, setITMGContext and setUseridAndOpenid must all run before dispatching,
 * since nearly every path uses the directory, endpoints, executor, PTT context or ids they set.
 */
package com.pritatix.sdk.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.permission.PermissionHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.FileUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.tencent.TMG.ITMGContext;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VoiceMessageHandler implements TMGDispatcherBase {

	/**  默认ptt文件存储路径,每次初始化时设置 */
	private String DEFAULT_PCM_FILE_PATH;
	/**
	 * Set only by initVoice and used for the files directory, permission checks and string
	 * resources, so it is null before initVoice runs.
	 */
	private Context mContext;
	
    /**
     * Every PTT call goes through GetPTT() on this context, so an action before setITMGContext
     * throws a NullPointerException that the surrounding catch reports as "999".
     */
    private ITMGContext mTmgContext ;
    
    /** 语音消息功能是否处于关闭状态 */
    private boolean mIsOFF;
    
    /**
     * Holds only the base address; reqServer appends the detection path to it, and initVoice may
     * replace it with the plug config's checkUrl.
     */
    private String CHECK_URL; // 内容审核地址
    private String UPLOAD_URL; // 上传录音地址
    private String mreqKey; // 内容审核验签秘钥
    
    /**
     * The runtime permissions that hasPermission() requires before a recording may start.
     */
    String[] pers = {Manifest.permission.RECORD_AUDIO};
    
    
	/**
	 * Runs once, through the holder, so registration with TMGCallbackDispatcher happens on the
	 * first getInstanse call; after that, callbacks and dispatched calls are routed here.
	 */
	private VoiceMessageHandler() {
		TMGCallbackDispatcher.getInstance().registerSubDispatcher(this);
	}
	
	
	private static class VoiceMessageHandlerHolder {
		/**
		 * Class initialization of the holder builds the single instance lazily, and the JVM makes
		 * that step thread-safe without explicit locking.
		 */
		private static final VoiceMessageHandler INSTANCE = new VoiceMessageHandler();
	}
	
	public static VoiceMessageHandler getInstanse() {
		return VoiceMessageHandlerHolder.INSTANCE;
	}
	
	/**
	 * Call once before any dispatch. It fixes the storage directory, sets the default endpoints
	 * and key, applies plug config overrides and creates the executor that reqServer and
	 * downloadRecordAudio need.
	 */
	public void initVoice(Context mContext) {
		this.mContext = mContext;
		// Ends with a slash because startRecordTotext and downloadRecordAudio append file names
		// directly to it.
		DEFAULT_PCM_FILE_PATH = mContext.getFilesDir() + "/record/gme/";
		
		try {
			// 录音文件存储路径
			FileUtil.isExistDir(this.DEFAULT_PCM_FILE_PATH);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		mIsOFF = true; // 默认关闭，插件配置 status 为 2 时开启
		
		CHECK_URL = "https://check.sdk.example"; // 内容审核地址
		mreqKey = "REQ_KEY_PLACEHOLDER"; // 内容审核验签秘钥
		UPLOAD_URL = "https://upload.sdk.example"; // 上传录音地址
		
		// The game-specific endpoints are applied before the plug config is read, so non-blank
		// config values still win over both sets of defaults.
		if ("aobi".equals(SdkConfigManager.getInstanse().getGame())) {
			CHECK_URL = "https://check2.sdk.example"; // 内容审核地址
			UPLOAD_URL = "https://upload2.sdk.example"; // 上传录音地址
		}
		
		
		try {
			// Each config value passes through String.valueOf, so it is compared as text and not
			// by its original type.
			Map<String, Object> inParam = SdkConfigManager.getInstanse().getPlugConfig("txaudio");
			if (inParam != null && inParam.size() > 0) {
				// status 为 2 时开启语音消息功能
				String status = String.valueOf(inParam.get("status"));
				if (!PreCheck.isAnyBlankOrNull(status)) {
					// Only the exact text "2" turns the feature on. A numeric 2 stored as an
					// Integer becomes "2" and matches, while a Double 2.0 becomes "2.0" and leaves
					// mIsOFF true.
					if ("2".equals(status)) {
						mIsOFF = false;
					}
				}
				
				String checkUrl = String.valueOf(inParam.get("checkUrl"));
				if (!PreCheck.isAnyBlankOrNull(checkUrl)) {
					CHECK_URL = checkUrl;
				}
				
				String uploadUrl = String.valueOf(inParam.get("uploadUrl"));
				if (!PreCheck.isAnyBlankOrNull(uploadUrl)) {
					UPLOAD_URL = uploadUrl;
				}
				
				String reqKey = String.valueOf(inParam.get("reqKey"));
				if (!PreCheck.isAnyBlankOrNull(reqKey)) {
					mreqKey = reqKey;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Works like a cached pool. There are no core threads and no thread limit, and the
		// SynchronousQueue hands each task to an idle thread or a new one. Idle threads exit after
		// 60 seconds. A new pool is created on every initVoice call.
		mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
				60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>());
	}
	
	
	/**
	 * Must be supplied before any PTT action or recording event is handled.
	 */
	public void setITMGContext(ITMGContext itmgContext) {
		this.mTmgContext = itmgContext;
	}
	
	private String mUserId, mOpenId;
	
	/**
	 * Both ids appear in the recording file name, the check request's "sid" and sign, and the
	 * upload's "roleId", "sid" and sign. A null id shows up as the text "null" in these strings.
	 */
	public void setUseridAndOpenid(String mUserId, String mOpenId) {
		this.mUserId = mUserId;
		this.mOpenId = mOpenId;
	}
	
	/**
	 * 获取语音消息功能是否处于关闭状态
	 * @return true 关闭
	 */
	public boolean getVoiceMessagePlugStatus() {
		// Before initVoice runs, the field still holds Java's default false. After initVoice it
		// stays true unless the plug config status is "2".
		return mIsOFF;
	}
	
	public void onDestroy() {
		// Stops callback routing to this handler. The singleton itself remains, and its
		// constructor never runs again, so only an explicit re-registration elsewhere could
		// restore routing.
		TMGCallbackDispatcher.getInstance().unregisterSubDispatcher(this);
	}

	/**
	 *
	 * 语音消息
	 *
	 * startRecordTotext()  				开始录制语音并返回文本 语音类型为国语 ---cmn-Hans-CN
	 * stopRecordTotext()					停止录制
	 * cancelRecordTotext() 				取消录制
	 * downloadRecordAudio(fileId)			下载录音
	 * playRecordAudio(filePath, voiceType)	播放下载的录音文件
	 * stopPlayRecordAudio()				停止试听录音文件
	 * getAudioDuration(filePath)			获取语音时长
	 * getRecordAudioMicLevel()				获取麦克风音量级别
	 * setRecordAudioMicVolume(0-100)		设置麦克风音量 0-100
	 * getRecordAudioMicVolume()			获取麦克风音量 0-100
	 * getPlayAudioSpeakerLevel()			获取扬声器音量级别
	 * setPlayAudioSpeakerVolume(0-100)		设置扬声器音量 0-100
	 * getPlayAudioSpeakerVolume()			获取扬声器音量 0-100
	 *
	 *
	 */
	@Override
	public void dispatcherMethod(String methodName,  Map<String,Object> params) throws Exception {
		
		// Cases that need parameters read them with (String) casts. A non-string value throws
		// ClassCastException, which propagates out, since this method declares throws Exception.
		// Blank or missing values are reported as "2" and the method returns.
		switch (methodName) {
		case "startRecordTotext": // 开始录制语音并返回文本
			
			try {
				// Without permission, "997" is sent at once and the system request follows. The
				// callback reports "998" only on denial; a grant does not start recording, so the
				// game must call startRecordTotext again.
				if (hasPermission()) {
					startRecordTotext();
				} else {
					NotifyGameHandler.getInstanse().notifyGame("997", methodName, "未授予麦克风权限");
					
					JSONObject js = new JSONObject();
		            js.put("permission", "microphone");
		            js.put("message", "为保证您正常使用语音功能，需要您授予麦克风权限");
		            
		            PermissionHelper.getInstance().requestPermission(mContext, js.toString(), new Callable() {
		                @Override
		                public void call(Object data) {
		                    
		                	try {
			                	String result = String.valueOf(data);
			                    // 1 表示已授权
			                    if(!"1".equals(result)){
			                        String errMsg = ResUtil.getString(mContext, "lt_request_permission_msg2");
			                        NotifyGameHandler.getInstanse().notifyGame("998", methodName, errMsg);
			                    }
		                	} catch (Exception e) {
		    					e.printStackTrace();
		    				}
		                }
		            });
				}
			} catch (Exception e) {
				e.printStackTrace();
				// This failure path uses notifyGameForRealtimeVoice rather than notifyGame like
				// the others.
				NotifyGameHandler.getInstanse().notifyGameForRealtimeVoice("998", methodName, "申请麦克风权限异常，请重试");
			}
			
			break;
		case "stopRecordTotext": // 停止录制
			stopRecordTotext();
			break;
		case "cancelRecordTotext": // 取消录制
			cancelRecordTotext();
			break;
		case "downloadRecordAudio": // 下载录音
			String[] downloadRecordAudioParams = new String[] { 
					(String) params.get("fileId") // 录音文件ID
			};
			
			// The single fileId must be non-blank; otherwise code "2" is returned without starting
			// any download.
			if (PreCheck.isAnyBlankOrNull(downloadRecordAudioParams)) {
				NotifyGameHandler.getInstanse().notifyGame("2", methodName, "fileId 参数为空");
				return;
			}
			
			downloadRecordAudio(downloadRecordAudioParams[0]);
			break;
		case "playRecordAudio": // 播放下载的录音文件
			String[] playRecordAudioParams = new String[] { 
					(String) params.get("filePath"), // 录音文件路径
					(String) params.get("voiceType") // 播放类型
			};
			
			// filePath and voiceType are checked together, so either being blank rejects the call.
			if (PreCheck.isAnyBlankOrNull(playRecordAudioParams)) {
				NotifyGameHandler.getInstanse().notifyGame("2", methodName, "filePath/voiceType 参数为空");
				return;
			}
			
			playRecordAudio(playRecordAudioParams[0], playRecordAudioParams[1]);
			break;
		case "stopPlayRecordAudio": // 停止试听录音文件
			stopPlayRecordAudio();
			break;
		case "getAudioDuration": // 获取语音时长
			String[] getAudioDurationParams = new String[] { 
					(String) params.get("filePath") // 录音文件路径
			};
			
			if (PreCheck.isAnyBlankOrNull(getAudioDurationParams)) {
				NotifyGameHandler.getInstanse().notifyGame("2", methodName, "filePath 参数为空");
				return;
			}
			
			getAudioDuration(getAudioDurationParams[0]);
			
			break;
		case "getRecordAudioMicLevel": // 获取麦克风音量级别
			getRecordAudioMicLevel();
			break;
		case "setRecordAudioMicVolume": // 设置麦克风音量
			String[] setRecordAudioMicVolumeParams = new String[] { 
					(String) params.get("volume") // 音量 0-100
			};
			
			if (PreCheck.isAnyBlankOrNull(setRecordAudioMicVolumeParams)) {
				NotifyGameHandler.getInstanse().notifyGame("2", methodName, "volume 参数为空");
				return;
			}
			
			// Integer.parseInt is not guarded here. "80" becomes 80, but "80.0" throws
			// NumberFormatException out of dispatcherMethod to its caller.
			setRecordAudioMicVolume(Integer.parseInt(setRecordAudioMicVolumeParams[0]));
			break;
		case "getRecordAudioMicVolume": // 获取麦克风音量 0-100
			getRecordAudioMicVolume();
			break;
		case "getPlayAudioSpeakerLevel": // 获取扬声器音量级别
			getPlayAudioSpeakerLevel();
			break;
		case "setPlayAudioSpeakerVolume": // 设置扬声器音量
			String[] setPlayAudioSpeakerVolumeParams = new String[] { 
					(String) params.get("volume") // 音量 0-100
			};
			
			if (PreCheck.isAnyBlankOrNull(setPlayAudioSpeakerVolumeParams)) {
				NotifyGameHandler.getInstanse().notifyGame("2", methodName, "volume 参数为空");
				return;
			}
			
			// Same parsing rule as the microphone volume. The value is passed on unclamped, so any
			// 0-100 range is left to SetSpeakerVolume.
			setPlayAudioSpeakerVolume(Integer.parseInt(setPlayAudioSpeakerVolumeParams[0]));
			break;
		case "getPlayAudioSpeakerVolume": // 获取扬声器音量 0-100
			getPlayAudioSpeakerVolume();
			break;
		
		default:
			// An unknown method name is logged, and the whole params map is echoed back as JSON
			// under the method name "no-method".
			BaseUtil.logErrorMsg("com.pritatix.sdk", "调用Start失败，未找到相关方法");
			NotifyGameHandler.getInstanse().notifyGame("2", "no-method", JsonUtil.getInstance().toJson(params));
			break;
		}
	}


	/**
	 * Handles asynchronous PTT callbacks. The "result" extra defaults to 999 when absent, and
	 * event types other than the five checked here are ignored without any notification.
	 */
	@Override
	public void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
		try {
			
			int error = data.getIntExtra("result", 999);
			
			// A streaming recognition result takes one of three routes. Result 0 with text goes
			// straight to reqServer using the event's own file path and id. Result 32775 uploads
			// first, and the upload-complete event then requests speech-to-text. Result 32777
			// requests speech-to-text directly.
			if (ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE == eventType) {

				/*
				 * file_id 语音文件ID
				 * file_path 语音文件路径
				 * result 回调错误码
				 * text 录制语音后转换文本
				 */
				
				if (error == 0) { // 成功
					String[] curParams = new String[] { 
							data.getStringExtra("text") // 录制语音后转换文本
					};
					
					// Empty recognized text ends the chain with code "20" and no server check.
					if (PreCheck.isAnyBlankOrNull(curParams)) {
						NotifyGameHandler.getInstanse().notifyGame("20", "stopRecordTotext", "语音内容为空");
						return;
					}
					
					reqServer(data.getStringExtra("file_path")
							, data.getStringExtra("file_id"), curParams[0]);
				} else if (error == 4097) {
					NotifyGameHandler.getInstanse().notifyGame("2", "stopRecordTotext",
							"stopRecordTotext 参数为空");
				} else if (error == 32775) { // 录音完成，上传录音文件
					
					// Stored because the later SPEECH2TEXT_COMPLETE branch passes mfilePath and
					// mfileId to reqServer. If another recording's events arrive before the chain
					// finishes, they overwrite these fields.
					mfilePath = data.getStringExtra("file_path");
					
					// A non-zero return is reported now. On success, the chain continues in the
					// UPLOAD_COMPLETE branch below.
					int uploadResult = mTmgContext.GetPTT().UploadRecordedFile(mfilePath);
					
					if (uploadResult != 0) {
						NotifyGameHandler.getInstanse().notifyGame("" + uploadResult, "stopRecordTotext", "stopRecordTotext-UploadRecordedFile error errorcode: " + uploadResult);
					}
					
				} else if (error == 32777) { // 录音完成，进行语音转文本

					mfilePath = data.getStringExtra("file_path");
					mfileId = data.getStringExtra("file_id");
					
					// On success, the text arrives later in the SPEECH2TEXT_COMPLETE branch, which
					// reads the path and id stored just above.
					int retINT = mTmgContext.GetPTT().SpeechToText(mfileId);
					
					if (retINT != 0) {
						NotifyGameHandler.getInstanse().notifyGame("" + retINT, "stopRecordTotext", "stopRecordTotext-SpeechToText error errorcode: " + retINT);
					}
					
				} else {
					NotifyGameHandler.getInstanse().notifyGame("" + error, "stopRecordTotext",
							"stopRecordTotext error errorCode:" + error);
				}
			}
			else if (ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE == eventType) { //上传完成
				if (error != 0) {
					NotifyGameHandler.getInstanse().notifyGame("" + error, "stopRecordTotext", "stopRecordTotext-UploadRecordedFile error errorCode:" + error);
				} else {
					// Refreshes mfileId from the upload event but leaves mfilePath as the 32775
					// branch set it.
					mfileId = data.getStringExtra("file_id");
					
					int retINT = mTmgContext.GetPTT().SpeechToText(mfileId);
					
					if (retINT != 0) {
						NotifyGameHandler.getInstanse().notifyGame("" + retINT, "stopRecordTotext", "stopRecordTotext-SpeechToText error errorcode: " + retINT);
					}
				}
			} else if (ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE == eventType) { //语音转文字完成
				if (error != 0) {
					NotifyGameHandler.getInstanse().notifyGame("" + error, "stopRecordTotext", "stopRecordTotext-SpeechToText error errorCode:" + error);
				} else {
					String[] curParams = new String[] { 
							data.getStringExtra("text") // 语音转文字
					};
					
					if (PreCheck.isAnyBlankOrNull(curParams)) {
						NotifyGameHandler.getInstanse().notifyGame("20", "stopRecordTotext", "语音内容为空");
						return;
					}
					
					// The path and id come from the fields set earlier in the chain, not from this
					// event.
					reqServer(mfilePath, mfileId, curParams[0]);
				}
			} else if (ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE == eventType) {  //下载完成
				if (error == 0) { // 成功
					String filePath = data.getStringExtra("file_path");
					Map<String, String> map = new ArrayMap<>();
					map.put("filePath", filePath);
					// A successful download is reported with code "1" and the local path under
					// "filePath".
					NotifyGameHandler.getInstanse().notifyGame("1", "downloadRecordAudio", map);
				} else {
					NotifyGameHandler.getInstanse().notifyGame("" + error, "downloadRecordAudio", "downloadRecordAudio error errorCode:" + error);
				}
			} else if (ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE == eventType) {  //播放完成
				
				if (error == 0) { // 成功
					// Successful completion reaches the game under the method name
					// "stopPlayRecordAudio", while failures use "playRecordAudio".
					NotifyGameHandler.getInstanse().notifyGame("1", "stopPlayRecordAudio", "success");
				} else {
					NotifyGameHandler.getInstanse().notifyGame("" + error, "playRecordAudio", "playRecordAudio error errorCode:" + error);
				}
			
			} 
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a NullPointerException from a missing intent or PTT
			// context, is reported as "999" under "no-method".
			NotifyGameHandler.getInstanse().notifyGame("999", "no-method", "回调数据未知错误");
		}
	}
	
	/**
	 * Null until initVoice, so reqServer or downloadRecordAudio called earlier throws a
	 * NullPointerException.
	 */
	private ThreadPoolExecutor mExecutor = null;

	private String mfilePath;

	private String mfileId;
	
	/**
	 * Returns immediately; the check runs on mExecutor. The JSON request uses 2000 for both
	 * timeouts passed to httpPostJson. The sign is the MD5 of game, user id, "%" and the key, so
	 * game "g1" with user "u9" hashes "g1u9%" followed by mreqKey.
	 */
	private void reqServer(String filePath, String fileId, String content) {
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					String apiUrl = CHECK_URL + "/limit/sensitive/detection/text";
					
					String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
					Map<String, Object> map = new HashMap<>();
					map.put("game", game);
					map.put("sid", mUserId);
					map.put("os", 1);
					map.put("content", content);
					map.put("channelId", PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE));
					map.put("isYd", "2");
					map.put("sign", MD5Util.getMD5(game + mUserId + "%" + mreqKey));
					
					Map<String, String> headerMap = new HashMap<>();
					headerMap.put("Content-Type", "application/json");
					
					Map<String, Object> data = HttpUtils.httpPostJson(Map.class, apiUrl,
							JsonUtil.getInstance().toJson(map), headerMap, 2000, 2000);
					
					// A null or empty response counts as check failure "1001", a non-zero status
					// as "1002" and an unknown code as "1003". All three are reported with code
					// "3".
					if (data == null || data.size() < 1) {
						NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", "文本审核失败 1001");
						return;
					}
					
					// These casts expect numeric JSON values to be returned as Double, as Gson
					// does for untyped maps. Any other type throws ClassCastException, which is
					// reported as "999".
					Double status = (Double) data.get("status");
					
					if (status.intValue() != 0) {
						NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", "文本审核失败 1002");
						return;
					}
					Map<String, Object> checkResult = (Map<String, Object>) data.get("data");
					Double code = (Double) checkResult.get("code");
					int type = code.intValue();
					// Code 1 uploads the audio, and code 2 reports "70020" with the replacement
					// text and uploads nothing. Code 3 reports "70028" and deletes the local
					// recording.
					switch (type) {
					case 1:
						uploadFile(content, filePath);
						break;
					case 2:
						String text = (String) checkResult.get("text");
						if (text == null || text.length() < 1) {
							// A null text is normalized to an empty string, so
							// sendSuccessBystopRecord leaves the "sensitive" key out.
							text = "";
						}
						
						// 审核UI处理
						sendSuccessBystopRecord("70020", filePath, fileId, content, text);
						break;
					case 3:
						NotifyGameHandler.getInstanse().notifyGame("70028", "stopRecordTotext", "文本审核不通过");
						
						File file = new File(filePath);
						if (file.exists()) {
							file.delete();
						}
						break;

					default:
						NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", "文本审核失败 1003");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					NotifyGameHandler.getInstanse().notifyGame("999", "stopRecordTotext", "内容审核异常");
				}
			}
		});
	}

	/**
	 * Runs on the executor thread from reqServer. If the file cannot be read, getBytesByFile
	 * returns null, writing null inside httpPostUpload throws, httpPostUpload returns null, and
	 * the exception thrown here is reported as "3".
	 */
	private void uploadFile(String content, String fileFullPath){

		try {
			
			Gson gson = new Gson();
			// Loads the whole recording into memory before sending it.
			byte[] fileData = getBytesByFile(fileFullPath);
			
			// 请求URL
			String requestURL = UPLOAD_URL + "/voice/saveVoice";
			
			// Takes the part after the last slash, so "/data/x/record/gme/u1_r2_123.ptt" becomes
			// "u1_r2_123.ptt". A path without a slash is kept whole.
			String fileName = fileFullPath.substring(fileFullPath.lastIndexOf("/")+1, fileFullPath.length());

			//设置参数
			String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
			String channelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
			Map<String,Object> requestParam = new ArrayMap<String,Object>();
			requestParam.put("roleId", mOpenId);
			requestParam.put("sid", mUserId);
			requestParam.put("game", game);
			requestParam.put("channelNo", channelNo);
			requestParam.put("content", content);
			// The upload sign hashes channel, user id, game and open id in that order, followed by
			// a fixed constant.
			requestParam.put("sign", MD5Util.getMD5(channelNo + mUserId + game + mOpenId + "SIGN_SALT_PLACEHOLDER"));
			
			String result = httpPostUpload(requestURL, fileName, requestParam, fileData);
			
			if(result == null || result.length() < 1){
				throw new Exception("发送语音异常，无数据");
			}
			
			Map<String, Object> map = gson.fromJson(result, Map.class);

			// Unboxing a missing "status" throws a NullPointerException, which the catch below
			// reports as code "3".
			int status = ((Double) map.get("status")).intValue();
			
			if (status != 0) { // 失败
				
				String message = (String) map.get("message");
				
				if (message == null || "".equals(message)) {
					message = "upload fail";
				}
				
				NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", message);
			} else {
				
				// The server's "data" may be a JSON object or a JSON-encoded string, and both
				// forms become the same map.
				Object data = map.get("data");
				Map<String, Object> dataMap = null;
				if (data instanceof String) {
					String str = (String) data;
					dataMap = gson.fromJson(str, Map.class);
				} else {
					dataMap = (Map<String, Object>) data;
				}
				
				String filePath = "";
				
				if (dataMap != null && dataMap.size() > 0) {
					// The "oss" value becomes the fileId returned to the game; it stays an empty
					// string when the data map is empty.
					filePath = (String) dataMap.get("oss");
				}
				
				// Success carries the local path as filePath and the uploaded "oss" value as
				// fileId. The empty sensitive text is passed to the blank check in
				// sendSuccessBystopRecord.
				sendSuccessBystopRecord("1", fileFullPath, filePath, content, "");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("3", "stopRecordTotext", "发送语音失败，请重试");
		}
	
	}

	/**
	 * Every recording result, whether code "1" or "70020", reaches the game under the method name
	 * "stopRecordTotext".
	 */
	private void sendSuccessBystopRecord(String type, String filePath, String fileId, String content, String sensitive){
		Map<String, String> map = new ArrayMap<>();
		map.put("filePath", filePath);
		map.put("fileId", fileId);
		map.put("content", content);
		if (!PreCheck.isAnyBlankOrNull(sensitive)) {
			map.put("sensitive", sensitive);
		}
		NotifyGameHandler.getInstanse().notifyGame(type, "stopRecordTotext", map);
	}
	
	/**
	 * 开始录制语音并返回文件
	 */
	private void startRecordTotext() {
		try {
			// Builds a unique name from the ids and the current millisecond. User "u1", open id
			// "r2" and time 123 give DEFAULT_PCM_FILE_PATH + "u1_r2_123.ptt".
			String filePath = mUserId + "_" + mOpenId + "_" + System.currentTimeMillis();
			filePath = DEFAULT_PCM_FILE_PATH + filePath + ".ptt";
			
			// A return of 0 only means recording started; the recognized text and file arrive
			// later through OnEvent.
			int ret = mTmgContext.GetPTT().StartRecordingWithStreamingRecognition(filePath, "cmn-Hans-CN");

			if (ret == 0) {
				NotifyGameHandler.getInstanse().notifyGame("1", "startRecordTotext", "success");
			} else {
				NotifyGameHandler.getInstanse().notifyGame("" + ret, "startRecordTotext", "startRecordTotext error errorcode: " + ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "startRecordTotext", "startRecordTotext 异常");
		}
	}

	/**
	 * 取消录制
	 */
	private void cancelRecordTotext() {
		try {
			int ret = mTmgContext.GetPTT().CancelRecording();

			if (ret == 0) {
				NotifyGameHandler.getInstanse().notifyGame("1", "cancelRecordTotext", "success");
			} else {
				NotifyGameHandler.getInstanse().notifyGame("" + ret, "cancelRecordTotext", "cancelRecordTotext error errorcode: " + ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "cancelRecordTotext", "cancelRecordTotext 异常");
		}
	}

	/**
	 * 停止录制
	 */
	private void stopRecordTotext() {
		try {
			// Only a failed stop is reported here; success is signalled later by the OnEvent chain
			// ending in reqServer.
			int ret = mTmgContext.GetPTT().StopRecording();

			if (ret != 0) {
				NotifyGameHandler.getInstanse().notifyGame("" + ret, "stopRecordTotext", "stopRecordTotext error errorcode: " + ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "stopRecordTotext", "stopRecordTotext 异常");
		}
	}
	
	/**
	 * 下载录音
	 */
	private void downloadRecordAudio(String fileID) {
		// The local name is the id after its last slash, so "a/b/c.ptt" is saved as
		// DEFAULT_PCM_FILE_PATH + "c.ptt". An id without a slash keeps its whole text, because
		// lastIndexOf returns -1 and the substring starts at 0.
		final String localPath = DEFAULT_PCM_FILE_PATH + fileID.substring(fileID.lastIndexOf("/")+1
				);
		
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				
				try {
					// The fileID itself is used as the download address, with a 5000 timeout. A
					// null file is turned into an exception so that it is reported as "12293".
					File file = HttpUtils.httpGetFile(localPath, fileID, 5000);
					if (file == null) {
						throw new Exception("");
					}
					String path = file.getAbsolutePath();
					
					Map<String, String> map = new ArrayMap<>();
					map.put("filePath", path);
					map.put("fileId", fileID);
					NotifyGameHandler.getInstanse().notifyGame("1", "downloadRecordAudio", map);
				} catch (Exception e) {
					e.printStackTrace();
					NotifyGameHandler.getInstanse().notifyGame("12293", "downloadRecordAudio", "downloadRecordAudio error");
				}
			}
		});
	}
	
	/**
	 * 播放下载的录音文件
	 */
	private void playRecordAudio(String filePath, String voiceType) {
		try {
			// Integer.valueOf rejects a non-numeric voiceType, which is reported as "999". The
			// PlayRecordedFile return value is ignored, so "success" means only that the call
			// returned; completion comes through OnEvent.
			mTmgContext.GetPTT().PlayRecordedFile(filePath, Integer.valueOf(voiceType));
			NotifyGameHandler.getInstanse().notifyGame("1", "playRecordAudio", "success");
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "playRecordAudio", "playRecordAudio 异常");
		}
	}
	
	/**
	 * 停止试听录音文件
	 */
	private void stopPlayRecordAudio() {
		try {
			int ret = mTmgContext.GetPTT().StopPlayFile();

			if (ret == 0) {
				NotifyGameHandler.getInstanse().notifyGame("1", "stopPlayRecordAudio", "success");
			} else {
				NotifyGameHandler.getInstanse().notifyGame("" + ret, "stopPlayRecordAudio", "stopPlayRecordAudio error errorcode: " + ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "stopPlayRecordAudio", "stopPlayRecordAudio 异常");
		}
	}
	
	/**
	 * 获取语音时长
	 */
	private void getAudioDuration(String filePath) {
		try {
			// The duration is sent to the game as text under the key "duration".
			int duration = mTmgContext.GetPTT().GetVoiceFileDuration(filePath);
			
			Map<String, String> map = new ArrayMap<>();
			map.put("duration", "" + duration);
			NotifyGameHandler.getInstanse().notifyGame("1", "getAudioDuration", map);
			
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "getAudioDuration", "getAudioDuration 异常");
		}
	}

	/**
	 * 获取麦克风音量级别
	 */
	private void getRecordAudioMicLevel() {
		try {
			// The level is sent as text under the key "level".
			int level = mTmgContext.GetPTT().GetMicLevel();
			
			Map<String, String> map = new ArrayMap<>();
			map.put("level", "" + level);
			NotifyGameHandler.getInstanse().notifyGame("1", "getRecordAudioMicLevel", map);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "getRecordAudioMicLevel", "getRecordAudioMicLevel 异常");
		}
	}
	
	/**
	 * 设置麦克风音量 0-100
	 */
	private void setRecordAudioMicVolume(int volume) {
		try {
			// The volume arrives here already parsed by dispatcherMethod, and a non-zero PTT
			// return is passed on as the notification code.
			int ret = mTmgContext.GetPTT().SetMicVolume(volume);

			if (ret == 0) {
				NotifyGameHandler.getInstanse().notifyGame("1", "setRecordAudioMicVolume", "success");
			} else {
				NotifyGameHandler.getInstanse().notifyGame("" + ret, "setRecordAudioMicVolume", "setRecordAudioMicVolume error errorcode: " + ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "setRecordAudioMicVolume", "setRecordAudioMicVolume 异常");
		}
	}
	
	/**
	 * 获取麦克风音量 0-100
	 */
	private void getRecordAudioMicVolume() {
		try {
			int volume = mTmgContext.GetPTT().GetMicVolume();
			
			Map<String, String> map = new ArrayMap<>();
			map.put("volume", "" + volume);
			NotifyGameHandler.getInstanse().notifyGame("1", "getRecordAudioMicVolume", map);
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "getRecordAudioMicVolume", "getRecordAudioMicVolume 异常");
		}
	}
	
	/**
	 * 获取扬声器音量级别
	 */
	private void getPlayAudioSpeakerLevel() {
		try {
			int level = mTmgContext.GetPTT().GetSpeakerLevel();
			
			Map<String, String> map = new ArrayMap<>();
			// The speaker level is sent under the key "volume", unlike getRecordAudioMicLevel,
			// which uses "level".
			map.put("volume", "" + level);
			NotifyGameHandler.getInstanse().notifyGame("1", "getPlayAudioSpeakerLevel", map);
			
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "getPlayAudioSpeakerLevel", "getPlayAudioSpeakerLevel 异常");
		}
	}
	
	/**
	 * 设置扬声器音量 0-100
	 */
	private void setPlayAudioSpeakerVolume(int volume) {
		try {
			int ret = mTmgContext.GetPTT().SetSpeakerVolume(volume);

			if (ret == 0) {
				NotifyGameHandler.getInstanse().notifyGame("1", "setPlayAudioSpeakerVolume", "success");
			} else {
				NotifyGameHandler.getInstanse().notifyGame("" + ret, "setPlayAudioSpeakerVolume", "setPlayAudioSpeakerVolume error errorcode: " + ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "setPlayAudioSpeakerVolume", "setPlayAudioSpeakerVolume 异常");
		}
	}
	
	/**
	 * 获取扬声器音量 0-100
	 */
	private void getPlayAudioSpeakerVolume() {
		try {
			int volume = mTmgContext.GetPTT().GetSpeakerVolume();
			
			Map<String, String> map = new ArrayMap<>();
			map.put("volume", "" + volume);
			NotifyGameHandler.getInstanse().notifyGame("1", "getPlayAudioSpeakerVolume", map);
		} catch (Exception e) {
			e.printStackTrace();
			NotifyGameHandler.getInstanse().notifyGame("999", "getPlayAudioSpeakerVolume", "getPlayAudioSpeakerVolume 异常");
		}
	}

	/**
	 * Copies the file through a 1024-byte buffer into a byte array. It returns null instead of
	 * throwing when opening or reading fails.
	 */
	public static byte[] getBytesByFile(String filePath) {
	    try{
	        File file = new File(filePath);
	        FileInputStream in = new FileInputStream(file);
	        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
	        byte[] temp = new byte[1024];
	        int size = 0;
	        while((size = in.read(temp)) != -1) {
	            out.write(temp, 0, size);
	        }
	        in.close();
	        byte[] bt = out.toByteArray();
	        out.close();
	        return bt;
	    }catch(Exception e){
	        e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * Sends a multipart/form-data POST with each param as a form field, followed by the file part
	 * named "file". It returns the response lines joined without separators, or null on any
	 * exception. A timestamp boundary such as "=========123" separates the parts, with a 10-second
	 * connect timeout and a 30-second read timeout.
	 */
	private String httpPostUpload(String urlStr, String fileName, Map<String, Object> param,byte[] paramBytes){
        // 换行符
        final String newLine = "\r\n";
        final String boundaryPrefix = "--";
        // 定义数据分隔线
        String boundary = String.format("=========%s", System.currentTimeMillis());
        HttpURLConnection conn = null;
        DataOutputStream os = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // 设置请求头
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            os = new DataOutputStream(conn.getOutputStream());
            // 处理参数
            if(param != null && param.size() > 0){
                Set<String> keys = param.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    StringBuilder sb = new StringBuilder();
                    //分隔符
                    sb.append(boundaryPrefix).append(boundary).append(newLine);
                    //内容描述和内容
                    sb.append(String.format("Content-Disposition: form-data; name=\"%s\"", key)).append(newLine);
                    sb.append(newLine);
                    // Values go through StringBuilder.append(Object), so a null value is sent as
                    // the text "null".
                    sb.append(param.get(key)).append(newLine);
                    os.write(sb.toString().getBytes());
                }
            }
            // 处理文件
            StringBuilder split = new StringBuilder();
            split.append(boundaryPrefix).append(boundary).append(newLine);
            split.append("Content-Disposition: form-data;").append("name=\"file\";").append("filename=\"" + fileName + "\"").append(newLine);
            split.append("Content-Type:application/octet-stream").append(newLine);
            split.append(newLine);
            os.write(split.toString().getBytes());
            //写出实体数据
            os.write(paramBytes);
            os.write(newLine.getBytes());
            // Writes the closing delimiter: the boundary wrapped with "--" on both sides, which
            // ends the multipart body.
            byte[] end_data = (boundaryPrefix + boundary + boundaryPrefix + newLine).getBytes();// 定义最后数据分隔线
            os.write(end_data);
            os.flush();
            os.close();
            
            // 读取返回结果
            StringBuffer b = new StringBuffer();
            // For HTTP error statuses, HttpURLConnection.getInputStream throws, so the method then
            // returns null and the caller treats the upload as failed.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String s = null;
            while ((s = reader.readLine()) != null) {
                b.append(s);
            }
            reader.close();
            BaseUtil.logErrorMsg("com.pritatix.sdk", b.toString());
            return b.toString();

        } catch (Exception e) {
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }
	
	/**
     * check PERMISSION
     * @return boolean
     */
    private boolean hasPermission() {
        return hasPermission(pers);
    }

    /**
     * 检查给定权限是否均已授予
     * @return boolean
     */
    private boolean hasPermission(String[] per1) {
        // On API 23 and above, every listed permission must be granted, and the first missing one
        // returns false. Below that, permissions are treated as granted.
        if (isLollipop()) {
            for (int i = 0; i < per1.length; i++) {
                if (mContext.checkSelfPermission(per1[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    private boolean isLollipop() {
        // True from API 23 upward, the level where runtime permission checks apply.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
}
