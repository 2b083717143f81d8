/*
 * Part of the backend stand-in (see BackendServer): the operations of the app's Home jobs. The version
 * check compares the app's version with the latest release (setting app.latestVersion, default 1.0.0)
 * and the oldest one still served (setting app.minVersion, default 1.0.0): older than the oldest is a
 * forced update ("2"), older than the latest an optional one ("1"), else none ("0"). The mine tab's
 * avatar is an uploaded file (HostOps.files) that the member takes as theirs, served by its address.
 * The update's download address serves a small zip in place of the release's package.
 */
package stubserver;

import com.valnolor.baselib.network.RequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class HomeOps {

    HomeOps(BackendServer s) {
        s.on(RequestInfo.APP_VERSION_CHECK.getUrl(), c -> {
            String latest = System.getProperty("app.latestVersion", "1.0.0");
            String version = c.param("version");
            Map<String, String> data = new LinkedHashMap<>();
            data.put("platform", c.param("platform"));
            data.put("version", version);
            data.put("currentVersion", latest);
            data.put("updateType", compare(version, System.getProperty("app.minVersion", "1.0.0")) < 0 ? "2"
                    : compare(version, latest) < 0 ? "1" : "0");
            data.put("updateTitle", "发现新版本");
            data.put("updateDetail", "版本 " + latest + " 已发布，修复了已知问题。");
            data.put("updateUrl", c.baseUrl() + "/app/cashcredit.apk?version=" + latest);
            data.put("bgImg", "");
            return data;
        });
        // The release's package at updateUrl: no build of it can be had here, so a zip naming its version.
        s.page("/app/cashcredit.apk", c -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version"));
                zip.write(String.valueOf(c.param("version")).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return Reply.bytes(out.toByteArray(), "application/vnd.android.package-archive");
        });
        s.on(RequestInfo.UPLOAD_MEMBER_IMG.getUrl(), c -> {
            if (!HostOps.files(c.member()).containsKey(String.valueOf(c.param("fileId")))) {
                throw new ApiError("500", "文件不存在");
            }
            c.member().ext.put("home.avatar", c.param("fileId"));
            return null;
        });
        s.on(RequestInfo.HEAD_IMG.getUrl(), c -> {
            Object fileId = c.member().ext.get("home.avatar");
            return fileId == null ? "" : c.baseUrl() + "/avatar?fileId=" + fileId;
        });
        s.page("/avatar", c -> {
            byte[] image = HostOps.files(c.member()).get(String.valueOf(c.param("fileId")));
            if (image == null) {
                throw new ApiError("500", "文件不存在");
            }
            return Reply.bytes(image, "image/jpeg");
        });
    }

    /** Compares dotted versions part by part as numbers: 1.0.10 is after 1.0.9. */
    static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
