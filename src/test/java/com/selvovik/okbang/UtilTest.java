/*
 * Unit tests for Util's input checks and for the date and time text built from picker values.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvovik.okbang.app.Util;

import org.junit.Test;

public class UtilTest {

    @Test
    public void usernameIsAnElevenDigitMobileNumber() {
        // Only this case passes; the others start with 2, have ten or twelve digits, or end in a
        // letter.
        assertTrue(Util.isUsernameValid("13800000000"));
        assertFalse(Util.isUsernameValid("23800000000"));
        assertFalse(Util.isUsernameValid("1380000000"));
        assertFalse(Util.isUsernameValid("138000000001"));
        assertFalse(Util.isUsernameValid("1380000000a"));
    }

    @Test
    public void passwordHasSixToTwentyCharacters() {
        // Lengths 5 and 21 fail and 6 and 20 pass, so both ends of the range are inclusive.
        assertFalse(Util.isPasswordValid("12345"));
        assertTrue(Util.isPasswordValid("123456"));
        assertTrue(Util.isPasswordValid("12345678901234567890"));
        assertFalse(Util.isPasswordValid("123456789012345678901"));
    }

    @Test
    public void pickerValuesBecomeTheServersDateAndTimeText() {
        // The month arrives zero-based, as pickers give it, so 0 becomes 01; single digits are
        // padded to two.
        assertEquals("2016-01-05", Util.getDateString(2016, 0, 5));
        assertEquals("09:05", Util.getTimeString(9, 5));
    }
}
