/*
 * Implements HomeItem with an empty body, adding no fields or methods.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.HomeItem;
public class FirstAdItem implements HomeItem {
}
