/*
 * Hosts the Unity player as the activity's whole content view and forwards lifecycle, memory,
 * configuration, focus, key and motion events to it. Before the player is built, onCreate may
 * append a Vulkan flag to the intent's "unity" argument string. The decision comes from
 * preferVulkan, which reads a cached choice from vulkan.txt in internal storage, or else probes
 * the GPU renderer name and writes the result back. If no GL context is current, the probe builds
 * a throwaway EGL context. mUnityPlayer is assigned only in onCreate, so every forwarding callback
 * assumes onCreate has already run.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    /**
     * Assigned once in onCreate and not reassigned here; all lifecycle and input forwarding goes
     * through it.
     */
    protected UnityPlayer mUnityPlayer;

	/**
	 * Reads the whole file from the app's files directory as UTF-8. It returns null when the file
	 * is absent or when any exception is thrown, and preferVulkan treats both as having no stored
	 * setting.
	 */
	public String readFromUnityFile(String filename) {
		String contents = null;
		try {
			Context context=UnityPlayerActivity.this;

			File file = new File(context.getFilesDir(), filename);
			Log.i("UnityPlayerActivity", "FilePath: " + file.getAbsolutePath() + ":" + file.exists());
			if(!file.exists()) {
				return null;
			}
			FileInputStream fis = new FileInputStream(file);

			// The buffer is sized from the file length, so an empty file gives an empty string
			// rather than null.
			byte[] buffer = new byte[(int)file.length()];
			fis.read(buffer);
			fis.close();

			contents = new String(buffer, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contents;
	} 

  	// Creates a throwaway GLES2 context to read the renderer name; returns an error text on failure
  	private String getGPUInfoWithEGL() {
    // info is overwritten with each stage's error text, so the returned string names the first
    // step that failed. Only a successful make-current replaces it with the queried renderer,
    // which may itself be null.
    String info = "No EGL Display";

    EGL10 egl = (EGL10) EGLContext.getEGL();
    EGLDisplay display = null;
    EGLContext context = null;
    EGLSurface surface = null;

    try {
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display != EGL10.EGL_NO_DISPLAY) {
            int[] version = new int[2];
            boolean ok = egl.eglInitialize(display, version);
            info = ok ? info : "EGL Init Failed";
            if (ok) {
                // Asks for an 8-bit RGBA config with no depth or stencil, paired with a pbuffer
                // surface, because nothing is drawn and only strings are queried.
                int[] configAttribs = {
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 0,
                    EGL10.EGL_STENCIL_SIZE, 0,
                    EGL10.EGL_NONE
                };
                EGLConfig[] configs = new EGLConfig[1];
                int[] numConfig = new int[1];
                ok = egl.eglChooseConfig(display, configAttribs, configs, 1, numConfig);
                info = ok ? info : "EGL Config Failed";
                if (ok) {
                    int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
                    context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, contextAttribs);
                    info = (context == EGL10.EGL_NO_CONTEXT) ? "EGL Context Failed" : info;
                    if (context != EGL10.EGL_NO_CONTEXT) {
                        int[] surfaceAttribs = { EGL10.EGL_NONE };
                        surface = egl.eglCreatePbufferSurface(display, configs[0], surfaceAttribs);
                        info = (surface == EGL10.EGL_NO_SURFACE) ? "EGL Surface Failed" : info;
                        if (surface != EGL10.EGL_NO_SURFACE) {
                            ok = egl.eglMakeCurrent(display, surface, surface, context);
                            info = ok ? info : "EGL MakeCurrent Failed";
                            if (ok) {
                                // These queries depend on the pbuffer context having just been
                                // made current on this thread.
                                String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                                String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
                                String gles = GLES20.glGetString(GLES20.GL_VERSION);
                              	info = renderer;
                                Log.i("UnityPlayerActivity", "Renderer: " + renderer + ", Vendor: " + vendor + ", Version: " + gles);
                            }
                        }
                    }
                }
            }
        }
    } catch (Exception e) {
        info = "Exception: " + e.getMessage();
    } finally {
        // Cleanup runs on every path. It unbinds first, then destroys the context and surface and
        // terminates the display, so the probe leaves no context current on this thread.
        if (egl != null && display != null) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (context != null) egl.eglDestroyContext(display, context);
            if (surface != null) egl.eglDestroySurface(display, surface);
            egl.eglTerminate(display);
        }
    }

    return info;
}
	
	/**
	 * Overwrites the file in internal storage. Failures are only logged, so preferVulkan still
	 * returns its decision even when nothing was persisted.
	 */
	private void writeFile(String filename, String context_txt) {
		try {
			File file = new File(UnityPlayerActivity.this.getFilesDir(), filename);
			try (FileWriter writer = new FileWriter(file)) {
				writer.write(context_txt);
			}
			Log.i("UnityPlayerActivity", "writeVulkanFile Ok: " + file.getAbsolutePath() + "value:" + context_txt);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("UnityPlayerActivity", "writeVulkanFile Error: " + filename);
		}
	}
	
	private boolean preferVulkan() {
    boolean useVulkan = false;
    try {
        Log.i("UnityPlayerActivity", "MODEL: " + Build.MODEL);

        // API level 29 and below always return false without reading or writing vulkan.txt.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) return false;

        String vulkanSetting = readFromUnityFile("vulkan.txt");
        Log.i("UnityPlayerActivity", "vulkan= " + vulkanSetting);
        // A stored "0" or "1" short-circuits detection. Any other content, or a missing file,
        // falls through to probing.
        if (vulkanSetting != null) {
            if (vulkanSetting.equals("0")) return false;
            if (vulkanSetting.equals("1")) return true;
        }

        // This returns null when no GL context is current on this thread, and in that case the EGL
        // probe supplies the name.
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        Log.i("UnityPlayerActivity", "renderer=" + renderer);
        if (renderer == null) {
            renderer = getGPUInfoWithEGL();
            Log.i("UnityPlayerActivity", "getGPUInfoWithEGL renderer=" + renderer);
        }

        // For example, a matching renderer ending in "640" gives the last token 640, and 640 >=
        // 600 chooses Vulkan. A last token "610L" has its L stripped and parses to 610. A last
        // token that is not a number throws, is caught, and leaves useVulkan false.
        if (renderer != null && renderer.contains("Adreno")) {
            String[] parts = renderer.split(" ");
            if (parts.length > 1) {
                String lastPart = parts[parts.length - 1];
                
                if (lastPart.endsWith("L")) {
                    lastPart = lastPart.substring(0, lastPart.length() - 1);
                }

                int gpuModel = Integer.parseInt(lastPart);
                useVulkan = gpuModel >= 600;
            }
        }
    } catch (Exception e) {
        Log.i("UnityPlayerActivity", "preferVulkan Except" + e);
    }

    // Every path that reaches here persists its result, including after an exception ("0"), so
    // later launches take the cached branch and skip detection.
    if (useVulkan) {
        writeFile("vulkan.txt", "1");
    } else {
        writeFile("vulkan.txt", "0");
    }
    return useVulkan;
}

	private boolean preferES2() {
		return false;
	}
	
    /**
     * Joins with one space. A null or empty arg returns commandLine unchanged, and a null or empty
     * commandLine is replaced by arg: (null, "-force-vulkan") gives "-force-vulkan", and ("-a",
     * "-b") gives "-a -b".
     */
    private String appendCommandLineArgument(String commandLine, String arg) {
        if (arg != null && !arg.isEmpty()) {
            if (commandLine != null && !commandLine.isEmpty()) {
                commandLine += " " + arg;
            } else {
                commandLine = arg;
            }
        }

        return commandLine;
    }

    /**
     * Detection runs on each onCreate. This method only ever adds the flag and never removes
     * arguments already present.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
		boolean prefer = preferVulkan();
		Log.i("UnityPlayerActivity", "preferVulkan()=" + prefer);
        if (prefer) {
            cmdLine = appendCommandLineArgument(cmdLine, "-force-vulkan");
        }

        return cmdLine;
    }

    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState)
    {
    	// Window features must be requested before any content view is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);

		// 动态添加 Unity 命令行参数
        String unityCmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // The updated string is stored back under the same key before the player is constructed,
        // so later lookups of "unity" on this intent see the appended flag.
        getIntent().putExtra("unity", unityCmdLine);

    	// The activity is passed both as the context and as the listener for the unloaded and
    	// quitted callbacks below.
    	mUnityPlayer = new UnityPlayer(this, this);
    	setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

     // When Unity player unloaded move task to background
    @Override public void onUnityPlayerUnloaded() {
        // The true argument lets the task go to the background even when this activity is not the
        // task root.
        moveTaskToBack(true);
    }
    
    // Callback before Unity player process is killed
    @Override public void onUnityPlayerQuitted() {
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the newest intent as the activity's intent and pass it on to the player
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
    	// The player is torn down before the activity's own onDestroy.
    	mUnityPlayer.destroy();
    	super.onDestroy();
    }

    // Pause Unity
    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.onStop();
    }

    // Resume Unity
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.onStart();
    }

    @Override protected void onPause()
    {
    	super.onPause();
        mUnityPlayer.onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.onResume();
    }

    @Override public void onLowMemory()
    {
    	super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    
    @Override public void onTrimMemory(int level)
    {
    	super.onTrimMemory(level);
        // Only the running-critical trim level is forwarded as low memory; every other level stops
        // at super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) mUnityPlayer.lowMemory();
    }
    
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE is injected here. Down and up events go through super, which routes
        // them to onKeyDown and onKeyUp below, so each key event is injected once.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // super.onKeyUp is never called; the result is whatever the player reports.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Touch and generic motion events bypass the activity's own handling entirely.
     */
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    
    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
}
