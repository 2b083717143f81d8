/*
 * Loads images by URL from two cache levels. The first is a static LruCache of soft references,
 * shared by every loader and sized in bytes. The second is JPEG files in the external cache
 * directory, each named by the URL's MD5 hash. load gives a cached bitmap straight to the callback
 * or starts a download through DownloadPresenter. The download's result comes back in showBitmap,
 * which stores it in memory and on disk before calling the callback. cancel detaches the loader
 * from the presenter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.valnolor.baselib.common.CommonActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片下载工具
 */
public class ImageCacheLoader implements BitmapView {

    private BitmapCallback callback;
    /**
     * Because it is static, removeBitmap on one loader also affects every other loader.
     */
    private static LruCache<String, SoftReference<Bitmap>> memoryCache;
    private Context context;
    private boolean useDiskCache = true;
    /**
     * File paths are built as cacheDir plus the hash with no separator added, so this path must
     * end in one.
     */
    private String cacheDir = AppContext.getInstance().getExternalCachePath();
    private DownloadPresenter downloader;

    static {
        // The limit is a quarter of the maximum heap in bytes, matching the byte counts from
        // sizeOf. A 256 MB heap gives a limit of 64 MB.
        int memLimit = (int) Runtime.getRuntime().maxMemory()/4;
        memoryCache = new LruCache<String, SoftReference<Bitmap>>(memLimit) {
            // The size each entry was put with, so that it is taken off again once its bitmap is cleared.
            private final Map<SoftReference<Bitmap>, Integer> sizes = new WeakHashMap<>();

            @Override
            protected int sizeOf(String key, SoftReference<Bitmap> value) {
                // The WeakHashMap is keyed by the references themselves, so a size record
                // disappears once its SoftReference is no longer reachable.
                if (!sizes.containsKey(value)) sizes.put(value, sizeOfBitmap(key, value));
                return sizes.get(value);
            }
            protected int sizeOfBitmap(String key, SoftReference<Bitmap> value) {
                // A 100x100 ARGB_8888 bitmap counts as 40,000 bytes. A cleared reference counts as
                // 0.
                if (value != null && value.get() != null) return value.get().getByteCount();
                return 0;
            }

        };
    }

    public ImageCacheLoader(Context context, BitmapCallback callback) {
        this.context = context;
        this.callback = callback;
        downloader = new DownloadPresenter();
        // The loader must be attached before any download, because DownloadPresenter reaches the
        // activity through getView().
        downloader.attachView(this);
    }

    public interface BitmapCallback {
        public void onBitmap(Bitmap bitmap, String key);
    }

    /**
     * 移除某一张图片
     */
    public void removeBitmap(String key) {
        // The bitmap is read before removal so it can still be recycled afterwards. A caller still
        // holding that bitmap can no longer draw it.
        SoftReference<Bitmap> bitmap = memoryCache.get(key);
        memoryCache.remove(key);
        if (bitmap != null && bitmap.get() != null && !bitmap.get().isRecycled()) {
            bitmap.get().recycle();
        }
    }

    public void load(String url) {
        Bitmap bitmap;
        if ((bitmap = getBitmap(url)) != null) {
            callback.onBitmap(bitmap, url);
        } else {
            // The URL goes in both as the address and as the id that showBitmap later uses as the
            // cache key.
            downloader.downloadImage(url, url);
        }
    }

    /**
     * 获取缓存图片
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        // Checks the memory cache first, then disk, and promotes a disk hit to memory. A cleared
        // reference falls through to disk.
        if (memoryCache.get(url) != null) {
            // The reference is fetched again under the cache's lock and is used only if it still
            // holds a bitmap.
            synchronized (memoryCache) {
                SoftReference<Bitmap> reference = memoryCache.get(url);
                if (reference != null && (bitmap = reference.get()) != null) {
                    return bitmap;
                }
            }
        }
        if (useDiskCache &&
                (bitmap = readDiskBitmap(url)) != null) {
            memoryCache.put(url, new SoftReference<>(bitmap));
        }
        return bitmap;
    }

    /**
     * 读取磁盘缓存图片
     */
    private Bitmap readDiskBitmap(String url) {
        Bitmap bitmap = null;
        String path = md5(url);
        // md5 returns null when hashing fails, and in that case no file is read.
        if (path == null) return bitmap;
        path = cacheDir + path;
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                // decodeStream returns null for a file it cannot decode, so a broken file counts
                // as a cache miss.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 图片地址获取文件名
     */
    public static String md5(String str) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        byte[] hashBytes = digest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < hashBytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "ff". A single
            // digit gets a leading zero, so 0x0A becomes "0a". The 16 MD5 bytes always give 32
            // characters.
            if (Integer.toHexString(0xFF & hashBytes[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & hashBytes[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & hashBytes[i]));
            }
        }
        return sb.toString();
    }

    @Override
    public void showBitmap(Bitmap bitmap, String imgId) {
        // A null bitmap is neither cached nor reported, so the callback is not called for it.
        if (bitmap != null) {
            // imgId is the URL the download was started for.
            memoryCache.put(imgId, new SoftReference<Bitmap>(bitmap));
            if (useDiskCache) {
                String path = md5(imgId);
                path = cacheDir + path;
                File file = new File(path);
                // Creates the cache directory the first time a file is written.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fos != null) {
                    // Saved as JPEG at quality 100 whatever the source format, so transparency
                    // does not survive a round trip through disk.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            callback.onBitmap(bitmap, imgId);
        }
    }

    @Override
    public CommonActivity getBaseActivity() {
        // The context given to the constructor must be a CommonActivity, or this cast throws.
        return (CommonActivity)context;
    }

    public void cancel() {
        downloader.detachView();
    }

}
