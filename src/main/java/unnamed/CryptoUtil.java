package unnamed;

import com.raltator.android.app.encrypt.JniEncryptI;

/**
 * Encrypts passwords and other secrets for the backend with the salt it issued (GETSALT), through
 * the native encrypt library; the backend recovers them with the same salt.
 */
public class CryptoUtil {

    public static String encryptPassword(String password, String salt) {
        return JniEncryptI.getInstance().derivePassword(password, salt);
    }

    public static String encrypt(String value, String key) {
        return JniEncryptI.getInstance().encryptWithHashedKey(key, value);
    }
}
