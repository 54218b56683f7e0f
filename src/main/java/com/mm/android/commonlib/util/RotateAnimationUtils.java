package com.mm.android.commonlib.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A flip of a view about its vertical centre line, a full turn round the Y axis; reverse turns the
 * other way.
 */
public class RotateAnimationUtils extends Animation {

    private final float mCenterX;
    private final float mCenterY;
    private final boolean mReverse;
    private final Camera mCamera = new Camera();

    public RotateAnimationUtils(float centerX, float centerY, boolean reverse) {
        mCenterX = centerX;
        mCenterY = centerY;
        mReverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 360 * interpolatedTime * (mReverse ? -1 : 1);
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
