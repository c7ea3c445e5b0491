/*
 * Searches for the "KeyWord" extra and shows the results. The navigation gets a root titled with
 * R.string.searchresult and a single child, whose label is the search string followed by the
 * keyword. An empty MixedAdapter is filled by requests submitted to ConnectionManager: actor and
 * 3D searches in STBStandAlone mode, a record search in STBnServer mode, and none in any other
 * mode. The adapter is attached only in onResume and removed in onPause.
 */
package com.pelmezo.kkphone.activity;

import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.adapter.MixedAdapter;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.request.ActorSearchRequest;
import com.pelmezo.kkphone.request.RecordSearchRequest;
import com.pelmezo.kkphone.request.Search3DRequest;
import com.pelmezo.kkphone.view.SearchResultView;

import java.util.ArrayList;

public class SearchResultActivity extends NaviActivity {

    private MixedAdapter resultAdapter;
    private SearchResultView searchResultView;
    private String keyWord;
    private ConnectionManager searchTaskManager;

    @Override
    public void onThemeColorChanged() {
        super.onThemeColorChanged();
        searchResultView.refresh();
    }

    @Override
    public void onItemPicked(int position) {
        super.onItemPicked(position);
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQueueUpdated() {
        super.onQueueUpdated();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        keyWord = getIntent().getStringExtra("KeyWord");

        naviView.setWillAnimateIn(true);

        // Java string concatenation adds "null" to the label when the extra is missing. For
        // example, a search string "Search: " with keyword "abc" gives "Search: abc".
        rootNode = new TreeNode(getString(R.string.searchresult), new TreeNode[]{new TreeNode(getString(R.string.search) + keyWord, null)});
        naviView.setRootNode(rootNode);
        naviView.setHeaderNode(rootNode);
        naviView.selectIndex(0, false);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        searchResultView = (SearchResultView) inflater.inflate(R.layout.searchresultview, null);
        centerContainer.removeAllViews();
        centerContainer.addView(searchResultView);
        songFilter.setVisibility(View.INVISIBLE);

        resultAdapter = new MixedAdapter(this, new ArrayList<>());
        searchTaskManager = ConnectionManager.getInstance(app);

        // The mode is not null here, because NaviActivity.onCreate exits the process when it is.
        switch (app.getMode()) {
            case STBStandAlone:
                searchTaskManager.submit(new ActorSearchRequest(keyWord, resultAdapter, app.getMode()));
                // The 3D search is tied to the device serial number that RoomJoiner currently
                // holds.
                searchTaskManager.submit(new Search3DRequest(keyWord, resultAdapter, RoomJoiner.getCurrentSerialNumber()));
                break;
            case STBnServer:
                searchTaskManager.submit(new RecordSearchRequest(keyWord, resultAdapter));
                break;
            default:
                break;
        }

        searchResultView.playEntranceAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchResultView.setAdapter(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchResultView.setAdapter(resultAdapter);
        // Clicks on the results are allowed again each time the screen returns.
        searchResultView.setBlockClick(false);
    }
}
