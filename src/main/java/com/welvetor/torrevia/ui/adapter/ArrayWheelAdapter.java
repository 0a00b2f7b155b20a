package com.welvetor.torrevia.ui.adapter;

import com.torrevia.core.ui.wheel.WheelAdapter;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	// items
	private T[] items;
	// length
	private int maxLength;

	/**
	 * Any value of 0 or below turns truncation off in getItem.
	 */
	public static final int DEFAULT_LENGTH = -1;

	/**
	 * Constructor
	 * @param items the items
	 * @param maxLength the max length
	 */
	public ArrayWheelAdapter(T[] items, int maxLength) {
		this.items = items;
		this.maxLength = maxLength;
	}

	/**
	 * Contructor
	 * Default length
	 * @param items the items
	 */
	public ArrayWheelAdapter(T[] items) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		String itemString = null;
		// An out-of-range index returns null rather than throwing.
		if (index >= 0 && index < items.length) {
			itemString = items[index].toString();

			// With maxLength 5, "abcdefg" becomes "abcd.." (four characters plus two dots).
			if (maxLength > 0 && itemString.length() > maxLength) {
				itemString = itemString.substring(0, maxLength - 1) + "..";
			}

		}
		return itemString;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return maxLength;
	}
}
