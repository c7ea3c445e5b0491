/*
 * Turns a view about a camera's Y axis from fromDegrees to toDegrees. The axis itself is first
 * turned in the screen plane by an angle picked from TiltAxis, so one Y rotation reads as an X, Y
 * or diagonal tilt. initialize creates the camera and centers the pivot, so it must run before any
 * frame.
 */
package com.pelmezo.kkphone.animation;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.Transformation;

public class TiltAnimation extends ChainableAnimation {

	
	private float fromDegrees;
	private float toDegrees;
	TiltAxis axis = TiltAxis.Y;
	Camera camera;
	private float rotation;
	private float pivotY;
	private float pivotX;
	
	public TiltAnimation(TiltAxis axis, int fromDegree, int toDegree){
		super();
		this.axis = axis;
		this.fromDegrees = fromDegree;
		this.toDegrees = toDegree;
	}
	
	public TiltAnimation(){
		super();
	}
	
	public TiltAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float rotation = this.rotation;
		final float fromDegrees = this.fromDegrees;
        // Going from 0 to 90 degrees gives 45 at time 0.5.
        final float degrees = fromDegrees+ (toDegrees - fromDegrees) * interpolatedTime;
        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // preRotate and postRotate by opposite angles turn the Y rotation into one about an axis
        // tilted by this angle in the screen plane; at rotation 0 they cancel out.
        matrix.preRotate(rotation);
        matrix.postRotate(-rotation);
        
        // Moving the pivot to the origin first and back afterwards keeps the view's center fixed
        // during the tilt.
        matrix.preTranslate(-pivotX, -pivotY);
        
        matrix.postTranslate(pivotX, pivotY);

        super.applyTransformation(interpolatedTime, t);// chain to parent
        
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        // The no-argument and XML constructors keep the Y axis.
        switch (axis) {
		case X:
			// -90 makes the Y rotation act about the screen's X axis, and 45 and -45 about the two
			// diagonals.
			this.rotation=-90; break;
		case Y:
			this.rotation=0; break;
		case DIAGONAL:
			this.rotation=45; break;
		case BACKDIAGONAL:
			this.rotation=-45; break;
		default:
			break;
		}
        // Float division keeps the half pixel for odd sizes, so a view 101 wide gets a pivotX of
        // 50.5.
        pivotX= width/2f;
        pivotY = height/2f;
	}
}
