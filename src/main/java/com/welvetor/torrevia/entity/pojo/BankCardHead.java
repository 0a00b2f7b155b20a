package com.welvetor.torrevia.entity.pojo;

import com.welvetor.torrevia.entity.BaseData;

//绑定银行卡的成功头部
public class BankCardHead extends BaseData {
}
