/*
 * Binds a list of voice chat messages into rows. Each row shows a date header, the sender's side,
 * an avatar, the clip length and a play icon, and tapping a bubble plays its clip. A tap starts
 * the row's icon animation and spawns a thread that downloads the clip by its path. The thread
 * posts the result to a handler, which plays the local file through one shared MediaPlayer. The
 * animationDrawable field is shared by the click listeners, the handler, playMusic, the completion
 * listener and onPause, and holds the icon of the most recently tapped clip, if any. A long press
 * opens a popup that toggles the play mode or deletes the message, and the host activity's pause
 * callback stops and releases the player.
 */
package com.mirodex.xdwswatch.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BabyChatActivity;
import com.mirodex.xdwswatch.activity.peng.ShuosuoPrivateChatActivity;
import com.mirodex.xdwswatch.modle.LiaoBaChatInfo;
import com.mirodex.xdwswatch.service.BaseVoiceService;
import com.mirodex.xdwswatch.service.ImageService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.DownloadVoice;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.RoundImageViewByXfermode;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 语音聊天详情适配器
 */
public class BabyChatInfoAdapter extends BaseAdapter implements BabyChatActivity.IActivityPauseCallback {
    private static final String TAG = "BabyChatInfoAdapter";
    private Activity activity;
    private List<LiaoBaChatInfo.ChatInfo> chatInfos;
    private AnimationDrawable animationDrawable;
    private PopupWindow popupWindow;
    private BaseVoiceService voiceService;
    /**
     * Current play mode, loaded from shared preferences (default true) and flipped from the popup;
     * it picks which of two labels the popup shows.
     */
    private boolean isOut = true;
    /**
     * Released and set to null in onPause; playMusic creates a new player when it finds null.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private ImageService imageService;
    /**
     * Public switch: while it is false, taps and long presses on bubbles do nothing, though a long
     * press is still consumed.
     */
    public boolean canClick = true;
    /**
     * Passed through unchanged to deleteVoice when a message is removed.
     */
    private int chatMode;

