/*
 * Fetches images over HTTP with the shared session cookie and decodes them. It keeps them in a
 * caller-supplied map of soft references and, optionally, in files named by the MD5 of the URL.
 * loadBitmap is the network path and fills both caches. getBitmap only reads them, trying memory
 * first and then disk, and copies a disk hit back into memory. Disk paths are built by appending
 * the hash directly to cacheDir, so the directory passed to setCacheDir must end in a separator.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class BitmapCache {
  private String cacheDir;
  /**
   * Supplied by the caller and possibly shared; entries are keyed by the full URL string.
   */
  private Map<String, SoftReference<Bitmap>> memoryCache;
  private boolean diskCacheEnabled = false;

  public BitmapCache(Map<String, SoftReference<Bitmap>> memoryCache) {
    this.memoryCache = memoryCache;
  }

  public void setDiskCacheEnabled(boolean enabled) {
    this.diskCacheEnabled = enabled;
  }

  public void setCacheDir(String cacheDir) {
    this.cacheDir = cacheDir;
  }

  /**
   * Returns null on any status other than 200, on an IOException before the body is decoded, or
   * when the body does not decode. The stored cookie is sent first, and any Set-Cookie reply is
   * saved before the body is read.
   */
  public Bitmap loadBitmap(String url, boolean cacheInMemory) {
    Bitmap result = null;
    HttpURLConnection connection = null;

    try {
      connection = (HttpURLConnection)(new URL(url)).openConnection();
      CookieManager cookieManager = CookieManager.getInstance(AppContext.getInstance());
      connection.setRequestProperty("Cookie", cookieManager.getCookie());
      if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        this.syncCookies(connection);
        InputStream inputStream = connection.getInputStream();
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        result = bitmap;
        if(bitmap != null) {
          if(cacheInMemory) {
            this.memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
          }

          if(this.diskCacheEnabled) {
            // Same name that readDiskCache computes, so a file written here is found by getBitmap
            // for the same URL.
            String fileName = md5(url);
            String path = this.cacheDir + fileName;
            File file = new File(path);
            if(!file.getParentFile().exists()) {
              file.getParentFile().mkdirs();
            }

            FileOutputStream outputStream = new FileOutputStream(path);
            // Re-encodes the decoded image as JPEG at quality 100 rather than storing the
            // downloaded bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
          }

          inputStream.close();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if(connection != null) {
        connection.disconnect();
      }
    }

    return result;
  }

  private void syncCookies(HttpURLConnection connection) {
    CookieManager cookieManager = CookieManager.getInstance(AppContext.getInstance());
    String header = connection.getHeaderField("Set-Cookie");
    // An absent or empty header leaves the stored cookie unchanged.
    if(header != null && !"".equals(header)) {
      cookieManager.setCookie(header);
      cookieManager.commit();
    }
  }

  public Bitmap getBitmap(String url) {
    Bitmap bitmap = null;
    // A key whose soft reference was cleared falls through to the disk cache.
    if(this.memoryCache.containsKey(url)) {
      synchronized(this.memoryCache) {
        // The reference is fetched again while holding the map's lock, and null is tolerated in
        // case the key vanished after containsKey.
        SoftReference<Bitmap> softReference = this.memoryCache.get(url);
        if(softReference != null && (bitmap = softReference.get()) != null) {
          return bitmap;
        }
      }
    }

    if(this.diskCacheEnabled) {
      bitmap = this.readDiskCache(url);
      if(bitmap != null) {
        this.memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
      }
    }

    return bitmap;
  }

  private Bitmap readDiskCache(String url) {
    Bitmap bitmap = null;
    String fileName = md5(url);
    // md5 returns null only when MD5 or UTF-8 is unavailable; in that case no disk lookup is made.
    if(fileName != null) {
      String path = this.cacheDir + fileName;

      try {
        File file = new File(path);
        if(file.exists()) {
          FileInputStream inputStream = new FileInputStream(path);
          bitmap = BitmapFactory.decodeStream(inputStream);
          inputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return bitmap;
  }

  public static String md5(String text) {
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("MD5");
      digest.reset();
      digest.update(text.getBytes("UTF-8"));
    } catch (NoSuchAlgorithmException e) {
      return null;
    } catch (UnsupportedEncodingException e) {
      return null;
    }

    byte[] bytes = digest.digest();
    StringBuffer buffer = new StringBuffer();

    // Each byte is masked to 0..255 and written as two hex digits, padding a single digit with 0.
    // For example, byte 0x0A gives "0a" and -1 gives "ff", so the result is always 32 characters.
    for(int i = 0; i < bytes.length; ++i) {
      if(Integer.toHexString(255 & bytes[i]).length() == 1) {
        buffer.append("0").append(Integer.toHexString(255 & bytes[i]));
      } else {
        buffer.append(Integer.toHexString(255 & bytes[i]));
      }
    }

    return buffer.toString();
  }
}
