package com.pelmezo.kkphone.animation;

/**
 * Which parts of a linked transformation ChainableAnimation merges in.
 */
public enum LinkMode {
	LINK_MATRIX,//will link only the transformation matrix
	LINK_ALPHA,//will link only the alpha value
	LINK_BOTH//will link both of them
}
