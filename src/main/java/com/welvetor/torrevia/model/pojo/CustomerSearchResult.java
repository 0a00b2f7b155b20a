/*
 * Extends BasePojo without adding any fields or methods of its own.
 */
package com.welvetor.torrevia.model.pojo;


import com.welvetor.torrevia.entity.pojo.BasePojo;
public class CustomerSearchResult extends BasePojo {
}
