package com.pelmezo.kkphone.activity;

import android.media.MediaPlayer;

class LoopPlaybackListener implements android.media.MediaPlayer.OnCompletionListener
{

    final TwoDimensionCodeActivity activity;

    LoopPlaybackListener(TwoDimensionCodeActivity activity)
    {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
        // Rewinds to the beginning when playback ends; nothing here restarts playback.
        mediaplayer.seekTo(0);
    }
}
