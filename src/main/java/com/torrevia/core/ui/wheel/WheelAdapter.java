/*
 * Gives a wheel its item count, the string at each index, and a maximum length.
 */
package com.torrevia.core.ui.wheel;

/**
 * Wheel items adapter.
 */
public interface WheelAdapter {

    public int getItemsCount();

    public String getItem(int index);

    public int getMaximumLength();

}
