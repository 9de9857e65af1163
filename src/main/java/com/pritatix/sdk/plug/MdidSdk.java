/*
 * Obtains the device OAID through the MSA identifier library and hands it back as a map holding
 * "oaid" and "oaidCode". The native library is loaded in initOnApplication. Later, start runs
 * initOaid once to load a certificate and register it with MdidSdkHelper.InitCert. The certificate
 * comes from the app's files directory, or else from assets. When no certificate exists, or the
 * library rejects it, downLoadCert fetches one on a background thread, then runs initOaid and
 * getOAID again. mIsCertInit is the state all of these share, and it decides which path start
 * takes.
 */
package com.pritatix.sdk.plug;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description Mdid oaid插件
 */
public class MdidSdk extends ToolPlug {
    private static final String TAG = "com.pritatix.sdk.MdidSdk";
    /**
     * Values stored in mIsCertInit: 1 means InitCert accepted the certificate, 2 means it refused
     * or the init failed, 3 means no certificate was found locally or in assets.
     */
    private static final int INIT_CERT_RETURN_SUCCESS = 1;
    private static final int INIT_CERT_RETURN_FAIL = 2;
    private static final int INIT_CERT_DO_NOT_EXIST = 3;

    private static final int INIT_CERT_UN_EXECUTE = 0;
    /**
     * The %s is filled with mSdkCp.
     */
    private static final String OAID_CERT_API = "/protocols/%s/sdk_oaid_certificate";
    private static final String CERT_FILE_SUFFIX = ".cert.pem";
    /**
     * Sent back as the oaid value when a download fails: this one when getOAID asked for the
     * download, the next one when start did.
     */
    private static final String OAID_ERROR_DOWNLOAD_CERT_FAIL = "error_download_cert_fail";
    private static final String OAID_ERROR_NO_DEFAULT_CERT = "error_no_default_cert";
    private static final String SDK_CP_PRITATIX = "pritatix";
    private static final String SDK_CP_QIHANG = "demo";
    private static final String SDK_CP_JYS = "jys";

    /**
     * Starts unexecuted, so the first start call runs initOaid; any other value skips
     * initialisation on later calls.
     */
    private int mIsCertInit = INIT_CERT_UN_EXECUTE;
    private String mFileFolder;
    private String mFileName;
    private String mCertFilePath;
    private String mPackageName;
    private String mGameCode;
    private String mSdkCp;
    /**
     * Set from InitSdk's return value and passed to every callBack, including the one that may
     * fire from the listener.
     */
    private int mOaidCode;

