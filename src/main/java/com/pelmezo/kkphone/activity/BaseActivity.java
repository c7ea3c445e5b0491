/*
 * Base activity for the karaoke remote that builds the shared bottom bar, its pop-up panels and
 * the top-layer quit dialog. onCreate inflates the layout, fetches the shared application objects,
 * finds every view and makes this activity the single click, fold and colour listener. onClick
 * routes each button id to one handle method, which opens or folds FrameViewPoper panels or sends
 * a command through GalaxyAppManager. The labels and enabled buttons are not changed by those
 * commands; onResume redraws them from AppState and PlaylistManager and registers this activity,
 * so later state callbacks keep them current. Quitting outside HomeActivity works through the
 * application's initialized flag, which each activity checks when it resumes.
 */
package com.pelmezo.kkphone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.AppState;
import com.pelmezo.kkphone.app.GalaxyAppManager;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ListenerRegistry;
import com.pelmezo.kkphone.app.PlaylistListener;
import com.pelmezo.kkphone.app.PlaylistManager;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.app.SongListListener;
import com.pelmezo.kkphone.app.StateListener;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.request.EffectsRequest;
import com.pelmezo.kkphone.util.AppPrefs;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.VersionUtils;
import com.pelmezo.kkphone.view.AnimationLayer;
import com.pelmezo.kkphone.view.SelectedView;
import com.pelmezo.kkphone.widget.ActionCallback;
import com.pelmezo.kkphone.widget.ArtistFilter;
import com.pelmezo.kkphone.widget.ArtistFilterPinyin;
import com.pelmezo.kkphone.widget.ColorSetter;
import com.pelmezo.kkphone.widget.FilterCharCnt;
import com.pelmezo.kkphone.widget.FilterLang;
import com.pelmezo.kkphone.widget.FilterPinyinKeyboard;
import com.pelmezo.kkphone.widget.FoldListener;
import com.pelmezo.kkphone.widget.FrameViewPoper;
import com.pelmezo.kkphone.widget.OnPositionChangedListener;
import com.pelmezo.kkphone.widget.SongFilter;
import com.pelmezo.kkphone.widget.StaffMemberValidate;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * The class implements every listener interface itself, so one instance handles clicks, fold
 * events, skin changes and model callbacks, and every subclass inherits this wiring as long as it
 * keeps calling the super lifecycle methods.
 */
