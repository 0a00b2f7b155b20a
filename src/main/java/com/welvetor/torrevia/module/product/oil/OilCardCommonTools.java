/*
 * Stateless helpers for the oil-card screens. The card brand, as a name or as a code, comes only
 * from whether the card number begins with 1. The other helpers format a card-check error text
 * from a response entity, copy a recharge product into a ProductPojo, and pick a dropdown position
 * from a list of names. That position prefers a default or last-used name and falls back to 0.
 */
package com.welvetor.torrevia.module.product.oil;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.Account;
import com.welvetor.torrevia.entity.pojo.CheckCardResponseEntity;
import com.welvetor.torrevia.entity.pojo.OilCardRechargeEntity;
import com.welvetor.torrevia.entity.pojo.ProductPojo;

import java.util.List;

public class OilCardCommonTools {

    public static String getCardTypeName(@NonNull Context context, @NonNull String cardNo) {
        if (context == null || TextUtils.isEmpty(cardNo)) {
            return "";
        }
        //卡号以1开头为中石化，否则为中石油
        if (cardNo.startsWith("1")) {
            return context.getString(R.string.oil_type_name_zsh);
        } else {
            return context.getString(R.string.oil_type_name_zsy);
        }
    }

    /**
     * Arguments go into the format in the order login name, card number, desc; a null field prints
     * as "null" under a %s placeholder.
     */
    public static String getUpdateDialogDesc(@NonNull Context context, @NonNull CheckCardResponseEntity entity) {
        if (context == null || entity == null) {
            return "";
        }

        String formatt = context.getString(R.string.oil_check_card_erro_desc);
        String loginName = entity.getLogin_name();
        String cardNo = entity.getCard_no();
        String cardTipName = entity.getDesc();

        String result = String.format(formatt, loginName, cardNo, cardTipName);
        return result;
    }

    /**
     * Code form of the same leading-digit rule: "1001" gives "0", "2001" gives "1", and a null
     * card or an empty number gives "-1".
     */
    public static String getCardType(Account card) {
        if (card == null) {
            return "-1";
        }
        String cardNo = card.getCard_no();
        if (TextUtils.isEmpty(cardNo)) {
            return "-1";
        }
        if (cardNo.startsWith("1")) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * Copies only id, name and type; a null prd still returns a new, empty ProductPojo rather than
     * null.
     */
    public static ProductPojo buildProductPojo(OilCardRechargeEntity.PrdsBean prd) {
        ProductPojo pojo = new ProductPojo();
        if (prd != null) {
            pojo.setPrd_id(prd.getPrd_id());
            pojo.setPrd_name(prd.getPrd_name());
            pojo.setPrd_type(prd.getPrd_type());
        }
        return pojo;
    }

    /**
     * brief 根据用户上次选择的名称和默认名称，从列表中选出下拉框选中项。
     * <p>
     * index < 0 时：forSaveCard 为 true 且找到默认名称时选中默认名称；否则选中用户上次选择的名称；都找不到时选择0。
     * <p>
     * index >= 0 且 refresh 时：按用户上次选择的名称重新查找，找不到时选择0。
     *
     * @param iBankListArray 名称列表
     * @param index          当前选中的下拉框索引
     * @param bankname       用户上次选择的名称
     * @param bankname_def   默认名称
     * @param forSaveCard    是否优先选中默认名称
     * @param refresh        index 有效时是否重新查找选中项
     * @return 选中项索引，越界时为0
     */
    public static int getSelectIndex(List<String> iBankListArray, int index, String bankname, String bankname_def, boolean forSaveCard, boolean refresh) {
        int selectIndex = 0;
        if (index < 0) {
            //标记 默认返回值 -1；
            index = -1;
            //标记 用户返回值 -1；
            int positon_user = -1;
            // There is no break, so with duplicate names the last matching position wins for both
            // the user name and the default name.
            for (int i = 0; i < iBankListArray.size(); i++) {
                if (!TextUtils.isEmpty(bankname) && bankname.equals(iBankListArray.get(i))) {
                    // 记录用户上次选择的名称所在位置
                    positon_user = i;
                }
                if (!TextUtils.isEmpty(bankname_def) && bankname_def.equals(iBankListArray.get(i))) {
                    // 默认名称优先
                    if (forSaveCard) {
                        index = i;
                    }
                }
            }

            // Reached when forSaveCard is false or the default name was not found. With list [A,
            // B, C], bankname C and bankname_def B, forSaveCard true gives 1, while forSaveCard
            // false gives 2.
            if (index == -1) {
                if (positon_user != -1) {
                    index = positon_user;
                } else {
                    index = 0;
                }
            }
        }
        //刷新下拉框数据;
        else if (refresh) {
            index = -1;
            for (int i = 0; i < iBankListArray.size(); i++) {
                if (!TextUtils.isEmpty(bankname) && bankname.equals(iBankListArray.get(i))) {
                    // 若从列表中查找到用户bank_name ,将其position赋值给index
                    index = i;
                }
            }

            if (index == -1) {
                index = 0;
            }
        }
        // An index of 0 or more with refresh false skips both searches and is only range-checked
        // here, so index 5 on a three-item list gives 0.
        if (index < 0 || index + 1 > iBankListArray.size()) {//数组越界容错控制
            selectIndex = 0;
        } else {
            selectIndex = index;
        }
        return selectIndex;
    }

}
