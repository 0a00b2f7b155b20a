package com.welvetor.torrevia.anim;

import android.view.animation.Interpolator;

/**
 * Follows y = a*x*x + b*x through the origin, (midX, -midY) and (x, -y). It returns the value as a
 * fraction of -y: 0 at t = 0 and 1 at t = 1.
 */
public class ParabolaInterpolator implements Interpolator {

    private float quadraticCoeff = 1.0f;

    private float linearCoeff = 1.0f;

    private float xRange = 1.0f;

    private float yRange = 1.0f;

    public ParabolaInterpolator(float x, float y, float midX, float midY) {
        // set start Y to 0, and end Y to negated Y range
        xRange = x;
        yRange = - y;

        // this parabola should cross midX and endY
        // y = a * x * x + b * x

        quadraticCoeff = ((yRange / xRange) - (-midY / midX)) / (xRange - midX);
        linearCoeff = (yRange - quadraticCoeff * xRange * xRange) / xRange;
    }

    @Override
    public float getInterpolation(float t) {
        float realT = xRange * t;

        float finalY = quadraticCoeff * realT * realT + linearCoeff * realT;

        return finalY / yRange;
    }
}
