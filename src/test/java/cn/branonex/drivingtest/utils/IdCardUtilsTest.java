package cn.branonex.drivingtest.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Resident ID numbers: 18 digits pass on their check character (X standing for ten), 15 digits on
 * their birth date.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardUtilsTest {

    @Test
    public void validIdNumbersPass() {
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002X"));
        assertTrue(IdCardUtils.isValidIdCard("110105491231002"));
    }
}
