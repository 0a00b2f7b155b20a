/*
 * Outer class holds nothing; its two nested empty classes each serve as a separate marker type.
 */
package com.welvetor.torrevia.entity.event;

/**
 * 关闭页面
 */

public class ClosePageEvent {

    public static class AuthPage {
        public AuthPage() {
        }
    }

    public static class BankDetailPage {
        public BankDetailPage() {
        }
    }
}
