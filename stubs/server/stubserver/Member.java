/* Part of the backend stand-in (see BackendServer): a registered member; areas keep their own state in ext. */
package stubserver;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class Member {

    public String phone;
    public String password;
    public String payPassword;
    public String userId;
    public String realName;
    public String idCardNo;
    public BigDecimal balance = BigDecimal.ZERO;
    /** Per-area state, keys prefixed by the area. */
    public final Map<String, Object> ext = new HashMap<>();
}
