/*
 * Builds the web page's file-picker intents, either a camera shot or any openable file. It turns
 * the returned result into a local file path. Content that is not already a plain file is copied
 * into the upload cache folder first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网页选择文件：拍照或选取文件，结果存放在缓存目录
 */
public class FileHelper {

    public static String getCachePath() {
        return AppContext.getInstance().getExternalCachePath() + "upload/";
    }

    /**
     * 拍照，照片写入缓存目录下的新文件
     */
    public static Intent createCaptureIntent() {
        // The request intent carries this file's Uri in EXTRA_OUTPUT, and resolveFilePath reads it
        // back from the request when the camera returns no data.
        File file = new File(getCachePath(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    public static Intent createFileIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }

    /**
     * 返回选中文件的路径：选取的内容复制到缓存目录；没有返回内容时为拍照的输出文件。取不到时返回 null
     */
    public static String resolveFilePath(Context context, Intent request, Intent data) {
        // The picked content's Uri wins. The camera's output Uri from the request is used only
        // when the result has no data.
        Uri uri = data != null && data.getData() != null ? data.getData()
                : (Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file Uri already names a local path and is returned as it is, and a null Uri gives
        // null.
        if (uri == null || "file".equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        // Copied content is named after the current time in milliseconds, with no extension.
        File file = new File(getCachePath(), String.valueOf(System.currentTimeMillis()));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
