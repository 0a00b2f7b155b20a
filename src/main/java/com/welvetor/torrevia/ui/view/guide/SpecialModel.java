/*
 * Mutable holder of a rectangle's edges plus its width and height in screen pixels, which
 * GuideView accepts as a highlight target in place of a View.
 */
package com.welvetor.torrevia.ui.view.guide;

public class SpecialModel {

    int left;
    int top;
    int right;
    int buttom;
    int width;
    int height;

    public SpecialModel() {

    }

    /**
     * Width and height are not derived from the edges, so callers must keep them consistent;
     * circle style uses them for the centre and radius.
     */
    public SpecialModel(int left, int top, int right, int buttom, int width, int height) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.buttom = buttom;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getButtom() {
        return buttom;
    }

    public void setButtom(int buttom) {
        this.buttom = buttom;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
