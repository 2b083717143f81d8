/* Part of the backend stand-in (see BackendServer): the server side of the app's CryptoUtil (stubs/native/encrypt.c). */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {

    /** The plain text the app encrypted with this salt: AES-256/ECB/PKCS#7, keyed by SHA-256 of the salt, in Base64. */
    public static String recover(String cipherText, String salt) throws ApiError {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(salt.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError("500", "加密信息有误，请重试");
        }
    }
}
