/*
 * Watches SMS content changes and forwards the newest unread inbox message to SmsHandler. On each
 * change it queries the inbox for unread rows, newest first, and copies a row's id, address and
 * body into an SmsInfo. It posts that SmsInfo as the obj of a handler message and stops after the
 * first row whose read column is "0".
 */
package com.welvetor.torrevia.system.observer;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

public class SmsObserver extends ContentObserver {
    private ContentResolver resolver;
    public SmsHandler smsHandler;

    public SmsObserver(ContentResolver resolver, SmsHandler smsHandler) {
        // Passing the handler to super makes onChange run on that handler's thread.
        super(smsHandler);
        this.resolver = resolver;
        this.smsHandler = smsHandler;
    }

    @Override public void onChange(boolean selfChange) {
        Log.i("SmsObserver onChange ", "SmsObserver 短信有改变");
        // The read=? selection with "0" already limits the rows to unread ones, and date desc puts
        // the latest first.
        Cursor cursor = resolver.query(Uri.parse("content://sms/inbox"),
                new String[]{"_id", "address", "read", "body", "thread_id"}, "read=?", new String[]{"0"},
                "date desc");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            SmsInfo message = new SmsInfo();
            int index = cursor.getColumnIndex("_id");
            if (index != -1) {
                String id = cursor.getString(index);
                message.setId(id);
            }
            index = cursor.getColumnIndex("address");
            if (index != -1) {
                String address = cursor.getString(index);
                message.setAddress(address);
            }
            index = cursor.getColumnIndex("body");
            if (index != -1) {
                String body = cursor.getString(index);
                message.setBody(body);
            }
            String isread = null;
            index = cursor.getColumnIndex("read");
            if (index != -1) {
                isread = cursor.getString(index);
            }
            if ("0".equals(isread)) { //如果是未读短信
                Message msg = smsHandler.obtainMessage();
                msg.obj = message;
                smsHandler.sendMessage(msg);
                // Only one message is posted per change, even when several unread messages exist.
                break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
