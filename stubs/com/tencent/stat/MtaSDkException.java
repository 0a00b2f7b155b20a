// Stand-in for Tencent MTA's start-up exception (class name as the SDK spells it).
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
