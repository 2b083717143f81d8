/*
 * Lazily created singleton that reads authorization settings from the app's resources: string
 * arrays of auth types, boolean flags, a contact count and two string flags. Each getter reads its
 * resource again on every call through App.getInstance(), and the instance is the only thing kept.
 */
package unnamed;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;

public class AuthTypeConfig {
    private static AuthTypeConfig instance = null;

    private AuthTypeConfig() {
    }

    /**
     * Created on the first call and returned on every later call.
     */
    public static AuthTypeConfig getInstance() {
        if (instance == null) {
            instance = new AuthTypeConfig();
        }
        return instance;
    }

    public String[] getMandatoryAuthTypes() {
        return App.getInstance().getResources().getStringArray(R.array.other_auth_type_mandatory);
    }


    public String[] getUnmandatoryAuthTypes() {
        return App.getInstance().getResources().getStringArray(R.array.other_auth_type_unmandatory);
    }

    public String[] getRadioAuthTypes() {
        return App.getInstance().getResources().getStringArray(R.array.other_auth_type_radio);
    }

    public boolean isRelationshipNumLimited() {
        return App.getInstance().getResources().getBoolean(R.bool.relationship_num_limit);

    }

    public boolean isNeedIdentifyOcr() {
        return App.getInstance().getResources().getBoolean(R.bool.need_identify_ocr);

    }

    public int getContactNum() {
        return App.getInstance().getResources().getInteger(R.integer.contact_num);

    }

    public boolean isNeedTestScore() {
        return App.getInstance().getResources().getBoolean(R.bool.need_test_score);
    }

    public boolean isIdentifyUseLocalRes() {
        return App.getInstance().getResources().getBoolean(R.bool.indentify_use_local_res);
    }

    /**
     * This flag and the next one are string resources rather than booleans: only the exact text
     * "true" yields true, so "TRUE" or "yes" yields false.
     */
    public boolean isLoginAndRegister() {
        return "true".equals(App.getInstance().getString(R.string.login_and_register));
    }

    public boolean isInviteFriendMode() {
        return "true".equals(App.getInstance().getString(R.string.invite_friend_mode));
    }

}
