/*
 * Receives parsed SMS messages on the handler's thread and extracts a numeric verification code
 * for a listener. A message passes only if its obj is an SmsInfo whose sender starts with "106"
 * and whose body is non-empty and holds both keywords; the chosen run of digits is then passed to
 * onVCodeReceived.
 */
package com.welvetor.torrevia.system.observer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsHandler extends Handler {
    private ValidateCodeListener listener;
    private Context context;

    public SmsHandler(Context context, ValidateCodeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
            if (msg != null) {
                SmsInfo smsInfo = (SmsInfo) msg.obj;
                if (smsInfo != null && !TextUtils.isEmpty(smsInfo.getAddress())
                        && smsInfo.getAddress().startsWith("106")
                        && !TextUtils.isEmpty(smsInfo.getBody())) {
                    String messageBody = smsInfo.getBody();
                    // Both keywords must be present. The first run of digits after "验证码" is
                    // taken, else the first in the body: "验证码 1234, 5分钟内" gives "1234".
                    if (messageBody.contains("示例通") && messageBody.contains("验证码")) {
                        try {
                            Matcher matcher = Pattern.compile("[0-9]+").matcher(messageBody);
                            // find(int) resets the matcher and searches from that offset, so if no
                            // digits follow the keyword, the second call scans again from the
                            // start; a body with no digits at all gives an empty string and no
                            // callback.
                            messageBody = matcher.find(messageBody.indexOf("验证码")) || matcher.find(0)
                                    ? matcher.group() : "";

                            if (!TextUtils.isEmpty(messageBody) && listener != null) {
                                listener.onVCodeReceived(messageBody);
                            }
                        } catch (Exception e) {
                        }

                    }
                }
            }
    }

    public interface ValidateCodeListener {
        void onVCodeReceived(String authacode);
    }
}
