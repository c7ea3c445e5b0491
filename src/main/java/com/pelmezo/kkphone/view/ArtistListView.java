/*
 * Shows one category's artist list and pages it in from the server as the user scrolls. When
 * scrolling stops, shouldLoadMore checks whether more rows are needed, and requestArtists submits
 * a lookup for the next page of 100 through ConnectionManager. The lookup's category and target
 * collection are chosen by this view's own layout id. setInitials swaps in a pinyin filter: it
 * clears the adapter, refetches and updates the shared hint text. Clicking a row hands its
 * ResponseMessage to the hosting ArtistsActivity. In Demo mode, paging and filtering are both
 * switched off.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.ArtistsActivity;
import com.pelmezo.kkphone.activity.NaviActivity;
import com.pelmezo.kkphone.adapter.ArtistAdapter;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.model.ResponseMessage;
import com.pelmezo.kkphone.request.ActorsLookupRequest;
import com.pelmezo.kkphone.widget.NewListView;

public class ArtistListView extends LinearLayout implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private NewListView listView;
	private ArtistAdapter adapter;
	private GalaxyApplication application;
	private ArtistsActivity activity;
	private String initials;
	private ActorsLookupRequest request;
	private TextView hintView;

	/**
	 * No adapter means nothing to page into. Demo mode, or a last id that has reached position
	 * minus one, also stops paging. Otherwise it loads when fewer than 100 rows lie below the last
	 * visible one: with 250 rows and row 160 visible, 250 - 160 = 90 < 100, so a page is fetched.
	 */
	private boolean shouldLoadMore() {
		if (adapter == null)
			return false;
		if (application.getMode() == ServerMode.Demo
				|| adapter.getLastId() >= (adapter.getPosition() - 1))
			return false;
		return (listView.getCount() - listView.getLastVisiblePosition()) < 100;
	}

	private void requestArtists() {
		// Pages follow on from the adapter's last id: a last id of 2 asks for page 3. The page
		// size of 100 matches the 100-row threshold in shouldLoadMore.
		int pageIndex = adapter.getLastId() + 1;
		// arguments: artist category, initials filter, page, page size, target
		switch (getId()) {
		case R.id.artists_all_view:
			request = new ActorsLookupRequest(0, initials,
					pageIndex, 100,
					application.allArtists);
			break;
		case R.id.artists_gangtai_f_view:
			request = new ActorsLookupRequest(4, initials,
					pageIndex, 100,
					application.gangtaiFemaleArtists);
			break;
		case R.id.artists_dalu_f_view:
			request = new ActorsLookupRequest(2, initials, pageIndex,
					100, application.daluFemaleArtists);
			break;
		case R.id.artists_gangtai_m_view:
			request = new ActorsLookupRequest(3, initials,
					pageIndex, 100, application.gangtaiMaleArtists);
			break;
		case R.id.artists_dalu_m_view:
			request = new ActorsLookupRequest(1, initials, pageIndex,
					100, application.daluMaleArtists);
			break;
		case R.id.artists_foreign_view:
			request = new ActorsLookupRequest(5, initials, pageIndex,
					100, application.foreignArtists);
			break;
		case R.id.artists_group_china_view:
			request = new ActorsLookupRequest(6, initials, pageIndex,
					100, application.groupChinaArtists);
			break;
		case R.id.artists_group_foreign_view:
			request = new ActorsLookupRequest(7, initials,
					pageIndex, 100, application.groupForeignArtists);
			break;
		}
		ConnectionManager.getInstance(application).submit(request);
	}

	public void clearInitials() {
		// Only refetches when a filter is actually set, so clearing an unfiltered list costs no
		// request.
		if (initials != null)
			setInitials(null);
	}

	public void notifyAdapterChanged() {
		ArtistAdapter adapter = (ArtistAdapter) listView.getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (NewListView) findViewById(R.id.listview_artists);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list stops taking clicks before the activity is told, so a second tap cannot select
		// twice.
		listView.setClickable(false);
		ResponseMessage message = (ResponseMessage) parent
				.getItemAtPosition(position);
		activity.onArtistSelected(message);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Loading is checked only once scrolling has stopped, not on every onScroll frame.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (shouldLoadMore())
				requestArtists();
		}
	}

	/**
	 * listView exists only after onFinishInflate, so this must be called after inflation.
	 */
	public void setAdapter(ArtistAdapter adapter) {
		listView.setAdapter(adapter);
		this.adapter = adapter;
	}

	public void setInitials(String s) {
		// In Demo mode the filter is neither stored nor applied.
		if (application.getMode() != ServerMode.Demo) {
			initials = s;
			if (adapter != null) {
				// The old rows are dropped before the filtered page is requested, so results do
				// not mix.
				adapter.clear();
				requestArtists();
				if (hintView == null)
					hintView = ((NaviActivity) getContext()).getAppendInfoView();
				// Both null and an empty string count as no filter and blank the hint.
				if (initials == null || "".equals(initials))
					hintView.setText("");
				else
					hintView.setText(getResources().getString(
							R.string.filter_pinyin)
							+ initials);
			}
		}
	}

	public ArtistListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting context must be an ArtistsActivity, or this cast throws.
		this.activity = (ArtistsActivity) context;
		application = (GalaxyApplication) context.getApplicationContext();
	}

}
