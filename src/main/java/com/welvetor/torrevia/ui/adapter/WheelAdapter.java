package com.welvetor.torrevia.ui.adapter;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

	/**
	 * 获取下标位置的Item数据
	 * @param index the item index
	 * @return Item
	 */
	public String getItem(int index);

	/**
	 * 获取Items长度
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * 获取可以显示的最大长度
	 * Max length of characters to be shown
	 * @return the maximum length
	 *         should be >= 0 otherwise it will affect on the text height measuring
	 */
	public int getMaximumLength();

}
