/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS7 padding. getKeyBytes builds a
 * 32-byte key from a fixed string and createSecretKey wraps it in a SecretKeySpec. encrypt,
 * decrypt and createDecryptCipher each build a fresh Cipher with a zero-filled 16-byte IV. Data
 * encrypted here can only be decrypted with the same key bytes.
 */
package cn.branonex.drivingtest.utils;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
	
	public final static String ALGORITHM = "AES";
    public final static String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    
    /**
     * Copies the UTF-8 bytes of the fixed string into a 32-byte array. Longer input is truncated
     * and shorter input is zero-padded, so the result is 32 bytes long whatever the string is.
     */
    public static byte[] getKeyBytes() {
        byte[] bt = new byte[32];

        try {
            byte[] k = "YOUR_AES_KEY".getBytes("UTF-8");
            for (int i = 0; i < bt.length; ++i) {
                if (i < k.length) {
                    bt[i] = k[i];
                } else {
                    bt[i] = 0;
                }
            }
        } catch (UnsupportedEncodingException unse) {
            // Shouldn't be possible
        }
        return bt;
    }
    
    public static Key createSecretKey(final byte[] bytes) throws Exception {
        return new SecretKeySpec(bytes, ALGORITHM);
    }

    /**
     * Each call creates its own Cipher, so no cipher state carries over between calls. Key,
     * padding and provider errors reach the caller as Exception.
     */
    public static byte[] encrypt(final byte[] expectedData, final byte[] keyBytes) throws Exception {
        Key key = createSecretKey(keyBytes);

        final byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);

        IvParameterSpec vec = new IvParameterSpec(iv);
        Cipher cipher = Cipher
                .getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, vec);

        return cipher.doFinal(expectedData);
    }
    
    /**
     * Must get the same key bytes that encrypt used. Input that is not a whole number of blocks,
     * or has bad padding, makes doFinal throw.
     */
    public static byte[] decrypt(final byte[] result, final byte[] keyBytes) throws Exception {
        Key key = createSecretKey(keyBytes);

        final byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);

        IvParameterSpec vec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, vec);

        return cipher.doFinal(result);
    }
    
    /**
     * Returns null instead of throwing when the transformation is unavailable or init fails, so
     * callers must check for null before use.
     */
    public static Cipher createDecryptCipher() {
        Cipher cipher = null;
        try {
            Key key = createSecretKey(getKeyBytes());
            final byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);

            IvParameterSpec vec = new IvParameterSpec(iv);
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, vec);
        } catch (Exception e) {
            cipher = null;
        }
        return cipher;
    }
    
}
