/*
 * Orders coupon (Debit) objects for display by comparing keys in turn until one differs: usage
 * status, then fitness for the given product and pay channel, then coupon type, then an amount
 * that depends on the type, and finally expiry date. Both arguments are cast to Debit without a
 * check, so the compared list must hold only Debit objects.
 */
package com.welvetor.torrevia.utils;

import android.text.TextUtils;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.entity.pojo.Debit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 优惠券排序比较器
 */

public class CouponComparator implements Comparator {

    //用户选择的优惠券id
    private String couponId;
    //产品ID
    private String prdId;
    //充值方式
    private String payChannel;

    public CouponComparator(String couponId, String prdId, String payChannel) {
        this.couponId = couponId;
        this.prdId = prdId;
        this.payChannel = payChannel;
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) return 0;
        Debit coupon1 = (Debit) o1;
        Debit coupon2 = (Debit) o2;
        //按状态排序，数字越小排名越靠前，状态5排在0之后、其他状态之前
        int status1 = StringUtil.getNumberInt(coupon1.getStatus(), 99);
        int status2 = StringUtil.getNumberInt(coupon2.getStatus(), 99);
        // A type 4 coupon with no remaining period count is ranked as status 4, whatever its real
        // status.
        if ("4".equals(coupon1.getCoupon_type())) {
            if (StringUtil.getNumberInt(coupon1.getPeriod_remain_count(), 0) <= 0) {
                status1 = 4;
            }
        }
        if ("4".equals(coupon2.getCoupon_type())) {
            if (StringUtil.getNumberInt(coupon2.getPeriod_remain_count(), 0) <= 0) {
                status2 = 4;
            }
        }
        // Worked cases: status 0 vs 5 gives -5, which is returned directly, so 0 comes first; 5 vs
        // 1 gives 4, so status 5 wins with -1; 1 vs 3 falls through to plain ascending order and
        // returns -2.
        if (status1 - status2 != 0) {
            if (status1 - status2 > 10 || status1 - status2 < -10) return status1 - status2;
            if (status1 - status2 == 5 || status1 - status2 == -5) return status1 - status2;
            if (status1 == 5) return -1;
            if (status2 == 5) return 1;
            return status1 - status2;
        }
        // Validity is compared only when a product id was given; a valid coupon sorts before an
        // invalid one.
        if (!TextUtils.isEmpty(prdId)) {
            boolean isValid1 = CouponUtil.isCouponValid(coupon1, payChannel, prdId);
            boolean isValid2 = CouponUtil.isCouponValid(coupon2, payChannel, prdId);
            if (isValid1 != isValid2) {
                if (isValid1) return -1;
                if (isValid2) return 1;
            }
        }
        //按照优惠券类型进行排序
        int cashCoupon1 = StringUtil.getNumberInt(coupon1.getCoupon_type(), 0);
        int cashCoupon2 = StringUtil.getNumberInt(coupon2.getCoupon_type(), 0);
        // The reversed subtraction puts the larger numeric type first, e.g. type 4 before type 3;
        // an unparsable type counts as 0.
        int couponTypeSub = cashCoupon2 - cashCoupon1;
        if (couponTypeSub != 0) return couponTypeSub;
        //优惠券为加息券的监控计算收益
        if ("3".equals(coupon1.getCoupon_type())) {
            // Each coupon's own max amount and rate cycle are passed in as the amount and period,
            // so the estimate uses the coupon's own caps; the higher bonus sorts first.
            double earn1 = CouponUtil.computeBonusAmount(coupon1.getMax_amount(), coupon1.getRate_cycle(), coupon1);
            double earn2 = CouponUtil.computeBonusAmount(coupon2.getMax_amount(), coupon2.getRate_cycle(), coupon2);
            double earnSub = earn2 - earn1;
            if (earnSub != 0) {
                return earnSub > 0 ? 1 : -1;
            }
            //收益计算相等的情况下，比较优惠券的最大加息
            double maxBouns1 = StringUtil.getNumberDouble(coupon1.getMax_amount(), 0);
            double maxBonus2 = StringUtil.getNumberDouble(coupon2.getMax_amount(), 0);
            double totalAmountSub = maxBouns1 - maxBonus2;
            if (earnSub != 0) {
                return earnSub > 0 ? 1 : -1;
            }
            // When the bonuses are equal, the coupon with the smaller max amount sorts first.
            if (totalAmountSub != 0) {
                return totalAmountSub> 0 ? 1 : -1;
            }
        }else if("4".equals(coupon1.getCoupon_type())){
            // Type 4 coupons sort by ascending coupon_amount, the opposite direction to the other
            // types.
            double discountSub = StringUtil.getNumberDouble(coupon1.getCoupon_amount(), 0) - StringUtil.getNumberDouble(coupon2.getCoupon_amount(), 0);
            if (discountSub != 0) {
                return discountSub > 0 ? 1 : -1;
            }
        } else {
            //其他类型按照优惠券的金额进行排序
            double amount1 = StringUtil.getNumberDouble(coupon1.getCoupon_amount(), 0);
            double amount2 = StringUtil.getNumberDouble(coupon2.getCoupon_amount(), 0);
            double couponAmountSub = amount2 - amount1;
            // The higher amount sorts first; on a tie, the lower order limit for prdId wins, and a
            // missing limit counts as 0.
            if (couponAmountSub != 0) return couponAmountSub > 0 ? 1 : -1;
            int minAmout1 = CouponUtil.getOrderLmtByPrdId(coupon1.getOrd_amt_lmt(), prdId);
            int minAmout2 = CouponUtil.getOrderLmtByPrdId(coupon2.getOrd_amt_lmt(), prdId);
            int minAmountSub = minAmout1 - minAmout2;
            if (minAmountSub != 0) return minAmountSub;
        }
        // The earlier expiry sorts first; an unparsable date becomes 0 and so sorts before any
        // parsed date.
        long expireTime1 = parseExpiredTime(coupon1.getExpired_time());
        long expireTime2 = parseExpiredTime(coupon2.getExpired_time());
        long expireTimeSub = expireTime1 - expireTime2;
        if (expireTimeSub == 0) {
            return 0;
        } else if (expireTimeSub > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Parses a yyyy-MM-dd date in the default time zone into epoch milliseconds and returns 0 on a
     * ParseException; a new formatter is built on each call.
     */
    private long parseExpiredTime(String expiredTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = simpleDateFormat.parse(expiredTime);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
