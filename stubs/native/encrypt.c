/*
 * Stand-in for the app's native "encrypt" library (com.raltator.android.app.encrypt.JniEncryptI),
 * built for the host over OpenSSL's libcrypto. SHA-256 comes back as lowercase hex; AES runs in ECB
 * mode with PKCS#7 padding and comes back as Base64: AES-256 takes the hex of its 32-byte key, AES-128
 * the key's first 16 bytes (zero-padded). A password is AES-256 encrypted with the SHA-256 of its salt.
 */
#include <jni.h>
#include <string.h>
#include <stdio.h>
#include <stdlib.h>
#include <openssl/evp.h>

static void sha256_hex(const char *s, char *hex) {
    unsigned char md[32];
    unsigned int n;
    EVP_Digest(s, strlen(s), md, &n, EVP_sha256(), NULL);
    for (int i = 0; i < 32; i++) sprintf(hex + 2 * i, "%02x", md[i]);
}

static jstring aes(JNIEnv *env, const EVP_CIPHER *cipher, const unsigned char *key, const char *text) {
    int len = strlen(text), n, m;
    unsigned char *out = malloc(len + 16), *b64 = malloc(4 * (len + 16) / 3 + 4);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    EVP_EncryptInit_ex(ctx, cipher, NULL, key, NULL);
    EVP_EncryptUpdate(ctx, out, &n, (const unsigned char *) text, len);
    EVP_EncryptFinal_ex(ctx, out + n, &m);
    EVP_CIPHER_CTX_free(ctx);
    EVP_EncodeBlock(b64, out, n + m);
    jstring result = (*env)->NewStringUTF(env, (char *) b64);
    free(out);
    free(b64);
    return result;
}

static jstring aes256_hex_key(JNIEnv *env, const char *hexKey, const char *text) {
    unsigned char key[32] = {0};
    int len = strlen(hexKey);
    for (int i = 0; i < 32 && 2 * i + 1 < len; i++) sscanf(hexKey + 2 * i, "%2hhx", &key[i]);
    return aes(env, EVP_aes_256_ecb(), key, text);
}

JNIEXPORT jstring JNICALL Java_com_raltator_android_app_encrypt_JniEncryptI_sha256FromJNI(JNIEnv *env, jobject self, jstring s) {
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char hex[65];
    sha256_hex(c, hex);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return (*env)->NewStringUTF(env, hex);
}

static jstring password(JNIEnv *env, const char *plain, const char *salt) {
    char hex[65];
    sha256_hex(salt, hex);
    return aes256_hex_key(env, hex, plain);
}

static jstring aes128(JNIEnv *env, const char *key, const char *text) {
    unsigned char key16[16] = {0};
    memcpy(key16, key, strlen(key) < 16 ? strlen(key) : 16);
    return aes(env, EVP_aes_128_ecb(), key16, text);
}

/* Calls f with the UTF-8 of both Java strings. */
static jstring with_utf(JNIEnv *env, jstring a, jstring b, jstring (*f)(JNIEnv *, const char *, const char *)) {
    const char *ca = (*env)->GetStringUTFChars(env, a, NULL), *cb = (*env)->GetStringUTFChars(env, b, NULL);
    jstring result = f(env, ca, cb);
    (*env)->ReleaseStringUTFChars(env, a, ca);
    (*env)->ReleaseStringUTFChars(env, b, cb);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_raltator_android_app_encrypt_JniEncryptI_setPasswordFromJNI(JNIEnv *env, jobject self, jstring plainPassword, jstring salt) {
    return with_utf(env, plainPassword, salt, password);
}

JNIEXPORT jstring JNICALL Java_com_raltator_android_app_encrypt_JniEncryptI_aes256FromJNI(JNIEnv *env, jobject self, jstring key, jstring text) {
    return with_utf(env, key, text, aes256_hex_key);
}

JNIEXPORT jstring JNICALL Java_com_raltator_android_app_encrypt_JniEncryptI_aesFromJNI(JNIEnv *env, jobject self, jstring key, jstring text) {
    return with_utf(env, key, text, aes128);
}
