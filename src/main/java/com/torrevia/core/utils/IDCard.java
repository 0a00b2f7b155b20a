/*
 * Validates an ID number and keeps the reason for the most recent failure, which getCodeError
 * returns. verify upper-cases the number, checks its form and extracts the birth date. It then
 * checks the region, the date and, for 18 digits only, the check character, stopping at the first
 * failure.
 */
package com.torrevia.core.utils;

import java.util.Calendar;

/**
 * 身份证号校验: 15 digits (old form), or 17 digits and a check character (0-9 or X) computed
 * from the weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2 mod 11; a known province code and a real
 * birth date not in the future.
 */
public class IDCard {
    private String codeError;
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: a remainder of 2 needs 'X', and a remainder of 0 needs
     * '1'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
            "63", "64", "65", "71", "81", "82", "91"};
    /**
     * One instance holds codeError for every caller, so read getCodeError right after the verify
     * call it describes.
     */
    private static IDCard instance;

    /**
     * 单例
     */
    public static IDCard getInstance() {
        if (instance == null) {
            instance = new IDCard();
        }
        return instance;
    }

    /**
     * 返回错误信息
     */
    public String getCodeError() {
        return codeError;
    }

    public boolean verify(String idNo) {
        codeError = null;
        if (idNo == null) {
            codeError = "错误：身份证号为空";
            return false;
        }
        // Upper-casing lets a lower-case x pass as the check character.
        String id = idNo.toUpperCase();
        String birth;
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
                codeError = "错误：身份证号应为17位数字加一位数字或X";
                return false;
            }
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                codeError = "错误：15位身份证号应全为数字";
                return false;
            }
            // The 15-digit form has a two-digit year, read as 19xx: "800101" becomes "19800101".
            birth = "19" + id.substring(6, 12);
        } else {
            codeError = "错误：身份证号长度应为15位或18位";
            return false;
        }
        if (!isProvince(id.substring(0, 2))) {
            codeError = "错误：身份证地区编码错误";
            return false;
        }
        if (!isBirthday(birth)) {
            codeError = "错误：身份证生日无效";
            return false;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // All 17 characters are known to be digits by now, so char minus '0' gives the
                // digit value.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                codeError = "错误：身份证校验码错误";
                return false;
            }
        }
        return true;
    }

    private boolean isProvince(String code) {
        for (String p : PROVINCES) {
            if (p.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private boolean isBirthday(String yyyymmdd) {
        int year = Integer.parseInt(yyyymmdd.substring(0, 4));
        int month = Integer.parseInt(yyyymmdd.substring(4, 6));
        int day = Integer.parseInt(yyyymmdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        // A strict calendar and the month's actual length reject impossible days: "19000229" fails
        // because February 1900 has 28 days.
        cal.setLenient(false);
        cal.clear();
        cal.set(year, month - 1, 1);
        if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        cal.set(Calendar.DAY_OF_MONTH, day);
        // A birth date later than now fails. Today passes, because its midnight is not after the
        // current time.
        return !cal.after(Calendar.getInstance());
    }
}
