/* Part of the backend stand-in (see BackendServer): an answer other than body.data. */
package stubserver;

public final class Reply {

    final Object body;
    final byte[] bytes;
    final String contentType;

    private Reply(Object body, byte[] bytes, String contentType) {
        this.body = body;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    /** obj's fields make the whole body (beside errMsg). */
    public static Reply body(Object obj) {
        return new Reply(obj, null, null);
    }

    /** Raw bytes (images, html pages). */
    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(null, data, contentType);
    }

    /** An html page. */
    public static Reply html(String page) {
        return bytes(page.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html;charset=utf-8");
    }

    /** A page that goes on to url at once (the end of an H5 page). */
    public static Reply redirect(String url) {
        return html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"/></head>"
                + "<body><a href=\"" + url + "\">完成</a></body></html>");
    }
}
