package com.mirodex.xdwswatch.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The date helpers behind the step screens' day, week and month tabs. */
public class AndroidUtilTest {

    @Test
    public void weekRunsFromMondayToSunday() {
        // 2026-12-17 is a Thursday; a Sunday stays in the week that ends on it.
        assertEquals("2026-12-14", AndroidUtil.toString(AndroidUtil.getFirstDayOfWeek(AndroidUtil.toDate("2026-12-17"))));
        assertEquals("2026-12-20", AndroidUtil.toString(AndroidUtil.getLastDayOfWeek(AndroidUtil.toDate("2026-12-17"))));
        assertEquals("2026-12-14", AndroidUtil.toString(AndroidUtil.getFirstDayOfWeek(AndroidUtil.toDate("2026-12-20"))));
    }

    @Test
    public void monthsCountTheirDaysAndStepAcrossYears() {
        assertEquals(29, AndroidUtil.howMuchDayInMonth("2028-02-10"));
        assertEquals(31, AndroidUtil.howMuchDayInMonth("2026-12-01"));
        // The month tabs read characters 5-7 of getnextmonth as the month.
        assertEquals("2027-01", AndroidUtil.getnextmonth(AndroidUtil.toDate("2026-12-31"), 1));
        assertEquals("2026-02", AndroidUtil.getnextmonth(AndroidUtil.toDate("2026-03-31"), -1));
        assertEquals("2026-12-09", AndroidUtil.toString(AndroidUtil.to2Date("2026-12-09 08:30:00")));
    }
}
