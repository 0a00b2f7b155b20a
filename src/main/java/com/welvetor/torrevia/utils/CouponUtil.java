/*
 * Holds the coupon rules used when paying and by CouponComparator: picking the first usable
 * coupon, checking a coupon against pay channel and product, reading per-product order limits, and
 * computing bonus or discount amounts. isCouponValid and getOrderLmtByPrdId are the building
 * blocks that the other methods call. Order limits are compared against entered yuan amounts
 * multiplied by 100, and adjustPayAmountToFitCoupons converts a limit with fen2yuan, so limits are
 * held in fen.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.pojo.Debit;

import java.util.List;
import java.util.Map;

/**
 * 红包工具类
 */

public class CouponUtil {

    /**
     * 获取有效的第一张优惠券参数。
     *
     * @param coupons        优惠券列表。
     * @param preCouponId    优先选用的优惠券id，如果有效会返回该优惠券。
     * @param payAmountStr   支付金额，元为单位。
     * @param prd_id         产品id，适用类型为3时用于校验可用范围。
     * @param paymentChannel 支付方式，与优惠券的适用类型比较。
     * @return 返回第一张可用优惠券的信息。
     */
    public static Debit getFirstValidCoupon(List<Debit> coupons, String preCouponId, String payAmountStr, String prd_id, String paymentChannel) {
        // Converts yuan to fen so the amount can be compared with order limits; e.g. "12.5"
        // becomes 1250.0.
        double payAmount = StringUtil.parseDouble(payAmountStr) * 100.0;
        if (coupons == null) return null;
        // The preferred coupon wins if it is unused and, for type 4, still has period count left;
        // its fit type and order limit are not checked here.
        if (!TextUtils.isEmpty(preCouponId)) {
            for (Debit debit : coupons) {
                if ("0".equals(debit.getStatus()) && preCouponId.equals(debit.getCoupon_id())) {
                    if ("4".equals(debit.getCoupon_type())) {
                        if (StringUtil.getNumberInt(debit.getPeriod_remain_count(), 0) <= 0) {
                            continue;
                        }
                    }
                    return debit;
                }
            }
        }
        // Otherwise the list is scanned in its given order and the first match is returned, so the
        // list order decides which of several usable coupons is chosen.
        for (Debit debit : coupons) {
            debit.getOrd_amt_lmt();
            //如果优惠券未使用，才判断可用范围。
            if ("0".equals(debit.getStatus())) {
                if ("4".equals(debit.getCoupon_type())) {
                    if (StringUtil.getNumberInt(debit.getPeriod_remain_count(), 0) <= 0) {
                        continue;
                    }
                }
                //适用类型0通用，与支付方式相同也可用，3只适用于指定产品
                if ("0".equals(debit.getFit_type()) || paymentChannel.equals(debit.getFit_type())) {
                    return debit;
                } else if ("3".equals(debit.getFit_type())) {
                    //3针对某个产品的使用范围,prd_id 不为空才去判断
                    if (!TextUtils.isEmpty(prd_id) && isCouponValid(debit, paymentChannel, prd_id)) {
                        //支付金额不低于该产品的订单限额
                        if (payAmount >= getOrderLmtByPrdId(debit.getOrd_amt_lmt(), prd_id)) {
                            return debit;
                        }
                    }
                }
            }
        }
        // Returns null when nothing qualifies, including for an empty list.
        return null;
    }

    /**
     * Looks up prdId in the coupon's product-to-limit map; a null or empty map, an empty id, a
     * missing or empty entry, or an unparsable value all give 0.
     */
    public static int getOrderLmtByPrdId(Map<String, String> ordAmtLmt, String prdId) {
        if (ordAmtLmt == null || ordAmtLmt.size() <= 0 || TextUtils.isEmpty(prdId)) return 0;
        String limitAmount = ordAmtLmt.get(prdId);
        if (!TextUtils.isEmpty(limitAmount)) return StringUtil.getNumberInt(limitAmount, 0);
        return 0;
    }

    /**
     * 当前输入的充值金额是否可用于该优惠券。
     *
     * @param coupon       优惠券
     * @param payAmountStr 输入的充值金额
     * @param prd_id       产品id
     * @return null 表示金额满足限额，否则返回产品的最低金额（元）
     */
    public static String adjustPayAmountToFitCoupons(Debit coupon, String payAmountStr, String prd_id) {
        int ordAmtLmt = getOrderLmtByPrdId(coupon.getOrd_amt_lmt(), prd_id);
        // Example: with a limit of 5000 fen, the input "30" becomes 3000, which is below 5000, so
        // the limit is returned in yuan; an input of "50" or more returns null.
        double payAmount = StringUtil.parseDouble(payAmountStr) * 100.0;
        if (payAmount < ordAmtLmt) {
            String amountStr = StringUtil.fen2yuan("" + ordAmtLmt);

            return amountStr;
        } else {
            return null;
        }
    }

