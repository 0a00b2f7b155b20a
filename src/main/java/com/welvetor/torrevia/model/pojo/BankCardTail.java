/*
 * Adds nothing to BaseData; its only distinction is the class itself.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

public class BankCardTail extends BaseData {

}
