package com.mirodex.xdwswatch.service;

import android.content.Context;
import android.os.Handler;

import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;

import org.json.JSONObject;

/**
 * Sends a watch setting through UserService's instruction request and reports the outcome to the
 * handler: INSTRUCTION_SUCC, INSTRUCTION_OFFLINE (code 31111) or INSTRUCTION_FAIL.
 */
public class BabyCareSetService extends BaseService {
    public static final int INSTRUCTION_SUCC = 30001;
    public static final int INSTRUCTION_OFFLINE = 30003;
    public static final int INSTRUCTION_FAIL = 30005;
    private Handler handler;

    public BabyCareSetService(Handler handler, Context context) {
        super(context);
        this.handler = handler;
    }

    public void Instruction(String deviceId, String instruction) {
        new UserService().instruction(deviceId, instruction, new IVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optBoolean("success")) {
                    handler.sendEmptyMessage(INSTRUCTION_SUCC);
                } else if (response.optInt("code") == 31111) {
                    handler.sendEmptyMessage(INSTRUCTION_OFFLINE);
                } else {
                    handler.sendEmptyMessage(INSTRUCTION_FAIL);
                }
            }

            @Override
            public void onError(Object error) {
                handler.sendEmptyMessage(INSTRUCTION_FAIL);
            }
        });
    }
}
