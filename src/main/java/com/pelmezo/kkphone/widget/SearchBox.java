package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.HomeActivity;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.request.HintRequest;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Search field that fetches hints on every non-empty edit and submits the trimmed text.
 */
public class SearchBox extends FrameLayout implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

	private HomeActivity activity;
	private AutoCompleteTextView autoCompleteView;
	private Button searchButton;
	private String query;
	private ArrayAdapter adapter;
	private Future suggestionFuture;
	
	public SearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindViews() {
		searchButton = (Button) this.findViewById(R.id.searchbox_bttn);
		searchButton.setOnClickListener(this);
		autoCompleteView = (AutoCompleteTextView) this.findViewById(R.id.searchbox_autotxt);
		// Clears TextView's private listener list by reflection, so it must run before this
		// watcher is added or the watcher would be removed too. Any failure is only logged and
		// leaves existing listeners in place.
		disableTextListeners();
		autoCompleteView.addTextChangedListener(this);
		autoCompleteView.setOnItemClickListener(this);
		// The initial adapter holds 7 null entries; it is the instance handed to each HintRequest.
		adapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, new String[7]);
		adapter.setNotifyOnChange(true);
		autoCompleteView.setAdapter(adapter);
		// 禁用自动查询下拉框
		autoCompleteView.setThreshold(Integer.MAX_VALUE);
		// The context must be a HomeActivity.
		activity = (HomeActivity) getContext();
	}

	private void disableTextListeners() {
		try {
			Field field;
			field= TextView.class.getDeclaredField("mListeners");
			field.setAccessible(true);
			field.set(autoCompleteView, null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	public void clearInput() {
		autoCompleteView.setText("");
		query = "";
	}

	private void submitQuery() {
		query = autoCompleteView.getEditableText().toString().trim();
		if (query != null && !"".equals(query)) {
			activity.openSearchResult(query);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(!"".equals(s.toString())) {
			
			// Only the newest request matters, so the previous one is cancelled.
			if(suggestionFuture != null)
				suggestionFuture.cancel(true);
			
			GalaxyApplication app = (GalaxyApplication)activity.getApplicationContext();
			// Hints are fetched only in STBnServer mode.
			if(app.getMode() == ServerMode.STBnServer) {
				HintRequest request = new HintRequest(s.toString().trim(), adapter);
				suggestionFuture = ConnectionManager.getInstance((GalaxyApplication) activity.getApplicationContext()).submit(request);
				
				try {
					// Blocks the calling thread until the request finishes. On interrupt or
					// failure it returns and leaves the dropdown unchanged.
					suggestionFuture.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				} catch (ExecutionException e) {
					e.printStackTrace();
					return;
				}
				
				String[] suggests = request.getHints();
				if(suggests == null) autoCompleteView.dismissDropDown();
				else  {
					// A fresh local adapter replaces the view's adapter; the field keeps the
					// original.
					ArrayAdapter adapter = new ArrayAdapter(getContext(),
							android.R.layout.simple_dropdown_item_1line, suggests);
					autoCompleteView.setAdapter(adapter);
					if (!"".equals(s.toString()) && !autoCompleteView.isPopupShowing())
						autoCompleteView.showDropDown();
					else
						requestLayout();
				}
				
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onClick(View v) {
		submitQuery();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		query = autoCompleteView.getEditableText().toString().trim();
		submitQuery();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps query current and hides the dropdown once the text is blank.
		query = s.toString().trim();
		if ("".equals(query))
			autoCompleteView.dismissDropDown();
	}

}
