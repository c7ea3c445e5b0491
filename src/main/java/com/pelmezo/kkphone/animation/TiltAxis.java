package com.pelmezo.kkphone.animation;

/**
 * Chooses the screen-plane angle TiltAnimation applies to its Y-axis tilt.
 */
public enum TiltAxis {
	X,//will tilt on the x axis
	Y,//will tilt on the y axis
	DIAGONAL, //will tilt diagonally
	BACKDIAGONAL //will tilt along the other diagonal
}
