/*
 * Field-less type; its constructor body is empty and sets nothing.
 */
package com.welvetor.torrevia.entity.event;

public class TransferPayEvent {
    public TransferPayEvent()
    {

    }
}
