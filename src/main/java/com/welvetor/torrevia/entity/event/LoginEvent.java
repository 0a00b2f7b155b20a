/*
 * Field-less event; receiving one says only that this class was sent.
 */
package com.welvetor.torrevia.entity.event;

/**
 * 登录事件
 */
public class LoginEvent {

    public LoginEvent() {
    }
}
