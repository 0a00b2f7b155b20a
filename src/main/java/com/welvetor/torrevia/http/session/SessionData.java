/*
 * Base class for key/value session storage behind a lazily created shared instance, plus the key
 * names used for stored values.
 */
package com.welvetor.torrevia.http.session;

public abstract class SessionData {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USERID = "userid";
    public static final String KEY_CUST_FLAG = "cust_flag";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_GET_CONTACTS_AT_FIRST = "get_contacts_at_first";
    public static final String KEY_IP_MAP = "ip_map";
    public static SessionData inst;

    /**
     * The first call creates a FileSessionData, and later calls return that same object. The lock
     * keeps two threads from both creating one.
     */
    public static synchronized SessionData get() {
        if (inst == null) {
            inst = new FileSessionData
                    ();
        }
        return inst;
    }

    public static SessionData getInstance() {
        return get();
    }

    /**
     * Reads the same way as getVal, so subclasses only implement getVal.
     */
    public Object get(String key) {
        return getVal(key);
    }

    public abstract void setVal(String key, Object value);

    public abstract Object getVal(String key);

    public abstract void clear();

}
