/* Part of the backend stand-in (see BackendServer): the server's whole in-memory state. */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class State {

    /** Members by phone. */
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    public final SmsBox sms = new SmsBox();
    private final AtomicInteger ids = new AtomicInteger(10000);

    public int nextId() {
        return ids.incrementAndGet();
    }
}
