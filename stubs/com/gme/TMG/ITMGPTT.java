/*
 * Stand-in for the voice engine's voice messages (native engine, download only). Recording captures
 * the microphone into a WAV file (16 kHz mono PCM) at the given path, stopping by itself at the
 * maximum length; durations are read from the file. Upload copies the file into the app's folder
 * gme_uploads and names it by its file: URI. Playback plays a recorded file through an AudioTrack.
 * There is no speech recogniser: speech to text answers a placeholder made from the recording, its
 * length ("1234ms"; empty for a recording without samples), and streaming recognition ends with
 * 32775 (recorded, not recognised, to be uploaded). Every answer is an event.
 */
package com.gme.TMG;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class ITMGPTT {

    /** Empty parameter, as the app reads it. */
    static final int ERR_PARAM_EMPTY = 4097;
    static final int ERR_FILE = 4099;
    static final int RECORDED_NOT_RECOGNISED = 32775;

    protected final ITMGContext mCtx;
    private volatile ByteArrayOutputStream mPcm;
    private String mPath;
    private boolean mStreaming;
    private volatile int mMaxMs = 60000;
    private volatile boolean mAuthorised;
    private volatile Thread mPlayer;

    protected ITMGPTT(ITMGContext ctx) {
        mCtx = ctx;
    }

    /** Upload and speech to text need the buffer made for the open id and the empty room. */
    public int ApplyPTTAuthbuffer(byte[] authBuffer) {
        if (!mCtx.mInited) {
            return ITMGContext.ERR_NOT_STARTED;
        }
        mAuthorised = mCtx.authOk(authBuffer, "", mCtx.mOpenId);
        return mAuthorised ? ITMGContext.OK : ITMGContext.ERR_ARG;
    }

    /** Maximum recording length in ms; 0 or less for none. */
    public int SetMaxMessageLength(int ms) {
        mMaxMs = ms;
        return ITMGContext.OK;
    }

    public int StartRecording(String path) {
        return start(path, false);
    }

    public int StartRecordingWithStreamingRecognition(String path, String language) {
        return start(path, true);
    }

    public synchronized int StopRecording() {
        if (mPcm == null) {
            return ITMGContext.ERR_STATE;
        }
        finish(true);
        return ITMGContext.OK;
    }

    public synchronized int CancelRecording() {
        if (mPcm == null) {
            return ITMGContext.ERR_STATE;
        }
        finish(false);
        return ITMGContext.OK;
    }

    public int UploadRecordedFile(String path) {
        int check = checkService(path);
        if (check != ITMGContext.OK) {
            return check;
        }
        File dir = new File(mCtx.mContext.getFilesDir(), "gme_uploads");
        File target = new File(dir, UUID.randomUUID().toString().replace("-", "") + "_" + new File(path).getName());
        int code = ITMGContext.OK;
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(readAll(new File(path)));
            }
        } catch (IOException e) {
            code = ERR_FILE;
        }
        mCtx.post(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_UPLOAD_COMPLETE, ITMGContext.result(code, null)
                .putExtra("file_path", path).putExtra("file_id", code == ITMGContext.OK ? Uri.fromFile(target).toString() : ""));
        return ITMGContext.OK;
    }

    /** No recogniser: the text is a placeholder, the length of the recording. */
    public int SpeechToText(String fileId) {
        String path = TextUtils.isEmpty(fileId) ? null : Uri.parse(fileId).getPath();
        int check = checkService(path);
        if (check != ITMGContext.OK) {
            return check;
        }
        int ms = GetVoiceFileDuration(path);
        mCtx.post(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_SPEECH2TEXT_COMPLETE,
                ITMGContext.result(ITMGContext.OK, null).putExtra("file_id", fileId).putExtra("text", ms > 0 ? ms + "ms" : ""));
        return ITMGContext.OK;
    }

    /** Plays a recorded file; the effect is not applied (no sound processing). */
    public int PlayRecordedFile(final String path, ITMGType.ITMG_VOICE_TYPE voiceType) {
        if (!mCtx.mInited) {
            return ITMGContext.ERR_NOT_STARTED;
        }
        final byte[] pcm = readPcm(path);
        if (pcm == null) {
            return ITMGContext.ERR_ARG;
        }
        StopPlayFile();
        Thread player = new Thread(new Runnable() {
            @Override
            public void run() {
                play(path, pcm);
            }
        }, "tmg-play");
        mPlayer = player;
        player.start();
        return ITMGContext.OK;
    }

    /** Stops playback without a completion event. */
    public int StopPlayFile() {
        Thread player = mPlayer;
        mPlayer = null;
        if (player != null) {
            player.interrupt();
        }
        return ITMGContext.OK;
    }

    /** Duration in ms of a recorded file, 0 when it is not one. */
    public int GetVoiceFileDuration(String path) {
        byte[] pcm = readPcm(path);
        return pcm == null ? 0 : (int) (pcm.length * 1000L / (ITMGAudioCtrl.RATE * 2));
    }

    boolean isRecording() {
        return mPcm != null;
    }

    /** Called by the capture thread with each block of samples. */
    synchronized void onCapture(short[] buf, int n) {
        if (mPcm == null) {
            return;
        }
        ByteBuffer bytes = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < n; i++) {
            bytes.putShort(buf[i]);
        }
        mPcm.write(bytes.array(), 0, n * 2);
        if (mMaxMs > 0 && mPcm.size() >= (long) mMaxMs * ITMGAudioCtrl.RATE * 2 / 1000) {
            finish(true);
        }
    }

    private synchronized int start(String path, boolean streaming) {
        if (!mCtx.mInited) {
            return ITMGContext.ERR_NOT_STARTED;
        }
        if (TextUtils.isEmpty(path)) {
            return ERR_PARAM_EMPTY;
        }
        if (mPcm != null) {
            return ITMGContext.ERR_STATE;
        }
        if (mCtx.CheckMicPermission() != ITMGType.ITMG_MIC_PERMISSION.ITMG_PERMISSION_GRANTED) {
            return ITMGContext.ERR_ARG;
        }
        mPath = path;
        mStreaming = streaming;
        mPcm = new ByteArrayOutputStream();
        mCtx.GetAudioCtrl().syncCapture();
        return ITMGContext.OK;
    }

    /** Ends the recording; when kept, writes the file and posts the completion event. */
    private void finish(boolean keep) {
        byte[] pcm = mPcm.toByteArray();
        mPcm = null;
        mCtx.GetAudioCtrl().syncCapture();
        if (!keep) {
            return;
        }
        int code = write(mPath, pcm) ? (mStreaming ? RECORDED_NOT_RECOGNISED : ITMGContext.OK) : ERR_FILE;
        Intent data = ITMGContext.result(code, null).putExtra("file_path", mPath);
        if (mStreaming) {
            mCtx.post(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE,
                    data.putExtra("text", "").putExtra("file_id", ""));
        } else {
            mCtx.post(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_RECORD_COMPLETE, data);
        }
    }

    private int checkService(String path) {
        if (!mCtx.mInited || !mAuthorised) {
            return ITMGContext.ERR_NOT_STARTED;
        }
        if (TextUtils.isEmpty(path)) {
            return ERR_PARAM_EMPTY;
        }
        return new File(path).isFile() ? ITMGContext.OK : ITMGContext.ERR_ARG;
    }

    private void play(String path, byte[] pcm) {
        ITMGAudioCtrl audio = mCtx.GetAudioCtrl();
        int rate = ITMGAudioCtrl.RATE;
        int min = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, rate / 5), AudioTrack.MODE_STREAM);
        boolean done = false;
        try {
            track.play();
            short[] buf = new short[rate / 20];
            ByteBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
            long start = System.nanoTime();
            long samples = 0;
            while (mPlayer == Thread.currentThread() && in.remaining() >= 2) {
                int n = Math.min(buf.length, in.remaining() / 2);
                in.asShortBuffer().get(buf, 0, n);
                in.position(in.position() + n * 2);
                audio.mPlayLevel = ITMGAudioCtrl.scale(buf, n, audio.GetSpeakerVolume());
                track.write(buf, 0, n);
                samples += n;
                long wait = (start + samples * 1000000000L / rate - System.nanoTime()) / 1000000L;
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            }
            done = mPlayer == Thread.currentThread();
        } catch (InterruptedException e) {
            done = false;
        } finally {
            track.stop();
            track.release();
            audio.mPlayLevel = 0;
        }
        if (done) {
            mPlayer = null;
            mCtx.post(ITMGType.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_PTT_PLAY_COMPLETE,
                    ITMGContext.result(ITMGContext.OK, null).putExtra("file_path", path));
        }
    }

    private static boolean write(String path, byte[] pcm) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(ITMGAudioCtrl.RATE).putInt(ITMGAudioCtrl.RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(h.array());
            out.write(pcm);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The samples of a file written by this engine, or null. */
    private static byte[] readPcm(String path) {
        try {
            byte[] all = readAll(new File(path));
            ByteBuffer h = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
            if (all.length < 44 || !new String(all, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                    || !new String(all, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                return null;
            }
            int size = h.getInt(40);
            return size < 0 || 44 + size > all.length ? null : Arrays.copyOfRange(all, 44, 44 + size);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
