/*
 * Rewinds a finished MediaPlayer to its start on completion, so a later start() replays the sound
 * from the beginning.
 */
package com.pelmezo.kkphone.activity;

import android.media.MediaPlayer;

class BeepRewindListener implements android.media.MediaPlayer.OnCompletionListener
{

    final TwoDimensionCodeActivity activity;

    BeepRewindListener(TwoDimensionCodeActivity activity)
    {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
        mediaplayer.seekTo(0);
    }
}
