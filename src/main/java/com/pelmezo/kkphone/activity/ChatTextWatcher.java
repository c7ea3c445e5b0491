/*
 * Mirrors each edit of the bottom chat box into the main input box and a broadcast; the
 * before-change and on-change callbacks only log.
 */
package com.pelmezo.kkphone.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelmezo.kkphone.util.DebugLog;

/**
 * 监听EditText，把文本消息通过Broadcast发送到主窗口
 */
class ChatTextWatcher implements TextWatcher {
    final InteractActivity_bottom activity;

    ChatTextWatcher(InteractActivity_bottom activityBottom) {
        this.activity = activityBottom;
    }

    public void afterTextChanged(Editable editable) {
        DebugLog.logMessage("ly_","afterTextChanged ="+activity.editText.getText().toString());
        // Edits made while the activity's updatingText flag is set are ignored, so nothing is
        // parsed, mirrored or broadcast for them.
        if(!activity.updatingText){
            activity.restoringContent = false;
            if (!activity.restoringContent ) {
                // Forwarding happens only when openPanelOnStart is true; otherwise the edit stays
                // in this box alone.
                if (activity.openPanelOnStart){
                activity.parseExpressions(activity.editText.getText().toString());
                InteractActivity.inputEdit.setText(activity.editText.getText().toString());

                // The activity's single resultIntent is reused, so each edit overwrites its action
                // and edit_content extra with the full current text before sending.
                activity.resultIntent.setAction("com.pelmezo.action.broadcast_changeText");
                activity.resultIntent.putExtra("edit_content",activity.editText.getText().toString());
                activity.sendBroadcast(activity.resultIntent);
                }
            }

        }
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        DebugLog.logMessage("ly_","beforeTextChanged ");
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        DebugLog.logMessage("ly_","onTextChanged\n mEditText.getText="+ activity.editText.getText().toString() +"\nCHANGE="+sequence);

    }
}
