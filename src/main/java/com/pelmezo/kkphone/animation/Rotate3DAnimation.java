package com.pelmezo.kkphone.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.Transformation;

import com.pelmezo.kkphone.Styleable;

public class Rotate3DAnimation extends ChainableAnimation {
    
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private Camera camera;
    private boolean reverse;
    
    /**
     * Creates a new 3D rotation on the Y axis.
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees the end angle of the 3D rotation
     * @param pivotX the X center of the 3D rotation
     * @param pivotY the Y center of the 3D rotation
     * @param depth the depth of the 3D rotation
     * @param reverse true if the translation should be reversed, false otherwise
     */
    public Rotate3DAnimation(float fromDegrees, float toDegrees,
                             float pivotX, float pivotY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
    }
    
    public Rotate3DAnimation(Context context, AttributeSet attrs){
    	super(context, attrs);
    	TypedArray a = context.obtainStyledAttributes(attrs, Styleable.Rotate3DAnimation);
    	
		this.fromDegrees= a.getFloat(0, -180.0f);
		this.toDegrees= a.getFloat(1, 0f);
		// The XML pivot defaults to 0,0, the top-left corner. Pivots here are never centred
		// automatically.
		this.pivotX= a.getFloat(2, 0f);
		this.pivotY= a.getFloat(3, 0f);
		this.depth= a.getFloat(4, 0f);
		a.recycle();
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear in interpolated time, so -180 to 0 gives -90 at half time.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float pivotX = this.pivotX  ;
        final float pivotY = this.pivotY ;

        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // Push, rotate, pull back: the turn happens around a point offset by depth along z.
        // Reverse flips the side of the offset, and depth 0 gives a plain Y rotation.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth);
        } else {
            camera.translate(0.0f, 0.0f, -depth);
        }
        camera.rotateY(degrees);
        if (reverse) {
            camera.translate(0.0f, 0.0f, -depth);
        } else {
            camera.translate(0.0f, 0.0f, depth);
        }
        
        camera.getMatrix(matrix);
        camera.restore();

        // Moves the rotation centre from the origin to the pivot.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        
        super.applyTransformation(interpolatedTime, t);
    }

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
        // The camera exists only after initialize, and applyTransformation needs it.
        camera = new Camera();
	}
}
