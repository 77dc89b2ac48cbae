// Stand-in for xUtils' BitmapUtils (image loading): downloads with Volley and caches in memory and on disk.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.util.OtherUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    private static RequestQueue queue;
    /** Shared by all instances, so that one instance's clearCache also reaches the others. */
    private static final LruCache<String, Bitmap> memory =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The last uri asked for each view, so a late download never lands on a recycled view. */
    private static final Map<ImageView, String> wanted = new WeakHashMap<>();

    private final File dir;
    private Bitmap loadingImage;
    private Bitmap failedImage;
    private boolean diskCacheEnabled = true;

    public BitmapUtils(Context context) {
        this(context, OtherUtils.getDiskCacheDir(context, "xBitmapCache"));
    }

    public BitmapUtils(Context context, String diskCachePath) {
        synchronized (BitmapUtils.class) {
            if (queue == null) {
                // No Volley cache: the disk cache here is the only one, so clearCache makes the
                // next display download again.
                queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
                queue.start();
            }
        }
        dir = new File(diskCachePath);
    }

    public void configDefaultLoadingImage(Bitmap bitmap) {
        loadingImage = bitmap;
    }

    public void configDefaultLoadFailedImage(Bitmap bitmap) {
        failedImage = bitmap;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
    }

    public void display(ImageView view, String uri) {
        display(view, uri, null);
    }

    /** Shows the cached image at once, else the loading image until the download ends. */
    public void display(final ImageView view, final String uri, final BitmapLoadCallBack<ImageView> callBack) {
        wanted.put(view, uri);
        Bitmap bitmap = memory.get(uri);
        if (bitmap == null && diskCacheEnabled) {
            bitmap = BitmapFactory.decodeFile(file(uri).getPath());
            if (bitmap != null) {
                memory.put(uri, bitmap);
            }
        }
        if (bitmap != null) {
            completed(view, uri, bitmap, callBack);
            return;
        }
        if (loadingImage != null) {
            view.setImageBitmap(loadingImage);
        }
        Request<Bitmap> request = new Request<Bitmap>(Request.Method.GET, uri, error -> {
            if (uri.equals(wanted.get(view))) {
                wanted.remove(view);
                if (callBack != null) {
                    callBack.onLoadFailed(view, uri);
                } else if (failedImage != null) {
                    view.setImageBitmap(failedImage);
                }
            }
        }) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                Bitmap loaded = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                if (loaded == null) {
                    return Response.error(new ParseError(response));
                }
                if (diskCacheEnabled && (dir.isDirectory() || dir.mkdirs())) {
                    try (FileOutputStream out = new FileOutputStream(file(uri))) {
                        out.write(response.data);
                    } catch (IOException e) {
                        file(uri).delete();
                    }
                }
                return Response.success(loaded, null);
            }

            @Override
            protected void deliverResponse(Bitmap loaded) {
                memory.put(uri, loaded);
                if (uri.equals(wanted.get(view))) {
                    completed(view, uri, loaded, callBack);
                }
            }
        };
        queue.add(request);
    }

    private static void completed(ImageView view, String uri, Bitmap bitmap, BitmapLoadCallBack<ImageView> callBack) {
        wanted.remove(view);
        if (callBack != null) {
            callBack.onLoadCompleted(view, uri, bitmap);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    /** Forgets the image in memory and on disk. */
    public void clearCache(String uri) {
        memory.remove(uri);
        file(uri).delete();
    }

    public File getBitmapFileFromDiskCache(String uri) {
        File file = file(uri);
        return file.exists() ? file : null;
    }

    private File file(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
