package com.mirodex.xdwswatch.activity.peng;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.fragment.CreateGroupFragment;
import com.mirodex.xdwswatch.service.ImageService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建/编辑家庭: with extra groupId renames the group (result EDIT_SUCC with "newName"), else
 * creates one for the watch in extra deviceId and opens it. A tap on the image picks its head.
 */
public class CreateFamilyActivity extends BaseActivity implements CreateGroupFragment.CreateGroupCallback {
    public static final int EDIT_SUCC = 5;
    private static final int PICK_HEAD = 1;
    private String groupId, deviceId, groupName;
    private File head;
    private UserService userService;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UserService.EDIT_FAMILY_SUCCESS) {
                setResult(EDIT_SUCC, new Intent().putExtra("newName", groupName));
                finish();
            } else if (msg.obj instanceof Integer && (Integer) msg.obj > 0) {
                // createFamily hands on the server's code with the new group's id.
                Intent intent = new Intent(CreateFamilyActivity.this, FamilyDetailActivity.class);
                intent.putExtra("groupId", msg.obj + "");
                intent.putExtra("familyName", groupName);
                intent.putExtra("createSucc", true);
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showToast(CreateFamilyActivity.this, R.string.faile, 3000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        deviceId = getIntent().getStringExtra("deviceId");
        head = new File(getCacheDir(), "familyHead.jpg");
        head.delete();
        userService = new UserService(handler);
        if (savedInstanceState == null) {
            CreateGroupFragment fragment = new CreateGroupFragment();
            fragment.setCallback(this);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's views exist from here on.
        ImageView image = (ImageView) findViewById(R.id.imagev_create_group);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_HEAD);
            }
        });
        EditText name = (EditText) findViewById(R.id.et_group_name);
        if (groupId != null && !head.exists() && name.length() == 0) {
            name.setText(getIntent().getStringExtra("familyName"));
            new ImageService(null).setGroupImage(image, null, Constats.ZXHD_HTTP_URL + "api/group/faceimg/" + groupId + "/2");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_HEAD || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            FileOutputStream out = new FileOutputStream(head);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            ((ImageView) findViewById(R.id.imagev_create_group)).setImageBitmap(bitmap);
        } catch (Exception e) {
            head.delete();
        }
    }

    @Override
    public void createGroup(String groupName) {
        this.groupName = groupName;
        List<File> files = new ArrayList<File>();
        if (head.exists()) {
            files.add(head);
        }
        if (TextUtils.isEmpty(groupId)) {
            userService.createFamily(files, groupName, deviceId, ZxhdCommonConstants.USER_ID);
        } else {
            userService.updateFamily(files, groupName, groupId, ZxhdCommonConstants.USER_ID);
        }
    }
}
