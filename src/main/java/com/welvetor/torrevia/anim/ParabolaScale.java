/*
 * Reuses ParabolaInterpolator's curve but multiplies any negative value by four and leaves zero
 * and above unchanged; for example -0.1 becomes -0.4.
 */
package com.welvetor.torrevia.anim;

public class ParabolaScale extends ParabolaInterpolator {

    public ParabolaScale(float x, float y, float midX, float midY) {
        super(x, y, midX, midY);
    }

    @Override
    public float getInterpolation(float t) {
        float rawValue = super.getInterpolation(t);
        if (rawValue < 0.0f) {
            return 4.0f * rawValue;
        } else {
            return rawValue;
        }
    }
}
