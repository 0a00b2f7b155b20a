package com.welvetor.torrevia.model;

import java.io.Serializable;

/**
 * BaseData是用于描述数据层使用的数据类型,为方便我们管理,我们需要基于BaseData来定义数据模型,即所有的数据模型都需要是BaseData的子类
 *
 */
public abstract class BaseData implements Serializable {

}
