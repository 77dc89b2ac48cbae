/*
 * Shared base for title-bar screens: onCreate sets the layout from setLayout, or a default when it
 * returns 0, builds the loading dialog and title bar, runs initData, then places createFragment's
 * fragment in fl_content under the tag "guide_fragment". The title-bar setters wire the bar's
 * left, right and back controls to a SureTitleClickListener, and in most of them a true return
 * leads to onBackPressed. A registered OnBackPreesedListener takes over the back key in onKeyDown,
 * and the title bar's back area goes through the same path. Every title-bar setter uses the bar
 * found in onCreate, so it must be called after onCreate.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

public abstract class BaseFragmentActivity
        extends com.mirodex.xdwswatch.activity.BaseFragmentActivity
{
    protected static final String TAG = "BaseFragmentActivity";
    /**
     * Created in onCreate before initData and createFragment run, so both may use it.
     */
    public LoadingDialog loadingDialog;
    //标题栏
    private ViewTitleBar myViewTitleBar;
    /**
     * Left-button modes for setTitleBarCancleType; the values 1, 2, 3 and 9 do not overlap the
     * right-button modes below.
     */
    public static final int CANCEL_TYPE_BACK = 1;
    public static final int CANCEL_TYPE_EXIT = 2;
    public static final int CANCEL_TYPE_HIDE = 3;
    public static final int CANCEL_TYPE_CLICK = 9;
    /**
     * Right-button modes for setTitleBarSureType, using the values 4 to 8, 10 and 11.
     */
    public static final int SURE_TYPE_HIDE = 4;
    public static final int SURE_TYPE_CLICK = 5;
    public static final int SURE_TYPE_CLICK_NEW_ACTIVITY = 6;
    public static final int SURE_TYPE_CLICK_HELP = 7;
    public static final int SURE_TYPE_NOT_CLICKABLE = 8;
    public static final int SURE_TYPE_CLICK_NEW_ACTIVITY_REMIND_SET = 10;
    public static final int SURE_TYPE_CLICK_SYN = 11;
    /**
     * When set, onKeyDown hands the back key to it instead of the default back handling.
     */
    private OnBackPreesedListener backPreesedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // setLayout returns 0 unless overridden, which selects the default layout; any layout used
        // must provide fl_content and viewtitle_my_set.
        int layOut = setLayout();

        if (layOut == 0)
        {
            layOut = R.layout.activity_my_set_layout_lang;
        }

        setContentView(layOut);

        loadingDialog = new LoadingDialog(this);

        ZxhdCommonConstants.init(this);

        myViewTitleBar = (ViewTitleBar) findViewById(R.id.viewtitle_my_set);

        // initData runs before createFragment, so subclass data such as services exist when the
        // first fragment is chosen.
        initData();

        FragmentManager fm = getSupportFragmentManager();
        // On recreation the fragment manager has already restored the earlier fragment under this
        // tag, so it is reused instead of a new one being created.
        Fragment fragment = fm.findFragmentByTag("guide_fragment");
        if (fragment == null)
        {
            fragment = createFragment();
        }
        // A null from createFragment lets a subclass place its own fragment; nothing is added here
        // then.
        if (fragment != null)
        {
            fm.beginTransaction().replace(R.id.fl_content, fragment, "guide_fragment").commit();
        }
    }

    /**
     * Override to use another layout; 0 keeps the default.
     */
    public int setLayout()
    {
        return 0;
    }

    protected void initData()
    {
    }

    /**
     * Both setTitle overloads write to the title bar, not the window title, and need onCreate to
     * have run.
     */
    public void setTitle(String string)
    {
        myViewTitleBar.setTitle(string);
    }

    @Override
    public void setTitle(CharSequence string)
    {
        myViewTitleBar.setTitle(string);
    }

    public void setTitleSureImage(int id)
    {
        myViewTitleBar.setSureImage(id);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Called only when no "guide_fragment" exists yet; the result is put in fl_content under that
     * tag, or nothing is added when it is null.
     */
    public abstract Fragment createFragment();

    /**
     * Left button with a listener. HIDE only hides the icon; BACK goes back when the listener
     * returns true, or always when it is null; EXIT calls the listener, ignores its answer and
     * finishes; CLICK only calls the listener. Other values change nothing.
     */
    public void setTitleBarCancleType(int leftType, SureTitleClickListener sureListener)
    {
        switch (leftType)
        {
            case CANCEL_TYPE_HIDE:
                myViewTitleBar.setLeftImageVisible(View.INVISIBLE);
                break;
            case CANCEL_TYPE_BACK:
                myViewTitleBar.setImagev_title_cancle(R.drawable.nav_back);
                myViewTitleBar.setLeftImageVisible(View.VISIBLE);
                myViewTitleBar.setCancleListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (sureListener != null)
                                {
                                    if (sureListener.onClick())
                                    {
                                        onBackPressed();
                                    }
                                } else
                                {
                                    onBackPressed();
                                }
                            }
                        });
                break;
            case CANCEL_TYPE_EXIT:
                myViewTitleBar.setImagev_title_cancle(R.drawable.nav_cancel);
                myViewTitleBar.setLeftImageVisible(View.VISIBLE);
                myViewTitleBar.setCancleListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (sureListener != null)
                                {
                                    sureListener.onClick();
                                }
                                finish();
                            }
                        });
                break;
            case CANCEL_TYPE_CLICK:
                myViewTitleBar.setImagev_title_cancle(R.drawable.nav_back);
                myViewTitleBar.setLeftImageVisible(View.VISIBLE);
                myViewTitleBar.setCancleListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (sureListener != null)
                                {
                                    sureListener.onClick();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 设置左侧的图片
     *
     * @param leftType leftType==CANCEL_TYPE_HIDE 隐藏
     */
    public void setTitleBarCancleType(int leftType)
    {
        // Without a listener, BACK always goes back; EXIT also has the back key finish the
        // activity; HIDE hides every left control and turns key-back off. CANCEL_TYPE_CLICK and
        // unknown values change nothing.
        switch (leftType)
        {
            case CANCEL_TYPE_BACK:
                myViewTitleBar.setImagev_title_cancle(R.drawable.nav_back);
                myViewTitleBar.setLeftImageVisible(View.VISIBLE);
                myViewTitleBar.setCancleListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                onBackPressed();
                            }
                        });
                break;
            case CANCEL_TYPE_EXIT:
                myViewTitleBar.setImagev_title_cancle(R.drawable.nav_cancel);
                myViewTitleBar.setLeftImageVisible(View.VISIBLE);
                myViewTitleBar.setCancleListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                finish();
                            }
                        });
                setKeyBackFinish();
                break;
            case CANCEL_TYPE_HIDE:
                myViewTitleBar.setLeftImageVisible(View.INVISIBLE);
                myViewTitleBar.setLeftTextVisible(View.INVISIBLE);
                myViewTitleBar.setBackVisible(false);
                setKeyBackEable(false);
                break;
        }
    }

    /**
     * Right button. Apart from HIDE and NOT_CLICKABLE, each mode calls sureListener on click
     * without a null check, so it needs a listener, and goes back when the listener returns true.
     */
    public void setTitleBarSureType(int rightType, SureTitleClickListener sureListener)
    {
        switch (rightType)
        {
            case SURE_TYPE_HIDE:
                // HIDE only calls setSureDisable and leaves any earlier listener in place.
                myViewTitleBar.setSureDisable(true);
                break;
            case SURE_TYPE_CLICK:
                myViewTitleBar.setSureText(getResources().getString(R.string.my_set_sure));
                myViewTitleBar.setSureListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (sureListener.onClick())
                                {
                                    onBackPressed();
                                }
                            }
                        });
                break;
            case SURE_TYPE_CLICK_SYN:
                myViewTitleBar.setSureText(getResources().getString(R.string.synchronous));
                myViewTitleBar.setSureListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (sureListener.onClick())
                                {
                                    onBackPressed();
                                }
                            }
                        });
                break;
            case SURE_TYPE_NOT_CLICKABLE:
                // Greys the text and installs an empty listener, replacing any earlier action, so
                // clicks do nothing.
                myViewTitleBar.setSureTextColor(getResources().getColor(R.color.btn_not_clickAble));
                myViewTitleBar.setSureListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                            }
                        });
                break;
            case SURE_TYPE_CLICK_NEW_ACTIVITY:
                myViewTitleBar.setSureImageViewDrawable(R.drawable.nav_add);
                myViewTitleBar.setSureListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (sureListener.onClick())
                                {
                                    onBackPressed();
                                }
                            }
                        });
                break;
            case SURE_TYPE_CLICK_NEW_ACTIVITY_REMIND_SET:
                // Same image and click behaviour as SURE_TYPE_CLICK_NEW_ACTIVITY.
                myViewTitleBar.setSureImageViewDrawable(R.drawable.nav_add);
                myViewTitleBar.setSureListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (sureListener.onClick())
                                {
                                    onBackPressed();
                                }
                            }
                        });
                break;
            case SURE_TYPE_CLICK_HELP:

                String help = getResources().getString(R.string.add_watch_help);

                myViewTitleBar.setSureText(help);
                myViewTitleBar.setSureListen(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (sureListener.onClick())
                                {
                                    onBackPressed();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * 设置标题栏确认按钮图片
     *
     * @param imageid  图片资源
     * @param listener 点击事件
     */
    public void setTitleBarSure(int imageid, SureTitleClickListener listener)
    {
        // The listener is called on click without a null check, unlike the text overload below.
        myViewTitleBar.setSureImageViewDrawable(imageid);
        myViewTitleBar.setSureListen(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (listener.onClick())
                        {
                            onBackPressed();
                        }
                    }
                });
    }

    public void setTitleBarSure(String text, SureTitleClickListener listener)
    {
        myViewTitleBar.setSureText(text);
        myViewTitleBar.setSureListen(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // A null listener makes clicks do nothing.
                        if (listener != null && listener.onClick())
                        {
                            onBackPressed();
                        }
                    }
                });
    }

    /**
     * Left text button: goes back only when the listener returns true, and does nothing for a null
     * listener.
     */
    public void setTitleBarCancle(String text, SureTitleClickListener listener)
    {
        myViewTitleBar.setCancleText(text);
        myViewTitleBar.setCancleListen(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null && listener.onClick())
                { onBackPressed(); }
            }
        });
    }

    /**
     * true shows the back area and routes its click through onKeyDown, so a registered
     * OnBackPreesedListener gets it first; false only hides the area and leaves key-back as it
     * was.
     */
    public void setTitleBarBackEnable(boolean hasBack)
    {
        if (hasBack)
        {
            myViewTitleBar.setBackVisible(true);
            myViewTitleBar.setBackllListen(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // A null KeyEvent is passed, so only the key code is available to
                            // onKeyDown.
                            onKeyDown(KeyEvent.KEYCODE_BACK, null);
                        }
                    });
            setKeyBackEable(true);
        } else
        {
            myViewTitleBar.setBackVisible(false);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed;
        // The back key goes to backPreesedListener when one is set and is reported as consumed, so
        // the default back behaviour does not run; every other key, and back without a listener,
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPreesedListener != null)
        {
            backPreesedListener.onBackPress();
            consumed = true;
        } else
        {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    /**
     * Passing null restores the default back behaviour in onKeyDown.
     */
    public void setBackPreesedListener(OnBackPreesedListener backPreesedListener) {
        this.backPreesedListener = backPreesedListener;
    }

    /**
     * Return true to have the activity call onBackPressed after the click; the EXIT and CLICK
     * left-button modes are the only setters here that ignore the answer.
     */
    public interface SureTitleClickListener
    {
        /**
         * 标题栏确认事件
         * @return 相应返回键
         */
        boolean onClick();
    }

    /**
     * Called by onKeyDown in place of the default back handling.
     */
    public interface OnBackPreesedListener {
        void onBackPress();
    }

}
