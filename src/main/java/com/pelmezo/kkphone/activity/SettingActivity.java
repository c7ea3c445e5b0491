/*
 * Shows the settings screen. It places a SettingView under a single navigation root titled with
 * R.string.setting, hides the song filter and plays the view's entrance animation.
 */
package com.pelmezo.kkphone.activity;

import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.view.SettingView;

public class SettingActivity
        extends NaviActivity {

    private SettingView settingView;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        rootNode = new TreeNode(getString(R.string.setting), null);
        naviView.setRootNode(rootNode);
        naviView.setHeaderNode(rootNode);
        naviView.setWillAnimateIn(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        settingView = (SettingView) inflater.inflate(R.layout.settingview, null);
        centerContainer.removeAllViews();
        centerContainer.addView(settingView);
        // No song list is on this screen, so the filter inherited from the base screen is hidden.
        songFilter.setVisibility(View.INVISIBLE);
        settingView.playEntranceAnimation();
    }
}
