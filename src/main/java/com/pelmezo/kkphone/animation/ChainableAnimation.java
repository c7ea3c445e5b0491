/*
 * Base animation that can fold another animation's end state into its own frames. On each frame,
 * applyTransformation asks the linked animation for its transformation at start time plus
 * duration. It then merges that into this frame by matrix, by alpha or by both, as LinkMode
 * chooses.
 */
package com.pelmezo.kkphone.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ChainableAnimation extends Animation{
	
	
	/**
	 * Null until chain is called; while it is null, frames keep what the superclass produced.
	 */
	private Animation linkedAnimation;
	private LinkMode linkMode;
	
	public ChainableAnimation() {
		super();
	}
	public ChainableAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	/**
	 * Methods used to link an animation to another animation.
	 * Uses {@link LinkMode}'s LINK_BOTH
	 * @param linkedAnimation
	 */
	public void chain(Animation linkedAnimation){
		chain( linkedAnimation, LinkMode.LINK_BOTH );
	}

	
	public void chain(Animation linkedAnimation, LinkMode linkMode){
		this.linkedAnimation = linkedAnimation;
		this.linkMode = linkMode;
	}
	

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		
		if(linkedAnimation != null){
			Transformation tr = new Transformation();
			// Sampling at the end of the linked duration applies the linked animation's last state
			// on every frame, rather than running it alongside.
			linkedAnimation.getTransformation(linkedAnimation.getStartTime()+linkedAnimation.getDuration(), tr);
			switch( linkMode ){
				case LINK_MATRIX:
					// postConcat applies the linked matrix after this frame's matrix.
					t.getMatrix().postConcat(tr.getMatrix());break;
				case LINK_ALPHA:
					float a = t.getAlpha();
					float b = tr.getAlpha();
					// The alphas multiply, so 0.5 here and 0.8 linked give 0.4.
					t.setAlpha(a*b); break;
				case LINK_BOTH:
					t.compose(tr);break;
			}
		}
		
	}

	
}
