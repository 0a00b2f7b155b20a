/*
 * Abstract serializable base type that has only a no-argument constructor.
 */
package com.welvetor.torrevia.entity;

import java.io.Serializable;

public abstract class BaseData implements Serializable {

    public BaseData(){
    }
}
