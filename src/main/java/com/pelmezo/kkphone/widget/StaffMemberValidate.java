/*
 * A numeric keypad panel where a staff member types a serial number and a password. After
 * inflation, focusedInput points at one of the two fields, and the digit, clear and backspace
 * buttons edit whichever field it points at. OK in the serial field moves focus to the password
 * field. OK in the password field sends both trimmed values as a StaffCheckRequest and waits for
 * the result. The caller sets validateType, and for type 1 also discoMediaType, before that
 * submit; they decide what a successful check does.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.BaseActivity;
import com.pelmezo.kkphone.activity.KKPhoneActivity;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.model.StatusMessage;
import com.pelmezo.kkphone.request.StaffCheckRequest;
import com.pelmezo.kkphone.util.DebugLog;

import java.util.concurrent.ExecutionException;

public class StaffMemberValidate extends LinearLayout implements
		View.OnClickListener {

	private Button[] numberButtons;
	private Button backspaceButton, clearButton, okButton;
	/**
	 * focusedInput holds either serialNumInput or passwordInput, and every keypad edit goes to it;
	 * onFinishInflate sets it to serialNumInput.
	 */
	private EditText serialNumInput, passwordInput, focusedInput;
	private BaseActivity activity;
	/**
	 * validateType is read only after a successful check; 0 and 1 select an action and any other
	 * value leaves the screen as it is.
	 */
	private int validateType;
	private GalaxyApplication app;
	private StatusMessage discoMediaType;

	public StaffMemberValidate(Context context, AttributeSet attr) {
		super(context, attr);
		// The view must be inflated inside a BaseActivity; any other context fails this cast with
		// a ClassCastException.
		this.activity = (BaseActivity) context;
		this.app = (GalaxyApplication) context.getApplicationContext();
	}

	private void submitCredentials(String sn, String pw) {
		StaffCheckRequest req = new StaffCheckRequest(sn, pw);
		try {
			// get() holds the clicking thread until the request completes. An interruption or
			// execution failure is only printed, and req.isValid() is still consulted afterwards.
			ConnectionManager.getInstance(
					(GalaxyApplication) activity.getApplication()).submit(req)
					.get();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		if (req.isValid()) {
			// Type 0 closes the bottom menu and opens the room list. Type 1 hides the menu and
			// passes discoMediaType to the activity, which must then be a KKPhoneActivity. Any
			// other value does nothing.
			switch (validateType) {
			case 0:
				activity.getBottomMenuPoper().foldCurrent();
				activity.openRoomList();
				break;
			case 1:
				activity.hideBottomMenu();
				((KKPhoneActivity) activity).onThemeSelected(discoMediaType);
				break;
			}
		} else {
			// A rejected check clears both fields and returns focus to the serial field, matching
			// what clearInputs does.
			passwordInput.setText("");
			serialNumInput.setText("");
			serialNumInput.requestFocusFromTouch();
			focusedInput = serialNumInput;
		}
	}

	private void bindViews() {
		// Slot i holds the button for digit i; bindListeners and refreshButtonBackgrounds loop
		// over all ten, so each id must exist in the inflated layout.
		numberButtons = new Button[10];
		numberButtons[0] = (Button) findViewById(R.id.bttmmenu_validate_bttn_0);
		numberButtons[1] = (Button) findViewById(R.id.bttmmenu_validate_bttn_1);
		numberButtons[2] = (Button) findViewById(R.id.bttmmenu_validate_bttn_2);
		numberButtons[3] = (Button) findViewById(R.id.bttmmenu_validate_bttn_3);
		numberButtons[4] = (Button) findViewById(R.id.bttmmenu_validate_bttn_4);
		numberButtons[5] = (Button) findViewById(R.id.bttmmenu_validate_bttn_5);
		numberButtons[6] = (Button) findViewById(R.id.bttmmenu_validate_bttn_6);
		numberButtons[7] = (Button) findViewById(R.id.bttmmenu_validate_bttn_7);
		numberButtons[8] = (Button) findViewById(R.id.bttmmenu_validate_bttn_8);
		numberButtons[9] = (Button) findViewById(R.id.bttmmenu_validate_bttn_9);

		backspaceButton = (Button) findViewById(R.id.bttmmenu_validate_bttn_backspace);
		clearButton = (Button) findViewById(R.id.bttmmenu_validate_bttn_clear);
		okButton = (Button) findViewById(R.id.bttmmenu_validate_bttn_OK);

		serialNumInput = (EditText) findViewById(R.id.bttmmenu_validate_txt_serialnum);
		passwordInput = (EditText) findViewById(R.id.bttmmenu_validate_txt_password);

	}

	private void bindListeners() {
		for (int i = 0; i < numberButtons.length; i++) {
			numberButtons[i].setOnClickListener(this);
		}
		backspaceButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		passwordInput.setOnClickListener(this);
		serialNumInput.setOnClickListener(this);
	}

	/**
	 * Each button gets its own drawable from a separate createStateDrawable call; this needs
	 * bindViews to have run first.
	 */
	public void refreshButtonBackgrounds() {
		for (int i = 0; i < numberButtons.length; i++) {
			numberButtons[i].setBackgroundDrawable(app.createStateDrawable());
		}
		backspaceButton.setBackgroundDrawable(app.createStateDrawable());
		clearButton.setBackgroundDrawable(app.createStateDrawable());
		okButton.setBackgroundDrawable(app.createStateDrawable());
	}
	public void clearInputs(){
		passwordInput.setText("");
		serialNumInput.setText("");
		focusedInput = serialNumInput;
		serialNumInput.requestFocusFromTouch();
	}

	public StatusMessage getDiscoMediaType() {
		return discoMediaType;
	}

	public int getValidateType() {
		return validateType;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping a field makes it the keypad target and puts the caret at the end of its text.
		case R.id.bttmmenu_validate_txt_password:
			focusedInput = passwordInput;
			passwordInput.requestFocusFromTouch();
			focusedInput.setSelection(focusedInput.getText().length());
			break;
		case R.id.bttmmenu_validate_txt_serialnum:
			focusedInput = serialNumInput;
			serialNumInput.requestFocusFromTouch();
			focusedInput.setSelection(focusedInput.getText().length());
			break;
		case R.id.bttmmenu_validate_bttn_clear:
			focusedInput.setText("");
			break;
		// OK means "next" in the serial field and "submit" in the password field. For example,
		// typing 1234, OK, 99, OK submits ("1234", "99").
		case R.id.bttmmenu_validate_bttn_OK:
			if (focusedInput == passwordInput) {
				submitCredentials(serialNumInput.getText().toString().trim(),
						passwordInput.getText().toString().trim());
			} else if (focusedInput == serialNumInput) {
				focusedInput = passwordInput;
				passwordInput.requestFocusFromTouch();
				focusedInput.setSelection(focusedInput.getText().length());
			}
			break;
		case R.id.bttmmenu_validate_bttn_backspace:
			// Removes the last character of the focused field; an empty field is left unchanged.
			StringBuilder sb = new StringBuilder(focusedInput.getText());
			if (sb.length() != 0) {
				sb.deleteCharAt(sb.length() - 1);
				focusedInput.setText(sb.toString());
			}
			break;
		default:
			// Digits are appended only while the focused field holds fewer than 16 characters, so
			// a 17th press is ignored.
			if (focusedInput.getText().length() < 16) {
				switch (v.getId()) {
				case R.id.bttmmenu_validate_bttn_1:
					DebugLog.logMessage("View", focusedInput.toString());
					focusedInput.setText(focusedInput.getText() + "1");
					break;
				case R.id.bttmmenu_validate_bttn_2:
					focusedInput.setText(focusedInput.getText() + "2");
					break;
				case R.id.bttmmenu_validate_bttn_3:
					focusedInput.setText(focusedInput.getText() + "3");
					break;
				case R.id.bttmmenu_validate_bttn_4:
					focusedInput.setText(focusedInput.getText() + "4");
					break;
				case R.id.bttmmenu_validate_bttn_5:
					focusedInput.setText(focusedInput.getText() + "5");
					break;
				case R.id.bttmmenu_validate_bttn_6:
					focusedInput.setText(focusedInput.getText() + "6");
					break;
				case R.id.bttmmenu_validate_bttn_7:
					focusedInput.setText(focusedInput.getText() + "7");
					break;
				case R.id.bttmmenu_validate_bttn_8:
					focusedInput.setText(focusedInput.getText() + "8");
					break;
				case R.id.bttmmenu_validate_bttn_9:
					focusedInput.setText(focusedInput.getText() + "9");
					break;
				case R.id.bttmmenu_validate_bttn_0:
					focusedInput.setText(focusedInput.getText() + "0");
					break;
				}
			}
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		// Children exist only after inflation finishes, so views are looked up here rather than in
		// the constructor, before listeners are attached and the default focus is set.
		super.onFinishInflate();
		this.bindViews();
		this.bindListeners();
		this.focusedInput = serialNumInput;
	}

	public void setDiscoMediaType(StatusMessage discoMediaType) {
		this.discoMediaType = discoMediaType;
	}

	public void setValidateType(int validateType) {
		this.validateType = validateType;
	};

}
