/*
 * Callback with a single method, onCancle, that reports a cancel action.
 */
package com.mirodex.xdwswatch.activity.lang;

/**
 * 取消
 */
public interface CancleCallBack
{
    void onCancle();
}
