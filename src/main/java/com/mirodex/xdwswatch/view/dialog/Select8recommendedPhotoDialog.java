package com.mirodex.xdwswatch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirodex.xdwswatch.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 8张推荐头像: shows itself with up to eight pictures loaded from the given URLs. A pick saves the
 * picture as dir/file, closes the dialog and calls ShowImage.show().
 */
public class Select8recommendedPhotoDialog extends Dialog {

    public interface ShowImage {
        void show();
    }

    private ImageView[] pictures = new ImageView[8];
    private Bitmap[] bitmaps = new Bitmap[8];

    public Select8recommendedPhotoDialog(Context context, final ArrayList<String> urls) {
        super(context, R.style.Theme_dialog);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < 8; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            pictures[i] = new ImageView(context);
            pictures[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            pictures[i].setBackgroundColor(0xFFBDBDBD);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            row.addView(pictures[i], params);
        }
        setContentView(grid);
        if (urls != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < 8 && i < urls.size(); i++) {
                        final int index = i;
                        final Bitmap bitmap = load(urls.get(i));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bitmaps[index] = bitmap;
                                pictures[index].setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }.start();
        }
        show();
    }

    /** Null when the picture cannot be fetched; its grey square stays then. */
    private static Bitmap load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A picture that has not arrived yet cannot be picked. */
    private void select(int index, ShowImage showImage, String dir, String file) {
        if (bitmaps[index] == null) {
            return;
        }
        try {
            new File(dir).mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, file));
            bitmaps[index].compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        dismiss();
        showImage.show();
    }

    public void setListen_ll_picture1(View.OnClickListener listener) {
        pictures[0].setOnClickListener(listener);
    }

    public void setListen_ll_picture2(View.OnClickListener listener) {
        pictures[1].setOnClickListener(listener);
    }

    public void setListen_ll_picture3(View.OnClickListener listener) {
        pictures[2].setOnClickListener(listener);
    }

    public void setListen_ll_picture4(View.OnClickListener listener) {
        pictures[3].setOnClickListener(listener);
    }

    public void setListen_ll_picture5(View.OnClickListener listener) {
        pictures[4].setOnClickListener(listener);
    }

    public void setListen_ll_picture6(View.OnClickListener listener) {
        pictures[5].setOnClickListener(listener);
    }

    public void setListen_ll_picture7(View.OnClickListener listener) {
        pictures[6].setOnClickListener(listener);
    }

    public void setListen_ll_picture8(View.OnClickListener listener) {
        pictures[7].setOnClickListener(listener);
    }

    public void select1(ShowImage showImage, String dir, String file) {
        select(0, showImage, dir, file);
    }

    public void select2(ShowImage showImage, String dir, String file) {
        select(1, showImage, dir, file);
    }

    public void select3(ShowImage showImage, String dir, String file) {
        select(2, showImage, dir, file);
    }

    public void select4(ShowImage showImage, String dir, String file) {
        select(3, showImage, dir, file);
    }

    public void select5(ShowImage showImage, String dir, String file) {
        select(4, showImage, dir, file);
    }

    public void select6(ShowImage showImage, String dir, String file) {
        select(5, showImage, dir, file);
    }

    public void select7(ShowImage showImage, String dir, String file) {
        select(6, showImage, dir, file);
    }

    public void select8(ShowImage showImage, String dir, String file) {
        select(7, showImage, dir, file);
    }
}
