/*
 * Holds the current drift direction. randomize draws dirX from [0, 1), sets dirY to 1 - dirX, and
 * negates each component when its high-edge flag is set.
 */
package com.pelmezo.kkphone.animation;

class DriftVector {
	float dirX;
	float dirY;
	
	final DriftAnimation owner;

	DriftVector(DriftAnimation owner) {
		this.owner = owner;
	}

	void randomize(int edgeFlags) {
		dirX = (float) Math.random();
		dirY = 1.0f - dirX;
		if ((edgeFlags & 0xff000000) != 0x00000000) {
			dirY *= -1.0f;
		}
		if ((edgeFlags & 0x00ff0000) != 0x00000000) {
			dirX *= -1.0f;
		}
	}
}
