package com.welvetor.torrevia.entity.rx;

/**
 * 用于 rx 参数所有, 为 null 的情况
 */
public class RxNullObj {

}
