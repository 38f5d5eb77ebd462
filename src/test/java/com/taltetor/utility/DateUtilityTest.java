package com.taltetor.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;
import org.junit.Test;

/** Dates as the plan, menu and sync code reads, stores and compares them. */
public class DateUtilityTest {

    private static final long HOUR = 3600_000L;

    /** compareDates answers 1 when the first date is the earlier one (the reverse of compareTo). */
    @Test
    public void comparesAndMeasuresElapsedTime() {
        Date now = new Date();
        Date earlier = new Date(now.getTime() - HOUR);
        assertEquals(1, DateUtility.compareDates(earlier, now));
        assertEquals(-1, DateUtility.compareDates(now, earlier));
        assertEquals(0, DateUtility.compareDates(null, now));
        assertTrue(DateUtility.beforeOrOnDate(earlier, now));
        assertTrue(DateUtility.beforeOrOnDate(now, now));
        assertFalse(DateUtility.beforeOrOnDate(now, earlier));

        assertTrue(DateUtility.hasTimeElapsed(earlier, 3599));
        assertFalse(DateUtility.hasTimeElapsed(earlier, 3601));
        assertTrue(DateUtility.hasExpired(new Date(now.getTime() - HOUR)));
        assertFalse(DateUtility.hasExpired(new Date(now.getTime() + 48 * HOUR)));
    }

    /** Menus sort newest first by publish_date, also when a date has no time or is missing. */
    @Test
    public void publishDatesSortNewestFirst() {
        List<JSON> menus = new ArrayList<>(List.of(new JSON("{\"id\":1,\"publish_date\":\"2024-06-03\"}"),
                new JSON("{\"id\":2,\"publish_date\":\"2024-06-10T00:00:00\"}"), new JSON("{\"id\":3}")));
        menus.sort(new JsonDateComparator("publish_date"));
        assertEquals(List.of(2, 1, 3), menus.stream().map(m -> m.getInteger("id")).collect(Collectors.toList()));
    }

    /** Server dates (day only, ISO with zero millis or a UTC offset) and the stored Date.toString() form. */
    @Test
    public void readsTheFormatsTheServersAndDatabaseUse() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Date june3 = new Date(1717372800000L);
            assertEquals(june3, DateUtility.stringToDate("2024-06-03T00:00:00.000Z", DateUtility.TIME_FORMAT_UTC2));
            assertEquals(june3, DateUtility.stringToDate("2024-06-03T00:00:00+00:00", DateUtility.TIME_FORMAT_UTC2));
            assertNull(DateUtility.stringToDate("June 3rd", DateUtility.TIME_FORMAT_YMD));
            assertEquals(june3, DateUtility.parse("2024-06-03"));
            assertEquals(june3, DateUtility.parse("2024-06-03T00:00:00"));
            assertEquals(june3, DateUtility.parse(june3.toString()));
            assertEquals("2024-06-03", DateUtility.dateToString(june3, DateUtility.TIME_FORMAT_YMD));
            assertNull(DateUtility.dateToString(null, DateUtility.TIME_FORMAT_YMD));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
