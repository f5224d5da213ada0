/*
 * Checks DesCipher's hex round trips, its null result for absent input and its hex helpers, and
 * how CoachInfo's phone getter treats cipher text, plain numbers and other text.
 */
package cn.branonex.drivingtest.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.drivingtest.model.CoachInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * Coach phone numbers come from the server as DES cipher text in hexadecimal; the models decrypt
 * them with the default key and keep short values (plain numbers) as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class DesCipherTest {

    @Test
    public void cipherTextIsHexAndDecryptsBackToTheMessage() throws Exception {
        String secret = DesCipher.encrypt("13800138000");

        assertNotEquals("13800138000", secret);
        // Sixteen hex digits make eight bytes, so the length must be a whole number of eight-byte
        // blocks; the replaceAll check allows only lowercase hex digits.
        assertEquals(0, secret.length() % 16);
        assertEquals(secret, secret.replaceAll("[^0-9a-f]", ""));
        assertEquals("13800138000", DesCipher.decrypt(secret));
        // An explicit eight-character key round-trips non-ASCII text too.
        assertEquals("教练", DesCipher.decrypt(DesCipher.encrypt("教练", "k3y-8chr"), "k3y-8chr"));
    }

    @Test
    public void nothingToDecryptGivesNull() throws Exception {
        assertNull(DesCipher.decrypt(null));
        assertNull(DesCipher.decrypt(""));
    }

    @Test
    public void hexConversionRoundTrips() {
        byte[] bytes = {0, 15, 16, (byte) 0xff};
        // Two lowercase digits per byte, zero-padded: 0 gives 00, 15 gives 0f, 16 gives 10, and
        // the byte 0xff gives ff rather than a sign-extended value.
        assertEquals("000f10ff", DesCipher.bytesToHex(bytes));
        assertEquals(DesCipher.bytesToHex(bytes), DesCipher.bytesToHex(DesCipher.hexToBytes("000f10ff")));
    }

    @Test
    public void coachPhoneIsDecryptedOnlyWhenLongerThanAPhoneNumber() throws Exception {
        CoachInfo coach = new CoachInfo();
        coach.setPhonenumber(DesCipher.encrypt("13912345678"));
        assertEquals("13912345678", coach.getPhonenumber());

        coach.setPhonenumber("13912345678");
        assertEquals("13912345678", coach.getPhonenumber());

        // Longer than a phone number yet not hex cipher text, and still returned unchanged.
        coach.setPhonenumber("not-a-cipher-text");
        assertEquals("not-a-cipher-text", coach.getPhonenumber());
    }
}
