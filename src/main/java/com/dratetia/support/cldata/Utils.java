/*
 * Helpers for the requests in this package. One maps the running package name to the app label
 * sent as a query parameter. The other builds the AES cipher that decrypts the host list.
 */
package com.dratetia.support.cldata;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.utils.AndroidUtils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Utils {

    /**
     * Six known package names map to fixed labels. Any other package uses the name from its
     * metadata, or "Other" when that is null or empty.
     */
    public static String getApp(Context context) {
        String app;
        String packageName = context.getPackageName();
        if (TextUtils.equals("cn.branonex.wzsearch", packageName)) {
            app = "QueryViolations";
        } else if (TextUtils.equals("cn.branonex.dratetia", packageName)) {
            app = "DrateTia";
        } else if (TextUtils.equals("cn.branonex.chelunwelfare", packageName)) {
            app = "DratetiaWelfare";
        } else if (TextUtils.equals("cn.branonex.drivingtest", packageName)) {
            app = "DrivingTest";
        } else if (TextUtils.equals("cn.branonex.coach", packageName)) {
            app = "Coach";
        } else if (TextUtils.equals("com.fzcx.supercoach.assistant", packageName)) {
            app = "SuperCoach";
        } else {
            // 其他APP 走元数据取名
            app = AndroidUtils.getAppNameFromMetaData(context);
            app = TextUtils.isEmpty(app) ? "Other" : app;
        }
        return app;
    }

    public static Cipher getDecryptCipherForAppHost() {
        Cipher cipher = null;
        // Each call returns a new cipher that is already set to decrypt mode. Any failure returns
        // null, which callers must check.
        try {
            // key is zero-padded to 32 bytes
            byte[] keyBytes = new byte[32];
            byte[] temp = "AES_KEY_PLACEHOLDER".getBytes("UTF-8");
            // The key string's UTF-8 bytes fill a 32-byte key, so input longer than 32 bytes is
            // cut off at 32.
            for (int i = 0; i < keyBytes.length; i++) {
                if (i < temp.length) {
                    keyBytes[i] = temp[i];
                } else {
                    keyBytes[i] = 0;
                }
            }
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0);
            IvParameterSpec ips = new IvParameterSpec(iv);
            // If the provider lacks this transformation, getInstance throws, and the catch turns
            // that into a null result.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ips);
        } catch (Exception e) {
            cipher = null;
        }
        return cipher;
    }

}
