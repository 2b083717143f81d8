/* Part of the backend stand-in (see BackendServer): one request as an operation sees it. */
package stubserver;

import java.util.Map;

public final class Call {

    private final BackendServer server;
    private final Session session;
    private final Map<String, String> params;

    Call(BackendServer server, Session session, Map<String, String> params) {
        this.server = server;
        this.session = session;
        this.params = params;
    }

    /** The request's parameter (form field or query), null if absent. */
    public String param(String name) {
        return params.get(name);
    }

    public Map<String, String> params() {
        return params;
    }

    public Session session() {
        return session;
    }

    /** The logged-in member of the session; a session without one is out (401). */
    public Member member() throws ApiError {
        Member member = session.phone == null ? null : server.state.members.get(session.phone);
        if (member == null) {
            throw new ApiError("401", "登录已失效，请重新登录");
        }
        return member;
    }

    public State state() {
        return server.state;
    }

    public String baseUrl() {
        return server.baseUrl();
    }
}
