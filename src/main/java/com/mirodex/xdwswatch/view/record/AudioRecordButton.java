/*
 * A hold-to-talk voice button: touching its inflated icon starts an AudioRecorder, and releasing
 * it stops the recorder and reports the outcome through OnFinish and RecordListener. While
 * recording, recordHandler ticks once a second, adds to recodeTime and shows an "n/15S" toast. At
 * 15 seconds the tick calls myTouch with null arguments to force the stop. Dragging vertically
 * away from the press point marks the take as cancelled, and any exception on the touch path opens
 * a permission dialog. The recorder and OnFinish are set from outside, and the release paths call
 * mOnFinish without a null check.
 */
package com.mirodex.xdwswatch.view.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ZxhdChatToast;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.TitleSureAndCancelDialog;

public class AudioRecordButton extends RelativeLayout {

    private static final int RECORD_OFF = 0;
    private static final int RECORD_ON = 1;
    protected static final String TAG = "AudioRecordButton";

    /**
     * Starts at 0, the value of RECORD_OFF; it becomes RECORD_ON only when a press finds a
     * recorder set.
     */
    private int recordState = 0;

    /**
     * Measured in whole seconds, matching recodeTime, which only grows by one per handler tick.
     */
    private static final int MIN_RECORD_TIME = 2;
    private float recodeTime=0.0f;
    /**
     * Seconds left before the 15-second limit. Its default of 0 keeps ACTION_MOVE from touching
     * isCanceled until a press sets it to 15.
     */
    private float recodeTimeM;
    private final float maxRecodeTime = 15.0f;
    private boolean isCanceled = false;
    private float downY;
    private Context mContext;

    private AudioRecorder mAudioRecorder;
    private ImageView iv_record_icon;
    private TitleSureAndCancelDialog dialog;
    private RecordListener listener;

    /**
     * Fired just before Finish or toLongVoice, and never for cancelled or too-short takes.
     */
    public interface RecordListener{
        /**
         * 录音完成
         */
        void recordEnd();
    }

    private OnFinish mOnFinish;

    public AudioRecordButton(Context context) {
        super(context);
        // Toast text comes from the static ZxhdCommonConstants.context rather than the passed
        // context, and setToastString can replace it later.
        toastString = ZxhdCommonConstants.context.getString(R.string.cancel_send);
        init(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        toastString = ZxhdCommonConstants.context.getString(R.string.cancel_send);
        init(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        toastString = ZxhdCommonConstants.context.getString(R.string.cancel_send);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(context)
                .inflate(R.layout.view_record_layout, this,true);

        iv_record_icon = (ImageView) findViewById(R.id.iv_record_icon);
        iv_record_icon.setOnTouchListener(myTouch);
        // State 3 shows the idle icon, so the button starts out waiting for a press.
        changeRecordState(3);
    }

    public void setAudioRecord(AudioRecorder record) {
        mAudioRecorder = record;
    }

    public void setRecordListener(RecordListener listener){
        this.listener = listener;
    }

    public AudioRecorder getAudioRecorder(){
        return mAudioRecorder;
    }

    /**
     * 录音完毕的回调
     *
     */
    public interface OnFinish {
        /**
         * 录制完毕,返回录音时长和文件位置
         *
         * @param voiceName
         * 文件位置
         * @param recodeTime
         * 录音时长(秒)
         */
        void Finish(String voiceName, float recodeTime);

        void start();

        void onTouchOver();

        /**
         * 录音达到最长时长
         *
         * @param voiceName
         * 文件位置
         * @param recodeTime
         * 录音时长(秒)
         */
        void toLongVoice(String voiceName, float recodeTime);

        void shortVoice();

        void onCancleSend();

        /**
         * 录音音量刷新
         */
        void onFlushUI(double decibel, float sampling_time, int volume);

    }

    public void setOnFinish(OnFinish callBack) {
        this.mOnFinish = callBack;
    }



    /**
     * 按钮状态 0:按下录音 1:取消发送 2:重新录音 3:未按下,等待录音
     *
     * @param flag 按钮状态
     */
    public void changeRecordState(int flag) {
        boolean isZh = AndroidUtil.isZh(mContext);
        switch (flag) {

            case 0:
                if (isZh) {
                    iv_record_icon.setImageResource(R.drawable.press_talk);
                } else {
                    iv_record_icon.setImageResource(R.drawable.press_talk);
                }
                break;
            case 1:
                if (isZh) {
                    iv_record_icon.setImageResource(R.drawable.cancel_sending);
                } else {
                    iv_record_icon.setImageResource(R.drawable.cancel_sending);
                }
                break;
            case 2:
                // Only state 2 chooses a drawable by language, and it is applied 30 ms later
                // instead of immediately. The other states use the same drawable in both branches.
                this.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isZh) {
                            iv_record_icon.setImageResource(R.drawable.rerecording);
                        } else {
                            iv_record_icon.setImageResource(R.drawable.e_rerecording);
                        }
                    }
                }, 30);

