package cn.branonex.drivingtest.utils;

import com.dratetia.support.clutils.utils.CryptoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * MD5 digests as 32 lower-case hex digits (CryptoUtils.HASH's).
 */
public class Md5Utils {

    /**
     * The digest of the string's UTF-8 bytes; null gives null.
     */
    public static String md5String(String text) {
        return CryptoUtils.HASH.md5(text);
    }

    /**
     * The digest of everything left in the stream; the stream is closed.
     */
    public static String toHex(InputStream in) throws IOException {
        String md5 = CryptoUtils.HASH.md5(in);
        if (md5 == null) {
            throw new IOException("the stream can't be read");
        }
        return md5;
    }
}
