/*
 * Masks and formats personal data for display, such as card numbers, identity numbers, phone
 * numbers and names, and builds bank-themed drawables. Bank icons and colours come from the
 * BankcodeIconMap and BankcodeColorMap singletons, keyed by bank code, with a resource default
 * when a code has no entry. All methods are static and keep no state. The masking helpers return
 * an empty string for null input, and getNameAndId and getBankAccNbr build on getIdentityNo and
 * getName.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BankcodeColorMap;
import com.welvetor.torrevia.entity.BankcodeIconMap;

public class SensetiveInfoUtils {
    /**
     * 根据bankcode获取银行图标
     * @param context
     * @param bankCode
     * @return
     */
    public static int getIconResByBankCode(Context context, String bankCode) {
        // Stays 0 when the map has no entry for the code or getIdentifier finds no drawable of
        // that name, so callers must treat 0 as no icon.
        int drawableId = 0;
        String icon = BankcodeIconMap.getInstance().get(bankCode);
        try {
            if (icon != null) {
                drawableId = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + icon, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawableId;
    }

    /**
     * 根据bankcode获取银行颜色
     */
    public static Drawable getDrawableByBankCode(Context context, String bankCode, boolean isAll) {
        int colorNormal;
        String colorStr = BankcodeColorMap.getInstance().get(bankCode);
        // This resource colour is used only when the map has no colour for the code; a mapped
        // string goes to Color.parseColor instead.
        int colorDefault = context.getResources().getColor(
                R.color.bank_card_drawable_color);
        if (colorStr != null) {
            colorNormal = Color.parseColor(colorStr);
        } else {
            colorNormal = colorDefault;
        }
        float corner = context.getResources().getDimension(R.dimen.common_size_s3);
        float[] radiiNormal = null;
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // isAll false rounds only the top corners and leaves the bottom square.
        if (isAll){
            radiiNormal = new float[] { corner, corner, corner, corner, corner,corner, corner, corner};
        }else {
            radiiNormal = new float[] { corner, corner, corner, corner, 0, 0, 0,0};
        }

        GradientDrawable grd = new GradientDrawable();
        grd.setCornerRadii(radiiNormal);
        grd.setColor(colorNormal);
        return grd;
    }

    public static Drawable getBankIconStrokeByBankCode(Context context, String bankCode){
        int color= 0;
        String colorStr = BankcodeColorMap.getInstance().get(bankCode);
        int colorDefault = context.getResources().getColor(
                R.color.bank_icon_stroke_alpha);
        if (colorStr != null) {
            // Inserts an alpha byte of 0x70 after the hash, so a mapped "#1A2B3C" becomes
            // "#701A2B3C", a partly transparent ring colour on the white oval.
            colorStr = colorStr.replace("#","#70");
            color = Color.parseColor(colorStr);
        } else {
            color = colorDefault;
        }
        GradientDrawable grd = new GradientDrawable();
        grd.setStroke(5,color);
        grd.setColor(Color.WHITE);
        grd.setShape(GradientDrawable.OVAL);
        return grd;
    }

    public static String getGasTypeByCardNo(String card_no) {
        //长度16位返回 1，19位返回 0
        if (!TextUtils.isEmpty(card_no)){
            if (card_no.length() == 16){
                return "1";
            }else if(card_no.length() == 19){
                return "0";
            }
        }
        // Any other length, and null or empty input, yields an empty string.
        return "";
    }

    public static String getGasCardWithSpace(String card_no){
        if (!TextUtils.isEmpty(card_no)){
            StringBuffer result = new StringBuffer(card_no);
            // Each insertion lengthens the buffer, so the next gap is 5 ahead and the loop
            // re-reads the length; 16 digits get spaces at 4, 9 and 14, giving "1234 5678 9012
            // 3456" with no trailing space.
            int index = 4;
            while(index < result.toString().length()){
                result.insert(index, " ");
                index = index + 4 + 1;
            }
            return result.toString();
        }
        return card_no;
    }

    /**
     * 0:中石化加油卡
     * 1:中石油加油卡
     * @param type
     * @param gasCardNum
     * @param extra 未使用
     * @return
     */
    public static String getGasCardStr(String type, String gasCardNum, String extra){
        StringBuffer info = new StringBuffer();
        // Type "0" or "1" prefixes a fixed label and a space; any other type, including null,
        // gives the card number alone, and extra is ignored.
        if ("0".equals(type)){
            info.append("中石化").append(" ");
        }else if ("1".equals(type)){
            info.append("中石油").append(" ");
        }
        info.append(gasCardNum);
        return info.toString();
    }
    /**
     * 格式化卡号
     *
     * @param card_no
     * @return
     */
    public static String getCardNo(String card_no) {
        if (card_no == null) {
            return "";
        }
        StringBuffer cardNo = new StringBuffer();
        int len = card_no.length();
        for (int i = 0; i < len; i++) {
            // Every character except the last four becomes "*", and a space follows each fourth
            // character, so 16 digits ending 2233 give "**** **** **** 2233 " with a trailing
            // space.
            if (i < (len - 4)) {
                cardNo.append("*");
            } else {
                cardNo.append(card_no.charAt(i));
            }
            if (i % 4 == 3) {
                cardNo.append(" "); // 加空格
            }
        }
        return cardNo.toString();
    }

    /**
     * xxxx **** **** xxxx
     * @param bankNum
     * @return
     */
    public static String getBankNum(String bankNum) {
        if (bankNum == null) {
            return "";
        }
        // Shows the first four and, from eight characters on, the last four: "62220202" gives
        // "6222 **** **** 0202", five characters give "6222 **** **** ****", and fewer than four
        // come back unchanged.
        if (bankNum.length() >= 4) {
            return bankNum.substring(0, 4) + " **** **** " +
                    (bankNum.length() >= 8 ? bankNum.substring(bankNum.length() - 4) : "****");
        } else {
            return bankNum;
        }
    }

    /**
     * 格式化卡号
     *
     * @param bankNum
     * @return
     */
    public static String getFormatBankNum(String bankNum) {
        if (bankNum == null) {
            return "";
        }
        StringBuilder cardNo = new StringBuilder();
        int len = bankNum.length();
        for (int i = 0; i < len; i++) {
            cardNo.append(bankNum.charAt(i));
            // Copies every character and adds a space after each group of four, including after
            // the last group when the length is a multiple of four.
            if ((i + 1) % 4 == 0) {
                cardNo.append(" "); // 加空格
            }
        }
        return cardNo.toString();
    }

    /**
     * **** **** **** xxxx
     * @param bankNum
     * @return
     */
    public static String getBankNumForNew(String bankNum) {
        if (bankNum == null) {
            return "";
        }
        if (bankNum.length() >= 4) {
            // Same length rules as getBankNum, but the first four are masked too.
            return "**** **** **** " +
                    (bankNum.length() >= 8 ? bankNum.substring(bankNum.length() - 4) : "****");
        } else {
            return bankNum;
        }
    }

    /**
     * 格式化身份证号
     *
     * @param identityNo
     * @return
     */
    public static String getIdentityNo(String identityNo) {
        if (identityNo == null) {
            return "";
        }

        // Input failing StringUtil.isIdentityNo is returned unmasked and unspaced.
        if (!StringUtil.isIdentityNo(identityNo)) {
            return identityNo;
        }

        StringBuffer realNo = new StringBuffer();
        int len = identityNo.length();
        for (int i = 0; i < len; i++) {
            // Keeps the first six and last four and masks the middle; a space follows index 5 and
            // then every fourth character after it, so 18 characters give "110101 **** **** 1234 "
            // with a trailing space.
            if (i < 6 || i >= (len - 4)) {
                realNo.append(identityNo.charAt(i));
            } else {
                realNo.append("*");
            }

            if (i == 5 || (i > 5 && (i - 6) % 4 == 3)) {
                realNo.append(" "); // 加空格
            }
        }
        return realNo.toString();
    }

    /**
     * 获取姓名身份证号
     *
     * @param realName
     * @param identityNo
     * @return
     */
    public static String getNameAndId(String realName, String identityNo) {
        StringBuffer info = new StringBuffer();
        if (!TextUtils.isEmpty(realName)) {
            // The first character of the name becomes "*", the identity part is masked by
            // getIdentityNo and wrapped in parentheses, and either part is skipped when empty.
            info.append("*").append(realName.substring(1));
        }
        if (!TextUtils.isEmpty(identityNo)) {
            info.append("(").append(getIdentityNo(identityNo)).append(")");
        }
        return info.toString();
    }

    /**
     * 格式化手机号
     *
     * @param phoneNum
     * @return
     */
    public static String getPhoneNum(String phoneNum) {
        if (phoneNum == null || phoneNum.length() == 0) {
            return "";
        }

        // Numbers rejected by StringUtil.isPhoneNo come back unchanged.
        if (!StringUtil.isPhoneNo(phoneNum)) {
            return phoneNum;
        }

        StringBuffer realNo = new StringBuffer();
        int len = phoneNum.length();
        for (int i = 0; i < len; i++) {
            // Keeps the first three and last four, so "13812345678" becomes "138****5678".
            if (i < 3 || i >= (len - 4)) {
                realNo.append(phoneNum.charAt(i));
            } else {
                realNo.append("*");
            }
        }
        return realNo.toString();
    }

    /**
     * 格式化姓名
     *
     * @param userName
     * @return
     */
    public static String getName(String userName) {
        if (userName == null) {
            return "";
        }

        StringBuffer realName = new StringBuffer();
        int len = userName.length();
        for (int i = 0; i < len; i++) {
            // Only the first character is masked; an empty name returns empty and a one-character
            // name returns "*".
            if (i == 0) {
                realName.append("*");
            } else {
                realName.append(userName.charAt(i));
            }
        }
        return realName.toString();
    }

    public static String getBankAccNbr(String bankName, String cardNo, String name) {
        StringBuffer bankAccNbr = new StringBuffer();
        if (!TextUtils.isEmpty(bankName)) {
            bankAccNbr.append(bankName);
        }
        if (!TextUtils.isEmpty(cardNo)) {
            bankAccNbr.append("(");
            // Shows only the last four card characters in parentheses, or the whole card number if
            // it is shorter.
            if (cardNo.length() >= 4) {
                bankAccNbr.append(cardNo.substring(cardNo.length() - 4));
            } else {
                bankAccNbr.append(cardNo);
            }
            bankAccNbr.append(")");
        }
        // The space and masked name are always appended, so a null name leaves a trailing space,
        // as in "Bank(2233) ".
        bankAccNbr.append(" ").append(getName(name));
        return bankAccNbr.toString();
    }
}