    /**
     * 设置数据源——语音聊天信息
     *
     * @param chatInfos
     */
    public BabyChatInfoAdapter(Activity activity, List<LiaoBaChatInfo.ChatInfo> chatInfos, int chatMode) {
        this.activity = activity;
        this.chatMode = chatMode;
        // Registering with either host activity type lets its pause hook reach onPause here, so
        // audio stops when the screen is left.
        if (activity instanceof BabyChatActivity) {
            ((BabyChatActivity) activity).setActivityPauseCallback(this);
        }
        if (activity instanceof ShuosuoPrivateChatActivity) {
            ((ShuosuoPrivateChatActivity) activity).setActivityPauseCallback(this);
        }
        imageService = new ImageService(null);
        // With no list, an empty one is used and neither the voice service nor the stored play
        // mode is loaded, so isOut keeps its default of true.
        if (chatInfos == null) {
            this.chatInfos = new ArrayList<>();
        } else {
            this.chatInfos = chatInfos;
            voiceService = new BaseVoiceService(activity);
            // The key joins "play_mode_" with the current device id, so each device keeps its own
            // mode.
            isOut = (Boolean) SharedPreferencesUtils.get(activity, "play_mode_" + ZxhdCommonConstants.DEVICE_ID, true);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The views and the two animated play icons are set up once per inflated row; recycled
        // rows reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.list_item_liaoba_chat, null);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
            holder.selfChatInfo = convertView.findViewById(R.id.ll_liaoba_chat_self);  // listview_item最外部的linearlayout
            holder.otherChatInfo = convertView.findViewById(R.id.ll_liaoba_chat_other);// listview_item最外部的linearlayout
            holder.tvSelfVoiceData = (TextView) convertView.findViewById(R.id.tv_item_melf_voice_msg_date);
            holder.tvOtherVoiceData = (TextView) convertView.findViewById(R.id.tv_item_other_voice_msg_date);
            holder.selfIcon = (RoundImageViewByXfermode) convertView.findViewById(R.id.imagev_item_chat_self_icon);
            holder.otherIcon = (RoundImageViewByXfermode) convertView.findViewById(R.id.imagev_item_chat_other_icon);
            holder.selfChat = convertView.findViewById(R.id.rl_item_self_chat); // 自身消息布局 包含图标、语音长度、背景等
            holder.otherChat = convertView.findViewById(R.id.rl_item_other_chat);// 对方消息布局 包含图标、语音长度、背景等
            holder.tvSelfVoiceLength = (TextView) convertView.findViewById(R.id.tv_item_chat_self_time);
            holder.tvOtherVoiceLength = (TextView) convertView.findViewById(R.id.tv_item_chat_other_time);
            holder.ivSelfVoice = (ImageView) convertView.findViewById(R.id.imagev_item_chat_self_voice); // 自身的语音播放图标
            holder.ivOtherVoice = (ImageView) convertView.findViewById(R.id.imagev_item_chat_other_voice);// 对方的语音播放图标
            holder.ivSelfVoice.setImageResource(R.drawable.anim_self_chat_play); // 自身的语音播放动画图标
            holder.ivOtherVoice.setImageResource(R.drawable.anim_baby_chat_play);      // 对方的语音播放动画图标
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivSelfVoice.getDrawable();
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LiaoBaChatInfo.ChatInfo chatInfo = chatInfos.get(position);
        LogUtil.i(TAG, chatInfo.createTime);
        // The header shows the part of createTime before the first space and is hidden when the
        // previous message has the same part, so one header sits above each run of same-day
        // messages. For example, two messages whose createTime both start with the same
        // "yyyy-MM-dd" get a header only on the first.
        holder.tvMonth.setVisibility(View.VISIBLE);
        holder.tvMonth.setText(chatInfo.createTime.split(" ")[0]);
        if (position > 0) {
            String curTime = chatInfos.get(position).createTime.split(" ")[0];
            String preTime = chatInfos.get(position - 1).createTime.split(" ")[0];
            if (preTime.equals(curTime)) {
                holder.tvMonth.setVisibility(View.GONE);
            } else {
                holder.tvMonth.setVisibility(View.VISIBLE);
            }
        }
        // 如果是自己的语音信息
        if (Integer.parseInt(ZxhdCommonConstants.USER_ID) == chatInfo.userId && chatInfo.source == 1) {
            holder.selfChatInfo.setVisibility(View.VISIBLE);
            holder.otherChatInfo.setVisibility(View.GONE);
            holder.tvSelfVoiceData.setText(formatDate(chatInfo.createTime));
            holder.tvSelfVoiceLength.setText(chatInfo.length + "″");
            imageService.setImage(holder.selfIcon, chatInfo.userId + "", 2);
            // 默认停止动画播放
            AnimationDrawable myAnimationDrawable = (AnimationDrawable) holder.ivSelfVoice.getDrawable();
            myAnimationDrawable.selectDrawable(0);
            myAnimationDrawable.stop();
            // 设置每个语音的宽度
            final int width = getWidth(chatInfo.length);
            holder.selfChat.getLayoutParams().width = width;
            // 删除功能
            holder.selfChat.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View v) {
                    if (canClick)
                        showPopupWindow(v, position);
                    // Returning true consumes the long press, so releasing it does not also fire
                    // the click and start playback.
                    return true;
                }
            });
            holder.selfChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canClick)
                        return;
                    // Only one icon animates at a time: the previous clip's icon goes back to
                    // frame 0 before this row's icon becomes the shared animationDrawable.
                    if (animationDrawable != null) {
                        animationDrawable.selectDrawable(0);
                        animationDrawable.stop();
                        animationDrawable = null;
                    }
                    // The icon is looked up from the clicked bubble itself, so the animation
                    // belongs to the row actually tapped even when views are recycled.
                    animationDrawable = (AnimationDrawable) ((ImageView) v.findViewById(R.id.imagev_item_chat_self_voice)).getDrawable();
                    animationDrawable.start();
                    // The download runs off the main thread, and its result goes back through
                    // handler, which starts playback and changes the animation.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            // The file name is the last path segment; for example, a path "a/b/c"
                            // saves and later plays "c" in the TestRecord folder.
                            String temp[] = chatInfo.path.split("/");
                            String name = temp[temp.length - 1];
                            int succ = DownloadVoice.downloadmp(activity, chatInfo.path, "TestRecord/", name);
                            // A result of -1 marks a failed download. Any other result sends the
                            // message id as what, with the file name in the data bundle.
                            if (succ == -1) {
                                msg.what = succ;
                            } else {
                                msg.what = Integer.valueOf(chatInfo.id);
                                Bundle data = new Bundle();
                                data.putString("name", name);
                                msg.setData(data);
                            }
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            });
        } else {
            holder.selfChatInfo.setVisibility(View.GONE);
            holder.otherChatInfo.setVisibility(View.VISIBLE);
            holder.tvOtherVoiceData.setText(formatDate(chatInfo.createTime));
            holder.tvOtherVoiceLength.setText(chatInfo.length + "″");
            // The other side's avatar is looked up by deviceUserId, falling back to userId when
            // deviceUserId is 0.
            if (chatInfo.deviceUserId == 0) {
                imageService.setImage(holder.otherIcon, chatInfo.userId + "", 2);
            } else {
                imageService.setImage(holder.otherIcon, chatInfo.deviceUserId + "", 2);
            }
            // 默认停止动画
            AnimationDrawable myAnimationDrawable = (AnimationDrawable) holder.ivOtherVoice.getDrawable();
            myAnimationDrawable.selectDrawable(0);
            myAnimationDrawable.stop();
            final int width = getWidth(chatInfo.length);
            holder.otherChat.getLayoutParams().width = width;
            holder.otherChat.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View v) {
                    if (!canClick)
                        return true;
                    showPopupWindow(v, position);
                    // Consumed, as in the self branch, so the release does not also play.
                    return true;
                }
            });
            holder.otherChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canClick)
                        return;

                    if (animationDrawable != null) {
                        animationDrawable.selectDrawable(0);
                        animationDrawable.stop();
                        animationDrawable = null;
                    }
                    animationDrawable = (AnimationDrawable) ((ImageView) v.findViewById(R.id.imagev_item_chat_other_voice)).getDrawable();
                    animationDrawable.start();

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            String temp[] = chatInfo.path.split("/");
                            String name = temp[temp.length - 1];
                            int succ = DownloadVoice.downloadmp(activity, chatInfo.path, "TestRecord/", name);
                            if (succ == -1) {
                                msg.what = succ;
                            } else {
                                msg.what = Integer.valueOf(chatInfo.id);
                                Bundle data = new Bundle();
                                data.putString("name", name);
                                msg.setData(data);
                            }
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            });
        }

        return convertView;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the adapter, and handleMessage runs there rather than on a download thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Any what other than -1 means the download succeeded. The path joins the app's files
            // directory, "/TestRecord/" and the name from the bundle, the same folder name passed
            // to downloadmp. On -1 only the animation is stopped, so the icon does not keep
            // running for a clip that will not play.
            if (msg.what != -1) {
                // 播放已下载的音频文件
                playMusic(activity.getApplicationContext().getFilesDir().getAbsolutePath()
                        + "/TestRecord/" + msg.getData().getString("name"));
            } else if (animationDrawable != null) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    };

    /**
     * 设置音频资源
     *
     * @param name
     */
    private void playMusic(String name) {
        // The player is null here after onPause has released the previous one.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // 如果正在播放则立即停止
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                if (animationDrawable != null) {
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                }
            }

            // reset returns a used player to the idle state, which setDataSource requires; prepare
            // then loads the file synchronously on the calling thread before start.
            mMediaPlayer.reset();// 重置音频资源
            mMediaPlayer.setDataSource(name);// 设置音频路径
            mMediaPlayer.prepare();// 准备播放音频
            mMediaPlayer.start();// 直接播放
            if (animationDrawable != null) {
                animationDrawable.start();// 直接播放动画
            }

            // 设置播放完毕监听器
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (animationDrawable != null) {
                        animationDrawable.selectDrawable(0);
                        animationDrawable.stop();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (animationDrawable != null) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    }

    /**
     * Holds one row's views so recycled rows skip findViewById. Each row carries both a self
     * layout and an other layout, and getView shows one of them.
     */
    static class ViewHolder {
        TextView tvMonth;
        View selfChatInfo;// listview_item最外部的linearlayout
        View otherChatInfo;
        TextView tvSelfVoiceData;
        TextView tvOtherVoiceData;
        RoundImageViewByXfermode selfIcon;// 自身聊天图标
        RoundImageViewByXfermode otherIcon;// 对方聊天图标
        View selfChat;// 自身聊天内容布局
        View otherChat;// 对方聊天内容布局
        TextView tvSelfVoiceLength;
        TextView tvOtherVoiceLength;
        ImageView ivSelfVoice;// 自身的语音播放图标
        ImageView ivOtherVoice;// 对方的语音播放图标
    }

    @Override
    public int getCount() {
        return chatInfos.size();
    }

    @Override
    public LiaoBaChatInfo.ChatInfo getItem(int position) {
        return chatInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when a message is deleted.
        return position;
    }

    /**
     * 将时间"yyyy-MM-dd HH:mm:ss"转换为"HH:mm"
     *
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDate(String time) {
        // Returns null when time has no space, or no colon after the space, because the failed
        // index is caught and date keeps its initial value. For "yyyy-MM-dd HH:mm:ss" it returns
        // "HH:mm".
        String date = null;
        try {
            String temp[] = time.split(" ");
            String temp2[] = temp[1].split(":");
            date = temp2[0] + ":" + temp2[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 根据语音长度获取宽度
     *
     * @param length
     * @return int
     */
    public int getWidth(int length) {
        // The width is 90 dp plus 5 dp per unit of length, converted to pixels; for example,
        // length 4 gives 110 dp and length 0 gives 90 dp.
        return AndroidUtil.dipToPx(activity, 90 + 5 * length);
    }

    @Override
    public void onPause() {
        // Stops a playing clip and releases the player. `playMusic` creates a new one when needed.
        try {
            // isPlaying throws IllegalStateException in some player states; it is caught so the
            // release below still runs.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                if (animationDrawable != null) {
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 显示popupWindow窗体
     *
     * @param view
     * @param position
     */
    private void showPopupWindow(View view, final int position) {
        // A new popup is built on each call, and the popupWindow field keeps the latest one so its
        // own click listeners can dismiss it.
        View contentView = View.inflate(activity, R.layout.pop_chat_mode_change, null);
        TextView tvMode = (TextView) contentView.findViewById(R.id.tv_pop_mode);
        TextView tv_delete_voice = (TextView) contentView.findViewById(R.id.tv_delete_voice);

        // The label depends on isOut and is fixed when the popup opens. Tapping it flips isOut and
        // pushes the new mode to the voice service and to the host activity.
        tvMode.setText(isOut ? activity.getString(R.string.voice_call_in_mode)
                : activity.getString(R.string.voice_out_mode));
        tvMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isOut = !isOut;
                // 同步更改录音播放方式
                voiceService.changePlayMode(isOut);
                // 更改语音聊天界面绘制播放模式显示
                if (activity instanceof BabyChatActivity) {
                    ((BabyChatActivity) activity).onChangePlayMode(isOut);
                }
                // 更改语音聊天界面绘制播放模式显示
                if (activity instanceof ShuosuoPrivateChatActivity) {
                    ((ShuosuoPrivateChatActivity) activity).onChangePlayMode(isOut);
                }
                popupWindow.dismiss();
            }
        });
        tv_delete_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row index captured when the row was bound. The item is removed
                // locally only after deleteVoice reports success, and the refresh then shifts the
                // later rows up.
                LiaoBaChatInfo.ChatInfo chatInfo = chatInfos.get(position);
                boolean removesucc = voiceService.deleteVoice(chatInfo.id, chatMode);
                if (removesucc) {
                    chatInfos.remove(position);
                    notifyDataSetChanged();
                    ToastUtil.showToast(activity, R.string.delete_succ, 3000);
                } else {
                    ToastUtil.showToast(activity, R.string.delete_fail, 3000);
                }
                popupWindow.dismiss();
            }
        });
        // The last argument makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置一个透明的背景，不然无法实现点击弹窗外关闭
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        // 设置PopWindow的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup's top-left corner goes at the bubble's screen x, raised by 40% of the bubble's
        // height above its top. For example, a bubble at screen y 500 with height 100 puts the
        // popup at y 460.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], (int) (location[1] - view.getHeight() * 0.4));
    }

}
