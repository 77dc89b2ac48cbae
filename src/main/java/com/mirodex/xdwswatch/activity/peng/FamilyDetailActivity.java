/*
 * Shows one family group's detail screen: the group image and name, a row of avatars for phone
 * users with the manager first, and a row for the group's devices. onCreate reads the group id,
 * name and createSucc flag from the intent and binds the views. Each onResume registers for
 * EventBus and asks UserService for the member list; getData fills both rows when message 72
 * arrives on the main thread. managerUserId is learned from that data and decides what the current
 * user may edit or invite. Taps open the edit, member list, device list, personal settings and
 * introduction screens, and a result of 4 from a child screen closes this one.
 */
package com.mirodex.xdwswatch.activity.peng;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.activity.WebViewActivity;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.modle.Family_Chat_Member_list;
import com.mirodex.xdwswatch.service.ImageService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.RoundImageViewByXfermode;
import com.mirodex.xdwswatch.view.SetItemView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener {
    private String groupId, familyName;
    private ViewTitleBar family_detail_title;
    private RoundImageViewByXfermode family_detail_head;
    private TextView family_detail_name, mobile_user, device_user, temporarily_haveno_device;
    /**
     * Stays "-1" until getData finds a role-1 contact, so before the list arrives the user counts
     * as not the manager, unless USER_ID is itself "-1".
     */
    private String managerUserId = "-1";
    private LinearLayout family_edit_ll, mobile_user_ll, device_user_ll;
    private UserService userService;
    private ImageService imageService;
    /**
     * Public lists replaced on each message 72; after getData the role-1 entries found there have
     * been removed from childWatchContact, so it holds the other phone users.
     */
    public List<Family_Chat_Member_list.Data.Contact> childWatchContact;
    public List<Family_Chat_Member_list.Data.Devices> deviceInfoVos;
    /**
     * Screen width in pixels, read once in onCreate and used to size every avatar cell to about a
     * fifth of the screen.
     */
    private int mScreenWidth;
    /**
     * Reads the extras and builds the services before ininView, since ininView writes familyName
     * into the name view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_detail);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        familyName = intent.getStringExtra("familyName");
        // When true, onResume turns the screen into a "family created" confirmation whose sure
        // button just closes it.
        createSucc = intent.getBooleanExtra("createSucc", false);
        imageService = new ImageService(null);
        userService = new UserService(null);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        ininView();
    }


    /**
     * Sticky MAIN subscription, so a member list posted while this activity was paused is still
     * delivered, on the UI thread, when onResume registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(Message message) {
        // Removing the sticky event stops the same list from being delivered again, and its rows
        // redrawn, on the next register in onResume.
        EventBus.getDefault().removeStickyEvent(message);

        switch (message.what) {
            case 72://获取当前家庭下的成员

                Family_Chat_Member_list.Data datas = (Family_Chat_Member_list.Data) message.obj;
                // Clears the previous message's list and its row before the new data is drawn, so
                // a repeated onResume does not stack duplicate avatars.
                if (childWatchContact != null) {
                    childWatchContact.clear();
                    mobile_user_ll.removeAllViews();

                }
                if (deviceInfoVos != null && deviceInfoVos.size() != 0) {
                    deviceInfoVos.clear();
                    device_user_ll.removeAllViews();

                }

                // From here the lists are those in the message; a null list in the data would fail
                // at the size() calls below.
                childWatchContact = datas.childWatchContact;
                deviceInfoVos = datas.deviceInfoVos;

                // The count is taken before the manager is removed, so it includes the manager:
                // three contacts with one role 1 show "(3" plus the unit string.
                mobile_user.setText(getString(R.string.mobile_user) + "(" + childWatchContact.size() + getString(R.string.people_unit) + ")");
                for (int i = 0; childWatchContact.size() > i; i++) {
                    // Role 1 marks the manager, whose avatar is added first so it leads the row;
                    // the other contacts follow in the second loop.
                    if (childWatchContact.get(i).role == 1) {
                        View view = View.inflate(this, R.layout.head_name_of_user, null);
                        RoundImageViewByXfermode head_of_user = (RoundImageViewByXfermode) view.findViewById(R.id.head_of_user);
                        TextView name_of_user = (TextView) view.findViewById(R.id.name_of_user);

                        imageService.setImage(head_of_user, childWatchContact.get(i).userId + "", 2);
                        if (TextUtils.isEmpty(childWatchContact.get(i).userName)) {
                            name_of_user.setText(getString(R.string.my_set_no_defult));
                        } else {
                            name_of_user.setText(childWatchContact.get(i).userName);
                        }
                        // Cell width is mScreenWidth / 5.0 minus 10 times AndroidUtil.getRATIO();
                        // with a 1080-pixel screen and a ratio of 1.0 that is 216 - 10 = 206
                        // pixels, truncated to int.
                        mobile_user_ll.addView(view, (int) ((mScreenWidth / 5.0) - (10 * AndroidUtil.getRATIO())), LinearLayout.LayoutParams.MATCH_PARENT);
                        // Records the manager id that showAddUser, the device list screen and the
                        // personal settings screen compare with ZxhdCommonConstants.USER_ID.
                        managerUserId = childWatchContact.get(i).userId + "";

                        //判断是否是群主，只有群主才能修改群ico
                        if (!managerUserId.equals(ZxhdCommonConstants.USER_ID)) {
                            // Hides the group image/name editing area for any user who is not the
                            // manager.
                            family_edit_ll.setVisibility(View.GONE);
                        }

                        // Removes the manager from the list so the loop below does not draw it a
                        // second time and the invite limit in showAddUser does not count it.
                        childWatchContact.remove(i);
                    }
                }

                // Draws the remaining contacts after the manager with the same cell layout and the
                // same fallback name when userName is empty.
                for (int i = 0; childWatchContact.size() > i; i++) {
                    View view = View.inflate(this, R.layout.head_name_of_user, null);
                    RoundImageViewByXfermode head_of_user = (RoundImageViewByXfermode) view.findViewById(R.id.head_of_user);
                    TextView name_of_user = (TextView) view.findViewById(R.id.name_of_user);

                    imageService.setImage(head_of_user, childWatchContact.get(i).userId + "", 2);
                    if (TextUtils.isEmpty(childWatchContact.get(i).userName)) {
                        name_of_user.setText(getString(R.string.my_set_no_defult));
                    } else {
                        name_of_user.setText(childWatchContact.get(i).userName);
                    }
                    mobile_user_ll.addView(view, (int) ((mScreenWidth / 5.0) - (10 * AndroidUtil.getRATIO())), LinearLayout.LayoutParams.MATCH_PARENT);
                }

                // The "no device" hint is hidden when devices exist and shown again when none remain.
                if (deviceInfoVos.size() > 0) {
                    temporarily_haveno_device.setVisibility(View.GONE);
                    device_user.setText(getString(R.string.device_suer) + "(" + deviceInfoVos.size() + getString(R.string.people_unit) + ")");
                } else {
                    temporarily_haveno_device.setVisibility(View.VISIBLE);
                    device_user.setText(getString(R.string.device_suer) + "(" + getString(R.string.haveno) + ")");
                }
                // One cell per device, each with its avatar, name (or the fallback string) and a
                // model badge.
                for (int i = 0; deviceInfoVos.size() > i; i++) {
                    View view = View.inflate(this, R.layout.head_name_of_device, null);
                    RoundImageViewByXfermode head_of_device = (RoundImageViewByXfermode) view.findViewById(R.id.head_of_device);
                    ImageView modle_of_device = (ImageView) view.findViewById(R.id.modle_of_device);
                    TextView name_of_device = (TextView) view.findViewById(R.id.name_of_device);

                    imageService.setImage(head_of_device, deviceInfoVos.get(i).deviceUserId + "");
                    if (TextUtils.isEmpty(deviceInfoVos.get(i).deviceName)) {
                        name_of_device.setText(getString(R.string.my_set_no_defult));
                    } else {
                        name_of_device.setText(deviceInfoVos.get(i).deviceName);
                    }

                    // Several models share a badge: z1 and z2 use icon_z1; z3, z8, l1 and l2 use
                    // icon_z3; zl1, zl2 and z5 have their own. Any other model sets no image, so
                    // the layout's default shows.
                    switch (deviceInfoVos.get(i).deviceModel) {
                        case "z1":
                            modle_of_device.setImageResource(R.drawable.icon_z1);
                            break;
                        case "z2":
                            modle_of_device.setImageResource(R.drawable.icon_z1);
                            break;
                        case "z3":
                            modle_of_device.setImageResource(R.drawable.icon_z3);
                            break;
                        case "z8":
                            modle_of_device.setImageResource(R.drawable.icon_z3);
                            break;
                        case "l1":
                            modle_of_device.setImageResource(R.drawable.icon_z3);
                            break;
                        case "l2":
                            modle_of_device.setImageResource(R.drawable.icon_z3);
                            break;
                        case "zl1":
                            modle_of_device.setImageResource(R.drawable.icon_zl1);
                            break;
                        case "zl2":
                            modle_of_device.setImageResource(R.drawable.icon_zl2);
                            break;
                        case "z5":
                            modle_of_device.setImageResource(R.drawable.icon_z5);
                            break;
                    }


                    // Same width formula as the phone user cells, so both rows line up.
                    device_user_ll.addView(view, (int) ((mScreenWidth / 5.0) - (10 * AndroidUtil.getRATIO())), LinearLayout.LayoutParams.MATCH_PARENT);
                }

                break;
        }

    }

    @Override
    protected void onResume() {
        // Registers before the request so the reply can reach getData; onPause unregisters, so the
        // list is requested again on every return to this screen.
        EventBus.getDefault().register(this);
        userService.getFamilyChatMemberData(groupId);

        super.onResume();
        // Runs after ininView, so in the created case this sure listener replaces the one that
        // opens showAddUser and the personal settings item and its divider are hidden.
        if (createSucc) {
            family_detail_persoonal_set.setVisibility(View.GONE);
            family_detail_persoonal_set_fenge.setVisibility(View.GONE);
            family_detail_title.setTitle(R.string.create_familys_success);
            family_detail_title.setSureText(getString(R.string.complete));
            // This URL string is repeated exactly in onClick and onActivityResult, where it is the
            // key for clearing the BitmapUtils cache; all copies must stay identical or the cached
            // image is not cleared.
            imageService.setGroupImage(family_detail_head, null, Constats.ZXHD_HTTP_URL + "api/group/faceimg/" + groupId + "/" + 2);
            family_detail_title.setSureListen(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            imageService.setGroupImage(family_detail_head, null, Constats.ZXHD_HTTP_URL + "api/group/faceimg/" + groupId + "/" + 2);
        }
    }

    /**
     * Declared here but set in ininView; createSucc defaults to false when the intent has no
     * extra.
     */
    private SetItemView family_detail_persoonal_set, family_detail_what_family;
    private View family_detail_persoonal_set_fenge;
    private boolean createSucc = false;

    /**
     * Binds the views and listeners; it must run before onResume, which uses family_detail_title,
     * family_detail_head and the personal settings views.
     */
    private void ininView() {
        family_detail_title = (ViewTitleBar) findViewById(R.id.family_detail_title);
        family_detail_head = (RoundImageViewByXfermode) findViewById(R.id.family_detail_head);
        family_detail_name = (TextView) findViewById(R.id.family_detail_name);
        family_edit_ll = (LinearLayout) findViewById(R.id.family_edit_ll);
        mobile_user = (TextView) findViewById(R.id.mobile_user);
        device_user = (TextView) findViewById(R.id.device_user);
        temporarily_haveno_device = (TextView) findViewById(R.id.temporarily_haveno_device);
        mobile_user_ll = (LinearLayout) findViewById(R.id.mobile_user_ll);
        device_user_ll = (LinearLayout) findViewById(R.id.device_user_ll);
        family_detail_persoonal_set = (SetItemView) findViewById(R.id.family_detail_persoonal_set);
        family_detail_what_family = (SetItemView) findViewById(R.id.family_detail_what_family);
        family_detail_persoonal_set_fenge = findViewById(R.id.family_detail_persoonal_set_fenge);

        family_edit_ll.setOnClickListener(this);
        mobile_user_ll.setOnClickListener(this);
        device_user_ll.setOnClickListener(this);
        family_detail_persoonal_set.setOnClickListener(this);
        family_detail_what_family.setOnClickListener(this);

        family_detail_name.setText(familyName);

        family_detail_title.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // In the normal case the title's sure button opens the add-user dialog; onResume overrides
        // this when createSucc is true.
        family_detail_title.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddUser();
            }
        });
    }

    private Dialog dialog;

    /**
     * Builds a full-width dialog with invite-phone-user, add-device-user and cancel choices; the
     * dialog field holds it so each click handler can dismiss it and clear the field.
     */
    private void showAddUser() {
        View view = View.inflate(this, R.layout.dialog_adduser_choose, null);
        // Only the manager sees the phone-user invite option and its divider; the device option
        // stays for everyone.
        if (!managerUserId.equals(ZxhdCommonConstants.USER_ID)) {
            view.findViewById(R.id.add_device_user_fenge).setVisibility(View.GONE);
            view.findViewById(R.id.invite_family_member).setVisibility(View.GONE);
        }

        view.findViewById(R.id.invite_family_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(FamilyDetailActivity.this, InviteMobileUserActivity.class);
                intent.putExtra("groupId", groupId);
                // A limit of 9 counted on the list without the manager entry removed in getData;
                // at 9 or more a toast is shown instead of opening the invite screen.
                if (childWatchContact.size() >= 9) {
                    ToastUtil.showToast(FamilyDetailActivity.this, R.string.member_enough, 3000);
                } else {
                    startActivityY(intent);
                }
                // Both choices dismiss and drop the dialog whether or not a screen was started, so
                // the next tap builds a new one.
                dialog.dismiss();
                dialog = null;
            }
        });
        view.findViewById(R.id.add_device_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FamilyDetailActivity.this, InviteDeviceUserActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("familyName", familyName);

                startActivityY(intent);
                dialog.dismiss();
                dialog = null;
            }
        });
        view.findViewById(R.id.bt_cancle_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check keeps cancel from failing if the dialog field was already
                // cleared.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

            }
        });

        // transparentFrameWindowStyle gives the window frame and main_menu_animstyle its show
        // animation.
        dialog = new Dialog(FamilyDetailActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is set to the full display height with x at 0, and MATCH_PARENT width spans
        // the screen; the new attributes take effect through onWindowAttributesChanged before
        // show.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void finish() {
        // Back, sure and result-4 paths all close through here, so finishWithX runs after the
        // activity finishes on each of them.
        super.finish();
        finishWithX();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume; while paused, events of this type wait as sticky
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.family_edit_ll:
                //清除缓存，刷新图片视图
                BitmapUtils bitmapUtils = new BitmapUtils(MyApplication.getContext());
                // Clears the cached group image before editing so the new image is fetched when
                // this screen resumes.
                bitmapUtils.clearCache(Constats.ZXHD_HTTP_URL + "api/group/faceimg/" + groupId + "/" + 2);

                intent.setClass(this, CreateFamilyActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("familyName", familyName);
                // Request code 0; CreateFamilyActivity.EDIT_SUCC in onActivityResult brings the
                // new name back.
                startActivityForResult(intent, 0);
                break;
            case R.id.mobile_user_ll:
                intent.setClass(this, FamilyMobileUserListActivity.class);
                // The cast requires deviceInfoVos to be an ArrayList so it can be put as a
                // Serializable extra; before the first message 72 it is null.
                intent.putExtra("deviceInfoVos", (ArrayList<Family_Chat_Member_list.Data.Devices>) deviceInfoVos);
                intent.putExtra("groupId", groupId);
                startActivityX(intent);
                break;
            case R.id.device_user_ll:
                intent.setClass(this, FamilyDeviceUserListActivity.class);
                intent.putExtra("deviceInfoVos", (ArrayList<Family_Chat_Member_list.Data.Devices>) deviceInfoVos);
                intent.putExtra("groupId", groupId);
                intent.putExtra("familyName", familyName);
                // Passes the manager id so the device list screen can make its own manager check.
                intent.putExtra("managerUserId", managerUserId);
                startActivityX(intent);
                break;
            case R.id.family_detail_persoonal_set:
                intent.setClass(this, FamilyDetailPersonalActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("managerUserId", managerUserId);
                intent.putExtra("familyName", familyName);
                startActivityForResult(intent, 0);
                break;
            case R.id.family_detail_what_family:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("web_view_title", getString(R.string.family_chat_Introduce));
                intent.putExtra("web_view_url", Constats.HOME_INTRODUCE);
                startActivityX(intent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4 is sent back by FamilyDetailPersonalActivity after the user leaves the family, so this
        // screen closes too.
        if (resultCode == 4) {
            finish();
        }
        // Takes the new name from data, which must be present with this result code, and clears
        // the group image cache again so the new image loads on resume.
        if (resultCode == CreateFamilyActivity.EDIT_SUCC) {
            family_detail_name.setText(data.getStringExtra("newName"));
            familyName = data.getStringExtra("newName");
            BitmapUtils bitmapUtils = new BitmapUtils(MyApplication.getContext());
            bitmapUtils.clearCache(Constats.ZXHD_HTTP_URL + "api/group/faceimg/" + groupId + "/" + 2);
        }
    }

}
