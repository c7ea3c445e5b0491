/*
 * Enum of three constants naming a leftward, a rightward, or no evasion.
 */
package com.pelmezo.kkphone.widget;

public enum EvadeDirection {
	EVADE_TO_LEFT,
	EVADE_TO_RIGHT,
	NO_EVADE
}
