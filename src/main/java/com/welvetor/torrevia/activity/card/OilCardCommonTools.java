/*
 * Static helpers that turn fuel card data into display text from string resources. Each returns an
 * empty string when its context or input is null or empty.
 */
package com.welvetor.torrevia.activity.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.CheckCardResponseEntity;

/**
 * desc : 加油卡的公共工具类
 */
public class OilCardCommonTools {
    /**
     * desc :  展示卡类型
     */
    public static String getCardTypeName(@NonNull Context mContext, @NonNull String mcardNumber){
        if(mContext == null || TextUtils.isEmpty(mcardNumber)){
            return "";
        }
        // Only the first character decides the label: a number starting with "1" gets
        // oil_type_name_zsh, and anything else, including other digits, gets oil_type_name_zsy.
        String cardTypeNUmber = mcardNumber.startsWith("1") ? mContext.getString(R.string.oil_type_name_zsh) : mContext.getString(R.string.oil_type_name_zsy);
        return cardTypeNUmber;
    }

    /**
     * desc : 校验加油卡失败时提示框的描述
     */
    public static String getUpdateDialogDesc(@NonNull Context mContext, @NonNull CheckCardResponseEntity mCardResponseEntity){
        if(mContext == null || mCardResponseEntity == null){
            return "";
        }
        // The resource template receives login name, card number and description in that order, so
        // its placeholders must follow the same order.
        String dialogDesc = String.format(mContext.getString(R.string.oil_check_card_erro_desc),
                mCardResponseEntity.getLogin_name(),
                mCardResponseEntity.getCard_no(),
                mCardResponseEntity.getDesc());
        return dialogDesc;
    }
}
