/*
 * Brings a view forward out of depth. The camera starts pushed back by distance along Z and moves
 * to zero as time goes from 0 to 1, around a pivot that defaults to the view's center. Alpha
 * meanwhile grows linearly from startAlpha to 1. The animation can be built in code or from XML
 * attributes read through Styleable.RiseAnimation.
 */
package com.pelmezo.kkphone.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Transformation;

import com.pelmezo.kkphone.Styleable;

public class RiseAnimation extends ChainableAnimation{
	private int distance; //how far the object will be sunk, eg: 50 (pixels?)
	private float startAlpha;
	/**
	 * Integer.MAX_VALUE marks a pivot that is not set; initialize replaces it with the view's
	 * center.
	 */
	private int pivotX = Integer.MAX_VALUE, pivotY = Integer.MAX_VALUE;
	private Camera camera;
	
	public RiseAnimation( int distance, float startAlpha){
		this.distance = distance;
		this.startAlpha = startAlpha;
		this.setInterpolator(new AccelerateDecelerateInterpolator());
	}
	
	public RiseAnimation( int distance, float startAlpha, int pivotX, int pivotY ){
		this.distance = distance;
		this.startAlpha = startAlpha;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.setInterpolator(new AccelerateDecelerateInterpolator());
	}
	
	public RiseAnimation(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		applyDefaults();
		// Index 0 is read as distance and index 1 as startAlpha; attributes that are absent keep
		// the defaults set just above.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RiseAnimation);
		distance = a.getInt(0,distance);
		startAlpha = a.getFloat(1, startAlpha);
		a.recycle();
	}
	private void applyDefaults( ){
		distance = 50;
		startAlpha = 0.5f;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// Created lazily, as in SinkAnimation, so the animation also works if it is applied
		// before initialize.
		if (this.camera == null)
			this.camera = new Camera();
		final Camera camera = this.camera;
		Matrix matrix = t.getMatrix();

		camera.save();
		// The depth shrinks as time passes. Distance 50 gives 37.5 at time 0.25, and 0 at time 1,
		// where the view rests.
		camera.translate(0, 0, distance*(1-interpolatedTime));		

		camera.getMatrix(matrix);
		camera.restore();

		// The pivot is moved to the origin for the camera matrix and then moved back, so the depth
		// change scales around the pivot.
		matrix.preTranslate( -pivotX,-pivotY );
		matrix.postTranslate( pivotX,pivotY);
		
		// startAlpha 0.5 at time 0.5 gives 0.75.
		t.setAlpha( startAlpha +(1-startAlpha)*interpolatedTime);
		// Called after this frame's matrix and alpha are set, so a chained animation combines with
		// the final values.
		super.applyTransformation(interpolatedTime, t);
		
	}
	@Override
	protected void ensureInterpolator(){
		if(this.getInterpolator()==null){
			this.setInterpolator(new AccelerateInterpolator());
		}
	}
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Each initialize gets a fresh Camera. Only pivots that are still unset take the center,
		// so explicit pivots survive.
		camera = new Camera();
		if(pivotX == Integer.MAX_VALUE){
			// A view of 200 by 100 gets the pivot (100, 50).
			pivotX = width/2;
		}
		if(pivotY == Integer.MAX_VALUE){
			pivotY= height/2;
		}
	}	

}
