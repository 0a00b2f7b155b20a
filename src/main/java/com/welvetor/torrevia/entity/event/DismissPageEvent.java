/*
 * Stateless marker; a handler can tell it apart only by its class.
 */
package com.welvetor.torrevia.entity.event;

/**
 * 关闭页面
 */

public class DismissPageEvent {

    public DismissPageEvent() {
    }
}
