/*
 * Shows children as a 3D cover flow and wraps between the two ends of the banner list. Every
 * constructor enables static transformations, so during drawing each child gets a matrix from
 * getChildStaticTransformation. That method turns the child's distance from the centre cached by
 * onSizeChanged into a Y-axis angle and passes it to transformImageBitmap. onFling reads and
 * writes the shared HomeFragment.cover_position.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.HomeFragment;

public class CoverFlow extends Gallery {

    /**
     * Graphics Camera used for transforming the matrix of ImageViews
     */
    private Camera mCamera = new Camera();

    public boolean bGotoLastItem = false;
    public boolean bGotoFirstItem = false;

    /**
     * The maximum angle the Child ImageView will be rotated by
     */
    private int mMaxRotationAngle = 1;

    /**
     * The maximum zoom on the centre Child
     */
    private int mMaxZoom = -100;

    /**
     * The Centre of the Coverflow
     */
    private int mCoveflowCenter;

    public CoverFlow(final Context context) {
        super(context);
        // Without this, getChildStaticTransformation is never called and children draw flat.
        this.setStaticTransformationsEnabled(true);
    }

    public CoverFlow(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public CoverFlow(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }
    public int getMaxRotationAngle() {
        return mMaxRotationAngle;
    }

    public void setMaxRotationAngle(int maxRotationAngle) {
        mMaxRotationAngle = maxRotationAngle;
    }

    public int getMaxZoom() {
        return mMaxZoom;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // A jump takes two leftward flings at the last index. With five banners at position 4, the
        // first only arms bGotoFirstItem; the second selects 0 and stores it, and any other fling
        // disarms the flag. With no banner data a fling changes nothing.
        if(Constants.banner_Data != null) {
            if (velocityX < 0 && HomeFragment.cover_position == Constants.banner_Data.length - 1){

                if(bGotoFirstItem == true){
                    HomeFragment.coverFlow.setSelection(0);
                    HomeFragment.cover_position = 0;
                    bGotoFirstItem = false;
                }
                else
                    bGotoFirstItem = true;
            }
            else
                bGotoFirstItem = false;

            // This flag is not cleared by other flings, so once armed it stays armed until the
            // next rightward fling at index 0.
            if (velocityX > 0 && HomeFragment.cover_position == 0){
                // The shared position moves to the last index only with the jump to it.
                if (bGotoLastItem) {
                    HomeFragment.coverFlow.setSelection(Constants.banner_Data.length - 1);
                    HomeFragment.cover_position = Constants.banner_Data.length - 1;
                    bGotoLastItem = false;
                } else
                    bGotoLastItem = true;
            }
        }

        // Returning false without calling super.onFling skips the Gallery's own momentum scroll.
        return false;
    }
    public void setMaxZoom(int maxZoom)
    {
        mMaxZoom = maxZoom;
    }

    private int getCenterOfCoverflow()
    {
        // Width 720 with paddings 20 and 40 gives (720 - 60) / 2 + 20 = 350.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 +

                getPaddingLeft();
    }

    private static int getCenterOfView(View view)
    {
        return view.getLeft() + view.getWidth() / 2;
    }

    /**
     * Get the Static Transformation for the Child
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t)
    {

        final int childCenter = getCenterOfView(child);
        final int childWidth = child.getWidth();
        int rotationAngle = 0;

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // Both branches cast the child, so every child must be an ImageView; a child centred
        // exactly gets angle 0.
        if (childCenter == mCoveflowCenter)
            transformImageBitmap((ImageView) child, t, 0);
        else
        {
            // Centre 350, child centre 500, width 300 and maximum 60 give -150 / 300 * 60 = -30.
            // The int cast truncates, so with the default maximum of 1 any offset under one child
            // width yields 0.
            rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
            if (Math.abs(rotationAngle) > mMaxRotationAngle)
                rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;

            transformImageBitmap((ImageView) child, t, rotationAngle);
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The centre is cached only here, so it stays 0 until the view first gets a size.
        mCoveflowCenter = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Builds the rotation and zoom matrix for a child into the given Transformation
     */
    private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle)
    {
        // The save here and the restore at the end keep one child's translations and rotation out
        // of the next child's matrix.
        mCamera.save();
        final Matrix imageMatrix = t.getMatrix();
        final int imageHeight = child.getLayoutParams().height;
        final int imageWidth = child.getLayoutParams().width;
        final int rotation = Math.abs(rotationAngle);

        // Every child is pushed back 100, and near-centre ones are pulled forward again. The
        // default zoom of -100 at angle 0 gives -100, cancelling the push. With maximum 60, angle
        // 30 gives -100 + 45 = -55, a net depth of 45.
        mCamera.translate(0.0f, 0.0f, 100.0f);

			// As the angle of the view gets less, zoom in
        if (rotation < mMaxRotationAngle)
        {
            float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
            mCamera.translate(0.0f, 0.0f, zoomAmount);
        }

        mCamera.rotateY(rotationAngle);
        mCamera.getMatrix(imageMatrix);
        int width = imageWidth/2;
        int height = imageHeight/2;
        // Shifting by minus half the declared layout size before the rotation and plus half after
        // makes it turn around the image's middle.
        imageMatrix.preTranslate(-(width), -(height));
        imageMatrix.postTranslate(width, height);
        mCamera.restore();
    }
}
