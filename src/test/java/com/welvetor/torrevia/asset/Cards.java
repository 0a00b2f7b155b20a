/*
 * Makes card numbers the server accepts, and can put a card straight into a user's server state.
 * number appends nine digits of the shared counter seq and a Luhn check digit to a six-digit
 * prefix, giving 16 digits. give advances seq once for the account id and again for the number.
 */
package com.welvetor.torrevia.asset;

import server.Backend;

/** Bank card numbers the server takes (a bank prefix of its data file, a Luhn check digit). */
final class Cards {

    private static long seq = System.nanoTime() % 100000000L;

    private Cards() {
    }

    /** A new 16-digit number of the bank with this prefix (e.g. "622202", ICBC) with its check digit. */
    static String number(String bin) {
        seq++;
        String body = bin + String.format("%09d", seq % 1000000000L);
        return body + checkDigit(body);
    }

    static int checkDigit(String body) {
        int sum = 0;
        for (int i = 0; i < body.length(); i++) {
            int d = body.charAt(body.length() - 1 - i) - '0';
            if (i % 2 == 0) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        // Doubling starts at the last body digit: body 7992739871 sums to 67, giving 3. The outer
        // % 10 turns a sum ending in 0 into 0, not 10.
        return (10 - sum % 10) % 10;
    }

    /** Gives the user an ICBC card on the server (the state a bound card leaves). */
    static Backend.Card give(Backend backend, Backend.User user) {
        synchronized (backend) {
            Backend.Card card = new Backend.Card();
            card.accId = "A" + (++seq);
            card.accNbr = number("622202");
            card.accName = user.name;
            card.idNo = user.idNo;
            card.tel = user.tel;
            card.bankCode = "ICBC";
            card.bankName = "工商银行";
            card.payment = user.cards.isEmpty() ? "1" : "0";
            user.cards.add(card);
            return card;
        }
    }
}
