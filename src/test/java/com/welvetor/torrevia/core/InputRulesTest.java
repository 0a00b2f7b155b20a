/*
 * Checks the validators and amount converters behind the input screens, each call run directly on
 * a fixed value. IDCard keeps the message of the last refusal, which getCodeError reads after a
 * failed verify.
 */
package com.welvetor.torrevia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrevia.core.utils.IDCard;
import com.welvetor.torrevia.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the sign-up, identity and order screens run on what the user types. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void identityNumbersNeedTheirCheckCharacterARegionAndARealPastBirthday() {
        IDCard idCard = IDCard.getInstance();
        assertTrue(idCard.verify("11010519491231002X"));
        // The final check character is accepted in either case.
        assertTrue(idCard.verify("11010519491231002x"));
        // 29 February is accepted in a leap year (1988) and refused in a common year (1989), so
        // birthdays are checked against the real calendar.
        assertTrue(idCard.verify("320102198802290011"));
        // A 15-character number of the older form also passes.
        assertTrue(idCard.verify("110105491231002"));

        assertFalse(idCard.verify("110105194912310021"));
        assertEquals("错误：身份证校验码错误", idCard.getCodeError());
        assertFalse(idCard.verify("990105194912310027"));
        assertEquals("错误：身份证地区编码错误", idCard.getCodeError());
        assertFalse(idCard.verify("320102198902290011"));
        assertEquals("错误：身份证生日无效", idCard.getCodeError());
        // A birthday in the year 2900 is refused as invalid, like an impossible date.
        assertFalse(idCard.verify("110105290012310020"));
        assertEquals("错误：身份证生日无效", idCard.getCodeError());
        // The wrong length and null are both refused, not thrown on.
        assertFalse(idCard.verify("1101051949123100"));
        assertFalse(idCard.verify(null));
    }

    @Test
    public void phoneNumbersAreElevenDigitsOfTheMobileRanges() {
        assertTrue(StringUtil.isPhoneNo("13800001111"));
        // A number must begin with a mobile prefix: 13 passes and 12 does not. Ten digits also
        // fail.
        assertFalse(StringUtil.isPhoneNo("12800001111"));
        assertFalse(StringUtil.isPhoneNo("1380000111"));
    }

    @Test
    public void amountsGoToTheServerInFenAndComeBackInYuan() {
        assertEquals("1200", StringUtil.yuan2fen("12"));
        assertEquals("150", StringUtil.yuan2fen("1.5"));
        // Only whole fen are kept: 1.234 yuan becomes 123, and the 0.4 fen is lost.
        assertEquals("123", StringUtil.yuan2fen("1.234"));

        assertEquals("1.50", StringUtil.fen2yuan("150"));
        // fen2yuan drops decimals of zero, so 1200 gives 12 but 150 gives 1.50. fen2yuanFormat
        // always keeps two decimals, even for 0.
        assertEquals("12", StringUtil.fen2yuan("1200"));
        assertEquals("12.00", StringUtil.fen2yuanFormat("1200"));
        assertEquals("0.00", StringUtil.fen2yuanFormat("0"));
        assertEquals("1,234,567.89", StringUtil.formatAmountDecimalGrouped("123456789"));
        // 123.9 fen gives 1.23, not 1.24, so the fraction is cut off rather than rounded.
        assertEquals("1.23", StringUtil.fenToyuan(123.9));
    }
}
