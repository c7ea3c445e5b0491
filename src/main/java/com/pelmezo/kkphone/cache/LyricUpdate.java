/*
 * Runnable that RequestTask posts to the application's main handler, so the lyric text reaches the
 * owning LyricRequest's view on that handler's thread.
 */
package com.pelmezo.kkphone.cache;

import com.pelmezo.kkphone.request.LyricRequest;

class LyricUpdate implements Runnable {
    final RequestTask owner;
    private final String text;

    LyricUpdate(RequestTask requestTask, String lyrics) {
        owner = requestTask;
        text = lyrics;
    }

    @Override
    public void run() {
        ((LyricRequest) owner.request).getView().setText(text);
    }
}
