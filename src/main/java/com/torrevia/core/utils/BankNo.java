/*
 * Validates bank card numbers held as strings. verify clears the shared error text, then checks
 * the length and then that every character is a digit, stopping at the first failure. verifyLuhm
 * separately recomputes the final check digit from the other digits. Each failing check writes a
 * message into codeError, which getCodeError returns, so the single instance from getInstance
 * always holds the message of the last failed call.
 */
package com.torrevia.core.utils;

/**
 * 银行卡号校验
 */
public class BankNo {
    private String codeError;
    private static String[] bankPrefixes = {"10", "18", "30", "35", "37", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50",
            "51", "52", "53", "54", "55", "56", "58", "60", "62", "65", "68", "69", "84", "87", "88", "94", "95", "98", "99"};
    /**
     * Created on the first call to getInstance.
     */
    private static BankNo instance;

    /**
     * 单例
     */
    public static BankNo getInstance() {
        if (instance == null) {
            instance = new BankNo();
        }
        return instance;
    }

    /**
     * 校验银行卡卡号长度（16到19位）
     */
    public boolean verifyLength(String cardId) {
        int len = cardId.length();

        // Accepted lengths are 16 to 19 inclusive; a null cardId throws on length() before this
        // check.
        if ((len < 16) || (len > 19)) {
            codeError = "错误：输入的银行卡号不是16位和19位的";
            return false;
        }

        return true;
    }


    /**
     * 校验是不是都是数字
     */
    public boolean containsAllNumber(String cardId) {
        char[] bankNochar = cardId.toCharArray();

        for (int i = 0; i < bankNochar.length; i++) {
            // 48 to 57 are the char codes of '0' to '9', so letters, spaces and signs all fail;
            // the message records the one-based position of the first bad character.
            if (bankNochar[i] < 48 || bankNochar[i] > 57) {
                codeError = "错误：输入的银行卡号第" + (i + 1) + "";
                return false;
            }
        }

        return true;
    }

    /**
     * 返回错误信息
     */
    public String getCodeError() {
        return codeError;
    }

    public boolean verify(String cardId) {
        // Clearing first keeps a message from an earlier call from lingering after this one
        // succeeds.
        codeError = "";

        if (!verifyLength(cardId)) {
            return false;
        }

        if (!containsAllNumber(cardId)) {
            return false;
        }

        return true;
    }

    /**
     * 获取银行卡号的验证位
     */
    public int getVerify(String cardId) {
        // Parses only the last character; a non-digit there throws NumberFormatException.
        return Integer.parseInt(cardId.substring(cardId.length() - 1, cardId.length()));
    }

    /**
     * 卢恩算法校验
     */
    public boolean verifyLuhm(String cardId) {
        // The check digit is dropped and the rest read right to left, so indexes 0, 2, 4 and so on
        // are doubled and two-digit products reduced to their digit sum. Example "79927398713":
        // reversed body 1,7,8,9,3,7,2,9,9,7; doubled parts 2,7,6,4,9 sum 28, kept parts 7,9,7,9,7
        // sum 39; 67 % 10 = 7, so the expected digit is 10 - 7 = 3, matching the last digit. An
        // empty cardId makes substring throw.
        String cardIdShort = cardId.substring(0, cardId.length() - 1);
        int[] numbers = new int[cardIdShort.length()];
        char[] chars = cardIdShort.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            numbers[i] = Integer.parseInt("" + chars[chars.length - 1 - i]);
        }

        int[] numbers1 = new int[cardIdShort.length()];
        int[] numbers2 = new int[cardIdShort.length()];

        for (int i = 0; i < numbers.length; i++) {
            if ((i + 1) % 2 == 1) {
                int temp = numbers[i] * 2;

                if (temp < 9) {
                    numbers1[i] = temp;
                } else {
                    numbers1[i] = (temp % 10) + (temp / 10);
                }
            } else {
                numbers2[i] = numbers[i];
            }
        }

        int total = (sum(numbers1) + sum(numbers2)) % 10;

        // Mapping 0 to 10 makes the expected check digit 0 rather than 10.
        if (total == 0) {
            total = 10;
        }

        int verify = 10 - total;

        if (verify != getVerify(cardId)) {
            codeError = "错误：输入的银行卡号最末尾的数字验证码错误";
            return false;
        }

        return true;
    }

    /**
     * 数字求和
     */
    private int sum(int[] m) {
        int count = 0;

        for (int i = 0; i < m.length; i++) {
            count += m[i];
        }

        return count;
    }

    public static void main(String[] args) {

        // An empty string fails the length check, so this prints false.
        System.out.println(getInstance().verify(""));
    }
}
