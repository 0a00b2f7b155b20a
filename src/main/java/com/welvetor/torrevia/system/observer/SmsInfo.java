/*
 * Holds one SMS row as read by SmsObserver: its id, sender address and body, all strings that stay
 * null when the cursor lacks that column.
 */
package com.welvetor.torrevia.system.observer;

public class SmsInfo {

    private String id;
    private String address;
    private String body;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // The id is left out of this text.
        return "address=" + address + ", body=" + body;
    }
}
