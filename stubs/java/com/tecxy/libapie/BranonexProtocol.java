package com.tecxy.libapie;

import android.content.Context;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's request-signing library (com.tecxy.libapie, a native library that is not
 * served). Each sign is a keyed digest (HMAC-SHA1, lower-case hex) of the given string, keyed by the
 * app's package name and the kind of sign; no secret of the real library is known or used here.
 */
public class BranonexProtocol {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private BranonexProtocol() {
    }

    public static String generateDrivingTestSign(Context context, String content) {
        return sign(context, "drivingtest", content);
    }

    public static String generateTokenSign(Context context, String content) {
        return sign(context, "token", content);
    }

    public static String generateDratetiaSign(Context context, String content) {
        return sign(context, "dratetia", content);
    }

    public static String generateCommonSign(Context context, String content) {
        return sign(context, "common", content);
    }

    private static String sign(Context context, String kind, String content) {
        String key = (context == null ? "" : context.getPackageName()) + ":" + kind;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal(String.valueOf(content).getBytes(UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            // HmacSHA1 is always there on Android and the JVM
            throw new IllegalStateException(e);
        }
    }
}
