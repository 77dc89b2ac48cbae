package com.mirodex.xdwswatch.fragment.addwatch;

import android.text.TextUtils;

import com.mirodex.xdwswatch.R;

/**
 * Serial number entry for binding, on the same screen as the IMEI entry: a typed serial goes to
 * CheckCallBack.checkSn.
 */
public class AddWatchWriteSnFragment extends AddWatchWriteImeiFragment {

    @Override
    protected int getHint() {
        return R.string.add_watch_write_sn_hint;
    }

    @Override
    protected void submit(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            callBack.checkSn(sn);
        }
    }
}
