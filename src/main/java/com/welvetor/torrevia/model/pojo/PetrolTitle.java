/*
 * Declares no members, so it carries only what BaseData defines.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.BaseData;

public class PetrolTitle extends BaseData {
}
