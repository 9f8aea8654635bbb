/*
 * Evaluates a cubic Bézier curve for an animator: start and end are the animated values, while the
 * two control points are fixed at construction.
 */
package com.melnodor.zc.DianZan;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔估值器
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF pointF0, PointF pointF3) {
        // At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125, which sum to 1; t = 0
        // returns the start point and t = 1 the end point.
        float minus = 1 - t;

        PointF pointF = new PointF();

        pointF.x = minus * minus * minus * pointF0.x +
                3 * minus * minus * t * pointF1.x +
                3 * minus * t * t * pointF2.x +
                t * t * t * pointF3.x;

        pointF.y = minus * minus * minus * pointF0.y +
                3 * minus * minus * t * pointF1.y +
                3 * minus * t * t * pointF2.y +
                t * t * t * pointF3.y;

        return pointF;
    }
}
