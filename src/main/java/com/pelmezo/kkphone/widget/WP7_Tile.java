/*
 * Makes a clickable tile that animates under the finger and can also be moved by outside callers.
 * On touch down it works out which cell of a 3 by 3 grid was hit, builds a matching press and
 * release pair, and plays the press. It plays the release on up or cancel. Public methods tilt the
 * tile about X, shift it sideways by 45% of its width, or sink and raise it. tiltState, evadeState
 * and sunk record the current pose so each animation starts where the last one ended.
 * setSinkAnimation and setRiseAnimation must be called before sink, before rise, and before any
 * move made while sunk.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.animation.ChainableTransAnimation;
import com.pelmezo.kkphone.animation.RiseAnimation;
import com.pelmezo.kkphone.animation.SinkAnimation;
import com.pelmezo.kkphone.animation.TiltAnimation;
import com.pelmezo.kkphone.animation.TiltAxis;
import com.pelmezo.kkphone.util.DebugLog;

public class WP7_Tile extends LinearLayout implements View.OnTouchListener {

	private int column = -1;
	private int row = -1;

	private TiltDirection tiltState = TiltDirection.TILT_UP;
	private EvadeDirection evadeState = EvadeDirection.NO_EVADE;

	private boolean sunk;

	private Animation pressAnimation;
	private Animation releaseAnimation;
	private RiseAnimation riseAnimation;
	private SinkAnimation sinkAnimation;

	public WP7_Tile(Context context) {
		super(context);
		this.setClickable(true);
		this.setOnTouchListener(this);
	}

	public WP7_Tile(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
		this.setOnTouchListener(this);
	}

	// Index of the touched cell in a 3x3 grid over the tile.
	private int cellIndex(float x, float y) {
		// The row is truncated before it is multiplied by 3. On a 300 by 300 tile, x 250 and y 120
		// give 250*3/300 = 2 and 120*3/300*3 = 3, so cell 5. A touch at x equal to the width gives
		// column 3, which falls outside 0..8.
		return (int) x * 3 / getWidth() + (int) y * 3 / getHeight() * 3;
	}

	/**
	 * Corner cells tilt about a diagonal, edge cells about X or Y, and the centre sinks. Opposite
	 * cells use opposite signs, e.g. cell 3 tilts Y to -15 and cell 5 to +15, and each release
	 * plays its press in reverse.
	 */
	private void prepareTouchAnimations(float x, float y) {

		pressAnimation = null;
		releaseAnimation = null;

		switch (cellIndex(x, y)) {
		case 0:
			pressAnimation = new TiltAnimation(TiltAxis.BACKDIAGONAL, 0, -15);
			releaseAnimation = new TiltAnimation(TiltAxis.BACKDIAGONAL, -15, 0);
			break;

		case 1:
			pressAnimation = new TiltAnimation(TiltAxis.X, 0, -15);
			releaseAnimation = new TiltAnimation(TiltAxis.X, -15, 0);
			break;
		case 2:
			pressAnimation = new TiltAnimation(TiltAxis.DIAGONAL, 0, 15);
			releaseAnimation = new TiltAnimation(TiltAxis.DIAGONAL, 15, 0);
			break;
		case 3:
			pressAnimation = new TiltAnimation(TiltAxis.Y, 0, -15);
			releaseAnimation = new TiltAnimation(TiltAxis.Y, -15, 0);
			break;
		case 4:
			pressAnimation = new SinkAnimation(20, 1.0f);
			releaseAnimation = new RiseAnimation(20, 1.0f);
			break;
		case 5:
			pressAnimation = new TiltAnimation(TiltAxis.Y, 0, 15);
			releaseAnimation = new TiltAnimation(TiltAxis.Y, 15, 0);
			break;
		case 6:
			pressAnimation = new TiltAnimation(TiltAxis.DIAGONAL, 0, -15);
			releaseAnimation = new TiltAnimation(TiltAxis.DIAGONAL, -15, 0);
			break;
		case 7:
			pressAnimation = new TiltAnimation(TiltAxis.X, 0, 15);
			releaseAnimation = new TiltAnimation(TiltAxis.X, 15, 0);
			break;
		case 8:
			pressAnimation = new TiltAnimation(TiltAxis.BACKDIAGONAL, 0, 15);
			releaseAnimation = new TiltAnimation(TiltAxis.BACKDIAGONAL, 15, 0);
			break;
		default:
			break;
		}

		// The press holds its end pose while the finger is down; the release does not hold its
		// pose, so the tile returns to its plain layout afterwards.
		pressAnimation.setFillAfter(true);
		releaseAnimation.setFillAfter(false);

		pressAnimation.setDuration(50);
		releaseAnimation.setDuration(100);
	}

	private void evadeRight() {
		// Animates only from the rest position, shifting by 45% of the tile's own width; the state
		// is set either way.
		if (evadeState == EvadeDirection.NO_EVADE) {
			ChainableTransAnimation shiftRightAnim = new ChainableTransAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.45f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			shiftRightAnim.setDuration(500);
			shiftRightAnim.setFillAfter(true);
			if (sunk) {
				shiftRightAnim.setLinkedAnimation(sinkAnimation);
			}
			startAnimation(shiftRightAnim);
		}
		evadeState = EvadeDirection.EVADE_TO_RIGHT;
	}

	private void evadeLeft() {
		if (evadeState == EvadeDirection.NO_EVADE) {
			ChainableTransAnimation shiftLeftAnim = new ChainableTransAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.45f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			shiftLeftAnim.setDuration(500);
			shiftLeftAnim.setFillAfter(true);
			if (sunk) {
				shiftLeftAnim.setLinkedAnimation(sinkAnimation);
			}
			startAnimation(shiftLeftAnim);
		}
		evadeState = EvadeDirection.EVADE_TO_LEFT;
	}

	public void playPressAnimation() {
		// clearAnimation drops any running or held animation before the new one starts.
		clearAnimation();
		startAnimation(pressAnimation);
	}

	public void tiltForY(int y) {
		// The lower third tilts the bottom down, the upper third tilts the top down, and the
		// middle restores; on a 300-high tile, y 250 gives bottom down.
		if (y > getHeight() * 2 / 3) {
			tiltBottomDown();
		} else if (y < getHeight() / 3) {
			tiltTopDown();
		} else {
			tiltUp();
		}
	}

	public void handleDrag(int x, int y, boolean onTouch) {
		// Column is x*3/width, so on a 300-wide tile x 50 is column 0 and x 250 is column 2.
		// Inside the middle vertical band, column 0 evades right only when onTouch is false, and
		// column 2 evades left only when onTouch is true. Column 1 or the top or bottom third
		// resets, and any other combination changes nothing.
		if (y < getHeight() / 3 || y > getHeight() * 2 / 3 || x * 3 / getWidth() == 1) {
			resetEvade();
		} else if (x * 3 / getWidth() == 0 && !onTouch) {
			evadeRight();
		} else if (x * 3 / getWidth() == 2 && onTouch) {
			evadeLeft();
		}
	}

	public void playReleaseAnimation() {
		clearAnimation();
		startAnimation(releaseAnimation);
	}

	public void tiltTopDown() {
		TiltAnimation tiltDownAnim = null;
		// From bottom-down the tile swings from 30 to -30, and from up it goes from 0 to -30. If
		// it is already top-down nothing plays, but the state is still set.
		switch (tiltState) {
		case BOTTOM_TILT_DOWN:
			tiltDownAnim = new TiltAnimation(TiltAxis.X, 30, -30);
			break;
		case TILT_UP:
			tiltDownAnim = new TiltAnimation(TiltAxis.X, 0, -30);
		default:
			break;
		}
		if (tiltDownAnim != null) {
			tiltDownAnim.setDuration(300);
			tiltDownAnim.setFillAfter(true);
			// Reads the sunk flag, which sink sets and rise clears.
			if (sunk) {
				tiltDownAnim.chain(sinkAnimation);
			}
			DebugLog.logMessage("WP7_Tile", "tilt top down");
			startAnimation(tiltDownAnim);
		}
		tiltState = TiltDirection.TOP_TILT_DOWN;
	}

	public void tiltBottomDown() {
		TiltAnimation tiltDownAnim = null;
		switch (tiltState) {
		case TOP_TILT_DOWN:
			tiltDownAnim = new TiltAnimation(TiltAxis.X, -30, 30);
			break;
		case TILT_UP:
			DebugLog.logMessage("WP7_Tile", "up to bottom down");
			tiltDownAnim = new TiltAnimation(TiltAxis.X, 0, 30);
		default:
			break;
		}
		if (tiltDownAnim != null) {
			tiltDownAnim.setDuration(300);
			tiltDownAnim.setFillAfter(true);
			if (sunk) {
				tiltDownAnim.chain(sinkAnimation);
			}
			DebugLog.logMessage("WP7_Tile", "tilt bottom down");
			startAnimation(tiltDownAnim);
		}
		tiltState = TiltDirection.BOTTOM_TILT_DOWN;
	}

	public void tiltUp() {
		TiltAnimation tiltUpAnim = null;
		// Returns to 0 from either tilted pose in 500 ms; when the tile is already up, nothing
		// plays.
		switch (tiltState) {
		case TOP_TILT_DOWN:
			tiltUpAnim = new TiltAnimation(TiltAxis.X, -30, 0);
			break;
		case BOTTOM_TILT_DOWN:
			tiltUpAnim = new TiltAnimation(TiltAxis.X, 30, 0);
		default:
			break;
		}
		if (tiltUpAnim != null) {
			tiltUpAnim.setDuration(500);
			tiltUpAnim.setFillAfter(true);
			if (sunk) {
				tiltUpAnim.chain(sinkAnimation);
			}
			// Unlike the tilt-down methods, this clears the held tilt before starting.
			clearAnimation();
			startAnimation(tiltUpAnim);
		}
		tiltState = TiltDirection.TILT_UP;
	}

	public void resetEvade() {
		ChainableTransAnimation shiftAnim = null;
		// Plays the current shift in reverse back to 0; with NO_EVADE nothing plays.
		if (evadeState == EvadeDirection.EVADE_TO_LEFT) {
			shiftAnim = new ChainableTransAnimation(Animation.RELATIVE_TO_SELF, -0.45f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		} else if (evadeState == EvadeDirection.EVADE_TO_RIGHT) {
			shiftAnim = new ChainableTransAnimation(Animation.RELATIVE_TO_SELF, 0.45f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		}
		if (shiftAnim != null) {
			shiftAnim.setDuration(500);
			shiftAnim.setFillAfter(true);
			if (sunk) {
				shiftAnim.setLinkedAnimation(sinkAnimation);
			}
			startAnimation(shiftAnim);
		}
		evadeState = EvadeDirection.NO_EVADE;
	}

	public void sink() {
		// sinkAnimation must already be set. The flag makes later tilts and shifts pass
		// sinkAnimation along.
		startAnimation(sinkAnimation);
		sunk = true;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public SinkAnimation getSinkAnimation() {
		return sinkAnimation;
	}

	public void rise() {
		startAnimation(riseAnimation);
		sunk = false;
	}

	public boolean isSunk() {
		return sunk;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The animations are rebuilt on each down, so the release always reverses the press of the
		// same gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			prepareTouchAnimations(event.getX(), event.getY());
			playPressAnimation();
			break;
		case MotionEvent.ACTION_UP:
			playReleaseAnimation();
			break;
		case MotionEvent.ACTION_CANCEL:
			playReleaseAnimation();
			break;
		default:
			break;
		}
		// Returning false lets the view's own touch handling run, so clicks still fire.
		return false;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Sets the state without animating; the next evade or reset acts as if the tile were already
	 * in that position.
	 */
	public void setEvadeStatus(EvadeDirection evadeStatus) {
		this.evadeState = evadeStatus;
	}

	public void setRiseAnimation(RiseAnimation riseAnim) {
		riseAnimation = null;
		this.riseAnimation = riseAnim;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setSinkAnimation(SinkAnimation sinkAnim) {
		sinkAnimation = null;
		this.sinkAnimation = sinkAnim;
	}
}
