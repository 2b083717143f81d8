/*
 * Writes, reads and deletes whole text files; writeFile and readFile print and swallow any
 * exception instead of throwing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtil {

    /**
     * 将内容写入到某个文件中
     * @param filePath 文件路径
     * @param content 文件内容
     * @param fileName 文件名
     */
    public static void writeFile(String filePath, String content, String fileName) {
        try {
            // The path is plain concatenation, so filePath needs a trailing separator:
            // "/sdcard/app/" and "cfg.txt" give "/sdcard/app/cfg.txt".
            String filepath = filePath + fileName;
            File cfg = new File(filepath);
            if (!cfg.getParentFile().exists()) {
                cfg.getParentFile().mkdirs();
            }
            // Replaces any existing content and encodes with the platform default charset; the
            // finally closes the writer even when write fails.
            OutputStreamWriter oos = new OutputStreamWriter(new FileOutputStream(cfg));
            try {
                oos.write(content);
            } finally {
                oos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取某个文件
     * @param filePath 文件路径
     * @param fileName 文件名
     * @return 读取到的内容，出错时为空串
     */
    public static String readFile(String filePath, String fileName) {
        String value = "";
        try {
            String filepath = filePath + fileName;
            File cfg = new File(filepath);
            if (cfg.exists()) {
                FileInputStream fis = new FileInputStream(cfg);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len = 0;
                // Reads in 1 KB chunks until read returns -1; toString below decodes with the
                // platform default charset.
                while ((len = fis.read(b)) > 0) {
                    bytes.write(b, 0, len);
                }
                fis.close();
                value = bytes.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * 删除文件
     * @param filePath 文件路径
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // Only removes regular files, so a directory path is left alone.
        if (file.isFile() && file.exists())
            file.delete();
    }

}
