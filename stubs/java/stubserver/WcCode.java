// Stand-in helper for the stub API server: mirrors src/main/c/wccode-lib.c (the app's native wccode-lib) in pure Java.
package stubserver;

import java.nio.charset.StandardCharsets;

public final class WcCode {
    private static final long FNV_OFFSET = 0xcbf29ce484222325L;
    private static final long FNV_PRIME = 0x100000001b3L;

    private WcCode() {
    }

    /** Repeating-key XOR, as JniUtils.encryptData2(obj, key, data): applying it twice gives data back. */
    public static byte[] xor(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = key.length > 0 ? (byte) (data[i] ^ key[i % key.length]) : data[i];
        }
        return out;
    }

    /** FNV-1a 64 over key, 0, millis, 0, random, 0, url (strings as UTF-16LE); 16 lowercase hex digits. */
    public static String token(byte[] key, String millis, String random, String url) {
        long h = FNV_OFFSET;
        h = feed(h, key);
        h = feed(h, new byte[] {0});
        h = feed(h, millis.getBytes(StandardCharsets.UTF_16LE));
        h = feed(h, new byte[] {0});
        h = feed(h, random.getBytes(StandardCharsets.UTF_16LE));
        h = feed(h, new byte[] {0});
        h = feed(h, url.getBytes(StandardCharsets.UTF_16LE));
        return String.format("%016x", h);
    }

    private static long feed(long h, byte[] bytes) {
        for (byte b : bytes) {
            h = (h ^ (b & 0xff)) * FNV_PRIME;
        }
        return h;
    }
}