public class BaseActivity extends Activity implements
		View.OnClickListener, StateListener, SongListListener,
		PlaylistListener, OnPositionChangedListener, ActionCallback, FoldListener {

	/**
	 * Assigned in onCreate. It supplies the server mode, the accent colour, the background index,
	 * the state drawables and the initialized flag that quit() sets.
	 */
	protected GalaxyApplication 			app = null;
	
	/**
	 * These three are fetched through getInstance(app) in onCreate and stay null until then, so no
	 * handler may run before onCreate.
	 */
	protected GalaxyAppManager 				remoteController 	= null;                       // 点歌遥控器
	protected AppState 						audioSettings 		= null;                    // 音频设置
	protected PlaylistManager 				selectionManager = null;       // 歌曲列表管理

	protected LinearLayout                      	containerLayout;           // 主视图容器
	/**
	 * Root view of the inflated layout, and the view whose background onPositionChanged swaps.
	 */
	public FrameLayout                      		frameLayout; 
	protected SongFilter                    		songFilter;                 // 歌曲过滤器
	protected ArtistFilter                  		artistFilter;               // 歌手类别选择器
	protected FilterPinyinKeyboard          		pinyinFilter;               // 歌曲字母选择器
	protected FilterCharCnt                 		charCountFilter;            // 歌曲字数选择器
	protected FilterLang                    		languageFilter;             // 歌曲语言选择器
	protected ArtistFilterPinyin            		artistPinyinFilter;        // 歌手字母选择器
	/**
	 * Hosts the bottom panels: play control, tune, more, air, skin, the selected list and staff
	 * validation. Handlers open or fold them by view id, and its fold events reach onFold.
	 */
	protected FrameViewPoper 						bottomMenuPoper    = null; 
	protected ColorSetter   				        colorSetter;               // 皮肤设置页面
	/**
	 * Hosts the views drawn above the main screen, among them the quit dialog, the room-entering
	 * view and the version chooser that onBackPressed checks.
	 */
	protected FrameViewPoper   						topLayerPoper; 							// 主屏幕之上的小部件

	/**
	 * Every button here gets this activity as its click listener in bindListeners, and onClick
	 * tells them apart only by view id.
	 */
	private Button  	cancelButton,           // 注销对话框：否
	quitButton,             // 注销对话框：是
	stopButton,             // 播放控制：开始/暂停
	silenceButton,          // 播放控制：静音
	changeButton,           // 播放控制：原唱/伴唱
	chooseRoomButton,       // 选择包间
	skinButton,             // 皮肤
	showLoveButton,         // 多人互动：送花
	acclaimButton,          // 多人互动：喝彩
	prankButton,            // 多人互动：整蛊

	resingButton,			// 重唱

	volUpButton,            // 音量加大
	volDownButton,          // 音量降低
	micUpButton,            // 麦克风音量增加
	micDownButton,          // 麦克风音量降低
	toneUpButton,           // 升调
	toneDownButton,         // 降调
	nextButton; 	      // 切歌

	private TextView volText;               // 音量提示
	private TextView micText;               // 麦克风音量提示
	private TextView toneText;              // 升降调提示

	private AnimationLayer 		animationLayer;             // 动画层
	private ImageButton 		playControlButton;          // 播放控制按钮
	private ImageButton 		tuneControlButton;          // 调音控制按钮
	private ImageButton 		callButton;                 // 呼叫
	private ImageButton 		selectedButton;             // 已点
	private ImageButton 		moreButton;                 // 更多
	private TextView 			audioChannelText;           // 音频通道
	private TextView 			selectedCountText;          // 已点歌数量
	private SelectedView 		selectedView;             // 显示已点歌曲列表       
	
	private StaffMemberValidate validateView;             // 会员验证界面

	/**
	 * 处理底部条按钮动作
	 * @param buttonid 被点击按钮的id
	 */
	protected void handleBottomBarAction(int buttonid){
		// Both the first two icons toggle their own panel. The call icon sends the service call
		// and then folds whatever panel is open.
		FrameViewPoper popup = bottomMenuPoper;

		switch (buttonid) {
		case R.id.bttm_bttn_playcontrol:
			popup.toggleById(R.id.bttmmenu_playcontrol);
			break;
		case R.id.bttm_bttn_tunecontrol:
			popup.toggleById(R.id.bttmmenu_tune);
			break;                 
		case R.id.bttm_bttn_call:
			remoteController.callService();
			popup.foldCurrent();
			com.b.a.a.a(this, "CALL_SERVICE");
			break;
		case R.id.bttm_bttn_selected:
			popup.toggleById(R.id.bttm_selectedview);
			// Opening or closing the selected list clears the queue's animating flag, so its rows
			// refresh again.
			selectionManager.mediaQueue.setAnimating(false);
			// The tint is applied only when the toggle left the list showing. onFold clears it
			// again once the list folds.
			if(popup.isPoppedById(R.id.bttm_selectedview)){
				selectedButton.getDrawable().setColorFilter(app.getColorFilter());
			}
			break;
		case R.id.bttm_bttn_more:
			// In STB stand-alone mode the room button is relabelled before the more menu opens,
			// and openRoomList then leads to STBsActivity instead of RoomsActivity.
			if(app.getMode() == ServerMode.STBStandAlone)
				chooseRoomButton.setText(getString(R.string.bind_to_stb));
			popup.toggleById(R.id.bttmmenu_new_more);
			break;
		}
	}

	/**
	 * 获取已点按钮的位置
	 * @return 已点按钮在窗口中的坐标
	 */
	public int[] getSelectedButtonLocation(){
		// Index 0 receives x and index 1 receives y, both relative to the window rather than the
		// screen.
		int[] location = new int[2];
		selectedButton.getLocationInWindow(location);
		return location;
	}

	/**
	 * 获取底部菜单管理器
	 * @return 返回底部菜单的管理器
	 */
	public FrameViewPoper getBottomMenuPoper() {
		return bottomMenuPoper;
	}
	
	/**
	 * 处理"更多"菜单中的按钮动作
	 * @param buttonid 被点击按钮的id
	 */
	protected void handleMoreAction(int buttonid){
		switch (buttonid) {
		case R.id.bttmmenu_more_bttn_chooseroom:
			// The more menu folds first so that the validation panel or the room list is not
			// opened on top of it.
			bottomMenuPoper.foldCurrent();
			// 验证包间
			if (VersionUtils.debugMode) {
				// Because of short-circuit evaluation, the blocking server check runs only in
				// STBnServer mode. In any other mode the room list opens directly.
				if (app.getMode() == ServerMode.STBnServer && isStaffCheckNeeded()) {
					showValidating();
				} else {
					openRoomList();
				}
			} else {
				new ConnectCheckTask(this).execute(new Integer[0]);
			}
			break;
		case R.id.bttmmenu_more_bttn_tune:
			// Here the panels open with popUpById instead of a toggle, replacing the more menu
			// that was just used.
			bottomMenuPoper.popUpById(R.id.bttmmenu_tune);
			com.b.a.a.a(this, "OPEN_TUNE");
			break;     
		case R.id.bttmmenu_more_bttn_ring:
			remoteController.callService();
			bottomMenuPoper.foldCurrent();
			com.b.a.a.a(this, "CALL_SERVICE");
			break;  
		case R.id.bttmmenu_more_bttn_air:
			bottomMenuPoper.popUpById(R.id.bttmmenu_air);
			break;   
		case R.id.bttmmenu_more_bttn_skin:
			bottomMenuPoper.popUpById(R.id.bttmmenu_colorsetter);
			break;
		case R.id.bttmmenu_more_bttn_quit:
			bottomMenuPoper.foldCurrent();
			// The quit dialog drops from the top layer, and its two buttons are then handled by
			// handleQuitAction.
			topLayerPoper.dropDownById(R.id.dialog_quit);
			break;
		}
	}
	
	public FrameViewPoper getTopLayerPoper() {
		return topLayerPoper;
	}

	/**
	 * Each button sends exactly one remote command. The button labels change only later, when
	 * AppState calls onPlayingChanged, onMutedChanged or onVocalChanged.
	 */
	protected void handlePlayControlAction(int buttonid) {   
		switch (buttonid) {    
		// 改变音频设置
		case R.id.bttmmenu_playcontrol_bttn_change:  
			remoteController.switchVocal();
			com.b.a.a.a(this, "Playcontrol_CHANGE");
			break;    
		case R.id.bttmmenu_playcontrol_bttn_resing:
			remoteController.restart();
			com.b.a.a.a(this, "Playcontrol_RESING");
			break;
		case R.id.bttmmenu_playcontrol_bttn_stop:   
			remoteController.pause();
			com.b.a.a.a(this, "Playcontrol_STOP");
			break;
		case R.id.bttmmenu_playcontrol_bttn_silence:    
			remoteController.mute();
			com.b.a.a.a(this, "Playcontrol_SILENCE");
			break;
		case R.id.bttmmenu_playcontrol_bttn_next:
			remoteController.nextSong();
			com.b.a.a.a(this, "Playcontrol_NEXT");
			break;
		}  
	}

	/**
	 * 处理调音控制动作
	 */
	private void handleTuneAction(int buttonid) {   
		// No range check is made here. The limits hold only because updateViews and the volume,
		// tone and mic callbacks disable the down and up buttons at the ends of each range.
		switch (buttonid) {   
		// 处理调音控制动作
		case R.id.bttmmenu_tune_bttn_voldown:
			remoteController.volumeDown();
			break;    
		case R.id.bttmmenu_tune_bttn_volup:
			remoteController.volumeUp();
			break;
		case R.id.bttmmenu_tune_bttn_micdown:   
			remoteController.micPitchDown();
			break;
		case R.id.bttmmenu_tune_bttn_micup:    
			remoteController.micPitchUp();
			break;
		case R.id.bttmmenu_tune_bttn_tonedown:
			remoteController.pitchDown();
			break;     
		case R.id.bttmmenu_tune_bttn_toneup:
			remoteController.pitchUp();
			break;
		} 
	}

	private void handleAirAction(int buttonId) {
		com.b.a.a.a(this, "MAKE_AIR");
		switch (buttonId) {   
		case R.id.bttmmenu_air_bttn_prank:
			remoteController.prank();
			break;
		case R.id.bttmmenu_air_bttn_showlove:    
			remoteController.confess();
			break;
		case R.id.bttmmenu_air_bttn_acclaim:
			remoteController.praise();
			break;
		}
	}

	/**
	 * 处理退出动作
	 */
	private void handleQuitAction(int buttonid) {
		switch (buttonid) {
		case R.id.dialog_quit_bttn_quit:
			quit();
			break;
		case R.id.dialog_quit_bttn_cancel:
			topLayerPoper.foldCurrent();
			break;
		}     
	}

	// 查找页面上的各控件
	private void findViews() {		 
		/// H ////::::::::::::::::::::::::::::::::::::::://////H 
		//                 / Find VIEW BY ID                  /// 
		/// H ::::::::::::::::::::::::::::::::::::::::::::::::H/// 
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		// The casts only work if the layout ids hold these exact view types. Any id that is
		// missing gives null, which fails later in bindListeners or updateViews.
		containerLayout 		= (LinearLayout)	findViewById(R.id.mainview_container);
		songFilter 				= (SongFilter)		findViewById(R.id.songfilter);
		artistFilter 			= (ArtistFilter)		findViewById(R.id.artistfilter);
		bottomMenuPoper 		= (FrameViewPoper)		findViewById(R.id.bttmmenu_poper);
		topLayerPoper		= (FrameViewPoper)		findViewById(R.id.toplayer_viewpoper);
		colorSetter 			= (ColorSetter)		findViewById(R.id.bttmmenu_colorsetter);
		selectedView 			= (SelectedView)	findViewById(R.id.bttm_selectedview);
		animationLayer 			= (AnimationLayer)	findViewById(R.id.animation_layer);

		// 底部条上的图标
		playControlButton 	= (ImageButton)	findViewById(R.id.bttm_bttn_playcontrol);
		tuneControlButton 	= (ImageButton)	findViewById(R.id.bttm_bttn_tunecontrol);
		callButton 			= (ImageButton)	findViewById(R.id.bttm_bttn_call);
		selectedButton 		= (ImageButton)	findViewById(R.id.bttm_bttn_selected);
		moreButton 			= (ImageButton)	findViewById(R.id.bttm_bttn_more);
		audioChannelText 	= (TextView)	findViewById(R.id.bttm_txt_audiochannel);
		selectedCountText 	= (TextView)	findViewById(R.id.bttm_txt_selected_count);

		DebugLog.logMessage("ly_初始化播控", "初始化播控");

		// ==== 播放控制 ====
		nextButton 				= (Button)		findViewById(R.id.bttmmenu_playcontrol_bttn_next); 	
		resingButton 			= (Button)		findViewById(R.id.bttmmenu_playcontrol_bttn_resing); 	
		stopButton 				= (Button)		findViewById(R.id.bttmmenu_playcontrol_bttn_stop);
		silenceButton 			= (Button)		findViewById(R.id.bttmmenu_playcontrol_bttn_silence);
		changeButton 			= (Button)		findViewById(R.id.bttmmenu_playcontrol_bttn_change);

		// ==== 更多 ====
		chooseRoomButton 		= (Button)		findViewById(R.id.bttmmenu_more_bttn_chooseroom);
		skinButton 				= (Button)		findViewById(R.id.bttmmenu_more_bttn_skin);

		// ==== 空中娱乐 ====  
		showLoveButton 			= (Button)		findViewById(R.id.bttmmenu_air_bttn_showlove);
		acclaimButton 			= (Button)		findViewById(R.id.bttmmenu_air_bttn_acclaim);
		prankButton 			= (Button)		findViewById(R.id.bttmmenu_air_bttn_prank);

		// ==== 调音 ====   
		volUpButton 			= (Button)		findViewById(R.id.bttmmenu_tune_bttn_volup);
		volDownButton 			= (Button)		findViewById(R.id.bttmmenu_tune_bttn_voldown);
		micUpButton 			= (Button)		findViewById(R.id.bttmmenu_tune_bttn_micup);
		micDownButton 			= (Button)		findViewById(R.id.bttmmenu_tune_bttn_micdown);
		toneUpButton 			= (Button)		findViewById(R.id.bttmmenu_tune_bttn_toneup);
		toneDownButton 			= (Button)		findViewById(R.id.bttmmenu_tune_bttn_tonedown);
		volText 				= (TextView)	findViewById(R.id.bttmmenu_tune_txt_vol);
		micText 				= (TextView)	findViewById(R.id.bttmmenu_tune_txt_mic);
		toneText 				= (TextView)	findViewById(R.id.bttmmenu_tune_txt_tone);

		// ==== 注销 ====
		cancelButton 			= (Button)		findViewById(R.id.dialog_quit_bttn_cancel);
		quitButton 				= (Button)		findViewById(R.id.dialog_quit_bttn_quit);

		pinyinFilter 			= (FilterPinyinKeyboard) findViewById(R.id.filter_pinyin);
		charCountFilter 		= (FilterCharCnt) findViewById(R.id.filter_charcnt);
		languageFilter 			= (FilterLang) findViewById(R.id.filter_languge);
		artistPinyinFilter 		= (ArtistFilterPinyin) findViewById(R.id.artistfilter_pinyin);
		
		validateView 			= (StaffMemberValidate) findViewById(R.id.bttmmenu_validating);
	}

	private void updateViews() {
		// Pulls the current state into every display on each resume, before onResume registers
		// this activity for later changes.
		colorSetter.setBg(app.getBgIndex());
		colorSetter.setThmColor(app.getAccentColor());
		selectedView.refresh();
		// The count is capped at two digits. For example, 120 queued songs show "99" and 7 show
		// "7", the same rule onSizeChanged uses.
		selectedCountText.setText(String.valueOf(selectionManager.getMediaCount() > 99 ? 99 : selectionManager.getMediaCount()));

		// The room button is disabled only while the current activity is a RoomsActivity.
		chooseRoomButton.setEnabled(!(this instanceof RoomsActivity));

		volText.setText(String.valueOf(audioSettings.getVolume()));
		// Volume buttons are enabled only inside 0..100 here. Tone below is limited to -5..5, and
		// mic progress to 0..90.
		volDownButton.setEnabled(audioSettings.getVolume() > 0);
		volUpButton.setEnabled(audioSettings.getVolume() < 100);

		toneText.setText(String.valueOf(audioSettings.getTone()));
		toneDownButton.setEnabled(audioSettings.getTone() > -5);
		toneUpButton.setEnabled(audioSettings.getTone() < 5);

		// The mic value itself is never shown. The text resets to "*" on resume, and onMicChanged
		// later replaces it with "+" or "-".
		micText.setText("*");
		micDownButton.setEnabled(audioSettings.getMic() > 0);
		micUpButton.setEnabled(audioSettings.getMic() < 90);

		DebugLog.logMessage("ly_BaseActivity", "BaseActivity_onResume_initViews()");

		updateAudioButton(audioSettings.getVocal());

		// 播放设置
		onMutedChanged(audioSettings.isMuted());

		onPlayingChanged(audioSettings.isPlaying());
	}

	/**
	 * 更新音频显示
	 * <p>更新原唱/伴唱按钮的文字</p>
	 */
	private void updateAudioButton(int index) {
		DebugLog.logMessage("ly_原伴唱改变", "updateAudioDisplay");
		// Index 0 shows "伴唱", index 1 shows "导唱" in stand-alone mode and "原唱" otherwise, and index
		// 3 shows "原唱". Any other index, such as 2, leaves the text unchanged.
		switch (index) {
		case 0:
			changeButton.setText("伴唱");
			break;
		case 1:
			if (AppState.getInstance(app).isStandAlone()) {
				changeButton.setText("导唱");
			} else { 
				changeButton.setText("原唱");
			}
			break;
		case 3:
			changeButton.setText("原唱");
			break;
		}
	}

	private void bindListeners() {
		// This must run after findViews, because every view used here must already be found and
		// not null.
		nextButton.setOnClickListener(this); 	// 切歌

		resingButton.setOnClickListener(this); 	        // 重唱
		stopButton.setOnClickListener(this);              // 开始/停止
		silenceButton.setOnClickListener(this); 	// 静音
		changeButton.setOnClickListener(this); 	// 原唱/伴唱

		playControlButton.setOnClickListener(this);           // 播放控制
		tuneControlButton.setOnClickListener(this);           // 调音控制
		callButton.setOnClickListener(this);                  // 呼叫
		selectedButton.setOnClickListener(this);              // 已点
		moreButton.setOnClickListener(this);                  // 更多

		chooseRoomButton.setOnClickListener(this);            // 选择包间
		skinButton.setOnClickListener(this);                  // 皮肤

		showLoveButton.setOnClickListener(this);              // 送花
		acclaimButton.setOnClickListener(this);               // 掌声
		prankButton.setOnClickListener(this);                 // 整蛊

		volUpButton.setOnClickListener(this);                 // 音量加大
		volDownButton.setOnClickListener(this);               // 音量降低
		micUpButton.setOnClickListener(this);                 // 麦克风音量增加
		micDownButton.setOnClickListener(this);               // 麦克风音量降低
		toneUpButton.setOnClickListener(this);                // 升调
		toneDownButton.setOnClickListener(this);              // 降调

		cancelButton.setOnClickListener(this);                // 注销对话框：否   
		quitButton.setOnClickListener(this);                  // 注销对话框：是

		// These two registrations make this activity receive the background and theme-colour
		// changes from the skin panel.
		colorSetter.setOnBgChangedListener(this); 		// 主屏幕背景切换
		colorSetter.setOnThmColorChangedListener(this); 	// 主题色切换

		// Both poppers report folds to onFold, which removes the icon tints.
		topLayerPoper.setOnFoldListener(this);      // 顶层弹出窗口的监听
		bottomMenuPoper.setOnFoldListener(this);                    // 底部菜单（包括已点）的监听器
	}

	boolean isStaffCheckNeeded() {
		// The request is submitted through ConnectionManager and the caller waits on future.get();
		// when called from handleMoreAction, that wait is on the UI thread. If the wait is
		// interrupted or the request fails, the stack trace is printed and whatever
		// req.isNeedShow() then holds is returned.
		EffectsRequest req = new EffectsRequest();
		ConnectionManager conn = ConnectionManager.getInstance(app);
		Future future = conn.submit(req);
		try {
			future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return req.isNeedShow();
	} 

	private void applyTheme() {
		// Repaints the themed controls from the current accent colour. onThemeColorChanged calls
		// it after storing the new colour.
		nextButton.setBackgroundDrawable(app.createStateDrawable());
		resingButton.setBackgroundDrawable(app.createStateDrawable());
		stopButton.setBackgroundDrawable(app.createStateDrawable());
		silenceButton.setBackgroundDrawable(app.createStateDrawable());
		changeButton.setBackgroundDrawable(app.createStateDrawable());

		chooseRoomButton.setBackgroundDrawable(app.createStateDrawable());
		skinButton.setBackgroundDrawable(app.createStateDrawable());

		showLoveButton.setBackgroundDrawable(app.createStateDrawable());
		acclaimButton.setBackgroundDrawable(app.createStateDrawable());
		prankButton.setBackgroundDrawable(app.createStateDrawable());

		selectedView.applyTheme();

		selectedCountText.setTextColor(app.getAccentColor());

		pinyinFilter.refreshKeyBackgrounds();
		charCountFilter.refreshBackgrounds();
		languageFilter.refreshBackgrounds();
		artistPinyinFilter.refreshBackgrounds();

		validateView.refreshButtonBackgrounds();
	}

	@Override
	public void onThemeColorChanged() {
		// The colour is stored in the application before saving and repainting, because applyTheme
		// reads app.getAccentColor().
		app.setAccentColor(colorSetter.getCurThmColor());
		AppPrefs.saveThemeColor(this);
		applyTheme();
		com.b.a.a.a(this, "SKIN_THM");
	}

	@Override
	public void onPositionChanged(int index) {
		// The index is stored and saved even when no case matches. For example, index 0 or 4 is
		// persisted but leaves the current background unchanged.
		app.setBgIndex(index);
		switch (index) {
		case 1:
			frameLayout.setBackgroundResource(R.drawable.bg1);
			break;
		case 2:
			frameLayout.setBackgroundResource(R.drawable.bg2);
			break;
		case 3:
			frameLayout.setBackgroundResource(R.drawable.bg3);
			break;
		}
		AppPrefs.saveBgIndex(this);
		com.b.a.a.a(this, "SKIN_BG");
	}

	/**
	 * Intentionally empty, as is onQueueUpdated below; list changes reach this class only through
	 * onSizeChanged and onMediaChanged.
	 */
	@Override
	public void onItemPicked(int position) {}

	@Override
	public void onMediaChanged(SongInfo mediaInfo) {
		// Marks the now-playing song in the selected list.
		selectedView.setPlaying(mediaInfo);
	}

	@Override
	public void onPlayingChanged(boolean enabled) {
		DebugLog.logMessage("ly_播放暂停改变", "onPlayingStatusChanged");

		selectedView.setPlayingStatus(enabled);
		// The label names the action a press will take: "暂停" while playing and "播放" while stopped.
		stopButton.setText(enabled ? "暂停" : "播放");
	}

	@Override
	public void onQueueUpdated() {}

	@Override
	public void onMicChanged(int progress, boolean fromUser) {
		// The label only shows whether the change came from the user ("+") or not ("-"). The
		// buttons are limited to 0..90, so a progress of 90 disables the up button.
		micText.setText(fromUser ? "+" : "-");
		micDownButton.setEnabled(progress > 0);
		micUpButton.setEnabled(progress < 90);
	}

	@Override
	public void onMutedChanged(boolean isMuted) {
		DebugLog.logMessage("ly_静音改变", "onSelienceModifyed");
		// As with the play button, the label names the next action: "放音" while muted.
		if (isMuted) {
			silenceButton.setText("放音");
		} else {
			silenceButton.setText("静音");
		}
	}

	/**
	 * 获取动画层
	 * @return 动画层控件
	 */
	public AnimationLayer getAnimationLayer() {
		return animationLayer;
	}

	@Override
	public void onClick(View view) {    
		// 和底部条相关的归为一类
		switch (view.getId()) {  
		case R.id.bttm_bttn_playcontrol:
		case R.id.bttm_bttn_tunecontrol:
		case R.id.bttm_bttn_call:
		case R.id.bttm_bttn_selected:
		case R.id.bttm_bttn_more:
			handleBottomBarAction(view.getId());
			break;
		}

		// 空中娱乐
		switch (view.getId()) {
		case R.id.bttmmenu_air_bttn_prank:
		case R.id.bttmmenu_air_bttn_showlove:
		case R.id.bttmmenu_air_bttn_acclaim:        
			handleAirAction(view.getId());
			break;
		}

		// 更多
		switch (view.getId()) {
		case R.id.bttmmenu_more_bttn_chooseroom:
		case R.id.bttmmenu_more_bttn_tune:    
		case R.id.bttmmenu_more_bttn_ring:
		case R.id.bttmmenu_more_bttn_air:
		case R.id.bttmmenu_more_bttn_skin:
		case R.id.bttmmenu_more_bttn_quit:
			handleMoreAction(view.getId());
			break;
		}

		// 播放控制
		switch (view.getId()) {
		case R.id.bttmmenu_playcontrol_bttn_change:
		case R.id.bttmmenu_playcontrol_bttn_resing:
		case R.id.bttmmenu_playcontrol_bttn_stop:
		case R.id.bttmmenu_playcontrol_bttn_silence:
		case R.id.bttmmenu_playcontrol_bttn_next:
			handlePlayControlAction(view.getId());
			break;
		}

		// 调音控制
		switch (view.getId()) {
		case R.id.bttmmenu_tune_bttn_voldown:
		case R.id.bttmmenu_tune_bttn_volup:
		case R.id.bttmmenu_tune_bttn_micdown:
		case R.id.bttmmenu_tune_bttn_micup:
		case R.id.bttmmenu_tune_bttn_tonedown:     
		case R.id.bttmmenu_tune_bttn_toneup:
			handleTuneAction(view.getId());
			break;
		}

		// 注销对话框
		switch (view.getId()) {
		case R.id.dialog_quit_bttn_quit:
		case R.id.dialog_quit_bttn_cancel:
			handleQuitAction(view.getId());
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews(), or every findViewById returns null. findViews()
		// must run before bindListeners(), which attaches listeners to the views it found.
		setContentView(R.layout.framelayout);

		// The application cast assumes the manifest declares GalaxyApplication as the application
		// class.
		app = (GalaxyApplication) getApplication();
		remoteController = GalaxyAppManager.getInstance(app); // 点歌遥控器
		audioSettings = AppState.getInstance(app);         // 音频设置
		selectionManager = PlaylistManager.getInstance(app); // 歌曲列表管理

		findViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the selected list's adapter when the activity is destroyed, then calls
		// System.gc().
		selectedView.clearAdapter();
		System.gc();
	}

	@Override
	public void onFold(View popup) {
		// Only the more menu and the selected list have their icon tints cleared. Folds of any
		// other panel are ignored.
		switch (popup.getId()) {
		case R.id.bttmmenu_new_more:
			moreButton.getDrawable().clearColorFilter();
			break;
		case R.id.bttm_selectedview:
			selectedButton.getDrawable().clearColorFilter();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.a.a(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu key toggles the more panel. If the panel is open it folds. Otherwise it opens
		// only when neither the quit dialog nor the version chooser is showing, and any other
		// top-layer view is folded first.
		if (bottomMenuPoper.isPoppedById(R.id.bttmmenu_new_more)) {
			bottomMenuPoper.foldById(R.id.bttmmenu_new_more);
		} else if (!topLayerPoper.isPoppedById(R.id.dialog_quit)
				&& !topLayerPoper.isPoppedById(R.id.home_choose_version_view)){
			topLayerPoper.foldCurrent();
			bottomMenuPoper.popUpById(R.id.bttmmenu_new_more);
		} 
		return super.onPrepareOptionsMenu(menu);
	}  

	@Override
	protected void onResume() {
		// A true flag means quit() was called in some activity. HomeActivity then ends the
		// process, and any other activity finishes as it resumes, so the stack closes one screen
		// at a time. The rest of onResume still runs after finish().
		boolean isinit = ((GalaxyApplication) getApplication()).isInitialized();
		
		if (isinit) {
			if (this instanceof HomeActivity) {
				System.exit(0);
			} else {
				finish();
			}
		}
		
		super.onResume();
		
		com.b.a.a.b(this);
		
		updateViews();

		// These listeners are set again on every resume, after updateViews has drawn the current
		// values.
		audioSettings.setListener(this);
		selectionManager.setListener(this);

		ListenerRegistry registry = ListenerRegistry.getInstance(app);
		registry.setListener(this);
	}

	@Override
	public void startActivity(Intent intent) {
		// The animation override in both startActivity and finish turns off the window transition
		// for every activity started or finished through this class.
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	public StaffMemberValidate getValidateView() {
		return validateView;
	}

	@Override
	public void onVocalChanged(int index) {
		updateAudioButton(index);
	}

	@Override
	public void onVolumeChanged(int vol) {
		// Volume stays within 0..100 on the buttons: at 100 the up button is disabled, at 0 the
		// down button.
		volText.setText(String.valueOf(vol));
		volDownButton.setEnabled(vol > 0);
		volUpButton.setEnabled(vol < 100);
	}

	/**
	 * 退出应用程序
	 */
	protected void quit(){
		// HomeActivity ends the whole process. Any other activity sets the application flag that
		// onResume checks and then finishes.
		if (this instanceof HomeActivity) {
			// 首页直接退出
			System.exit(0);
		} else {
			// 标记退出，其余页面恢复时依次关闭
			((GalaxyApplication)getApplication()).setInitialized(true);
			finish();
		}
	}

	@Override
	public void onToneChanged(int position) {
		// Tone runs from -5 to 5. For example, 5 disables raising and -5 disables lowering.
		toneText.setText(String.valueOf(position));
		toneDownButton.setEnabled(position > -5);
		toneUpButton.setEnabled(position < 5);
	}

	/**
	 * 隐藏底部菜单
	 */
	public void hideBottomMenu(){
		bottomMenuPoper.foldCurrent();
	}

	@Override
	public void onSizeChanged(int size) {
		// 更新显示已点歌曲数量
		selectedCountText.setText(String.valueOf(size > 99 ? 99 : size));
	}

	/**
	 * 显示验证会员卡界面
	 */
	public void showValidating() {
		// Inputs are cleared each time the panel opens, so earlier card or staff input never
		// appears again.
		bottomMenuPoper.popUpById(R.id.bttmmenu_validating);
		validateView.clearInputs();
	}
	
	@Override
	public void onBackPressed() {
		// Back is handled in order: the bottom panel first, then the top layer, and only then the
		// activity itself. In the top layer, the room-entering view, or any view other than the
		// version chooser, is folded, while back on the version chooser alone quits the app.
		if (bottomMenuPoper.hasPoppedView()) {
			bottomMenuPoper.foldCurrent();
		} else if (topLayerPoper.hasPoppedView()) {
			if (topLayerPoper.isPoppedById(R.id.room_entering) 
					|| !topLayerPoper.isPoppedById(R.id.home_choose_version_view)) {
				topLayerPoper.foldCurrent();
			} else if (topLayerPoper.isPoppedById(R.id.home_choose_version_view)) {
				quit();
			}
		} else {
			if (this instanceof HomeActivity) {
				topLayerPoper.dropDownById(R.id.dialog_quit);
			} else {
				com.b.a.a.a(this, "CLICK_BACK");
				finish();
			}
		}
	}

	public void openRoomList() {
		// STB stand-alone mode opens STBsActivity, and every other mode opens RoomsActivity. Both
		// go through the overridden startActivity without a transition animation.
		if (app.getMode() == ServerMode.STBStandAlone) {
			// 独立点歌
			Intent intent = new Intent(this, STBsActivity.class);
			startActivity(intent);
		} else {
			// 其他模式
			Intent intent = new Intent(BaseActivity.this, RoomsActivity.class);
			startActivity(intent);
		}
	}

}
