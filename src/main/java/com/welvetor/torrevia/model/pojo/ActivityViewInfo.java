/*
 * Pairs an activity id with a View in public fields; the constructor just stores both.
 */
package com.welvetor.torrevia.model.pojo;

import android.view.View;

public class ActivityViewInfo{
    public String mActivityId;
    public View mView;
    public ActivityViewInfo(String id,View v){
        mActivityId = id;
        mView = v;
    }
}
