/*
 * An empty subclass of BaseData that adds no fields or behaviour.
 */
package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class BankCardTail extends BaseData {

}
