/*
 * TranslateAnimation that can carry a second animation. After each frame's translation is
 * computed, the linked animation's transformation at the end of its duration is composed in. Its
 * matrix and alpha therefore both apply on top of the slide.
 */
package com.pelmezo.kkphone.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class ChainableTransAnimation extends TranslateAnimation {
	
	/**
	 * Optional; while it is null the animation is a plain translation.
	 */
	private Animation linkedAnimation;

	public ChainableTransAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ChainableTransAnimation(int fromXType, float fromXValue, int toXType,
			float toXValue, int fromYType, float fromYValue, int toYType,
			float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
				toYType, toYValue);
	}
	
	/**
	 * Sets the animation
	 * that will be applied to the same object
	 * the instance of this animation will be
	 * applied to
	 * 
	 * @param linkedAnimation
	 */
	public void setLinkedAnimation( Animation linkedAnimation ){
		this.linkedAnimation = linkedAnimation;
	}
	

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		
		if( linkedAnimation != null ){
			Transformation tr = new Transformation();
			// Sampled at start time plus duration, so the linked effect stays at its final value
			// on every frame instead of animating.
			linkedAnimation.getTransformation(linkedAnimation.getStartTime()+linkedAnimation.getDuration(), tr);
			t.compose(tr);				
		}
	}

}
