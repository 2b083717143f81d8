package com.raltator.android.app.encrypt;

/**
 * Thin Java front for the native "encrypt" library. Each public method forwards to one native
 * call.
 */
public class JniEncryptI {


    private static JniEncryptI jniI;

    /**
     * Creates the single instance lazily on first use and reuses it after that.
     */
    public static JniEncryptI getInstance() {
        if (jniI == null) {
            jniI = new JniEncryptI();
        }
        return jniI;
    }

    static {
        // Runs when the class is first initialised, so the native library is loaded before any
        // native method can be called.
        System.loadLibrary("encrypt");

    }
    private JniEncryptI() {


    }

    public String derivePassword(String plainPassword, String salt) {
        String encryptedKey = setPasswordFromJNI(plainPassword, salt);
        return encryptedKey;
    }

    public String encryptWithHashedKey(String key, String cipherText) {
        // The key is SHA-256 hashed first, and that hash is used as the AES-256 key.
        String encryptedCipherText = encryptAes256(sha256(key), cipherText);
        return encryptedCipherText;
    }

    public String sha256(String s) {
        return sha256FromJNI(s);
    }

    public String encryptAes256(String key, String cipherText) {
        return aes256FromJNI(key, cipherText);
    }

    public String encryptAes(String key, String cipherText) {
        return aesFromJNI(key,cipherText);
    }

    public native String sha256FromJNI(String s);

    public native String setPasswordFromJNI(String plainPassword, String salt);

    public native String aes256FromJNI(String key, String cipherText);

    public native String aesFromJNI(String key, String cipherText);

}
