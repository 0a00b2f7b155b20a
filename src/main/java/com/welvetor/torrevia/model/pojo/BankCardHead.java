/*
 * Subclass of BaseData that adds no members of its own.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

public class BankCardHead extends BaseData {

}
