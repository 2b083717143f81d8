/* Part of the backend stand-in (see BackendServer): SMS it "sends" are printed and kept for the tests. */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SmsBox {

    private final Map<String, String> last = new ConcurrentHashMap<>();

    public void send(String phone, String code) {
        System.out.println("SMS to " + phone + ": " + code);
        last.put(phone, code);
    }

    /** The last code sent to the phone, or null. */
    public String last(String phone) {
        return last.get(phone);
    }
}