    @Override
    public void initOnApplication(Context context) {
        super.initOnApplication(context);
        //需要在Application中执行
        try {
            // The library must be in memory before MdidSdkHelper is used; a failure is only
            // logged, so later calls may still throw.
            System.loadLibrary("msaoaidsec");
            BaseUtil.logErrorMsg(TAG, "MdidSdk 载入SDK安全库成功");
        } catch (Throwable e) {
            BaseUtil.logErrorMsg(TAG, "MdidSdk 载入SDK安全库失败");
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    private void initOaid(Context context) {
        try {
            // Set to FAIL before any work, so an exception below still stops start from running
            // initOaid again.
            mIsCertInit = INIT_CERT_RETURN_FAIL;
            mPackageName = context.getPackageName();
            mGameCode = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String jsonSdkCp = PropertiesUtil.getPropertiesValue("sdkCp");
            // A numeric game code always selects jys; otherwise the sdkCp property must equal
            // "demo" to select that value, and anything else, including blank, selects pritatix.
            if (PreCheck.isNum(mGameCode)) {
                mSdkCp = SDK_CP_JYS;
            } else if (!PreCheck.isAnyBlankOrNull(jsonSdkCp) && SDK_CP_QIHANG.equals(jsonSdkCp)) {
                mSdkCp = SDK_CP_QIHANG;
            } else {
                mSdkCp = SDK_CP_PRITATIX;
            }

            mFileName = mPackageName + CERT_FILE_SUFFIX;
            BaseUtil.logDebugMsg(TAG, "mdidSdk 证书：" + mFileName);
            // The folder resolves to <filesDir>/oaid/cert, and the file inside it is named after
            // the package, for example com.example.game.cert.pem.
            mFileFolder = context.getFilesDir() + File.separator + "oaid" + File.separator + "cert";
            mCertFilePath = mFileFolder + File.separator + mFileName;

            // A downloaded certificate in the files directory takes priority over the one bundled
            // in assets with the same file name.
            String certData = loadData(mCertFilePath);
            if (PreCheck.isAnyBlankOrNull(certData)) {
                BaseUtil.logErrorMsg(TAG, "本地证书文件为空");
                certData = loadPemFromAssetFile(context, mFileName);
                if (PreCheck.isAnyBlankOrNull(certData)) {
                    BaseUtil.logErrorMsg(TAG, "默认证书文件为空");
                    mIsCertInit = INIT_CERT_DO_NOT_EXIST;
                    return;
                }
            }
            try {
                // An Error thrown here, for example by a native library that failed to load, is
                // caught and leaves the state at FAIL.
                if (MdidSdkHelper.InitCert(context, certData)) {
                    mIsCertInit = INIT_CERT_RETURN_SUCCESS;
                    BaseUtil.logErrorMsg(TAG, "MdidSdk: cert init success");
                } else {
                    mIsCertInit = INIT_CERT_RETURN_FAIL;
                    BaseUtil.logErrorMsg(TAG, "MdidSdk: cert init failed");
                }
            } catch (Error error) {
                error.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start(Context context, Callable<Object> cb, String data) {
        try {
            // Only the first call, or a call made before any initialisation, runs initOaid; after
            // a successful download, initOaid runs again from the download callback.
            if (mIsCertInit == INIT_CERT_UN_EXECUTE) {
                BaseUtil.logDebugMsg(TAG, "start 方法调用init");
                initOaid(context);
            }
            // A missing certificate skips InitSdk and goes straight to a download; hasFile=false
            // makes a failure report error_no_default_cert.
            if (mIsCertInit == INIT_CERT_DO_NOT_EXIST) {
                BaseUtil.logDebugMsg(TAG, "获取oaid时包体未配置包名为" + context.getPackageName() + "的证书");
                //没有本地证书，请求下载
                downLoadCert(context, false, cb);
                return;
            }
            //有证书文件可以获取oaid
            getOAID(context, true, cb);
        } catch (Throwable e) {
            BaseUtil.logDebugMsg(TAG, "获取OAID 异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * isDownloadCert allows one download retry when the certificate is rejected; the download path
     * calls back with false, so a second rejection reports -1001 rather than looping.
     */
    private void getOAID(Context context, boolean isDownloadCert, Callable<Object> cb) {
        try {
            // The listener may run inside InitSdk, before mOaidCode is assigned, so an early
            // result is parked in syncOaid and delivered once InitSdk has returned.
            final boolean[] sdkReturned = {false};
            final String[] syncOaid = {null};
            mOaidCode = MdidSdkHelper.InitSdk(context, true, true, false, false, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    String oaid = "";
                    if (idSupplier != null && idSupplier.isSupported()) {
                        oaid = idSupplier.getOAID();
                    }
                    BaseUtil.logDebugMsg(TAG, "获取OAID ：" + oaid);
                    // The flag is checked under the same lock the caller uses to set it, so each
                    // result goes out exactly once: parked here when it arrives early, sent
                    // directly when it arrives late.
                    synchronized (sdkReturned) {
                        if (!sdkReturned[0]) {
                            syncOaid[0] = oaid;
                            return;
                        }
                    }
                    callBack(oaid, mOaidCode, cb);
                }
            });
            String pendingOaid;
            // Setting the flag and reading the parked value together ensures a result from the
            // listener is neither dropped nor sent twice.
            synchronized (sdkReturned) {
                sdkReturned[0] = true;
                pendingOaid = syncOaid[0];
            }
            if (pendingOaid != null) {
                callBack(pendingOaid, mOaidCode, cb);
            }
            BaseUtil.logDebugMsg(TAG, "获取OAID code：" + mOaidCode);

            // For the delayed and the synchronous-ok codes the result comes through the listener,
            // so nothing is sent here; the failure codes send an empty oaid with the code itself.
            switch (mOaidCode) {
                case 1008614:
                    BaseUtil.logDebugMsg(TAG, "result delay (async)");
                    break;
                case 1008615:
                    BaseUtil.logErrorMsg(TAG, "sdk call error");
                    callBack("", mOaidCode, cb);
                    break;
                case 1008611:
                    BaseUtil.logErrorMsg(TAG, "manufacturer not supported");
                    callBack("", mOaidCode, cb);
                    break;
                case 1008612:
                    BaseUtil.logErrorMsg(TAG, "device not supported");
                    callBack("", mOaidCode, cb);
                    break;
                case 1008613:
                    BaseUtil.logErrorMsg(TAG, "failed to load config file");
                    callBack("", mOaidCode, cb);
                    break;
                case 1008610:
                    BaseUtil.logDebugMsg(TAG, "result ok (sync)");
                    break;
                // With isDownloadCert true a fresh certificate is fetched and the whole sequence
                // reruns; otherwise the caller gets an empty oaid and -1001.
                case 1008616:
                    BaseUtil.logErrorMsg(TAG, "cert not init or check not pass");
                    if (isDownloadCert) {
                        downLoadCert(context, true, cb);
                    } else {
                        callBack("", -1001, cb);
                    }
                    break;
                default:
                    BaseUtil.logErrorMsg(TAG, "getDeviceIds: unknown code: " + mOaidCode);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the certificate URL and starts the download; the result is handled on the download
     * thread.
     */
    private void downLoadCert(Context context, boolean hasFile, Callable<Object> cb) {
        try {
            String api = String.format(OAID_CERT_API, mSdkCp);
            // With mSdkCp "jys", game code "123" and package com.example.game this is <skyeye
            // url>/protocols/jys/sdk_oaid_certificate/123/com.example.game.cert.pem.
            final String url = SdkConfigManager.getInstanse().getSkyeyeUrl() + api + "/" + mGameCode + "/" + mPackageName + CERT_FILE_SUFFIX;
            BaseUtil.logDebugMsg(TAG, "去下载证书：" + url);
            File file = new File(mCertFilePath);
            // Creates the oaid/cert folder so the downloader can write mCertFilePath.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }

            downLoad(url, new Callable<Boolean>() {
                @Override
                public void call(Boolean data) {
                    if (data) {
                        BaseUtil.logDebugMsg(TAG, "下载成功后调用init");
                        // Runs on the download thread: initOaid re-reads the newly written file,
                        // then getOAID runs with no further retry.
                        initOaid(context);
                        getOAID(context, false, cb);
                    } else {
                        // On failure the oaid field carries an error tag instead of an id, always
                        // with code -1001.
                        String hasFileTip = hasFile ? OAID_ERROR_DOWNLOAD_CERT_FAIL : OAID_ERROR_NO_DEFAULT_CERT;
                        callBack(hasFileTip, -1001, cb);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callBack("", -1001, cb);
        }
    }

    /**
     * Returns the asset's text with each line ending in '\n', or "" if the asset cannot be opened
     * or read.
     */
    public static String loadPemFromAssetFile(Context context, String fileName) {
        String pemFileStr;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Appending '\n' after every line also adds a trailing newline to the last line.
                builder.append(line).append('\n');
            }
            pemFileStr = builder.toString();

        } catch (IOException e) {
            pemFileStr = "";
            Log.e(TAG, "loadPemFromAssetFile failed");
        } finally {
            try {
                // Closing the reader also closes the stream it wraps; the raw stream is closed
                // directly only when the reader was never created.
                if (reader != null) {
                    reader.close();
                } else if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pemFileStr;
    }

    /**
     * The HTTP fetch runs on a new thread with a 5000 timeout, writing to mCertFilePath; the
     * callable gets true only when httpGetFile returns a non-null result.
     */
    private void downLoad(String netUrl, Callable<Boolean> callable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseUtil.logDebugMsg(TAG, "证书文件下载:" + mCertFilePath);
                    // The target path is read from the field when the thread runs, so it is the
                    // one initOaid last set.
                    Object filePath = HttpUtils.httpGetFile(mCertFilePath, netUrl, 5000);
                    if (filePath != null) {
                        BaseUtil.logDebugMsg(TAG, "证书文件下载成功");
                        if (callable != null) {
                            callable.call(true);
                        }
                    } else {
                        BaseUtil.logDebugMsg(TAG, "证书文件下载失败");
                        if (callable != null) {
                            callable.call(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callable != null) {
                        callable.call(false);
                    }
                    BaseUtil.logDebugMsg(TAG, "证书文件下载异常");
                }
            }
        });
        thread.start();
    }

    /**
     * The map is passed to cb before it is logged, so a logging failure does not stop delivery;
     * exceptions from cb are caught here.
     */
    private void callBack(String oaid, int oaidCode, Callable<Object> cb) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("oaid", oaid);
            map.put("oaidCode", oaidCode);
            if (cb != null) {
                cb.call(map);
            }
            BaseUtil.logDebugMsg(TAG, "回调oaid：" + JsonUtil.getInstance().toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, has no lines, or fails to read; start then falls back
     * to the asset copy.
     */
    private String loadData(String cert) {
        String oaidCert = "";
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            File file = new File(cert);
            if (!file.exists()) {
                return null;
            }

            FileInputStream fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));
            String str = new String();
            while ((str = reader.readLine()) != null) {
                builder.append(str).append('\n');

            }
            // An existing but empty file is reported as null, the same as a missing one.
            if ("".equals(builder.toString())) {
                oaidCert = null;
            } else {
                oaidCert = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            oaidCert = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return oaidCert;
    }

    @Override
    public void close() {

    }
}
