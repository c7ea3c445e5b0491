/*
 * Pushes a view back into the screen. The camera moves along Z from 0 to distance as time goes
 * from 0 to 1, around a pivot that defaults to the view's center. Alpha meanwhile falls linearly
 * from 1 to startAlpha. Pivots are read on every frame, so the setters take effect even while the
 * animation runs. The no-argument constructor uses distance 50 and alpha 0.5.
 */
package com.pelmezo.kkphone.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.pelmezo.kkphone.Styleable;

public class SinkAnimation extends ChainableAnimation {
	private Camera camera;

	private int distance; //how far the object will be sunk, eg: 50 (pixels?)
	private float startAlpha;
	/**
	 * Integer.MAX_VALUE means the pivot is not set; initialize then uses the view's center.
	 */
	private int pivotX = Integer.MAX_VALUE, pivotY = Integer.MAX_VALUE;
	
	public SinkAnimation(int distance, float startAlpha){
		this.distance = distance;
		this.startAlpha = startAlpha;
		this.setInterpolator(new DecelerateInterpolator());
	}

	public SinkAnimation(int distance, float startAlpha, int pivotX, int pivotY){
		this.distance = distance;
		this.startAlpha = startAlpha;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.setInterpolator(new DecelerateInterpolator());
	}
	
	public SinkAnimation(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		applyDefaults();
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SinkAnimation);
		distance = a.getInt(0,distance);
		startAlpha = a.getFloat(1, startAlpha);
		a.recycle();
	}
	
	public SinkAnimation(){
		this(50,0.5f);
	}
	
	private void applyDefaults( ){
		distance = 50;
		startAlpha = 0.5f;
	}
	
	public void setPivotY(int pivotY) {
		this.pivotY = pivotY;
	}

	public void setPivotX(int pivotX) {
		this.pivotX = pivotX;
	}
	
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Created lazily, so frames applied before initialize still have a camera.
		if(camera==null)
			camera = new Camera();

		final Camera camera = this.camera;
		Matrix matrix = t.getMatrix();

		camera.save();
		// Distance 50 at time 0.4 moves the camera 20 along Z, drawing the view further away.
		camera.translate(0, 0, distance*interpolatedTime);		

		camera.getMatrix(matrix);
		camera.restore();

		// The pivot is moved to the origin and back, so the depth scaling happens around it.
		matrix.preTranslate( -pivotX,-pivotY );
		matrix.postTranslate( pivotX,pivotY);

		// startAlpha 0.5 gives alpha 0.75 at time 0.5 and 0.5 at the end.
		t.setAlpha( 1f+(startAlpha-1f)*interpolatedTime);
		// Called last, so a chained animation combines with the final matrix and alpha.
		super.applyTransformation(interpolatedTime, t);	
	}

	/**
	 * Same effect as setPivotY.
	 */
	public void updatePivotY(int pivotY) {
		this.pivotY = pivotY;
	}

	@Override
	protected void ensureInterpolator(){
		// When no interpolator was set, this falls back to a decelerating one, matching the code
		// constructors.
		if(this.getInterpolator()==null){
			this.setInterpolator(new DecelerateInterpolator());
		}
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// initialize fills only the unset pivots from the view size, so a view of 300 by 120 gets
		// (150, 60).
		camera = new Camera();
		if(pivotX == Integer.MAX_VALUE){
			pivotX = width/2;
		}
		if(pivotY == Integer.MAX_VALUE){
			pivotY= height/2;
		}
	}
	
}
