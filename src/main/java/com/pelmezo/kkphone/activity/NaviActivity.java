/*
 * Serves as the base for screens that show a navigation header (WP7_Navi) above a center
 * container. onCreate places the naviview layout into containerLayout and finds the navigation,
 * the append-info text and centerContainer; subclasses then fill the center and set the root
 * nodes. switchNaviTo sets transitioning, which blocks back, clicks and the options menu until
 * onResume clears it. Leaving rotates the center container out with an animation that stays at its
 * end pose, and onResume clears it again.
 */
package com.pelmezo.kkphone.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.animation.Rotate3DAnimation;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.ScreenInfo;
import com.pelmezo.kkphone.widget.NaviListener;
import com.pelmezo.kkphone.widget.WP7_Navi;

public class NaviActivity
        extends BaseActivity
        implements NaviListener {

    /**
     * The root inflated from R.layout.naviview. It holds both the navigation and the center
     * container.
     */
    private FrameLayout naviContainer;

    protected WP7_Navi naviView;
    protected TreeNode rootNode;
    protected LinearLayout centerContainer;
    protected TextView appendInfoView;


    /**
     * Subclasses use this to keep the page to restore between pause and resume.
     */
    protected int viewIndex;
    /**
     * Set only by switchNaviTo and cleared only in onResume.
     */
    private boolean transitioning;

    @Override
    public void onThemeColorChanged() {
        super.onThemeColorChanged();
        naviView.refresh();
        naviView.updateHighlightColor();
        // The append-info text follows the application's current accent color.
        appendInfoView.setTextColor(app.getAccentColor());
    }

    public void startInstantArtistSongs(int artistId, String name) {
        final Intent intent = new Intent(this, InstantArtistSongsActivity.class);
        // The label of the currently focused navigation node is passed on. "LastActivity" is 1
        // when the caller is a SearchResultActivity and 0 for any other subclass.
        intent.putExtra("RootNodeLable", naviView.getCurFocusNode().getName());
        intent.putExtra("ArtistId", artistId);
        intent.putExtra("ArtistName", name);
        if (this instanceof SearchResultActivity) {
            intent.putExtra("LastActivity", 1);
        } else {
            intent.putExtra("LastActivity", 0);
        }
        startActivityWithAnimation(intent);
    }

    /**
     * Empty hooks that subclasses override to react to navigation events.
     */
    @Override
    public void onItemChanged(TreeNode node, int index) {
    }

    @Override
    public void onSelect(int index, boolean fromTouch) {
    }

    public void startActivityWithAnimation(Intent intent) {
        ScreenInfo scInfo = ScreenInfo.getInstance(this);
        // Turns the center from 0 to -120 degrees over 300. The y argument is the container height
        // minus half the screen height: for a 700 container on an 800 screen it is 700 - 400 =
        // 300. The intent goes to NaviStartAnimationListener instead of being started here.
        // Fill-after keeps the container turned until onResume calls clearAnimation.
        Rotate3DAnimation rotate3DAnimation = new Rotate3DAnimation(0.0F, -120.0F, 0.0F, centerContainer.getHeight()
                - scInfo.getScreenHeight() / 2, 200.0F, true);
        rotate3DAnimation.setFillAfter(true);
        rotate3DAnimation.setDuration(300L);
        rotate3DAnimation.setAnimationListener(new NaviStartAnimationListener(this, intent));
        centerContainer.startAnimation(rotate3DAnimation);
    }

    @Override
    protected void handleBottomBarAction(int resId) {
        super.handleBottomBarAction(resId);
        // Hides the navigation while the selected-items view is popped up from the bottom bar.
        // onFold shows it again.
        if (resId == R.id.bttm_bttn_selected && bottomMenuPoper.isPoppedById(R.id.bttm_selectedview)) {
            naviView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void handleMoreAction(int resId) {
        switch (resId) {
            case R.id.bttmmenu_more_bttn_quit: {
                // The dialog state is read before the super call, so the navigation is hidden when
                // the quit dialog is about to open and shown when it was already open.
                if (topLayerPoper.isPoppedById(R.id.dialog_quit)) {
                    naviView.setVisibility(View.VISIBLE);
                } else {
                    naviView.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
        super.handleMoreAction(resId);
    }

    public void switchNaviTo(int index) {
        // Clears the extra header text and blocks input until the next onResume.
        appendInfoView.setText("");
        transitioning = true;
        naviView.switchTo(index);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a transition. Otherwise it folds the bottom menu first, then the
        // top layer, then goes up one navigation level. Only at the root does it cancel the switch
        // and run the default back action.
        if (!transitioning) {
            if (bottomMenuPoper.hasPoppedView()) {
                bottomMenuPoper.foldCurrent();
            } else if (topLayerPoper.hasPoppedView()) {
                topLayerPoper.foldCurrent();
            } else {
                if (naviView.getHeaderNode() != naviView.getRootNode()) {
                    naviView.ascendToParent();
                } else {
                    naviView.cancelSwitch();
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!transitioning) {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        DebugLog.logMessage("Galaxy", "KKPhoneActivity onCreat");

        // Without a server mode the screen cannot work, so the activity finishes and the process
        // exits with status 1. Subclasses can rely on a non-null mode after this super call.
        if (app.getMode() == null) {
            finish();
            System.exit(1);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        naviContainer = (FrameLayout) inflater.inflate(R.layout.naviview, null);

        containerLayout.removeAllViews();
        containerLayout.addView(this.naviContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        naviView = (WP7_Navi) naviContainer.findViewById(R.id.navi);
        naviView.setOnNaviSwitchedListener(this);

        // Looked up on the whole window rather than on naviContainer. This works because
        // naviContainer was added to containerLayout just before.
        appendInfoView = (TextView) findViewById(R.id.navi_appendInfo);
        centerContainer = (LinearLayout) this.naviContainer.findViewById(R.id.centerview_container);
    }

    @Override
    public void onFold(View view) {
        // Undoes the hiding done in handleMoreAction and handleBottomBarAction when the quit
        // dialog or the selected-items view closes. It also restores the highlight for the second
        // one.
        if (view == topLayerPoper.findViewById(R.id.dialog_quit)) {
            naviView.setVisibility(View.VISIBLE);
        }
        if (view == bottomMenuPoper.findViewById(R.id.bttm_selectedview)) {
            naviView.setVisibility(View.VISIBLE);
            naviView.updateHighlightColor();
        }
        super.onFold(view);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from opening while the navigation is switching.
        if (transitioning) {
            return false;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.centerContainer.clearAnimation();
        transitioning = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the navigation will animate in, its highlight is not refreshed here.
        if (hasFocus && !naviView.getWillAnimateIn()) {
            naviView.updateHighlightColor();
        }
    }

    public TextView getAppendInfoView() {
        return appendInfoView;
    }

    /**
     * The start and the end of a scroll both run the same outward animation.
     */
    @Override
    public void onScrollStart() {
        animateContainerOut();
    }

    @Override
    public void onScrollEnd() {
        animateContainerOut();
    }

    public void animateContainerOut() {
        ScreenInfo scInfo = ScreenInfo.getInstance(this);
        // Same turn as startActivityWithAnimation, but the x pivot is the screen width, so the
        // container swings about its right edge. NaviFinishAnimationListener takes over when the
        // animation ends.
        Rotate3DAnimation rotate3DAnimation = new Rotate3DAnimation(0.0F, -120.0F, scInfo.getScreenWidth(), centerContainer.getHeight()
                - scInfo.getScreenHeight() / 2, 0.0F, true);
        rotate3DAnimation.setFillAfter(true);
        rotate3DAnimation.setDuration(300L);
        rotate3DAnimation.setAnimationListener(new NaviFinishAnimationListener(this));
        centerContainer.startAnimation(rotate3DAnimation);
    }
}
