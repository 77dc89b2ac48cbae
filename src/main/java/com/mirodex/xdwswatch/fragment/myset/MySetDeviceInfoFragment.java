/*
 * Shows and edits a watch device's profile: head icon, name, sex, birthday, phone number, product
 * code, bound user and family group. onResume reads a device summary from the fragment arguments
 * and asks ImageService for the icon and DeviceService for the details. The details arrive as a
 * sticky EventBus event in flushUi, which stores them in deviceInfo and fills the rows through
 * freshUI. Service replies come back on dataSetHandler, which updates the icon or stores
 * recommended head URLs. Only the binding user gets edit listeners; those taps open child edit
 * fragments or the icon dialog, whose camera, album and crop results end in an upload from
 * onActivityResult. When opened with from "bind_device", the screen becomes a bind step whose next
 * button hands deviceInfo back to the calling activity.
 */
package com.mirodex.xdwswatch.fragment.myset;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.peng.DeviceActivity;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.device.DeviceAdminSetFragment;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.modle.DeviceDetailInfo;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.ImageService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.BindProgressView;
import com.mirodex.xdwswatch.view.RoundImageViewByXfermode;
import com.mirodex.xdwswatch.view.SetItemView;
import com.mirodex.xdwswatch.view.dialog.Select8recommendedPhotoDialog;
import com.mirodex.xdwswatch.view.dialog.SelectPhotoDialog;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySetDeviceInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used as the context for strings, dialogs, media-scan broadcasts,
     * setResult and finish.
     */
    private Activity activity;
    /**
     * nextContent holds the next button block and is shown only in the bind flow; nextTitle is
     * hidden in that flow.
     */
    private View nextContent, nextTitle;


    /**
     * Summary read from the "deviceContentInfo" argument on each resume. Its bindingUserId decides
     * whether editing is allowed, and its deviceUserId keys every icon request and upload. flushUi
     * overwrites deviceUserId with the value from the details.
     */
    private DeviceContentInfoList.DeviceContentInfo deviceContentInfo;
    private RoundImageViewByXfermode headerIcon;
    private SetItemView sivName, sivSex, sivBirthday, sivPhoneNumber, sivDeviceImei,rl_device_binduser,rl_device_into_family;
    private ImageService imageService;
    private DeviceService deviceService;
    /**
     * Stays null until the first detail event. While it is null, onClick ignores edit taps, but
     * the next button still works.
     */
    private DeviceDetailInfo.DetailInfo deviceInfo;
    /**
     * Cached so that repeated taps reuse one edit fragment. If the field is null, the
     * FragmentManager is searched by tag before a new instance is created.
     */
    private MySetChangeNickNameFragment changeNickNameFragment;
    private MySetChangeSexFragment changeSexFragment;
    private MySetChangeBirthdayFragment changeBirthdayFragment;
    private MySetChangePhoneNumberFragment changePhoneNumberFragment;
    /**
     * Taken from the "from" argument; the value "bind_device" switches the screen into the bind
     * step.
     */
    private String from;
    private View rlSetIcon;

    /**
     * Result code given to setResult when next is tapped in the bind flow.
     */
    public static final int SET_SUCC = 3;

    public MySetDeviceInfoFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // Both services post to dataSetHandler, which already exists because field initializers
        // run at construction, before onAttach.
        imageService = new ImageService(dataSetHandler);
        deviceService = new DeviceService(dataSetHandler);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the activity with no parent, so the returned view is the whole layout.
        View view = View.inflate(activity, R.layout.fragment_my_set_baby_info, null);
        rlSetIcon= view.findViewById(R.id.rl_set_icon);
        headerIcon =  view.findViewById(R.id.imagev_user_head_icon);
        sivName = view.findViewById(R.id.siv_name);
        sivSex =  view.findViewById(R.id.siv_sex);
        sivBirthday = view.findViewById(R.id.siv_birthday);
        sivPhoneNumber = view.findViewById(R.id.rl_phone_number);
        sivDeviceImei = view.findViewById(R.id.rl_device_imei);
        rl_device_binduser=view.findViewById(R.id.rl_device_binduser);
        rl_device_into_family=view.findViewById(R.id.rl_device_into_family);


        // Overlay on the head icon. It stays hidden unless onResume finds that the current user is
        // the binding user.
        imagev_user_head_icon_rr = (ImageView)view.findViewById(R.id.imagev_user_head_icon_rr);

        nextContent = view.findViewById(R.id.rl_next_content);
        nextTitle = view.findViewById(R.id.bind_set_progress);
        BindProgressView bindProgressView = view.findViewById(R.id.progress);
        bindProgressView.setProgress(2);

        // Only next gets a listener here. The edit rows get theirs in onResume, and only for the
        // binding user.
        view.findViewById(R.id.next).setOnClickListener(this);

        return view;
    }

    /**
     * Sticky subscription on the main thread: the last DetailInfo posted is delivered as soon as
     * onResume registers. This lets details posted before this fragment resumed still fill the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void flushUi(DeviceDetailInfo.DetailInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Copies the detail's deviceUserId into the summary, so later uploads from
        // onActivityResult and the recommended dialog use this id.
        deviceContentInfo.deviceUserId=this.deviceInfo.deviceUserId;

        if (this.deviceInfo != null) {
            freshUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so events reach this fragment only between resume and
        // pause.
        EventBus.getDefault().register(this);
        // Default title bar for viewing. The bind-flow block below replaces the title and hides
        // the buttons again.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.baby_detai_info_zl1));
            ((BaseFragmentActivity) activity).setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_HIDE, null);
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
        }

        // Arguments are read again on every resume, so deviceContentInfo and from are reset each
        // time the user comes back from an edit screen.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceContentInfo = (DeviceContentInfoList.DeviceContentInfo) bundle.getSerializable("deviceContentInfo");
            from = bundle.getString("from");
            // Compared as strings: with bindingUserId 15 and USER_ID "15" the rows become
            // clickable and show their arrows. Any other user sees the profile read-only.
            if (("" + deviceContentInfo.bindingUserId).equals(ZxhdCommonConstants.USER_ID)) {
                rlSetIcon.setOnClickListener(this);
                sivName.setOnClickListener(this);
                sivSex.setOnClickListener(this);
                sivBirthday.setOnClickListener(this);
                sivPhoneNumber.setOnClickListener(this);
                imagev_user_head_icon_rr.setVisibility(View.VISIBLE);
                sivName.setibRightIconVisiable(true);
                sivSex.setibRightIconVisiable(true);
                sivBirthday.setibRightIconVisiable(true);
                sivPhoneNumber.setibRightIconVisiable(true);
                ((BaseFragmentActivity) activity).setTitleBarSure(R.drawable.nav_set, new BaseFragmentActivity.SureTitleClickListener() {
                    @Override
                    public boolean onClick() {
                        android.support.v4.app.FragmentManager manager = getFragmentManager();
                        final android.support.v4.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
                                R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
                        DeviceAdminSetFragment deviceAdminSetFragment = new DeviceAdminSetFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("device_id", deviceContentInfo.deviceId);
                        deviceAdminSetFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.fl_content, deviceAdminSetFragment);
                        fragmentTransaction.addToBackStack("");
                        fragmentTransaction.commit();
                        return false;
                    }
                });

            }
            // The icon is fetched before the details arrive. A deviceUserId of 0 is sent as the
            // string "2147483647" instead of "0". freshUI fetches again with the id from the
            // details.
            imageService.getImage(2, deviceContentInfo.deviceUserId == 0 ? "2147483647" : "" + deviceContentInfo.deviceUserId);
            // dataSetHandler has no case for a detail reply; the rows are filled only through
            // flushUi.
            deviceService.getDeviceDetailInfo(deviceContentInfo.deviceId);
        }

        // When returning from an edit fragment, the details kept from the last event repaint the
        // screen at once.
        if (deviceInfo != null) {
            freshUI();
        }

        // Bind flow: shows the next block, hides the progress title and the cancel and sure
        // buttons, and turns off back press in DeviceActivity until onPause turns it on again.
        if ("bind_device".equals(from)) {
            nextContent.setVisibility(View.VISIBLE);
            nextTitle.setVisibility(View.GONE);
            ((BaseFragmentActivity) activity).setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_HIDE);
            ((BaseFragmentActivity) activity).setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_HIDE, null);
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.bind_device));
            if (activity instanceof DeviceActivity) {
                ((DeviceActivity) activity).backPressEnable = false;
            }
        }

    }


    /**
     * Fills every row from deviceInfo and asks for the icon again with the detail's deviceUserId.
     * Sex "1" shows male; any other value, including null, shows female. An empty groupName or the
     * literal text "null" shows the haveno string.
     */
    private void freshUI() {
        imageService.getImage(2, "" + deviceInfo.deviceUserId);
        sivName.setInfo(deviceInfo.deviceName);
        sivSex.setInfo("1".equals(deviceInfo.sex) ? activity.getString(R.string.male) : activity.getString(R.string.female));
        sivBirthday.setInfo(deviceInfo.birthday);
        rl_device_binduser.setInfo(deviceInfo.userName);
        if(TextUtils.isEmpty(deviceInfo.groupName)||"null".equals(deviceInfo.groupName)) {
            rl_device_into_family.setInfo(getString(R.string.haveno));
        }else {
            rl_device_into_family.setInfo(deviceInfo.groupName);
        }
        sivPhoneNumber.setInfo(deviceInfo.mobilePhone);
        sivDeviceImei.setInfo(deviceInfo.productCode);

    }

    /************************************ 数据处理 */

    private Handler dataSetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AndroidUtil.isForeground(activity, activity.getClass().getName())) {

                switch (msg.what) {
                    // A freshly fetched icon; an object that is not a Bitmap is ignored.
                    case ImageService.MESSAGE_NEW_HEAD_ICON:
                        if (msg.obj != null && msg.obj instanceof Bitmap) {
                            headerIcon.setImageBitmap((Bitmap) (msg.obj));
                        }
                        break;
                    // Upload reply: a Bitmap counts as success, is shown and confirmed in a
                    // dialog. Anything else, including null, shows the failure message.
                    case ImageService.MESSAGE_HEAD_ICON_UPLOAD:
                        if (msg.obj != null && msg.obj instanceof Bitmap) {
                            headerIcon.setImageBitmap((Bitmap) (msg.obj));
                            showDialog(activity.getString(R.string.picture_upload_success));
                        } else {
                            showDialog(activity.getString(R.string.picture_upload_fail));
                        }
                        break;
                    case UserService.GET_FAMILY_REMMCONDED_HEAD_SUCC:
                        // Stores the recommended head URLs for show8RecommendedDiaolg. Until this
                        // message arrives, headurl is null.
                        headurl = (ArrayList<String>) msg.obj;
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Next returns deviceInfo under "deviceInfo" with result code SET_SUCC and finishes the
        // host activity. deviceInfo may still be null if no detail event has arrived.
        if (i == R.id.next) {
            Intent intent = new Intent();
            intent.putExtra("deviceInfo", deviceInfo);
            activity.setResult(SET_SUCC, intent);
            activity.finish();
        }
        // Every edit action needs the loaded details; taps before flushUi has run do nothing.
        if (deviceInfo != null) {
            // The icon row opens a dialog instead of a fragment, so it returns before any
            // transaction is begun.
            if (R.id.rl_set_icon == i) {
                showSetIconDialog();
                return;
            }

            // One transaction with slide animations serves whichever row below matches the tapped
            // id.
            android.support.v4.app.FragmentManager manager = getFragmentManager();
            final android.support.v4.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
                    R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
            Bundle bundle = new Bundle();

            // For each row: use the cached fragment, else one found by tag, else a new one.
            // deviceInfo is passed as "info", and the fragment replaces fl_content under the same
            // tag so the next lookup finds it.
            if (i == R.id.siv_name) {
                if (changeNickNameFragment == null) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("change_nick_name");
                    if (fragment == null) {
                        changeNickNameFragment = new MySetChangeNickNameFragment();
                    } else {
                        changeNickNameFragment = (MySetChangeNickNameFragment) fragment;
                    }
                }
                bundle.putSerializable("info", deviceInfo);
                changeNickNameFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_content, changeNickNameFragment, "change_nick_name");
            }

            if (i == R.id.siv_sex) {
                if (changeSexFragment == null) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("change_sex");
                    if (fragment == null) {
                        changeSexFragment = new MySetChangeSexFragment();
                    } else {
                        changeSexFragment = (MySetChangeSexFragment) fragment;
                    }
                }
                bundle.putSerializable("info", deviceInfo);
                changeSexFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_content, changeSexFragment, "change_sex");
            }

            if (i == R.id.siv_birthday) {
                if (changeBirthdayFragment == null) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("change_birthday");
                    if (fragment == null) {
                        changeBirthdayFragment = new MySetChangeBirthdayFragment();
                    } else {
                        changeBirthdayFragment = (MySetChangeBirthdayFragment) fragment;
                    }
                }
                bundle.putSerializable("info", deviceInfo);
                changeBirthdayFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_content, changeBirthdayFragment, "change_birthday");
            }

            if (i == R.id.rl_phone_number) {
                if (changePhoneNumberFragment == null) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("change_device_phone_number");
                    if (fragment == null) {
                        changePhoneNumberFragment = new MySetChangePhoneNumberFragment();
                    } else {
                        changePhoneNumberFragment = (MySetChangePhoneNumberFragment) fragment;
                    }
                }
                bundle.putSerializable("info", deviceInfo);
                changePhoneNumberFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fl_content, changePhoneNumberFragment, "change_device_phone_number");
            }
            // The unnamed back-stack entry makes back return here. onResume then runs again,
            // rereads the arguments and requests fresh details.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }


    /******************** 设置头像的处理*****************/

    private final int RESULT_OPEN_SYS_CAPTURE = 1;// 启动系统相机
    private final int RESULT_GET_SYS_PHONE_DATA = 2;// 启动系统相册
    private final int RESULT_GET_SYS_CROP = 3;// 启动剪切程序
    //头像
    private String deviceHeadName = "deviceHead.jpg";
    /**
     * Folder handed to each recommended selectN call together with deviceHeadName.
     * show8RecommendedDiaolg points uritempFile at the same file, so the upload sends what the
     * dialog saved there.
     */
    private String device_Head_url = Environment.getExternalStorageDirectory().getPath() + "/Zxhd/";
    /**
     * cropPhoto reassigns this URI to header_temp.jpg and show8RecommendedDiaolg points it back
     * at deviceHead.jpg, so each upload (the crop result and each recommended pick) sends
     * whatever file it names at that moment.
     */
    private Uri uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/Zxhd/" + deviceHeadName);
    private ImageView imagev_user_head_icon_rr;
    /**
     * Rebuilt each time show8RecommendedDiaolg runs, using whatever headurl holds at that moment.
     */
    private Select8recommendedPhotoDialog dialog8HeadImage;
    private ArrayList<String> headurl = null;
    /**
     * Built during field initialization; dataSetHandler is declared above it, so it is already set
     * when this runs.
     */
    private UserService userService = new UserService(dataSetHandler);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The case is chosen by requestCode alone; resultCode is not read. Camera leads to crop,
        // album leads to crop, and crop leads to upload. After each step the Zxhd folder is
        // broadcast for a media scan.
        switch (requestCode) {
            case RESULT_OPEN_SYS_CAPTURE:// 相机获取照片
                // Same file the take-picture listener passed as EXTRA_OUTPUT. Cropping starts only
                // if the file exists, and the listener deletes any old copy before launching the
                // camera.
                File temp = new File("/sdcard/Zxhd/device_head.jpg");
                if (temp.exists() && temp.isFile()) {
                    cropPhoto(Uri.fromFile(temp));// 剪裁
                }
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/Zxhd/")));
                break;
            case RESULT_GET_SYS_PHONE_DATA:// 相册获取照片
                // data is null when the picker returns nothing; then there is no crop and no scan.
                if (data != null) {
                    cropPhoto(data.getData());// 剪裁
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/Zxhd/")));
                }
                break;
            case RESULT_GET_SYS_CROP:// 剪裁返回
                // Uploads the file uritempFile names, which is header_temp.jpg after cropPhoto,
                // under the detail-updated deviceUserId. The reply comes back as
                // MESSAGE_HEAD_ICON_UPLOAD.
                imageService.uploadImage(uritempFile.getPath(),"" + deviceContentInfo.deviceUserId);
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/Zxhd/")));
                break;
            default:
                break;
        }
    }

    // 头像上传dialog显示
    private void showSetIconDialog() {
        // Permissions are checked and requested against the last activity in
        // MyApplication.activityList, with request code 1. The code then carries on at once; it
        // does not wait for the user's answer.
        if (ContextCompat.checkSelfPermission(MyApplication.activityList.get(MyApplication.activityList.size() - 1), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MyApplication.activityList.get(MyApplication.activityList.size() - 1), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MyApplication.activityList.get(MyApplication.activityList.size() - 1),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Models "zl1" and "zl2" use one recommended-image endpoint, and every other model uses a
        // path under ZXHD_WEB_HTTP_URL. The request starts before the dialog is built, so the URL
        // list may arrive while it is open.
        if(deviceContentInfo.model.equals("zl1")||deviceContentInfo.model.equals("zl2")){
            userService.getFamilyRecommendedHead("http://e.vendor.example/kpi/is/recommend_device_images");
        }else{
            userService.getFamilyRecommendedHead(Constats.ZXHD_WEB_HTTP_URL + "oms/app/recommend_device_images");
        }


        final SelectPhotoDialog dialog = new SelectPhotoDialog(activity);

        dialog.setOnSelect_albumListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image picker; the chosen URI comes back in data and is cropped in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, RESULT_GET_SYS_PHONE_DATA);
                dialog.dismiss();
            }
        });

        dialog.setOnTake_pictureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stale device_head.jpg so that onActivityResult's existence check
                // passes only for a photo taken this time.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                final File file = new File("/sdcard/Zxhd/", "device_head.jpg");
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, RESULT_OPEN_SYS_CAPTURE);
                dialog.dismiss();
            }
        });

        dialog.setOnRecommend_pictureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recommended-image dialog with the headurl list received so far, then
                // closes the choice dialog.
                show8RecommendedDiaolg();
                dialog.dismiss();
            }
        });
    }

    private void show8RecommendedDiaolg() {
        // Points uritempFile back at deviceHead.jpg in device_Head_url, undoing cropPhoto's switch
        // to header_temp.jpg. The eight listeners below differ only in which selectN they call.
        // Each passes the same folder and name and uploads uritempFile in its show callback.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/Zxhd/" + deviceHeadName);
        dialog8HeadImage = new Select8recommendedPhotoDialog(activity, headurl);
        dialog8HeadImage.setListen_ll_picture1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog8HeadImage.select1(new Select8recommendedPhotoDialog.ShowImage() {
                    @Override
                    public void show() {
                        imageService.uploadImage(uritempFile.getPath(),"" + deviceContentInfo.deviceUserId);
                    }
                }, device_Head_url, deviceHeadName);
            }
        });
        dialog8HeadImage.setListen_ll_picture2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog8HeadImage.select2(new Select8recommendedPhotoDialog.ShowImage() {
                    @Override
                    public void show() {
                        imageService.uploadImage(uritempFile.getPath(),"" + deviceContentInfo.deviceUserId);
                    }
                }, device_Head_url, deviceHeadName);
            }
        });
        dialog8HeadImage.setListen_ll_picture3(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog8HeadImage.select3(new Select8recommendedPhotoDialog.ShowImage() {
                    @Override
                    public void show() {
                        imageService.uploadImage(uritempFile.getPath(),"" + deviceContentInfo.deviceUserId);
                    }
                }, device_Head_url, deviceHeadName);
            }
        });
        dialog8HeadImage.setListen_ll_picture4(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog8HeadImage.select4(new Select8recommendedPhotoDialog.ShowImage() {
                    @Override
                    public void show() {
                        imageService.uploadImage(uritempFile.getPath(),"" + deviceContentInfo.deviceUserId);
                    }
                }, device_Head_url, deviceHeadName);
            }
        });
        dialog8HeadImage.setListen_ll_picture5(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog8HeadImage.select5(new Select8recommendedPhotoDialog.ShowImage() {
                    @Override
                    public void show() {
                        imageService.uploadImage(uritempFile.getPath(),"" + deviceContentInfo.deviceUserId);
                    }
                }, device_Head_url, deviceHeadName);
            }
        });
        dialog8HeadImage.setListen_ll_picture6(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog8HeadImage.select6(new Select8recommendedPhotoDialog.ShowImage() {
                    @Override
                    public void show() {
                        imageService.uploadImage(uritempFile.getPath(),"" + deviceContentInfo.deviceUserId);
                    }
                }, device_Head_url, deviceHeadName);
            }
        });
        dialog8HeadImage.setListen_ll_picture7(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog8HeadImage.select7(new Select8recommendedPhotoDialog.ShowImage() {
                    @Override
                    public void show() {
                        imageService.uploadImage(uritempFile.getPath(),"" + deviceContentInfo.deviceUserId);
                    }
                }, device_Head_url, deviceHeadName);
            }
        });
        dialog8HeadImage.setListen_ll_picture8(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog8HeadImage.select8(new Select8recommendedPhotoDialog.ShowImage() {
                    @Override
                    public void show() {
                        imageService.uploadImage(uritempFile.getPath(),"" + deviceContentInfo.deviceUserId);
                    }
                }, device_Head_url, deviceHeadName);
            }
        });
    }

    /**
     * 启动系统剪切程序
     */
    public void cropPhoto(Uri uri) {
        // Standard crop intent: square 1:1 aspect, 200 by 200 output, JPEG format. The result
        // returns under RESULT_GET_SYS_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        // Reassigns the shared uritempFile, so the crop case in onActivityResult uploads
        // header_temp.jpg. Deleting any existing copy first means a file found there afterward was
        // written by this crop.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/Zxhd/header_temp.jpg");
        File file = new File(uritempFile.getPath());
        if (file.exists()) {
            file.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, RESULT_GET_SYS_CROP);
    }

    private void showDialog(String mess) {
        // Any exception while building or showing the dialog is swallowed, so a failed message
        // does not escape handleMessage. The button only closes the dialog.
        try {
            new AlertDialog.Builder(activity).setMessage(mess).setNegativeButton(activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } catch (Exception e) {
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Turns back press on again in DeviceActivity after the bind flow turned it off in
        // onResume.
        if (activity instanceof DeviceActivity) {
            ((DeviceActivity) activity).backPressEnable = true;
        }
        // Matches the register in onResume; sticky detail events are delivered again on the next
        // resume.
        EventBus.getDefault().unregister(this);
    }
}
