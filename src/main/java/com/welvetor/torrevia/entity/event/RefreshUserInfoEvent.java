/*
 * Marker with an empty constructor body and no fields to carry.
 */
package com.welvetor.torrevia.entity.event;

/**
 * 刷新UserInfo
 */
public class RefreshUserInfoEvent {
    public RefreshUserInfoEvent()
    {

    }
}
