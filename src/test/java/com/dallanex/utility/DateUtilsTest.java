/*
 * Checks under Robolectric that the app's own Application class starts, that DateUtils turns
 * server timestamps into day/month/year screen dates and unparseable text into an empty string,
 * and that date validation rejects dates that do not exist.
 */
package com.dallanex.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallanex.controller.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void theAppsOwnApplicationStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
    }

    @Test
    public void serverDatesTurnIntoScreenDatesAndBadOnesIntoEmpty() {
        assertEquals("14/11/2017",
                DateUtils.convertDate("2017-11-14T15:07:50", DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2));
        // Bad input yields "" rather than an exception.
        assertEquals("", DateUtils.convertDate("not a date", DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2));
    }

    @Test
    public void aFilterDateMustExist() {
        assertTrue(DateUtils.isDateValid("29/02/2020", DateUtils.DATE_FORMAT_2));
        // 29 February passes only because 2020 is a leap year, while 31 February fails, so parsing
        // is strict rather than lenient.
        assertFalse(DateUtils.isDateValid("31/02/2020", DateUtils.DATE_FORMAT_2));
        assertFalse(DateUtils.isDateValid("", DateUtils.DATE_FORMAT_2));
    }
}
