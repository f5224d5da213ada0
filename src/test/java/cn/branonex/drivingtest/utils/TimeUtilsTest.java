/*
 * Checks the birthday edge by placing a birth instant twenty years before now, cutting it to whole
 * seconds, then moving it one day later so that the twentieth birthday is still a day ahead.
 */
package cn.branonex.drivingtest.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Ages count the whole years from a birth date, given in Unix seconds. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void anAgeGrowsOnTheBirthday() {
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -20);
        assertEquals(20, TimeUtils.getAge(String.valueOf(born.getTimeInMillis() / 1000)));
        born.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, TimeUtils.getAge(String.valueOf(born.getTimeInMillis() / 1000)));
    }
}
