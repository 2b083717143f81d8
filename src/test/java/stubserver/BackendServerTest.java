package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.SignUtil;

public class BackendServerTest {

    private static BackendServer server;
    private final OkHttpClient client = new OkHttpClient();
    private String cookie;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(Integer.getInteger("server.port", 18080));
        server.on("/test/echo", Call::params);
        server.on("/test/login", c -> {
            Member member = new Member();
            member.phone = c.param("phone");
            member.userId = String.valueOf(c.state().nextId());
            c.state().members.put(member.phone, member);
            c.session().phone = member.phone;
            return null;
        });
        server.on("/test/me", c -> c.member().userId);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The common params and the sign, as RequestSender adds them. */
    private static HashMap<String, String> signed(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0.0");
        params.put("platform", "android");
        params.put("deviceIdentify", "5e0c-77AF-zq");
        params.put("deviceType", "1");
        params.put(key, value);
        params.put("sign", SignUtil.md5(SignUtil.buildQueryString(params), SignUtil.encryptString("5e0c-77AF-zq")));
        return params;
    }

    /** The unencoded k=v&k=v body of NetworkClient.postEncoded. */
    private static RequestBody raw(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return RequestBody.create(MediaType.get("application/x-www-form-urlencoded; charset=utf-8"), sb.substring(0, sb.length() - 1));
    }

    /** Posts as NetworkClient does: the last Set-Cookie is kept whole and sent back as Cookie. */
    private JsonObject post(String path, RequestBody body) throws IOException {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + Integer.getInteger("server.port", 18080) + path).post(body);
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            cookie = response.header("Set-Cookie");
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static String code(JsonObject reply) {
        return reply.getAsJsonObject("head").get("code").getAsString();
    }

    @Test
    public void signedBodiesOfEachEncodingAreAcceptedAndTamperedOnesRefused() throws IOException {
        JsonObject reply = post("/test/echo", raw(signed("file", "/9j+4AAQ/Sk+Zg==")));
        assertEquals("200", code(reply));
        assertEquals("/9j+4AAQ/Sk+Zg==", reply.getAsJsonObject("body").getAsJsonObject("data").get("file").getAsString());

        FormBody.Builder form = new FormBody.Builder();
        signed("address", "路 1+2 号&3").forEach(form::add);
        reply = post("/test/echo", form.build());
        assertEquals("路 1+2 号&3", reply.getAsJsonObject("body").getAsJsonObject("data").get("address").getAsString());

        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        signed("emergencyList", "[{\"name\":\"张三\"}]").forEach(multipart::addFormDataPart);
        reply = post("/test/echo", multipart.build());
        assertEquals("[{\"name\":\"张三\"}]", reply.getAsJsonObject("body").getAsJsonObject("data").get("emergencyList").getAsString());

        HashMap<String, String> tampered = signed("amount", "100");
        tampered.put("amount", "100000");
        reply = post("/test/echo", raw(tampered));
        assertEquals("403", code(reply));
        assertEquals("签名错误", reply.getAsJsonObject("body").get("errMsg").getAsString());

        assertEquals("404", code(post("/test/none", raw(signed("a", "b")))));
    }

    @Test
    public void theCookieKeepsTheSessionAndItsMember() throws IOException {
        assertEquals("401", code(post("/test/me", raw(signed("a", "b")))));
        assertEquals("200", code(post("/test/login", raw(signed("phone", "13800138000")))));
        String userId = server.state.members.get("13800138000").userId;

        JsonObject reply = post("/test/me", raw(signed("a", "b")));
        assertEquals(userId, reply.getAsJsonObject("body").get("data").getAsString());

        cookie = null;
        assertEquals("401", code(post("/test/me", raw(signed("a", "b")))));
    }
}
