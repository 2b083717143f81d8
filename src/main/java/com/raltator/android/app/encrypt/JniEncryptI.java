/*
 * Wraps four native methods from the "encrypt" library behind one lazily created instance, and its
 * public methods pass their arguments straight through. encryptWithHashedKey chains two of them:
 * the sha256 result of key becomes the key for encryptAes256.
 */
package com.raltator.android.app.encrypt;

public class JniEncryptI {


    private static JniEncryptI instance;

    public static JniEncryptI getInstance() {
        if (instance == null) {
            instance = new JniEncryptI();
        }
        return instance;
    }

    static {
        // The static block loads the library when the class is first initialized, before any
        // native method declared here can be linked.
        System.loadLibrary("encrypt");

    }
    private JniEncryptI() {


    }

    public String derivePassword(String plainPassword, String salt) {
        return setPasswordFromJNI(plainPassword, salt);
    }

    public String encryptWithHashedKey(String key, String plainText) {
        return encryptAes256(sha256(key), plainText);
    }

    public String sha256(String s) {
        return sha256FromJNI(s);
    }

    public String encryptAes256(String key, String plainText) {
        return aes256FromJNI(key, plainText);
    }

    public String encryptAes(String key, String plainText) {
        return aesFromJNI(key,plainText);
    }

    public native String sha256FromJNI(String s);

    public native String setPasswordFromJNI(String plainPassword, String salt);

    public native String aes256FromJNI(String key, String plainText);

    public native String aesFromJNI(String key, String plainText);

}
