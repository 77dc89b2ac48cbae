package com.mirodex.xdwswatch.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.http.VolleyJsonUtil;
import com.mirodex.xdwswatch.modle.LiaoBaChatInfo;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ZxhdUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 语音聊天: uploads recordings and fetches the voice lists of a chat, 1 with one watch (single),
 * 2 with a family group. Lists arrive as sticky EventBus Messages, what 1 for the whole list and
 * what 3 for the voices newer than those already delivered, each followed by Integer 5.
 */
public class BaseVoiceService extends BaseService {
    public static final int MESSAGE_VOICE_LIST = 1;
    public static final int MESSAGE_NEW_VOICE_LIST = 3;
    public static final int VOICE_LIST_OVER = 5;
    private static final Object VOICE_TAG = BaseVoiceService.class;

    /** 1 single, 2 group: the chat this service was made for. */
    protected int chatMode;
    private OnSendVoiceListener sendVoiceListener = new VoiceListen();
    /** Voices already posted, so a list that overlaps an earlier one posts only what is new. */
    private final Set<Integer> postedIds = new HashSet<Integer>();
    private int lastVoiceId = 0;

    public interface OnSendVoiceListener {
        void onSucc(int voiceId);

        void onFail(int voiceId);

        void onSending(int voiceId);
    }

    public BaseVoiceService(Context context) {
        this(context, 1);
    }

    public BaseVoiceService(Context context, int chatMode) {
        super(context);
        this.chatMode = chatMode;
    }

    /**
     * 上传语音 (blocking): posts the file as multipart part "file1" named fileName.
     *
     * @return true when the server answers success
     */
    public boolean uploadVoice(String localPath, String url, String fileName, int id) {
        sendVoiceListener.onSending(id);
        String boundary = "*****";
        boolean succ = false;
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        InputStream in = null;
        try {
            con = open(url, "POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes("--" + boundary + "\r\n");
            ds.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + fileName + "\"\r\n\r\n");
            in = new FileInputStream(new File(localPath));
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                ds.write(buffer, 0, len);
            }
            in.close();
            ds.writeBytes("\r\n--" + boundary + "--\r\n");
            ds.close();
            succ = readSuccess(con);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ZxhdUtils.closeQuietly(in);
            ZxhdUtils.closeQuietly(ds);
            if (con != null) {
                con.disconnect();
            }
        }
        if (succ) {
            sendVoiceListener.onSucc(id);
        } else {
            sendVoiceListener.onFail(id);
        }
        return succ;
    }

    /**
     * 切换播放方式: true plays through the speaker, false through the earpiece.
     */
    public void changePlayMode(boolean isOut) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(isOut ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(isOut);
    }

    /**
     * 获取聊天记录 -> Message what 1
     */
    public void getBabyChatVoiceList(String deviceId, String groupId, String userId, int chatMode) {
        getVoices(listUrl(deviceId, groupId, userId, chatMode) + "/0", MESSAGE_VOICE_LIST);
    }

    /**
     * 获取新语音 -> Message what 3, then Integer 5 whatever the outcome, so the screen asks again.
     */
    public void getNewVoiceList(String deviceId, String userId, int chatMode, String groupId) {
        getVoices(listUrl(deviceId, groupId, userId, chatMode) + "/" + lastVoiceId, MESSAGE_NEW_VOICE_LIST);
    }

    /**
     * 删除语音 (blocking, at most 10 s).
     */
    public boolean deleteVoice(int id, int mode) {
        final String url = Constats.ZXHD_HTTP_URL + (mode == 2 ? "api/group/voice/" : "api/user/voice/single/") + id;
        // The request runs on its own thread, since Android refuses network calls on the main one.
        FutureTask<Boolean> task = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return readSuccess(open(url, "DELETE"));
            }
        });
        new Thread(task).start();
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cancels the voice list requests still waiting for a reply.
     */
    public static void clearRequest() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(VOICE_TAG);
        }
    }

    /** The list of the chat, to which the id after which voices are wanted is added (0: all). */
    private static String listUrl(String deviceId, String groupId, String userId, int chatMode) {
        if (chatMode == 2 && !TextUtils.isEmpty(groupId)) {
            return Constats.ZXHD_HTTP_URL + "api/group/voice/list/" + groupId + "/" + userId;
        }
        return Constats.ZXHD_HTTP_URL + "api/user/voice/single/list/" + userId + "/" + deviceId;
    }

    private void getVoices(String url, final int what) {
        JsonRequest request = VolleyJsonUtil.createJsonObjectRequest(Request.Method.GET, url,
                new HashMap<String, String>(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LiaoBaChatInfo list = gson.fromJson(response.toString(), LiaoBaChatInfo.class);
                        List<LiaoBaChatInfo.ChatInfo> voices = new ArrayList<LiaoBaChatInfo.ChatInfo>();
                        if (list.data != null) {
                            for (LiaoBaChatInfo.ChatInfo voice : list.data) {
                                if (postedIds.add(voice.id)) {
                                    voices.add(voice);
                                    lastVoiceId = Math.max(lastVoiceId, voice.id);
                                }
                            }
                        }
                        Message message = Message.obtain();
                        message.what = what;
                        message.obj = voices;
                        EventBus.getDefault().postSticky(message);
                        listOver(what);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listOver(what);
                    }
                });
        request.setTag(VOICE_TAG);
        mRequestQueue.add(request);
    }

    private void listOver(int what) {
        if (what == MESSAGE_NEW_VOICE_LIST) {
            EventBus.getDefault().post(VOICE_LIST_OVER);
        }
    }

    private static HttpURLConnection open(String url, String method) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod(method);
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);
        con.setUseCaches(false);
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            con.setRequestProperty("authorization", token);
        }
        con.setRequestProperty("version", AndroidUtil.getVersion(MyApplication.getContext()));
        con.setRequestProperty("clientType", "android");
        return con;
    }

    private static boolean readSuccess(HttpURLConnection con) throws Exception {
        InputStream is = con.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        is.close();
        return new JSONObject(out.toString("UTF-8")).optBoolean("success");
    }
}
