/*
 * Turns three or four control points into polynomial coefficients once, in the constructor, so
 * each getInterpolation call is a single cubic evaluation on the chosen axis. Three points become
 * a cubic by repeating the middle point. HeadbarAddRssAnimation builds one instance per axis with
 * scale set to that axis's travel, so the curve's end coordinate maps to 1.
 */
package com.welvetor.torrevia.anim;

import android.graphics.Point;
import android.view.animation.Interpolator;

/**
 * Follows one axis of a cubic Bezier curve and divides the result by scale.
 */
public class BezierInterpolator implements Interpolator {
    private Point[] controlPoints = null;
    private boolean horizontal = true;
    // divisor applied to the curve value; 0 is treated as 1
    private float scale = 0.0f;

    float xLinear;
    float xQuadratic;
    float xCubic;
    float yLinear;
    float yQuadratic;
    float yCubic;

    public BezierInterpolator(Point[] controlPoints, boolean horizontal, float scale) {

        // Only arrays of length 3 or 4 are accepted; any other array leaves controlPoints null.
        if (controlPoints != null && controlPoints.length >= 3 && controlPoints.length <= 4)
        {
            if (controlPoints.length == 3) {
                this.controlPoints = new Point[4];

                this.controlPoints[0] = controlPoints[0];
                this.controlPoints[1] = controlPoints[1];
                // The middle point fills both inner slots, e.g. (0,0),(5,8),(10,0) becomes
                // (0,0),(5,8),(5,8),(10,0).
                this.controlPoints[2] = controlPoints[1];
                this.controlPoints[3] = controlPoints[2];
            } else {
                this.controlPoints = controlPoints;
            }
        } else {
            this.controlPoints = null;
        }

        this.horizontal = horizontal;
        this.scale = scale == 0.0f ? 1.0f : scale;

        // Power-basis form of the cubic Bezier, with the x and y axes kept separate. Example with
        // x values 0,10,20,30: linear is 30, quadratic (30 - 30) is 0 and cubic (30 - 30 - 0) is
        // 0, so x(t) = 30t.
        xLinear = (float) (this.controlPoints[1].x - this.controlPoints[0].x) * 3.0f;
        xQuadratic = (float) (this.controlPoints[2].x - this.controlPoints[1].x) * 3.0f - xLinear;
        xCubic = (float) (this.controlPoints[3].x - this.controlPoints[0].x) - xLinear - xQuadratic;

        yLinear = (float) (this.controlPoints[1].y - this.controlPoints[0].y) * 3.0f;
        yQuadratic = (float) (this.controlPoints[2].y - this.controlPoints[1].y) * 3.0f - yLinear;
        yCubic = (float) (this.controlPoints[3].y - this.controlPoints[0].y) - yLinear - yQuadratic;
    }

    @Override
    public float getInterpolation(float t) {
        float value;
        float tSquare = t * t;
        float tCube = t * t * t;

        if (horizontal) {
            // At t = 1 the sum equals the last point and at t = 0 the first point, so with the
            // first point at 0 and scale equal to the last coordinate the result runs from 0 to 1.
            value = (xCubic * tCube + xQuadratic * tSquare + xLinear * t + controlPoints[0].x) / scale;
        } else {
            value = (yCubic * tCube + yQuadratic * tSquare + yLinear * t + controlPoints[0].y) / scale;
        }

        return value;
    }
}