                break;
            case 3:
                if (isZh) {
                    iv_record_icon.setImageResource(R.drawable.talk);
                } else {
                    iv_record_icon.setImageResource(R.drawable.talk);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so ticks run
     * on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Clears any pending tick so that only the one rescheduled below stays queued.
                removeMessages(0);
                recodeTime += 1.0;
                // Example: on the fifth tick recodeTime is 5, so 10 seconds remain. On the
                // fifteenth it reaches 0, which ends the take.
                recodeTimeM = 15 - AudioRecordButton.this.recodeTime;
                if (recodeTimeM <= 0){
                    // Null arguments are only reached when recodeTime is at least 15, so onTouch
                    // takes its first branch and returns before reading the event.
                    myTouch.onTouch(null,null);
                }else{
                    ZxhdChatToast.show(mContext, toastString, (int)recodeTime+"/15S");
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        };

    };
    private long downTime = 0;
    private String toastString;

    /**
     * Reuses a single dialog and dismisses it if it is already built, then resets its texts and
     * listeners each time. The confirm button hands off to AndroidUtil before dismissing.
     */
    protected void showDialog() {
        if (dialog == null) {
            dialog = new TitleSureAndCancelDialog(mContext,
                    R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
        }else{
            dialog.dismiss();
        }
        dialog.setdialog_sureand_btn_text(mContext.getString(R.string.go_to_set));
        dialog.setsure_and_cancel_title_text(mContext.getString(R.string.error_get_permissions));
        dialog.setSureListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidUtil.gotoMiuiPermission(mContext);
                dialog.dismiss();
            }
        });
        dialog.setCancleListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setToastString(String info){
        this.toastString = info;
    }

    /**
     * 按钮触摸的监听事件
     */
    public OnTouchListener myTouch = new OnTouchListener() {
        @SuppressLint({ "ClickableViewAccessibility", "DefaultLocale", "InlinedApi" })
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            try {
                // Covers the forced stop from the handler and any touch arriving after the limit.
                // The take is always reported as 15 seconds, and the event is consumed.
                if (recodeTime >= 15) {
                    recordHandler.removeMessages(0);
                    recodeTime = 0;
                    if (recordState == RECORD_ON) {
                        recordState = RECORD_OFF;
                        mAudioRecorder.stop();
                        if (!mAudioRecorder.ifRecordSucc()) {
                            ZxhdChatToast.hide();
                            // The exception jumps to the catch below, which shows the permission
                            // dialog instead of reporting the take.
                            throw new Exception();
                        }
                        if (listener!=null)listener.recordEnd();

                        mOnFinish.toLongVoice(mAudioRecorder.getVoiceName(), 15);
                        isCanceled = false;
                        changeRecordState(3);
                        recodeTime = 0;
                    }
                    ZxhdChatToast.hide();
                    return true;
                }
            } catch (Exception e1) {
                showDialog();
            }
            try {
                // Debounce: a press within 2000 ms of the last accepted press is swallowed and
                // downTime is left unchanged. Example: presses at 0 ms and 1500 ms leave only the
                // first active.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long time = System.currentTimeMillis();
                    if (time - downTime < 2000) {
                        return true;
                    }else{
                        downTime = time;
                    }
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.i(TAG, "MotionEvent.ACTION_DOWN");
                        if (mOnFinish != null) {
                            mOnFinish.start();
                        }
                        // A repeat press while recording skips restarting the recorder but still
                        // queues another tick and toast.
                        if (recordState != RECORD_ON) {
                            recodeTimeM = 15;
                            downY = event.getY();
                            if (mAudioRecorder != null) {
                                mAudioRecorder.ready();
                                mAudioRecorder.start();
                                recordState = RECORD_ON;
                            }
                            changeRecordState(0);
                        }
                            // The first tick lands one second after the press, so recodeTime
                            // counts completed seconds.
                            recordHandler.sendEmptyMessageDelayed(0, 1000);
                        ZxhdChatToast.show(mContext, toastString, (int)recodeTime+"/15S");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY();
                        // More than 100 px from the press point sets the cancel flag and icon.
                        // Returning within 20 px clears the flag, and the band in between leaves
                        // it unchanged. Both checks stop once no time remains.
                        if (Math.abs(downY - moveY) > 100 && recodeTimeM > 0) {
                            isCanceled = true;
                            changeRecordState(1);
                        }
                        if (Math.abs(downY - moveY) < 20 && recodeTimeM > 0) {
                            isCanceled = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.i(TAG, "MotionEvent.ACTION_UP");
                        // Stops the timer first so that no tick can fire while the take is being
                        // finalised.
                        recordHandler.removeMessages(0);
                        if (recordState == RECORD_ON) {
                            recordState = RECORD_OFF;
                            mAudioRecorder.stop();
                            // A cancelled take is deleted and reported without checking whether
                            // recording succeeded.
                            if (isCanceled) {
                                mAudioRecorder.deleteOldFile();
                                ZxhdChatToast.hide();

                                mOnFinish.onCancleSend();
                            } else {
                                if (!mAudioRecorder.ifRecordSucc()) {
                                    ZxhdChatToast.hide();
                                    throw new Exception();
                                }
                                // Example: releasing at 1.8 s leaves recodeTime at 1, below 2, so
                                // the file is deleted and shortVoice fires. Releasing at 2.3 s
                                // gives 2, so Finish receives 2.
                                if (recodeTime < MIN_RECORD_TIME) {
                                    mAudioRecorder.deleteOldFile();
                                    ZxhdChatToast.show(mContext, mContext.getString(R.string.short_voice), R.drawable.voice_short);
                                    mOnFinish.shortVoice();
                                } else if (recodeTime >= maxRecodeTime) {
                                    if (listener!=null)listener.recordEnd();
                                    mOnFinish.toLongVoice(mAudioRecorder.getVoiceName(), recodeTime);
                                } else {

                                    if (listener!=null)listener.recordEnd();
                                    mOnFinish.Finish(
                                            mAudioRecorder.getVoiceName(),
                                            recodeTime);
                                    ZxhdChatToast.hide();
                                }
                            }
                            isCanceled = false;
                            changeRecordState(3);
                        }
                        // Reset even when no recording was active, so a later press starts
                        // counting from zero.
                        recodeTime = 0;
                        mOnFinish.onTouchOver();
                        break;
                    // Mirrors ACTION_UP with three differences: it skips the recorder success
                    // check, shows no short-voice toast and has no separate over-length branch.
                    case MotionEvent.ACTION_CANCEL:
                        recordHandler.removeMessages(0);
                        if (recordState == RECORD_ON) {
                            recordState = RECORD_OFF;
                            mAudioRecorder.stop();
                            if (isCanceled) {
                                mAudioRecorder.deleteOldFile();
                                ZxhdChatToast.hide();
                            } else {
                                if ((recodeTime < MIN_RECORD_TIME)) {
                                    mAudioRecorder.deleteOldFile();
                                    mOnFinish.shortVoice();
                                } else {

                                    if (listener!=null)listener.recordEnd();
                                    mOnFinish.Finish(
                                            mAudioRecorder.getVoiceName(),
                                            recodeTime);
                                    ZxhdChatToast.hide();
                                }
                            }
                            isCanceled = false;
                            changeRecordState(3);
                        }
                        recodeTime = 0;
                        mOnFinish.onTouchOver();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {

                // Any failure here, including the recorder reporting an unsuccessful take, ends in
                // the permission dialog.
                showDialog();
            }
            // Always consumes the event, so the icon receives the whole gesture through ACTION_UP
            // or ACTION_CANCEL.
            return true;
        }
    };
}
