/* Part of the backend stand-in (see BackendServer): what the server keeps for one session cookie. */
package stubserver;

import java.util.HashMap;
import java.util.Map;

public final class Session {

    final String id;
    /** The logged-in member's phone, or null. */
    public String phone;
    /** Captcha code, the phone an SMS was sent to, tickets... */
    public final Map<String, Object> attrs = new HashMap<>();

    Session(String id) {
        this.id = id;
    }
}
