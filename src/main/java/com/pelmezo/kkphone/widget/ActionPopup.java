/*
 * Shows a vertical menu of buttons, one per MenuItem, in a cancelable AlertDialog whose top-left
 * corner sits at an origin derived from an anchor and a PopupDirection. show() builds the buttons,
 * opens and places the dialog, then plays a scale animation: a thin strip widens, then stretches
 * to full height, and finally the text is recolored. Clicks go through PopupItemClickListener, so
 * setListener must precede any click.
 */
package com.pelmezo.kkphone.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import com.pelmezo.kkphone.util.ScreenInfo;

/**
 * A custom popup menu. Popups can be positioned with an origin and anchor point, built with a
 * given set of items. Each item has a caption and the layout params of its button. Clicks are
 * passed to the MenuItemListener.
 */
public class ActionPopup {
	private Point origin;

	protected MenuItemListener listener;
	
	/**
	 * Null until show() finds at least one item.
	 */
	LinearLayout container;
	Button[] buttons;

	private int padding;
	private int sidePadding;
	private int width;
	private int itemHeight;
	private float textSize;

	private int backgroundColor;
	int highlightColor;

	private Context context;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;

	private MenuItem[] items;

	private Point anchor;
	private PopupDirection direction;
	private Animation entryAnimation;

	public ActionPopup(Context context, MenuItem[] items) {
		this(context, items, Color.DKGRAY, Color.WHITE,
				0, new Point(0, 0), PopupDirection.DOWNWARD);
	}

	public ActionPopup(Context context, MenuItem[] items, int backgroundColor,
			int highlightColor, int extraWidth, Point anchor, PopupDirection direction) {
		
		this.context = context;
		// Must run first: the clamping and origin code below read width, itemHeight and padding.
		initDefaults();

		this.items = items;
		this.backgroundColor = backgroundColor;
		this.highlightColor = highlightColor;

		this.direction = direction;
		
		// Out-of-range anchors on either side snap to the left edge, changing the caller's Point;
		// with width 480 and extraWidth 20, x 5 and 600 both become 20.
		if (anchor.x < extraWidth) {
			anchor.x = extraWidth;
		}
		if (anchor.x > this.width + extraWidth) {
			anchor.x = extraWidth;
		}
		
		this.anchor = anchor;
		this.origin = new Point();
		this.origin.x = extraWidth;
		
		
		// UPWARD puts the bottom edge at the anchor: three items give height 3*60+2*10=200, so
		// anchor y 500 gives top 300.
		switch(this.direction) {
		case UPWARD:
			this.origin.y = this.anchor.y - this.getContentHeight();
			break;
		case DOWNWARD:
			this.origin.y = this.anchor.y;
			break;
		}
	}

	private void initDefaults() {
		this.padding = 10;
		this.sidePadding = 30;
		
		Display display = ((WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.width = display.getWidth();
		
		this.itemHeight = 60;
		this.textSize = 20;
	}

	private void buildButtons() {
		if (items != null && items.length > 0) {
			container = new LinearLayout(this.context);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setPadding(0, padding, 0, padding);
			container.setBackgroundColor(backgroundColor);

			buttons = new Button[items.length];
			for (int i = 0; i < items.length; i++) {
				Button button = new Button(this.context);
				button.setText(items[i].title);
				// Text starts in the background color, invisible until the entry animation
				// recolors it.
				button.setTextColor(backgroundColor);
				button.setBackgroundColor(Color.TRANSPARENT);
				button.setTextSize(textSize);
				button.setWidth(this.width);
				button.setHeight(this.itemHeight);
				button.setPadding(this.sidePadding, 0, this.sidePadding, 0);
				button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

				buttons[i] = button;
			}

			this.bindClicks();
			for (int i = 0; i < buttons.length; i++) {
				container.addView(buttons[i], items[i].layoutParams);
			}
		}
	}

	private void bindClicks() {
		for (int i = 0; i < buttons.length; i++) {
			// Null items get no click listener.
			if (i < items.length && items[i] != null) {
				buttons[i].setOnClickListener(new PopupItemClickListener(this, items[i]));
			}
		}
	}

	private void buildAnimations() {
		// With width 480, origin.x 20 and anchor.x 260, pivotX is 0.5; pivotY is 0 for DOWNWARD
		// and 1 for UPWARD, so the popup unfolds from the anchor. Height is nonzero here since
		// show() requires items.
		float pivotX = (float)(this.anchor.x - this.origin.x) / this.width;
		float pivotY = (float)(this.anchor.y - this.origin.y) / this.getContentHeight();
		ScaleAnimation openAnim = new ScaleAnimation(0f, 1f, 0.008f, 0.008f,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		openAnim.setDuration(300);
		openAnim.setInterpolator(new AccelerateInterpolator());

		ScaleAnimation innerAnim = new ScaleAnimation(1f, 1f, 0.008f, 1f,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		innerAnim.setDuration(150);
		innerAnim.setInterpolator(new AccelerateInterpolator());
		innerAnim.setAnimationListener(new PopupButtonsColorListener(this));

		// Chains the steps: when the horizontal open ends, PopupScaleEndListener starts innerAnim
		// on the container.
		openAnim.setAnimationListener(new PopupScaleEndListener(this, innerAnim));

		this.entryAnimation = openAnim;
	}

	public void show() {
		buildButtons();

		if (this.container != null) {
			this.dialogBuilder = new AlertDialog.Builder(this.context);
			this.dialog = dialogBuilder.create();
			this.dialog.setCancelable(true);
			this.dialog.setCanceledOnTouchOutside(true);
			this.dialog.show();
			// Content is set after show(), since AlertDialog installs its own layout when first
			// shown.
			this.dialog.setContentView(this.container);

			WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
			lp.gravity = Gravity.CENTER;
			// CENTER gravity makes offsets relative to the screen centre: height 200, screen 800
			// and origin.y 300 give y 0, so the window spans 300 to 500.
			lp.y = this.origin.y + (this.getContentHeight() - ScreenInfo.getInstance((Activity)this.context).getScreenHeight())/2;
			lp.x = this.origin.x + (this.width - ScreenInfo.getInstance((Activity)this.context).getScreenWidth())/2;
			lp.dimAmount = 0;
			this.dialog.getWindow().setAttributes(lp);

			this.buildAnimations();

			if (entryAnimation != null) {
				container.startAnimation(entryAnimation);
			} else {
				for (int i = 0; i < items.length; i++) {
					((Button) container.getChildAt(i))
							.setTextColor(this.highlightColor);
				}
			}
		}
	}

	/**
	 * Only recomputes origin; it takes effect at the next show().
	 */
	public void reposition(Point anchor, int extraWidth, PopupDirection direction) {

		this.direction = direction;
		this.anchor = anchor;
		this.origin = new Point();
		this.origin.x = 0;

		switch (this.direction) {
		case UPWARD:
			this.origin.y = this.anchor.y - this.getContentHeight();
			break;
		case DOWNWARD:
			this.origin.y = this.anchor.y;
			break;
		}
	}

	public void setListener(MenuItemListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Does nothing if show() never created a dialog or it is already closed.
	 */
	public void dismiss() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	/**
	 * Returns 0 for null or empty items, otherwise items*itemHeight plus padding above and below.
	 */
	public int getContentHeight() {
		int height = 0;

		if (this.items != null && this.items.length > 0 && this.itemHeight > 0) {
			height = this.items.length * this.itemHeight + this.padding*2;
		}

		return height;
	}
}
