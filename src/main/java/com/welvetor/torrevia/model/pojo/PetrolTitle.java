package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.model.BaseData;

/**
 * Declares no members of its own; all state comes from BaseData.
 */
public class PetrolTitle extends BaseData {
}
