/*
 * Holds one gesture-grid node: its pixel rectangle, a center derived once from that rectangle, its
 * 1-based number and the ImageView that shows its state. setPointState changes the ImageView's
 * background along with the stored state, so state and appearance stay in step. Equality and
 * hashing depend on the rectangle and the ImageView only.
 */
package com.welvetor.torrevia.module.ucenter.safe.lock;

import android.widget.ImageView;

import com.welvetor.torrevia.R;

public class GesturePoint {
    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    /**
     * Center values are set only in the constructor and by their own setters; changing left,
     * right, top or bottom does not update them.
     */
    private int centerX;
    private int centerY;
    private int num;
    private ImageView image;
    /**
     * Starts at 0, the normal state, because int fields default to zero.
     */
    private int pointState;

    public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        // Integer midpoint, e.g. left 180 and right 240 give centerX 210.
        this.centerX = (leftX + rightX) / 2;
        this.centerY = (topY + bottomY) / 2;
        this.num = num;
    }

    public int getLeftX() {
        return this.leftX;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public int getRightX() {
        return this.rightX;
    }

    public void setRightX(int rightX) {
        this.rightX = rightX;
    }

    public int getTopY() {
        return this.topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getBottomY() {
        return this.bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public ImageView getImage() {
        return this.image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public int getCenterX() {
        return this.centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return this.centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public int getPointState() {
        return this.pointState;
    }

    /**
     * State 0 shows the normal drawable, 2 always the pressed one, and 1 the pressed one unless
     * the flag asks for no highlight; any other value is stored but leaves the background
     * unchanged.
     */
    public void setPointState(int pointState, boolean isPatternErrorNoHilght) {
        this.pointState = pointState;
        switch (pointState) {
            case 0:
                this.image.setBackgroundResource(R.drawable.gesture_node_normal);
                break;
            case 1:
                this.image.setBackgroundResource(isPatternErrorNoHilght ?
                        R.drawable.gesture_node_normal : R.drawable.gesture_node_pressed);
                break;
            case 2:
                this.image.setBackgroundResource(R.drawable.gesture_node_pressed);
                break;
        }
    }

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int hashCode() {
        // Mixes bottomY, the image's hash, leftX, rightX and topY with multiplier 31; it uses the
        // same fields as equals, so equal points hash alike.
        int prime = 1;
        int result1 = 31 * prime + this.bottomY;
        result1 = 31 * result1 + (this.image == null ? 0 : this.image.hashCode());
        result1 = 31 * result1 + this.leftX;
        result1 = 31 * result1 + this.rightX;
        result1 = 31 * result1 + this.topY;
        return result1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            // Points are equal when their four bounds and images match; center, number and state
            // are ignored.
            GesturePoint other = (GesturePoint) obj;
            if (this.bottomY != other.bottomY) {
                return false;
            } else if (this.image == null) {
                if (other.image != null) {
                    return false;
                }
            } else if (!this.image.equals(other.image)) {
                return false;
            }

            if (this.leftX != other.leftX) {
                return false;
            } else if (this.rightX != other.rightX) {
                return false;
            } else if (this.topY != other.topY) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public String toString() {
        // Prints only the rectangle, not number, center or state.
        return "Point [leftX=" + this.leftX + ", rightX=" + this.rightX + ", topY=" + this.topY + ", bottomY=" + this.bottomY + "]";
    }
}
