package unnamed;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;

/**
 * Lazily created singleton with no state. Every getter reads the application's resources on each
 * call.
 */
public class AuthTypeConfig {
    private static AuthTypeConfig instance = null;

    private AuthTypeConfig() {
    }

    public static AuthTypeConfig getInstance() {
        if (instance == null) {
            instance = new AuthTypeConfig();
        }
        return instance;
    }

    /**
     * Read from resource arrays; the lengths and contents come from the resource files.
     */
    public String[] getMandatoryAuthTypes() {
        String[] mandatoryAuthTypes = App.getInstance().getResources().getStringArray(R.array.other_auth_type_mandatory);
        return mandatoryAuthTypes;
    }


    public String[] getUnmandatoryAuthTypes() {
        String[] unmandatoryAuthTypes = App.getInstance().getResources().getStringArray(R.array.other_auth_type_unmandatory);
        return unmandatoryAuthTypes;
    }

    public String[] getRadioAuthTypes() {
        String[] radioAuthTypes = App.getInstance().getResources().getStringArray(R.array.other_auth_type_radio);
        return radioAuthTypes;
    }

    public boolean isRelationshipNumLimited() {
        boolean limited = App.getInstance().getResources().getBoolean(R.bool.relationship_num_limit);
        return limited;

    }

    public boolean isNeedIdentifyOcr() {
        boolean limited = App.getInstance().getResources().getBoolean(R.bool.need_identify_ocr);
        return limited;

    }

    /**
     * Number of contacts, read from an integer resource.
     */
    public int getContactNum() {
        int num = App.getInstance().getResources().getInteger(R.integer.contact_num);
        return num;

    }

    public boolean isNeedTestScore() {
        boolean needed = App.getInstance().getResources().getBoolean(R.bool.need_test_score);
        return needed;
    }

    public boolean isIdentifyUseLocalRes() {
        boolean needed = App.getInstance().getResources().getBoolean(R.bool.indentify_use_local_res);
        return needed;
    }

    /**
     * Only the exact text "true" counts; "TRUE" or anything else gives false.
     */
    public boolean isLoginAndRegister() {
        int resId = R.string.login_and_register;
        return "true".equals(App.getInstance().getString(resId));
    }

    /**
     * Same exact "true" comparison as above.
     */
    public boolean isInviteFriendMode() {
        int resId = R.string.invite_friend_mode;
        return "true".equals(App.getInstance().getString(resId));
    }

}
