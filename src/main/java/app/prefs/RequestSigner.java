/*
 * Signs from a sorted copy of the map, then writes the hash back into the caller's map under sign,
 * so that map must be mutable.
 */
package app.prefs;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters in place: "sign" = lower-case hex MD5 of "k1=v1&k2=v2..." over the
 * other parameters sorted by key.
 */
public class RequestSigner {

    @SuppressWarnings("unchecked")
    public static <V> void sign(Map<String, V> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders keys as Strings; e.g. {b=2, a=1} gives "a=1&b=2". An existing sign entry
        // is skipped, so signing twice gives the same hash.
        for (Map.Entry<String, V> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        params.put("sign", (V) md5(text.toString()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x restores the leading zeros BigInteger drops; the 16 digest bytes make 32 hex
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
