/*
 * Checks the phone-number rules in PhoneUtil and StringUtils on fixed inputs, with no server or
 * activity involved. Each test pairs numbers that should be accepted, with their normalized form,
 * against numbers that should yield null, an empty string or false.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.utils.PhoneUtil.*;
import static org.junit.Assert.*;

import com.prirenia.fivephone.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number rules the dial pad, contacts, call log and number location rest on (utils.PhoneUtil, StringUtils). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void filterNumberStripsPrefixesSeparatorsAndRefusesNonDigits() {
        // Each form reduces to the same mobile: the prefixes 86, +86, 12593 and 17951, the tel:
        // scheme, spaces, dashes, encoded %20 and a leading 0 are all dropped, so
        // "1795113912345678" loses "17951".
        for (String n : new String[]{"8613912345678", "1259313912345678", "1795113912345678", "+8613912345678",
                "tel:+86 139-1234-5678", "139%201234%205678", "013912345678"}) {
            assertEquals(n, "13912345678", filterNumber(n));
        }
        assertEquals("01012345678", filterNumber("010-1234 5678")); // a landline keeps its 0
        assertNull(filterNumber(null));
        assertNull(filterNumber(""));
        // A non-digit that is not a separator rejects the whole input instead of being dropped.
        assertNull(filterNumber("139*1234"));
        assertNull(filterNumber("abc"));
    }

    @Test
    public void phoneSubsectionGroupsLandlinesAndMobiles() {
        // Landlines split after a three-digit (010) or four-digit (0755) area code, mobiles as
        // 3-4-4, partial mobiles as far as they go, and other digits stay whole.
        assertEquals("", phoneSubsection(null));
        assertEquals("010", phoneSubsection("010"));
        assertEquals("010 12345678", phoneSubsection("01012345678"));
        assertEquals("0755 12345678", phoneSubsection("075512345678"));
        assertEquals("139 1234 5678", phoneSubsection("13912345678"));
        assertEquals("139 1234", phoneSubsection("1391234"));
        assertEquals("12345678", phoneSubsection("12345678"));
    }

    @Test
    public void isAreaNumberAnswersTheAreaCodeWithoutItsZero() {
        // Separators and +86 are ignored before the leading 0 is removed; "075" alone is too short
        // to count.
        assertEquals("10", isAreaNumber("010-12345678"));
        assertEquals("20", isAreaNumber("+86 020 1234"));
        assertEquals("755", isAreaNumber("075512345678"));
        assertNull(isAreaNumber("075"));
        assertNull(isAreaNumber("13912345678"));
        assertNull(isAreaNumber("abc"));
    }

    @Test
    public void isMobile7AnswersTheFirstSevenDigitsOfAMobile() {
        // A leading 0 is dropped before taking seven digits, so "015012345678" gives "1501234";
        // too few digits, a 2 in second place, or a landline yields null.
        assertEquals("1391234", isMobile7("+86 139-1234-5678"));
        assertEquals("1501234", isMobile7("015012345678"));
        assertNull(isMobile7("139123"));
        assertNull(isMobile7("12912345678"));
        assertNull(isMobile7("01012345678"));
        assertNull(isMobile7(null));
    }

    @Test
    public void isMobileTakesElevenDigitsWithAnOptionalZero() {
        // Unlike isMobile7, this takes no +86 or separators: only eleven digits, optionally after
        // a single 0.
        assertEquals("18912345678", isMobile("18912345678"));
        assertEquals("13912345678", isMobile("013912345678"));
        assertNull(isMobile("1391234567"));
        assertNull(isMobile("+8613912345678"));
        assertNull(isMobile("12912345678"));
        assertNull(isMobile(null));
    }

    @Test
    public void checkPhoneTakesMobilesLandlinesLocalNumbersAnd10089() {
        // 10089, mobiles, landlines with area codes, and 8- or 7-digit local numbers pass, while a
        // 7-digit number starting with 1, a short landline, twelve digits, or a letter fail.
        for (String n : new String[]{"10089", "13912345678", "01012345678", "075512345678", "23456789", "2345678"}) {
            assertTrue(n, checkPhone(n));
        }
        for (String n : new String[]{"", "1234567", "0101234", "139123456789", "1391234567a"}) {
            assertFalse(n, checkPhone(n));
        }
    }

    @Test
    public void stringUtilsPhoneIsElevenCharactersAndBlankIsNullOrEmpty() {
        assertTrue(StringUtils.isPhoneNumber("13912345678"));
        assertFalse(StringUtils.isPhoneNumber("1391234567"));
        assertFalse(StringUtils.isPhoneNumber(""));
        assertFalse(StringUtils.isPhoneNumber(null));
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(""));
        // A lone space is not blank: only null or "" are.
        assertFalse(StringUtils.isBlank(" "));
    }
}
