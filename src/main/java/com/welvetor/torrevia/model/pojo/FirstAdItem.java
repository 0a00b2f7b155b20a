package com.welvetor.torrevia.model.pojo;

/**
 * Has no members of its own and serves only as a HomeItem.
 */
public class FirstAdItem implements HomeItem {
}
