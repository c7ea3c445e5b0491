/*
 * Attached to the popup's second entry animation; when it ends, every button's text switches to
 * the highlight color, making the items readable against the background.
 */
package com.pelmezo.kkphone.widget;

import android.view.animation.Animation;

class PopupButtonsColorListener implements Animation.AnimationListener {
	final ActionPopup popup;
	PopupButtonsColorListener(ActionPopup actionPopup) {
		this.popup = actionPopup;
	}

	@Override
	public void onAnimationEnd( Animation anim ) {
		for( int i=0; i<popup.buttons.length; i++ ) {
			popup.buttons[i].setTextColor(popup.highlightColor);
		}
	}

	@Override
	public void onAnimationRepeat( Animation anim ) {}

	@Override
	public void onAnimationStart( Animation anim ) {}

}
