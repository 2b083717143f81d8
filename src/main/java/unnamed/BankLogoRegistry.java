package unnamed;

import com.valnolor.cashcredit.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Bank logos shipped with the app, by the logo URL the server gives; other logos are loaded from
 * their URL. A bank without a logo URL shows the plain card icon.
 */
public class BankLogoRegistry {

    private final Map<String, Integer> logoMap = new HashMap<String, Integer>();

    public BankLogoRegistry() {
        logoMap.put("", R.mipmap.bank_card_verify);
    }

    public Map<String, Integer> getLogoMap() {
        return logoMap;
    }
}
