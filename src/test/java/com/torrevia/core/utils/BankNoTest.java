/*
 * Tests BankNo's singleton on one 19-digit number: verify and verifyLuhm accept it, changing its
 * last digit makes verifyLuhm fail, and verify rejects 15 and 20 digits and a letter.
 */
package com.torrevia.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BankNoTest {
    private final BankNo bankNo = BankNo.getInstance();

    @Test
    public void acceptsValidCardNumber() {
        assertTrue(bankNo.verify("6222020200112233446"));
        assertTrue(bankNo.verifyLuhm("6222020200112233446"));
    }

    @Test
    public void rejectsWrongCheckDigit() {
        // Only the last digit differs from the accepted number: 6 becomes 5.
        assertFalse(bankNo.verifyLuhm("6222020200112233445"));
    }

    @Test
    public void rejectsWrongLengthAndNonDigits() {
        assertFalse(bankNo.verify("622202020011223"));
        assertFalse(bankNo.verify("62220202001122334465"));
        assertFalse(bankNo.verify("62220202001122334a6"));
    }
}
