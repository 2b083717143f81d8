/*
 * Loads bitmaps by asking a static BitmapCache first and, on a miss, submitting the load to a
 * fixed pool of three threads. The result is posted through a Handler created with the instance,
 * so the callback runs on that Handler's thread. The cache map, the cache object and the executor
 * are static, so every instance shares them. The cache directory and disk-cache flag set by
 * loadBitmap or loadBitmapForced therefore apply to all pending loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载器
 * 
 * 先从缓存中取Bitmap，取不到时交给线程池加载，加载结果回到主线程回调
 */
public class ImageLoader {

	private static Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	private static BitmapCache loader = new BitmapCache(memoryCache);

	private static ExecutorService executor;

	private Handler handler = new Handler();

	public ImageLoader(Context context) {
		ensureExecutor();
		setDiskCachePath(context.getCacheDir().getAbsolutePath());
	}

	public void setDiskCachePath(String path) {
		loader.setCacheDir(path);
	}

	public static void ensureExecutor() {
		// Builds a new pool when none exists or the old one was shut down, so an instance created
		// after shutdown still has a working executor.
		if (executor == null || executor.isShutdown() || executor.isTerminated()) {
			executor = Executors.newFixedThreadPool(3);
		}
	}

	public void loadBitmap(final String url, LoadCallback callback) {
		loader.setCacheDir(AppContext.getInstance().getExternalCachePath());
		loader.setDiskCacheEnabled(false);
		loadBitmapAsync(url, false, callback);
	}

	public void loadBitmapForced(final String url, LoadCallback callback) {
		loader.setCacheDir(AppContext.getInstance().getExternalCachePath());
		loader.setDiskCacheEnabled(true);
		loadBitmapAsync(url, true, callback);
	}

	public static interface LoadCallback {
		void onBitmapLoaded(Bitmap bitmap, String url);
	}

	public void loadBitmapAsync(final String url, final boolean forced, final LoadCallback callback) {
		// A cache hit calls the callback at once on the caller's thread; a miss calls it later
		// through the handler with whatever loader.loadBitmap returned.
		Bitmap bitmap = loader.getBitmap(url);
		if (bitmap != null) {
			if (callback != null) {
				callback.onBitmapLoaded(bitmap, url);
			}
		} else {
			executor.submit(new Runnable() {
				@Override
				public void run() {
					// Locking on the shared executor lets only one load run at a time, even though
					// the pool has three threads.
					synchronized (executor) {
						final Bitmap loaded = loader.loadBitmap(url, forced);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (callback != null) {
									callback.onBitmapLoaded(loaded, url);
								}
							}
						});
					}
				}
			});
		}
	}
}
