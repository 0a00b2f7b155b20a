package com.welvetor.torrevia.asset;

import com.google.gson.JsonObject;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.session.SessionData;

import java.util.HashMap;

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
        return (10 - sum % 10) % 10;
    }

    /** Binds an ICBC card for the signed-in user on the server, as the add-card command does. */
    static Backend.Card bind(Backend backend, Backend.User user) {
        String number = number("622202");
        JsonObject req = new JsonObject();
        req.addProperty("cmd", HttpTagDispatch.HttpTag.BIND_BANK_CARD.toString());
        req.addProperty("userid", (String) SessionData.get().getVal("userid"));
        req.addProperty("token", (String) SessionData.get().getVal("token"));
        req.addProperty("acc_nbr", number);
        req.addProperty("acc_tel", user.tel);
        req.addProperty("acc_name", user.name);
        req.addProperty("id_no", user.idNo);
        Backend.Answer answer = backend.handle(req, new HashMap<String, String>());
        if (!Backend.CODE_OK.equals(answer.code)) {
            throw new IllegalStateException(answer.msg);
        }
        synchronized (backend) {
            return user.cards.get(user.cards.size() - 1);
        }
    }
}
