/*
 * Lets the user pick how the app runs: set-top box with server, set-top box standalone, or Demo.
 * The standalone button is hidden right after setup. The view shows why a previous connection
 * failed and marks the default choice saved in AppPrefs. A tap sets the mode on the application,
 * saves it as the default if the checkbox is ticked, and builds the navigation tree into
 * application.navigationRoot. For Demo it then starts a VersionCheckTask; for other modes it fades
 * the view out through the activity's top layer.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.BaseActivity;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.cache.ConnectionManager2;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.util.AppPrefs;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.widget.WP7_ProgressBar;

public class ChooseVersionView extends LinearLayout implements View.OnClickListener {
	private TextView hintView;
	private ImageButton stbNServerButton;
	private ImageButton standaloneButton;
	private ImageButton demoButton;
	private CheckBox autoChooseCheckBox;
	TextView iniAppHint;
	private ServerMode mode;
	/**
	 * Set per tap and reset once the version check has started.
	 */
	private boolean demoVersion;
	/**
	 * Index 0 is the set-top box with server, 1 is standalone and 2 is Demo, in both this array
	 * and checkMarks.
	 */
	private TextView[] currentDefaultHints;
	private ImageView[] checkMarks;
	LinearLayout viewGroup;
	WP7_ProgressBar progressBar;
	GalaxyApplication application;

	private void findViews() {
		hintView = (TextView) findViewById(R.id.chooseversion_txt_hint);
		viewGroup = (LinearLayout) findViewById(R.id.chooseversion_viewgroup);
		stbNServerButton = (ImageButton) findViewById(R.id.chooseversion_bttn_stb_n_server);
		standaloneButton = (ImageButton) findViewById(R.id.chooseversion_bttn_stb_standalone);
		demoButton = (ImageButton) findViewById(R.id.chooseversion_bttn_demo);
		autoChooseCheckBox = (CheckBox) findViewById(R.id.chooseversion_chkbox_autochoosenexttime);
		progressBar = (WP7_ProgressBar) findViewById(R.id.chooseversion_progressbar);
		iniAppHint = (TextView) findViewById(R.id.chooseversion_txt_iniapphint);
		currentDefaultHints = new TextView[3];
		currentDefaultHints[0] = (TextView) findViewById(R.id.chooseversion_txt_curdefault_stbnserver);
		currentDefaultHints[1] = (TextView) findViewById(R.id.chooseversion_txt_curdefault_stbstandalone);
		currentDefaultHints[2] = (TextView) findViewById(R.id.chooseversion_txt_curdefault_demo);
		checkMarks = new ImageView[3];
		checkMarks[0] = (ImageView) findViewById(R.id.chooseversion_redcheck_stbnserver);
		checkMarks[1] = (ImageView) findViewById(R.id.chooseversion_redcheck_stbstandalone);
		checkMarks[2] = (ImageView) findViewById(R.id.chooseversion_redcheck_demo);
	}

	/**
	 * The progress bar and init hint start invisible. The marks are drawn before the standalone
	 * option is hidden, so the standalone mark ends up GONE even when it is the saved default.
	 */
	private void setupViews() {
		updateErrorHint();
		int accentColor = application.getAccentColor();
		stbNServerButton.setBackgroundColor(accentColor);
		standaloneButton.setBackgroundColor(accentColor);
		demoButton.setBackgroundColor(accentColor);
		progressBar.setIndeterminateColor(accentColor);
		iniAppHint.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		demoButton.setOnClickListener(this);
		stbNServerButton.setOnClickListener(this);
		standaloneButton.setOnClickListener(this);
		updateDefaultMarks();
		hideStandaloneOption();
	}

	final void updateErrorHint() { // "连接失败提示"将根据断开连接之前使用的模式进行更新
		// With no mode set yet, the user is asked to choose. Once a mode is set, the text changes
		// only when ConnectionManager2 reports a failed connection, and in Demo mode it keeps
		// whatever it held.
		if (application.getMode() == null)
			hintView.setText(getResources().getString(R.string.tellmewhereyouare));
		else {
			if (ConnectionManager2.getInstance(application).isConnectFailed())
				switch (application.getMode()) {
				case STBnServer:
					hintView.setText(getResources().getString(
							R.string.failed_to_connect_stbnserver));
					break;
				case STBStandAlone:
					hintView.setText(getResources().getString(
							R.string.failed_to_connect_stbstandalone));
					break;
				}
		}
	}

	final void updateDefaultMarks() {
		// Everything is hidden first, so at most one default is marked; with no saved version
		// nothing is shown.
		for (int index = 0; index < 3; ++index) {
			currentDefaultHints[index].setVisibility(INVISIBLE);
			checkMarks[index].setVisibility(INVISIBLE);
		}
		ServerMode version = AppPrefs.loadVersion(application);
		if (version != null)
			switch (version) {
			case STBnServer:
				currentDefaultHints[0].setVisibility(VISIBLE);
				checkMarks[0].setVisibility(VISIBLE);
				break;
			case STBStandAlone:
				currentDefaultHints[1].setVisibility(VISIBLE);
				checkMarks[1].setVisibility(VISIBLE);
				break;
			case Demo:
				currentDefaultHints[2].setVisibility(VISIBLE);
				checkMarks[2].setVisibility(VISIBLE);
				break;
			}
	}

	final void hideStandaloneOption() {
		// GONE rather than INVISIBLE, so the option takes up no layout space.
		standaloneButton.setVisibility(GONE);
		currentDefaultHints[1].setVisibility(GONE);
		checkMarks[1].setVisibility(GONE);
	}

	/**
	 * The tree depends on the current mode, so setMode must come first: a switch on a null enum
	 * throws NullPointerException.
	 */
	private void buildNaviTree() {
		// The eight artist categories match the order of the artist buttons. Each holds a single
		// empty child node.
		TreeNode naviArtists = new TreeNode(
				application.getString(R.string.artists),
				new TreeNode[] {
						new TreeNode(application
								.getString(R.string.artist_all),
								new TreeNode[] { new TreeNode(null, null) }),
						new TreeNode(application
								.getString(R.string.artist_gangtai_f),
								new TreeNode[] { new TreeNode(null, null) }),
						new TreeNode(application
								.getString(R.string.artist_dalu_f),
								new TreeNode[] { new TreeNode(null, null) }),
						new TreeNode(application
								.getString(R.string.artist_gangtai_m),
								new TreeNode[] { new TreeNode(null, null) }),
						new TreeNode(application
								.getString(R.string.artist_dalu_m),
								new TreeNode[] { new TreeNode(null, null) }),
						new TreeNode(application
								.getString(R.string.artist_foreign),
								new TreeNode[] { new TreeNode(null, null) }),
						new TreeNode(application
								.getString(R.string.artist_group_china),
								new TreeNode[] { new TreeNode(null, null) }),
						new TreeNode(application
								.getString(R.string.artist_group_foreign),
								new TreeNode[] { new TreeNode(null, null) }) });
		TreeNode naviToplists = null;
		switch (application.getMode()) {
		// Toplists have six entries here, seven in standalone and eight in Demo. Only Demo has
		// both the weekly and the English and Japanese lists.
		case STBnServer:
			naviToplists = new TreeNode(
					application.getString(R.string.toplists),
					new TreeNode[] {
							new TreeNode(application
									.getString(R.string.toplist_total), null),
							new TreeNode(application
									.getString(R.string.toplist_putonghua),
									null),
							new TreeNode(application
									.getString(R.string.toplist_cantonese),
									null),
							new TreeNode(application
									.getString(R.string.toplist_taiwanese),
									null),
							new TreeNode(application
									.getString(R.string.toplist_week), null),
							new TreeNode(application
									.getString(R.string.toplist_newsongs), null) });
			break;
		case STBStandAlone:
			naviToplists = new TreeNode(
					application.getString(R.string.toplists),
					new TreeNode[] {
							new TreeNode(application
									.getString(R.string.toplist_total), null),
							new TreeNode(application
									.getString(R.string.toplist_putonghua),
									null),
							new TreeNode(application
									.getString(R.string.toplist_cantonese),
									null),
							new TreeNode(application
									.getString(R.string.toplist_taiwanese),
									null),
							new TreeNode(application
									.getString(R.string.toplist_english), null),
							new TreeNode(application
									.getString(R.string.toplist_japanes), null),
							new TreeNode(application
									.getString(R.string.toplist_newsongs), null) });
			break;
		case Demo:
			naviToplists = new TreeNode(
					application.getString(R.string.toplists),
					new TreeNode[] {
							new TreeNode(application
									.getString(R.string.toplist_total), null),
							new TreeNode(application
									.getString(R.string.toplist_putonghua),
									null),
							new TreeNode(application
									.getString(R.string.toplist_cantonese),
									null),
							new TreeNode(application
									.getString(R.string.toplist_taiwanese),
									null),
							new TreeNode(application
									.getString(R.string.toplist_english), null),
							new TreeNode(application
									.getString(R.string.toplist_japanes), null),
							new TreeNode(application
									.getString(R.string.toplist_week), null),
							new TreeNode(application
									.getString(R.string.toplist_newsongs), null) });
			break;
		}
		// Standalone gets six root entries. The other modes add a seventh, movies, at the end.
		if (application.getMode() == ServerMode.STBStandAlone) {
			application.navigationRoot = new TreeNode(
					application.getString(R.string.naviroot),
					new TreeNode[] {
							new TreeNode(application
									.getString(R.string.newsongs), null),
							naviArtists,
							naviToplists,
							new TreeNode(application
									.getString(R.string.songs), null),
							new TreeNode(application
									.getString(R.string.myfavorate), null),
							new TreeNode(application
									.getString(R.string.themes),
									new TreeNode[] { new TreeNode(null, null) }) });
		} else {
			application.navigationRoot = new TreeNode(
					application.getString(R.string.naviroot),
					new TreeNode[] {
							new TreeNode(application
									.getString(R.string.newsongs), null),
							naviArtists,
							naviToplists,
							new TreeNode(application
									.getString(R.string.songs), null),
							new TreeNode(application
									.getString(R.string.myfavorate), null),
							new TreeNode(application
									.getString(R.string.themes),
									new TreeNode[] { new TreeNode(null, null) }),
							new TreeNode(application
									.getString(R.string.movies), null) });
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseversion_bttn_stb_n_server:
			mode = ServerMode.STBnServer;
			com.b.a.a.a(getContext(), "CHOOSE_STBnSERVER");
			demoVersion = false;
			break;
		case R.id.chooseversion_bttn_stb_standalone:
			mode = ServerMode.STBStandAlone;
			com.b.a.a.a(getContext(), "CHOOSE_STB_STANDALONE");
			break;
		case R.id.chooseversion_bttn_demo:
			mode = ServerMode.Demo;
			com.b.a.a.a(getContext(), "CHOOSE_DEMO");
			demoVersion = true;
			break;
		}
		// Without the tick, the previously saved default is left unchanged.
		if (autoChooseCheckBox.isChecked()) {
			AppPrefs.saveVersion(getContext(), mode);
		}
		// Must come before buildNaviTree, which reads the mode back from the application.
		application.setMode(mode);
		buildNaviTree();
		if (demoVersion) {
			DebugLog.logMessage("ChooseVersion", "isDemoVersion");
			new VersionCheckTask(this).execute();
			// The flag is cleared so a later tap on another mode takes the fade path.
			demoVersion = false;
		} else
			((BaseActivity) getContext()).getTopLayerPoper().foldWithFade(this, 1000);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views must be found before setupViews touches them.
		findViews();
		setupViews();
	}

	public ChooseVersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The application context must be a GalaxyApplication, or this cast throws.
		application = (GalaxyApplication) context.getApplicationContext();
	}
}