    /**
     * 优惠券是否可用
     *
     * @param payment_channel 支付方式，与适用类型1、2比较
     * @param prdId           产品ID
     * @return 是否可用
     */
    public static boolean isCouponValid(Debit coupon, String payment_channel, String prdId) {

        // Only coupons with status "0" can be valid.
        if (!"0".equals(coupon.getStatus())) {
            return false;
        }
        if ("4".equals(coupon.getCoupon_type())) {
            if (StringUtil.getNumberInt(coupon.getPeriod_remain_count(), 0) <= 0) {
                return false;
            }
        }
        //适用类型0通用，1、2与支付方式相同时可用，3只适用于指定产品
        String fitType = coupon.getFit_type();
        if ("0".equals(fitType)) {
            return true;
        } else if ("2".equals(payment_channel) && "2".equals(fitType)) {
            return true;
        } else if ("1".equals(payment_channel) && "1".equals(fitType)) {
            return true;
        } else if ("3".equals(fitType)) {
            String fitPrds = coupon.getFit_prds();
            if (TextUtils.isEmpty(fitPrds)) return false;
            String[] fitPrdArray = fitPrds.split(",");
            if (fitPrdArray != null) {
                for (int i = 0; i < fitPrdArray.length; i++) {
                    if (fitPrdArray[i].equals(prdId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 计算加息券在当前金额，当前周期下的预期收益
     *
     * @param amount 金额
     * @param cycle  天数
     * @param debit  优惠券信息
     * @return double
     */
    public static double computeBonusAmount(String amount, String cycle, Debit debit) {
        // Estimated bonus is rate percent × capped amount × capped days / 365. The amount is the
        // smaller of the input and max_amount, or the input alone when max_amount is not positive,
        // or 9999999 when neither is positive; the days follow the same rule with rate_cycle and
        // 9999. Example: rate 5, max 10000, amount 20000, cycle 30 and rate_cycle 90 give 0.05 ×
        // 10000 × 30 / 365, about 41.1.
        double invenstAmount = StringUtil.parseDouble(amount);
        double debitAmount = StringUtil.parseDouble(debit.getMax_amount());
        double debitRate = StringUtil.parseDouble(debit.getCoupon_amount());
        int debitCycle = StringUtil.parseInteger(debit.getRate_cycle());
        int curCycle = StringUtil.parseInteger(cycle);
        if (debitAmount <= 0) {
            debitAmount = invenstAmount;
            if (!(invenstAmount > 0)) {
                debitAmount = 9999999;
            }
        } else {
            debitAmount = Math.min(invenstAmount, debitAmount);
        }

        if (debitCycle <= 0) {
            debitCycle = curCycle;
            if (curCycle <= 0) {
                debitCycle = 9999;
            }
        } else {
            debitCycle = Math.min(debitCycle, curCycle);
        }
        double totalAmount = StringUtil.mul(StringUtil.div(debitRate, 100.0), debitAmount);
        return StringUtil.mul(StringUtil.div(debitCycle, 365.0), totalAmount);
    }

    public static String getDiscountDesp(Context context, Debit debit) {
        // Missing counts default to 0, and used is total minus remain; e.g. total 5 and remain 2
        // show 3 used and 2 remaining.
        int total = StringUtil.getNumberInt(debit.getTotal_count(), 0);
        int remain = StringUtil.getNumberInt(debit.getRemain_count(), 0);
        int used = total - remain;
        return context.getString(R.string.discount_remain_count_desp, String.valueOf(used), String.valueOf(remain));
    }

    /**
     * 计算折扣优惠金额。
     *
     * @param paymentAmount 投资金额
     * @param couponType    红包类型
     * @param maxAmount     最大金额
     * @param couponAmount  根据类型表示折扣系数
     * @return 折扣后的直接优惠金额.
     */
    public static final double computeCouponRealAmount(double paymentAmount, String couponType, String maxAmount, String couponAmount) {
        double bouns = 0;
        double couponUpLimit = StringUtil.parseDouble(maxAmount);
        // Type 2 takes couponAmount as a percent of paymentAmount, rounds it and caps it at
        // maxAmount; e.g. payment 1000, rate 5 and max 30 give 50, which is capped to 30. An empty
        // couponAmount gives 0.
        if ("2".equals(couponType)) {
            if (!TextUtils.isEmpty(couponAmount)) {
                double couponRate = StringUtil.getNumberDouble(couponAmount, 0);
                if (couponRate > 0) {
                    bouns = StringUtil.mul(paymentAmount, StringUtil.div(couponRate, 100.0));
                }
                bouns = Math.round(bouns);
                if (bouns < couponUpLimit) {
                    return bouns;
                }
                return couponUpLimit;
            }
            return 0;
        } else if ("4".equals(couponType)) {
            // Type 4 treats couponAmount as the percent still paid, and the saving is
            // paymentAmount minus that truncated product, capped at maxAmount when the cap is
            // positive. E.g. payment 200 and rate 85 give 170 paid and a saving of 30; with max 20
            // the result is 20.
            double couponRate = StringUtil.getNumberDouble(couponAmount, 0);
            if (couponRate > 0) {
                int round = (int) StringUtil.mul(paymentAmount, StringUtil.div(couponRate, 100.0));
                if (couponUpLimit > 0 && couponUpLimit <= (paymentAmount - round)) {
                    return couponUpLimit;
                }
                return paymentAmount - round;
            }
            return 0;
        }
        // Any other type returns the parsed maxAmount unchanged.
        return couponUpLimit;
    }
}
