/*
 * Runs a full-screen back-camera QR scanner that returns the decoded text to the calling activity,
 * and can decode a picked gallery image instead. Once the SurfaceView's surface exists,
 * startCamera finds a back camera, picks a YUV size near 640x480, creates an ImageReader and opens
 * the device on a background HandlerThread. The open callback then builds one capture session that
 * feeds both the preview surface and the reader. Each frame is converted to a byte array and
 * decoded by ZXing's QRCodeReader on that background thread, and the first non-empty text finishes
 * the activity on the UI thread. A semaphore orders opening against closing, and the mScanning,
 * mSurfaceReady and mCameraOpened flags, shared by the UI and background threads, decide whether
 * frames are decoded and whether the camera reopens on resume.
 */
package com.pritatix.sdk.plug.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pritatix.notchlib.NotchScreenManager;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.plug.zxing.util.CodeUtils;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.ResUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class QRCodeScanActivity extends Activity {

    private static final String TAG = "com.pritatix.sdk.qrlogin";
    
    // 扫码结果key
    public static String SCAN_RESULT = "SCAN_RESULT";
    /**
     * All three outcomes are returned with RESULT_OK, so callers tell a cancel from a success only
     * by this int extra, which holds one of the three codes below.
     */
    public static String SCAN_STATUS = "SCAN_STATUS"; // 用于标识扫码完成或者取消(点击返回键)
    public static int SCAN_STATUS_QR_FINISH = 1;   // 扫码成功
    public static int SCAN_STATUS_PHOTO_FINISH = 2; // 相册选取图片扫码成功
    public static int SCAN_STATUS_CANCEL = 3; // 取消扫码
    
    /**
     * Used without a null check by setupSurfaceView and createCameraPreviewSession, unlike the
     * three optional buttons below that initViews may leave null.
     */
    private SurfaceView mPreviewView;
    private ImageView mCloseButton;
    private ImageView mFlashlightButton;
    private ImageView mPhotoButton;
    
    // 相机相关
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    /**
     * Created with room for two images, so every path that acquires a frame closes it again;
     * otherwise acquiring further frames would fail.
     */
    private ImageReader mImageReader;
    private CameraManager mCameraManager;
    private String mCameraId;
    
    // 后台线程
    private HandlerThread mBackgroundThread;
    /**
     * Camera state callbacks, session callbacks, repeating requests and frame callbacks all run on
     * this handler, so decoding happens off the UI thread. It is null before startCamera and after
     * stopBackgroundThread.
     */
    private Handler mBackgroundHandler;
    
    // 解码器
    private QRCodeReader mQRCodeReader;
    
    // 状态标志
    private boolean mScanning = true;
    /**
     * Chosen again on each camera open and used as the ImageReader's dimensions.
     */
    private Size mImageSize;
    /**
     * Holds one permit. startCamera takes it before opening, and the device StateCallback gives it
     * back when the open succeeds, disconnects or fails. closeCamera blocks on acquire, so it
     * cannot tear down while an open is still pending.
     */
    private Semaphore mCameraOpenCloseLock = new Semaphore(1);
    /**
     * Set and cleared only by the surface callbacks. While it is false, startCamera and
     * createCameraPreviewSession do nothing.
     */
    private boolean mSurfaceReady = false; // SurfaceHolder是否已准备好
    /**
     * True from onOpened until a disconnect, an error or closeCamera. startCamera returns early
     * while it is set.
     */
    private boolean mCameraOpened = false; // 相机是否已打开
    /**
     * Tracks the torch setting last sent in a repeating request and mirrors the flashlight
     * button's selected state.
     */
    private boolean mFlashlightEnabled = false; // 闪光灯是否开启
    /**
     * A single worker thread, so picked photos are decoded one at a time in the order they were
     * submitted.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    
    /**
     * Views must be bound before setupSurfaceView registers its callback on mPreviewView. The
     * camera itself opens only later, from surfaceCreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        NotchScreenManager.getInstance().setDisplayInNotch(getWindow());
        setContentView(ResUtil.getLayoutId(this, "lt_activity_qrcode_scan"));

        initViews();
        initZXing();
        setupSurfaceView();
    }
    
    /**
     * Looks up view ids by name at runtime through ResUtil and treats -1 and 0 as not found. Each
     * button is optional and simply gets no click handler when its id or view is missing.
     */
    private void initViews() {
        mPreviewView = findViewById(ResUtil.getId(this, "previewView"));
        int closeId = ResUtil.getId(this, "lt_scan_close");
        if (closeId != -1 && closeId != 0) {
            mCloseButton = findViewById(closeId);
            if (mCloseButton != null) {
                mCloseButton.setOnClickListener(v -> onBackScan());
            }
        }

        int flashlightId = ResUtil.getId(this, "ivFlashlight");
        if (flashlightId != -1 && flashlightId != 0) {
            mFlashlightButton = findViewById(flashlightId);
            if (mFlashlightButton != null) {
                mFlashlightButton.setOnClickListener(v -> toggleFlashlight());
            }
        }

        int photoId = ResUtil.getId(this, "ivPickPhoto");
        if (photoId != -1 && photoId != 0) {
            mPhotoButton = findViewById(photoId);
            if (mPhotoButton != null) {
                mPhotoButton.setOnClickListener(v -> pickPhotoFromGallery());
            }
        }

        // In portrait only, a positive value from SdkConfigManager becomes the title row's top
        // padding in pixels. Zero or a negative value leaves the layout untouched.
        if(PhoneUtil.getOrientation(this) == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            int rect = SdkConfigManager.getInstanse().getRect();
            if (rect > 0) {
                int titleRlId = ResUtil.getId(this, "scan_title_rl");
                if (titleRlId != -1 && titleRlId != 0) {
                    RelativeLayout scanTitleRl = findViewById(titleRlId);
                    if (scanTitleRl != null) {
                        scanTitleRl.setPadding(0, rect, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Reports the click, then finishes with SCAN_STATUS_CANCEL and a fixed message in SCAN_RESULT.
     * Any exception is printed and the activity stays open.
     */
    private void onBackScan() {
        try {
            ShushuLogHelper.getInstance().clickReport(this, "QrCodeLogin_QRCodeScanActivity_close_click");
            Intent intent = new Intent();
            intent.putExtra(SCAN_RESULT, "取消扫码");
            intent.putExtra(SCAN_STATUS, SCAN_STATUS_CANCEL);
            setResult(RESULT_OK, intent);
            finish();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * One reader is reused for every frame; scanQRCode resets it after each attempt, whether or
     * not a code was found.
     */
    private void initZXing() {
        mQRCodeReader = new QRCodeReader();
    }
    
    private void setupSurfaceView() {
        // The surface lifecycle drives the camera. Creation marks the surface ready and opens the
        // camera, destruction only clears the flag, and the device is closed from onPause and
        // onDestroy.
        mPreviewView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceReady = true;
                startCamera();
            }
            
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Surface 变化时只重建预览会话,不重新打开相机
                if(mCaptureSession!=null&&mCameraDevice!=null) {
                    // Runs only when a session and a device both exist. The old session is closed
                    // before a new one is built on the same device and reader, and a failure is
                    // printed and leaves no session.
                    try {
                        mCaptureSession.close();
                        mCaptureSession = null;
                        createCameraPreviewSession();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceReady = false;
            }
        });
    }
    
    /**
     * Creates a new HandlerThread on each call and points mBackgroundHandler at its looper.
     * startCamera calls this before creating the reader and opening the device, because both post
     * their callbacks to this handler.
     */
    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }
    
    /**
     * quitSafely lets messages already queued run before the looper exits, and join waits for the
     * thread to end. The fields are cleared only when join completes without interruption.
     */
    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Refuses to run before the surface exists or while a device is already open.
     */
    private void startCamera() {
        // 确保 SurfaceHolder 已准备好并且相机未打开
        if (!mSurfaceReady) {
            return;
        }
        
        if (mCameraOpened) {
            return;
        }
        
        // Turns frame decoding back on, since a finished scan or onPause may have cleared it.
        mScanning = true; // 重置扫描状态
        startBackgroundThread();
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        
        try {
            // Waits up to 2.5 seconds for a pending open or close to give up the permit; on
            // timeout the RuntimeException propagates to the caller.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            
            // Each early return below must release the permit itself, since no StateCallback will
            // run to do it.
            mCameraId = getBackCameraId();
            if (mCameraId == null) {
                mCameraOpenCloseLock.release();
                Toast.makeText(this, "未找到后置摄像头", Toast.LENGTH_SHORT).show();
                return;
            }
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(mCameraId);
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            
            if (map == null) {
                mCameraOpenCloseLock.release();
                return;
            }
            
            // 选择最接近 640x480 的尺寸
            Size[] outputSizes = map.getOutputSizes(ImageFormat.YUV_420_888);
            mImageSize = chooseOptimalSize(outputSizes, 640, 480);
            
            // 创建ImageReader用于接收预览帧
            mImageReader = ImageReader.newInstance(
                    mImageSize.getWidth(),
                    mImageSize.getHeight(),
                    ImageFormat.YUV_420_888,
                    2
            );
            // Frames arrive on the background handler through mOnImageAvailableListener.
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
            BaseUtil.logDebugMsg(TAG, "打开相机");
            // 打开相机
            mCameraManager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
            
        } catch (CameraAccessException e) {
            // An access failure also releases the permit here, because the open callback will not
            // run.
            e.printStackTrace();
            mCameraOpenCloseLock.release();
        } catch (InterruptedException e) {
            // Interruption while waiting is rethrown unchecked and leaves the permit untouched.
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }
    
    /**
     * Returns the first back-facing camera in the manager's list order. It returns null when none
     * is found or the list cannot be read, and startCamera then shows a toast.
     */
    private String getBackCameraId() {
        try {
            for (String cameraId : mCameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return cameraId;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Picks the size with the smallest sum of width and height differences from the target; ties
     * keep the earlier entry because the comparison is strict. For example, with a 640x480 target,
     * 1280x720 scores 640+240=880, 320x240 scores 320+240=560, and 640x480 scores 0 and wins. A
     * null or empty list yields 640x480.
     */
    private Size chooseOptimalSize(Size[] choices, int width, int height) {
        if (choices == null || choices.length == 0) {
            return new Size(640, 480); // 默认值
        }
        
        Size bestMatch = null;
        int minDiff = Integer.MAX_VALUE;
        
        for (Size choice : choices) {
            int diff = Math.abs(choice.getWidth() - width) + Math.abs(choice.getHeight() - height);
            if (diff < minDiff) {
                minDiff = diff;
                bestMatch = choice;
            }
        }
        
        return bestMatch != null ? bestMatch : choices[0];
    }
    
    /**
     * Runs on the background handler, and each of the three outcomes releases the permit taken in
     * startCamera. The disconnect and error paths close the device and clear the open flag so
     * onResume can open it again. Only the error path tells the user, through a toast posted to
     * the UI thread.
     */
    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            mCameraOpenCloseLock.release();
            mCameraDevice = cameraDevice;
            mCameraOpened = true;
            // 如果 SurfaceHolder 已经准备好，立即创建预览会话
            if (mSurfaceReady) {
                createCameraPreviewSession();
            }
        }
        
        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            mCameraOpenCloseLock.release();
            cameraDevice.close();
            mCameraDevice = null;
            mCameraOpened = false;
        }
        
        @Override
        public void onError(CameraDevice cameraDevice, int error) {
            mCameraOpenCloseLock.release();
            cameraDevice.close();
            mCameraDevice = null;
            mCameraOpened = false;
            runOnUiThread(() -> Toast.makeText(QRCodeScanActivity.this, "相机打开失败，错误代码: " + error, Toast.LENGTH_SHORT).show());
        }
    };
    
    /**
     * Builds one session whose repeating preview request targets both the on-screen surface and
     * the ImageReader, so every preview frame also reaches the decoder. It returns without a
     * session when the device, the surface flag or either surface is not usable.
     */
    private void createCameraPreviewSession() {
        if (null == mCameraDevice || !mSurfaceReady) {
            return;
        }
        
        try {
            Surface previewSurface = mPreviewView.getHolder().getSurface();
            if (previewSurface == null || !previewSurface.isValid()) {
                return;
            }
            
            Surface imageReaderSurface = mImageReader.getSurface();
            if (imageReaderSurface == null || !imageReaderSurface.isValid()) {
                return;
            }
            
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(previewSurface);
            builder.addTarget(imageReaderSurface);
            
            // 设置自动对焦
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            
            // The callback captures the builder and builds it only once the session is configured,
            // so continuous-picture autofocus is part of every repeated request.
            mCameraDevice.createCaptureSession(
                    Arrays.asList(previewSurface, imageReaderSurface),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // The device may have been closed while configuration ran; in that
                            // case the new session is not stored.
                            if (null == mCameraDevice) {
                                return;
                            }
                            
                            mCaptureSession = session;
                            try {
                                CaptureRequest request = builder.build();
                                // No per-capture callback is passed, because frames are consumed
                                // through the ImageReader listener.
                                mCaptureSession.setRepeatingRequest(request, null, mBackgroundHandler);
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        
                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            // A configuration failure is only logged and is not retried here.
                            Log.e(TAG, "Camera capture session configuration failed");
                        }
                    }, mBackgroundHandler
            );
            
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Called on the background handler for each new frame. acquireLatestImage returns the newest
     * frame and discards older ones, and finally closes every acquired image so the two-slot
     * reader keeps delivering.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // After a successful scan or during pause, frames are still taken and closed so the
            // reader does not fill up.
            if (!mScanning) {
                // 如果已停止扫描，关闭图像资源
                Image image = reader.acquireLatestImage();
                if (image != null) {
                    image.close();
                }
                return;
            }
            
            Image image = null;
            try {
                image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                
                scanQRCode(image);
                
            } catch (Exception e) {
            } finally {
                if (image != null) {
                    image.close();
                }
            }
        }
    };
    
    /**
     * Runs on the background thread and reads only luminance. The source treats the array as rows
     * of plane 0's row stride, so for a 640x480 frame with a row stride of 640 it reads the first
     * 307200 bytes, which hold the copied Y plane; the chroma bytes after them are not read.
     */
    private void scanQRCode(Image image) {
        try {
            // 将YUV_420_888转换为NV21格式
            byte[] nv21Data = yuv420888ToNv21(image);
            
            // 创建PlanarYUVLuminanceSource
            int width = image.getWidth();
            int height = image.getHeight();
            
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    nv21Data, image.getPlanes()[0].getRowStride(), height, 0, 0, width, height, false);
            
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            
            // decode throws when no code is found, and the catch below treats that as an ordinary
            // miss.
            Result result = mQRCodeReader.decode(bitmap);
            if (result != null) {
                String text = result.getText();
                
                // 过滤无效扫码结果（null、空字符串）
                if (isValidQRCodeContent(text)) {
                     // Clearing the flag on the background thread makes following frames be
                     // drained instead of decoded while the result is posted to the UI thread.
                     mScanning = false;
                     mQRCodeReader.reset();
                     // 在UI线程中处理扫码结果
                     runOnUiThread(() -> onQRCodeScanned(text));
                 }
            }
            
        } catch (Exception e) {
            // 解码异常不抛出，这是正常的未检测到二维码的情况
             try {
                 // The reader is also reset after a miss, so state from this frame does not carry
                 // into the next.
                 mQRCodeReader.reset();
             }catch (Exception e1) {
             }
        }
    }
    
    /**
     * 验证 QR 码内容是否有效
     * 
     * @param text QR 码内容
     * @return true - 有效内容, false - 无效内容（null、空字符串）
     */
    private boolean isValidQRCodeContent(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        return true;
    }
    
    /**
     * 将YUV_420_888格式的Image转换为NV21格式的byte数组
     */
    private byte[] yuv420888ToNv21(Image image) {
        Image.Plane[] planes = image.getPlanes();
        
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        
        int ySize = yBuffer.remaining();
        int uSize = uBuffer.remaining();
        int vSize = vBuffer.remaining();
        
        // Sized to the sum of all three plane buffers; for a tightly packed 640x480 frame that is
        // 307200 + 76800 + 76800 bytes.
        byte[] nv21 = new byte[ySize + uSize + vSize];
        
        // 复制Y平面
        yBuffer.get(nv21, 0, ySize);
        
        // 复制V平面和U平面
        int offset = ySize;
        // The V plane's strides choose the copy path, and rowPadding counts the bytes per chroma
        // row beyond half the width times the pixel stride. For width 640, a pixel stride of 1 and
        // a row stride of 320 give padding 0 and a bulk copy. A pixel stride of 2 and a row stride
        // of 640 also give padding 0, but take the per-row path.
        int pixelStride = planes[2].getPixelStride();
        int rowStride = planes[2].getRowStride();
        int rowPadding = rowStride - pixelStride * (image.getWidth() / 2);
        
        // Bulk path: all V bytes, then all U bytes, copied as they sit in the buffers.
        if (pixelStride == 1 && rowPadding == 0) {
            // V平面和U平面是连续的
            vBuffer.get(nv21, offset, vSize);
            uBuffer.get(nv21, offset + vSize, uSize);
        } else {
            // 按像素步长逐行取出V平面和U平面
            byte[] rowData = new byte[rowStride];
            for (int row = 0; row < image.getHeight() / 2; row++) {
                vBuffer.get(rowData, 0, Math.min(vBuffer.remaining(), rowStride));
                for (int col = 0; col < image.getWidth() / 2; col++) {
                    nv21[offset++] = rowData[col * pixelStride];
                }
            }
            for (int row = 0; row < image.getHeight() / 2; row++) {
                uBuffer.get(rowData, 0, Math.min(uBuffer.remaining(), rowStride));
                for (int col = 0; col < image.getWidth() / 2; col++) {
                    nv21[offset++] = rowData[col * pixelStride];
                }
            }
        }
        
        return nv21;
    }

    /**
     * Rebuilds the whole preview request with the same two targets and autofocus mode plus the
     * opposite torch setting, and replaces the repeating request with it. Nothing is sent when no
     * session exists yet.
     */
    private void toggleFlashlight() {
        ShushuLogHelper.getInstance().clickReport(this, "QrCodeLogin_QRCodeScanActivity_light_click");
        // The click is reported even when no camera is open.
        if (mCameraDevice == null) {
            return;
        }
        
        try {
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(mCameraId);
            Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            
            if (flashAvailable == null || !flashAvailable) {
                Toast.makeText(this, "该设备不支持手电筒", Toast.LENGTH_SHORT).show();
                return;
            }
            
            if (mCaptureSession != null) {
                CaptureRequest.Builder captureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                Surface previewSurface = mPreviewView.getHolder().getSurface();
                Surface imageReaderSurface = mImageReader.getSurface();
                
                captureRequestBuilder.addTarget(previewSurface);
                captureRequestBuilder.addTarget(imageReaderSurface);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, 
                        mFlashlightEnabled ? CaptureRequest.FLASH_MODE_OFF : CaptureRequest.FLASH_MODE_TORCH);
                
                mFlashlightEnabled = !mFlashlightEnabled;
                
                mCaptureSession.setRepeatingRequest(captureRequestBuilder.build(), null, mBackgroundHandler);
                if (mFlashlightButton != null) {
                    mFlashlightButton.setSelected(mFlashlightEnabled);
                }
            }
            
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system picker with request code 100, which onActivityResult matches. The torch
     * flag and button state are reset first.
     */
    private void pickPhotoFromGallery() {
        try {
            closeLight();
            ShushuLogHelper.getInstance().clickReport(this, "QrCodeLogin_QRCodeScanActivity_photo_click");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*"); // 选择图片
            startActivityForResult(intent, 100);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only a successful pick that carries data under request code 100 is decoded. A cancelled pick
     * goes back to the live scanner through onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            parsePhoto(data);
        }
    }

    /**
     * Loads the bitmap on the calling UI thread and decodes it on mExecutor, then posts the result
     * back so the activity finishes with SCAN_STATUS_PHOTO_FINISH. Failures at either stage are
     * printed and the activity stays open.
     */
    private void parsePhoto(Intent data) {
        try {
            // 读取选中的图片
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
            asyncThread(() -> {
                try {
                    String result = CodeUtils.parseCode(bitmap);
                    runOnUiThread(() -> {
                        onScanPhotoCallback(result);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void asyncThread(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * Stops decoding before closeCamera tears down the session, reader and device, so frames that
     * arrive during teardown are only drained.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mScanning = false;
        closeCamera();
    }
    
    /**
     * Reopens the camera when returning while the surface is still flagged ready. On first start
     * the surface does not exist yet, and surfaceCreated opens the camera instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 如果 Surface 已准备好但相机未打开，尝试重新打开相机
        if (mSurfaceReady && !mCameraOpened) {
            mScanning = true;
            startCamera();
        }
    }
    
    /**
     * The camera is closed before the background thread stops, since that thread's looper delivers
     * the camera's callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanning = false;
        closeCamera();
        stopBackgroundThread();
    }
    
    /**
     * Blocks until no open is pending, then closes in dependency order: it stops and aborts the
     * repeating request, closes the session, drains and closes the reader, and closes the device.
     * The permit is released in finally, and exceptions are printed rather than thrown.
     */
    private void closeCamera() {
        try {
            mCameraOpenCloseLock.acquire();
            mScanning = false;
            
            // 先关闭 CaptureSession
            if (mCaptureSession != null) {
                try {
                    mCaptureSession.stopRepeating();
                    mCaptureSession.abortCaptures();
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                mCaptureSession.close();
                mCaptureSession = null;
            }
            
            // 关闭 ImageReader
            if (mImageReader != null) {
                // 先清除所有等待的图像
                try {
                    Image image;
                    // acquireLatestImage discards older pending frames itself, so this loop ends
                    // once no unread frame remains.
                    while ((image = mImageReader.acquireLatestImage()) != null) {
                        image.close();
                    }
                } catch (Exception e) {
                    // 忽略清除过程中的异常
                }
                mImageReader.close();
                mImageReader = null;
            }
            
            // 最后关闭 CameraDevice
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            
            mCameraOpened = false;
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCameraOpenCloseLock.release();
        }
    }
    
    /**
     * Reached on the UI thread through runOnUiThread from scanQRCode, and finishes with the
     * decoded camera text and SCAN_STATUS_QR_FINISH.
     */
    private void onQRCodeScanned(String qrCode) {
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT, qrCode);
        intent.putExtra(SCAN_STATUS, SCAN_STATUS_QR_FINISH);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * Same result shape as onQRCodeScanned but tagged SCAN_STATUS_PHOTO_FINISH, passing on
     * whatever CodeUtils returned.
     */
    private void onScanPhotoCallback(String qrCode) {
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT, qrCode);
        intent.putExtra(SCAN_STATUS, SCAN_STATUS_PHOTO_FINISH);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Resets only the flag and the button's selected state; no capture request is sent from here.
     */
    protected void closeLight() {
        if(!mFlashlightEnabled) {
            return;
        }
        mFlashlightEnabled = false;
        if (mFlashlightButton != null) {
            mFlashlightButton.setSelected(false);
        }
    }
}
