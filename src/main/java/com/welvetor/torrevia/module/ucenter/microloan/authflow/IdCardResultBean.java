/*
 * Plain data holder for an ID card result: a result string, an int side and two image strings
 * (card and portrait). Its getters and setters store and return values unchanged, with no checks.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

public class IdCardResultBean {
    private String result;
    private int side;
    private String idcardImg;
    private String portraitImg;

    public String getPortraitImg() {
        return portraitImg;
    }

    public void setPortraitImg(String portraitImg) {
        this.portraitImg = portraitImg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public String getIdcardImg() {
        return idcardImg;
    }

    public void setIdcardImg(String idcardImg) {
        this.idcardImg = idcardImg;
    }
}
