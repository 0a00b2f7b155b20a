/*
 * Holds the display settings for one layer (size, autoplay, repeat mode and count, radius, loading
 * indicator and scale type) as a mutable bean that can be passed through a Parcel. writeToParcel
 * and the Parcel constructor use one fixed field order, and booleans take a single byte each, read
 * back as true for any non-zero value. A new instance starts with zero numbers, false flags and a
 * null scale type.
 */
package com.torrevia.core.ui.image;

import android.os.Parcel;
import android.os.Parcelable;

public class Layer implements Parcelable {
    private int width;
    private int height;
    private boolean autoPlay;
    private int repeatMode;
    private int repeatCount;
    private int radius;
    private boolean showLoading;
    private String scaleType;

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

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public String getScaleType() {
        return scaleType;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.repeatMode);
        dest.writeInt(this.repeatCount);
        dest.writeInt(this.radius);
        dest.writeByte(this.showLoading ? (byte) 1 : (byte) 0);
        dest.writeString(this.scaleType);
    }

    public Layer() {
    }

    /**
     * Must read in the same order as writeToParcel, or later values shift into the wrong fields.
     */
    protected Layer(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.autoPlay = in.readByte() != 0;
        this.repeatMode = in.readInt();
        this.repeatCount = in.readInt();
        this.radius = in.readInt();
        this.showLoading = in.readByte() != 0;
        this.scaleType = in.readString();
    }

    /**
     * Used by Parcel readers to rebuild Layer objects and arrays.
     */
    public static final Creator<Layer> CREATOR = new Creator<Layer>() {
        @Override
        public Layer createFromParcel(Parcel source) {
            return new Layer(source);
        }

        @Override
        public Layer[] newArray(int size) {
            return new Layer[size];
        }
    };
}
