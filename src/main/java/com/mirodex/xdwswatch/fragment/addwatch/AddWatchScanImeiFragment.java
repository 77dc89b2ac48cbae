/*
 * Runs a camera barcode scanner that reads a watch IMEI and hands it to a CheckCallBack. onResume
 * calls reStartScan, which opens the camera at once when a preview surface exists, or otherwise
 * waits for surfaceCreated. initCamera opens CameraManager's driver and creates a
 * CaptureActivityHandler that reports decodes to mCaptureCallback. handleDecode beeps and
 * vibrates, then either passes a 15-character IMEI to checkImei or shows a failure dialog whose
 * button calls onScanFail. onPause stops the handler and closes the camera, and onDestroy releases
 * the beep player.
 */
package com.mirodex.xdwswatch.fragment.addwatch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.lang.CheckCallBack;
import com.mirodex.xdwswatch.barcode.camera.CameraManager;
import com.mirodex.xdwswatch.barcode.decoding.CaptureActivityHandler;
import com.mirodex.xdwswatch.barcode.decoding.InactivityTimer;
import com.mirodex.xdwswatch.barcode.view.ViewfinderView;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.view.dialog.HintDialog;
import com.mirodex.xdwswatch.view.dialog.OneTextOneButtonDialog;

import java.io.IOException;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddWatchScanImeiFragment extends BaseFragment implements SurfaceHolder.Callback {

    /**
     * The decode handler is null whenever the camera is closed. initCamera creates it and rePause
     * clears it.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. reStartScan uses it to decide whether it
     * can open the camera directly.
     */
    private boolean hasSurface;
    /**
     * Reset to null on every reStartScan and passed as-is to CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * False when the ringer mode is not normal. In that case initBeepSound creates no player and
     * no beep plays.
     */
    private boolean playBeep;
    /**
     * Scales both stereo channels of the beep to 10% volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    /**
     * The vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;
    private String scanImei;
    private CheckCallBack callBack;
    private Activity activity;
    private HintDialog dialog;
    public static final int RESULT_MANUAL_INPUT = 103;
    public static final int RESULT_NO_BINDER = 104;
    public static final int RESULT_BINDER_GROUP = 105;
    public static final String RESULT_INFO = "result_info";
    public static final String RESULT_CODE = "result_code";
    private ViewTitleBar viewtitle_barcode_scan;
    private View mScanLayout;
    /**
     * The bottom edge of the scan area in pixels, read from the viewfinder during pre-draw. It
     * stays 0 until the viewfinder reports a positive value.
     */
    private int scanBottom;
    private RelativeLayout parent;
    private View view;

    private void setWatchType() {
    }

    /**
     * CaptureActivityHandler uses this callback to reach the viewfinder, the handler and the
     * decode result.
     */
    CaptureActivityHandler.Callback mCaptureCallback = new CaptureActivityHandler.Callback() {

        @Override
        public void onScanResult(Intent intent) {
        }

        @Override
        public void handleDecode(Result rawResult, Bitmap barcode) {
            inactivityTimer.onActivity();
            viewfinderView.drawResultBitmap(barcode);
            playBeepSoundAndVibrate();
            scanImei = rawResult.getText();
            // Only texts longer than 16 characters are considered, and the part after the last '='
            // is taken. For example, "x?imei=861234567890123" gives "861234567890123". A bare
            // 15-character text fails this length test, and a long text without '=' keeps its full
            // length and then fails the check below.
            if (scanImei != null && scanImei.length() > 16) {
                int pos = scanImei.lastIndexOf("=");
                if (pos > 0) {
                    String imeiTemp = scanImei.substring(pos + 1);
                    // When '=' is the final character, the substring is empty, so the full text is
                    // kept and later rejected.
                    if (imeiTemp != null && imeiTemp.length() > 0) {
                        scanImei = imeiTemp.trim();
                    }
                }
            } else {
                scanImei = null;
            }
            // Exactly 15 characters are required after trimming. Their content is not checked
            // here.
            if (scanImei != null && scanImei.length() == 15) {
                if (callBack != null) {
                    callBack.checkImei(scanImei);
                }
            } else {
                showScanFail(getString(R.string.zxhd_scan_imei_error));
            }
        }

        @Override
        public void onLaunchProductQuery(String url) {

        }

        @Override
        public ViewfinderView getViewfinderView() {
            return viewfinderView;
        }

        @Override
        public Handler getHandler() {
            return handler;
        }

        @Override
        public void drawViewfinder() {
            viewfinderView.drawViewfinder();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CameraManager is a shared instance, initialised with the application before initCamera
        // or rePause call CameraManager.get().
        CameraManager.init(getActivity().getApplication());
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach so this field is set before any base-class work that
        // follows.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_scan_imei_layout, null);
        viewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
        parent = (RelativeLayout) viewfinderView.getParent();
        //载入底部白色布局
        mScanLayout = View.inflate(getActivity(), R.layout.scan_layout_with_zxhd, null);
        setWatchType();
        parent.addView(mScanLayout);

        view.findViewById(R.id.tv_write_imei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.onScanFail();
            }
        });
        // Reset for each new view. surfaceCreated sets it to true once the preview surface exists.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
        // The listener runs before every frame until the viewfinder reports a positive scan
        // bottom. It then places mScanLayout 42 dp below that edge, removes itself and returns
        // false to skip that frame so the new layout is drawn. For example, scanBottom 900 px at
        // density 3 gives a topMargin of 900 + 126 = 1026 px.
        parent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //实时获取扫描区域底部的值
                scanBottom = viewfinderView.getScanBottom();
                if (scanBottom > 0) {
                    mScanLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScanLayout.getLayoutParams();
                    lp.topMargin = scanBottom + AndroidUtil.dipToPx(getActivity(), 42);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mScanLayout.setLayoutParams(lp);
                    parent.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
                return true;
            }
        });

        return view;
    }

    protected void reStartScan() {
        SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // With an existing surface the camera opens now. Otherwise this fragment becomes the
        // holder's callback and surfaceCreated opens the camera.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Camera preview required this surface type before Android 3.0. Later versions ignore
            // it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn the beep off. Vibration stays on regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // initBeepSound builds the player only when none exists, so repeated resumes reuse it.
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.add_device));
        }
        reStartScan();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause. onResume reopens it through reStartScan.
        rePause();
    }

    private void rePause() {
        if (handler != null) {
            // Decoding stops before the camera driver closes. Nulling the handler lets initCamera
            // build a fresh one on the next resume.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroyView() {
        // The timer is created in onCreateView, so it ends with the view.
        inactivityTimer.shutdown();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // An IOException returns quietly with no handler created. A RuntimeException shows the
            // camera-error dialog instead.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            LogUtil.i(TAG, "IOException ioe");
            return;
        } catch (RuntimeException e) {
            LogUtil.i(TAG, "RuntimeException e");
            showScanFail(getString(R.string.zxhd_open_camera_error));
            return;
        }
        try {
            // An existing handler is reused, so a repeated initCamera does not create a second
            // one.
            if (handler == null) {
                handler = new CaptureActivityHandler(mCaptureCallback, decodeFormats, characterSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated after the surface was lost opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next reStartScan will wait for a new surface instead of opening the camera directly.
        hasSurface = false;
    }

    private static final String TAG = "CaptureActivity";

    private void initBeepSound() {
        // Setup errors set the player to null. playBeepSoundAndVibrate then skips the beep but
        // still vibrates.
        if (playBeep && mediaPlayer == null) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file
                        .getLength());
                file.close();
                // BEEP_VOLUME is applied to both channels before prepare.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException | IllegalArgumentException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so that the next start() plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    public void setCheckCallBack(CheckCallBack callBack) {
        this.callBack = callBack;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Message event) {
        Intent intent = new Intent();
        switch (event.what) {
        }
    }

    private void showScanFail(String errorstr) {
        // A new dialog is created on each failure. Its button both dismisses it and calls
        // onScanFail.
        OneTextOneButtonDialog oneTextOneButtonDialog = new OneTextOneButtonDialog(getActivity());
        oneTextOneButtonDialog.setTitleText(errorstr);
        oneTextOneButtonDialog.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneTextOneButtonDialog.dismiss();
                if (callBack != null) callBack.onScanFail();
            }
        });
        oneTextOneButtonDialog.show();
    }

    /**
     * Callers can resume decoding through this method. It does nothing while the handler is null,
     * which is the case whenever the camera is closed.
     */
    public void restartPreviewAndDecode() {
        if (handler != null) handler.restartPreviewAndDecode();
    }
}
