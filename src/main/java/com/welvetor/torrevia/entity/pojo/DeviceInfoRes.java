/*
 * Carries a single register_id string, stored and returned unchanged, and serializable through
 * Java serialization.
 */
package com.welvetor.torrevia.entity.pojo;

import java.io.Serializable;

public class DeviceInfoRes implements Serializable {

    private String register_id;

    public String getRegister_id() {
        return register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }
}
