/*
 * Checks that milli2Day writes days, hours, minutes and seconds as two-digit fields, with days
 * growing past two digits.
 */
package com.solderel.libs.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void milli2DayGivesDaysHoursMinutesSeconds() {
        // 90061000 ms is 1 day, 1 h, 1 min and 1 s.
        assertEquals("01010101", TimeUtils.milli2Day(90061000L));
        assertEquals("100000000", TimeUtils.milli2Day(100L * 24 * 3600 * 1000));
    }
}
