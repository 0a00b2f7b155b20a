/*
 * Carries a view's size, scale, repeat, playback, loading and file settings across a state save
 * and restore through a Parcel. writeToParcel and the Parcel constructor must list the fields in
 * exactly the same order, which differs from the order they are declared in; booleans are stored
 * as ints, 1 for true and 0 for false.
 */
package com.torrevia.core.ui.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class DynamicSavedState extends View.BaseSavedState {
    int width;
    int height;
    String scaleType;
    int radius;
    int progress;
    int repeatMode;
    int repeatCount;

    boolean playing;
    boolean autoPlay;
    boolean showLoading;
    String filePath;

    @SuppressWarnings("WeakerAccess")
    DynamicSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads back in write order: width, height, repeatCount, scaleType, radius, autoPlay,
     * repeatMode, showLoading, progress, filePath, playing.
     */
    private DynamicSavedState(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
        repeatCount = in.readInt();
        scaleType = in.readString();
        radius = in.readInt();
        autoPlay = in.readInt() == 1;

        repeatMode = in.readInt();
        showLoading = in.readInt() == 1;

        progress = in.readInt();
        filePath = in.readString();

        playing = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(repeatCount);
        out.writeString(scaleType);
        out.writeInt(radius);
        out.writeInt(autoPlay ? 1 : 0);
        out.writeInt(repeatMode);
        out.writeInt(showLoading ? 1 : 0);
        out.writeInt(progress);
        out.writeString(filePath);
        out.writeInt(playing ? 1 : 0);
    }

    /**
     * The framework calls this to rebuild the state from a Parcel on restore.
     */
    public static final Parcelable.Creator<DynamicSavedState> CREATOR = new Parcelable.Creator<DynamicSavedState>() {
        @Override
        public DynamicSavedState createFromParcel(Parcel in) {
            return new DynamicSavedState(in);
        }

        @Override
        public DynamicSavedState[] newArray(int size) {
            return new DynamicSavedState[size];
        }
    };
}
