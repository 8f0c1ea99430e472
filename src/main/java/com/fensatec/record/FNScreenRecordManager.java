/*
 * Keeps all recording state in static fields shared by its methods. startRecord prepares a
 * MediaRecorder fed from its input surface and posts frameTask on the UI handler. frameTask
 * reposts itself and copies the window into one reused bitmap, which its callback draws onto the
 * surface. stopRecord removes the task, stops and releases the recorder, clears the state, and
 * tells the listener stop first, then success or error.
 */
package com.fensatec.record;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.View;

import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;

import java.io.File;

/**
 * 游戏录屏: records the game window into an mp4 with MediaRecorder. Each frame is copied from
 * the window (PixelCopy, so GL and web content are included) and drawn on the recorder's input
 * surface. Needs no capture permission, as only the app's own window is recorded.
 */
public class FNScreenRecordManager {
    private static final String TAG = FNScreenRecordManager.class.getSimpleName();

    private static final int FRAME_RATE = 15;
    /**
     * 4 * 1024 * 1024 = 4,194,304 bits per second for the H.264 encoder.
     */
    private static final int BIT_RATE = 4 * 1024 * 1024;

    /**
     * May be null; every call site checks it before calling out.
     */
    private static FNScreenRecordNotifier listener;
    private static MediaRecorder recorder;
    private static Surface surface;
    private static Activity recordActivity;
    private static Bitmap frame;
    private static String videoPath;
    /**
     * Taken from elapsedRealtime, so durations ignore wall-clock changes.
     */
    private static long startTime;
    /**
     * Set only by stopRecord, and 0 until a recording has stopped.
     */
    private static long duration;

    public static void setListener(FNScreenRecordNotifier notifier) {
        listener = notifier;
    }

    public static boolean isRecording() {
        // recorder is assigned only after start succeeds and is cleared in stopRecord, so it
        // serves as the recording flag.
        return recorder != null;
    }

    /**
     * PixelCopy of a window needs Android 8.0.
     */
    public static boolean isSupportRecord() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Milliseconds of the running recording, or of the last one once stopped.
     */
    public static long getRecordDuration() {
        if (isRecording()) {
            // Example: started at 10,000 ms elapsed and now at 13,500 gives 3,500 ms.
            return SystemClock.elapsedRealtime() - startTime;
        }
        return duration;
    }

    public static void startRecord() {
        FNLog.d(TAG, "startRecord >>");
        // A second start is ignored with a warning only; the listener hears nothing.
        if (isRecording()) {
            FNLog.w(TAG, "startRecord: already recording");
            return;
        }
        Activity activity = FNContext.getInstance().getGameActivity();
        // Fails with -1 before anything is allocated.
        if (!isSupportRecord() || activity == null) {
            notifyError(-1, "record not supported");
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Encoders want even sizes.
        int width = decor.getWidth() / 2 * 2;
        // A 1081 by 2341 decor gives 1080 by 2340. An unlaid-out decor gives 0, which makes
        // createBitmap throw into the catch below as -2.
        int height = decor.getHeight() / 2 * 2;
        // Falls back to the app's cache directory when external files storage is unavailable.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // The millisecond timestamp gives each recording its own file.
        videoPath = new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // Allocated inside the try so that a failure here also releases the recorder.
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // MediaRecorder needs this order: source, output format, encoder and size settings,
            // output file, then prepare.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoFrameRate(FRAME_RATE);
            mediaRecorder.setVideoEncodingBitRate(BIT_RATE);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.prepare();
            // The input surface can be obtained only after prepare succeeds.
            surface = mediaRecorder.getSurface();
            mediaRecorder.start();
        } catch (Throwable t) {
            FNLog.e(TAG, "startRecord", t);
            // recorder stays null on failure, so isRecording still reports false.
            mediaRecorder.release();
            notifyError(-2, "record start failed");
            return;
        }
        recorder = mediaRecorder;
        recordActivity = activity;
        startTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onStart();
        }
        // The first frame is copied right after onStart; later runs are reposted by frameTask
        // itself.
        FNContext.getInstance().getUiThreadHandler().post(frameTask);
    }

    public static void stopRecord() {
        FNLog.d(TAG, "stopRecord >>");
        if (!isRecording()) {
            notifyError(-1, "not recording");
            return;
        }
        // Removed first so no new copy is scheduled while the recorder stops.
        FNContext.getInstance().getUiThreadHandler().removeCallbacks(frameTask);
        // Measured before stop, so the time stop takes is not counted.
        duration = SystemClock.elapsedRealtime() - startTime;
        boolean saved = true;
        try {
            recorder.stop();
        } catch (Throwable t) {
            // stop throws when no frame reached the encoder; the file is then not usable.
            FNLog.e(TAG, "stopRecord", t);
            saved = false;
        }
        // Released whether or not stop succeeded.
        recorder.release();
        recorder = null;
        // Clearing surface and frame makes any PixelCopy callback still pending drop its frame.
        surface = null;
        recordActivity = null;
        frame = null;
        // onStop always comes before the outcome callback.
        if (listener != null) {
            listener.onStop();
        }
        if (saved) {
            if (listener != null) {
                listener.onSuccess(videoPath);
            }
        } else {
            // The unusable file is deleted before the error is reported.
            new File(videoPath).delete();
            notifyError(-2, "record save failed");
        }
    }

    /**
     * Code -1 marks a call in the wrong state or an unsupported device, and -2 a recorder failure.
     */
    private static void notifyError(int code, String msg) {
        FNLog.e(TAG, "record error >> code:" + code + " msg:" + msg);
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    /**
     * Copies one frame of the window and schedules the next.
     */
    private static final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            // Guards against a run already dequeued when stopRecord removed the callbacks.
            if (!isRecording()) {
                return;
            }
            final Handler handler = FNContext.getInstance().getUiThreadHandler();
            // Scheduled before the copy, so a throwing request does not end the loop. 1000 / 15 =
            // 66 ms, about 15.15 frames a second.
            handler.postDelayed(this, 1000 / FRAME_RATE);
            // The local reference lets the callback tell whether frame was replaced or cleared
            // since the request.
            final Bitmap bitmap = frame;
            try {
                PixelCopy.request(recordActivity.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        // Failed copies and copies finishing after stop or restart are skipped, so
                        // that frame is simply missing from the video.
                        if (copyResult != PixelCopy.SUCCESS || surface == null || bitmap != frame) {
                            return;
                        }
                        try {
                            Canvas canvas = surface.lockCanvas(null);
                            // Scales the bitmap to the whole canvas; at equal sizes this is a
                            // straight copy.
                            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                            surface.unlockCanvasAndPost(canvas);
                        } catch (Throwable t) {
                            FNLog.e(TAG, "frame", t);
                        }
                    }
                }, handler);
            } catch (Throwable t) {
                FNLog.e(TAG, "frame", t);
            }
        }
    };
}
