/*
 * wccode-lib: the native half of com.wc.mycode.JniUtils (a Kotlin `object`, so these are instance
 * methods: env, this, then the declared parameters). Only the two functions the app calls exist.
 * The app's server (stubs/java/stubserver/WcCode.java) implements the same two schemes.
 *
 * encryptData2(obj, data1, data2) -> byte[]
 *   Repeating-key XOR: out[i] = data2[i] ^ data1[i % data1.length], out.length == data2.length.
 *   data1 is the key (the response's "random", Base64-decoded), data2 the text (the response's
 *   "url", Base64-decoded). The same call both encrypts and decrypts. An empty key returns a copy.
 *
 * encryptToken(obj, data, millis, random, url) -> String
 *   FNV-1a 64 (offset basis 0xcbf29ce484222325, prime 0x100000001b3, per byte: h ^= b; h *= prime)
 *   over: data (the key bytes), 0x00, millis, 0x00, random, 0x00, url, where each string is fed
 *   as its UTF-16LE bytes (every UTF-16 code unit low byte first, then high byte).
 *   Returns the 64-bit hash as 16 lowercase hex digits.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

#define FNV_OFFSET 0xcbf29ce484222325ULL
#define FNV_PRIME 0x100000001b3ULL

JNIEXPORT jbyteArray JNICALL
Java_com_wc_mycode_JniUtils_encryptData2(JNIEnv *env, jobject thiz, jobject obj,
                                         jbyteArray data1, jbyteArray data2) {
    (void) thiz;
    (void) obj;
    jsize keyLen = (*env)->GetArrayLength(env, data1);
    jsize len = (*env)->GetArrayLength(env, data2);
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out == NULL) {
        return NULL;
    }
    jbyte *key = (*env)->GetByteArrayElements(env, data1, NULL);
    jbyte *in = (*env)->GetByteArrayElements(env, data2, NULL);
    jbyte *res = (*env)->GetByteArrayElements(env, out, NULL);
    for (jsize i = 0; i < len; i++) {
        res[i] = keyLen > 0 ? (jbyte) (in[i] ^ key[i % keyLen]) : in[i];
    }
    (*env)->ReleaseByteArrayElements(env, out, res, 0);
    (*env)->ReleaseByteArrayElements(env, data2, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, data1, key, JNI_ABORT);
    return out;
}

static uint64_t fnv_byte(uint64_t h, uint8_t b) {
    return (h ^ b) * FNV_PRIME;
}

static uint64_t fnv_string(JNIEnv *env, uint64_t h, jstring s) {
    jsize len = (*env)->GetStringLength(env, s);
    const jchar *chars = (*env)->GetStringChars(env, s, NULL);
    for (jsize i = 0; i < len; i++) {
        h = fnv_byte(h, (uint8_t) (chars[i] & 0xff));
        h = fnv_byte(h, (uint8_t) (chars[i] >> 8));
    }
    (*env)->ReleaseStringChars(env, s, chars);
    return h;
}

JNIEXPORT jstring JNICALL
Java_com_wc_mycode_JniUtils_encryptToken(JNIEnv *env, jobject thiz, jobject obj, jbyteArray data,
                                         jstring millis, jstring random, jstring url) {
    (void) thiz;
    (void) obj;
    uint64_t h = FNV_OFFSET;
    jsize keyLen = (*env)->GetArrayLength(env, data);
    jbyte *key = (*env)->GetByteArrayElements(env, data, NULL);
    for (jsize i = 0; i < keyLen; i++) {
        h = fnv_byte(h, (uint8_t) key[i]);
    }
    (*env)->ReleaseByteArrayElements(env, data, key, JNI_ABORT);
    h = fnv_byte(h, 0);
    h = fnv_string(env, h, millis);
    h = fnv_byte(h, 0);
    h = fnv_string(env, h, random);
    h = fnv_byte(h, 0);
    h = fnv_string(env, h, url);
    char hex[17];
    snprintf(hex, sizeof hex, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, hex);
}
