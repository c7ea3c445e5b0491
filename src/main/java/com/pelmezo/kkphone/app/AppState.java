/*
 * Keeps the player settings (volume, mic level, tone, vocal track, playing and muted) as one
 * process-wide object and reports changes to a single StateListener. Each setter stores only a
 * value that differs from the current one. If a listener is set, the setter then posts a notifier
 * to app.mainHandler, and that notifier reads the field when it runs on the main thread. loadState
 * asks the server whether a flag should be shown and keeps the answer in standAlone.
 */
package com.pelmezo.kkphone.app;

import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.request.DaoChangRequest;
import com.pelmezo.kkphone.request.Request;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class AppState {

	private static AppState instance;
	
    private GalaxyApplication app;
	int volume;
	int mic;
	int tone;
	/**
	 * Only one listener at a time; setListener replaces it, and notifiers already posted call
	 * whichever listener is set when they run.
	 */
	StateListener listener;
	boolean playing;
	boolean muted;
	int vocal;
	private boolean standAlone;
	
	/**
	 * The vocal track starts at 1 and playing starts as true.
	 */
	private AppState(GalaxyApplication app) {
		this.playing = true;
		this.vocal = 1;
		this.app = app;
	}

	public static AppState getInstance(GalaxyApplication app) {
		if (instance == null) {
            instance = new AppState(app);
        }
        return instance;
	}
	
	public int getVolume() {
		return this.volume;
	}

	public void setVolume(int volume) {
		if (this.volume != volume) {
			this.volume = volume;
			if (this.listener != null) {
				this.app.mainHandler.post(new VolumeNotifier(this));
			}
		}
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	public void setPlaying(boolean playing) {
		if (this.playing != playing) {
			this.playing = playing;
			if (this.listener != null) {
				this.app.mainHandler.post(new EnabledNotifier(this));
			}
		}
	}

	public int getMic() {
		return this.mic;
	}

	public void setMic(int mic) {
		if (this.mic != mic) {
			// Compared before the field is overwritten: going from 3 to 5 posts increased as true,
			// and going from 5 to 3 posts false.
			boolean increased = mic > this.mic;
			this.mic = mic;
			if (this.listener != null) {
				this.app.mainHandler.post(new ProgressNotifier(this, increased));
			}
		}
	}

	public void setMuted(boolean muted) {
		if (this.muted != muted) {
			this.muted = muted;
			if (this.listener != null) {
				this.app.mainHandler.post(new MutedNotifier(this));
			}
		}
	}

	public int getTone() {
		return this.tone;
	}
	
	public void setTone(int tone) {
		if (this.tone != tone) {
			this.tone = tone;
			if (this.listener != null) {
				this.app.mainHandler.post(new PositionNotifier(this));
			}
		}
	}

	public void setVocal(int vocal) {
		if (this.vocal != vocal) {
			this.vocal = vocal;
			if (this.listener != null) {
				this.app.mainHandler.post(new IndexNotifier(this));
			}
		}
	}

	public boolean isPlaying() {
		return playing;
	}
	
	public boolean isMuted() {
		return muted;
	}

	public int getVocal() {
		return vocal;
	}
	
    /**
     * Blocks until the DaoChangRequest completes. standAlone always ends as the request's
     * isNeedShow value, even after an interrupt or failure, so the mode check only matters while
     * the request runs.
     */
    public void loadState() {
    	if(app.getMode() == ServerMode.STBStandAlone) {
    		standAlone = true;
    	}
		DaoChangRequest changRequst = new DaoChangRequest();
		Future<Request> f = ConnectionManager.getInstance(app).submit(changRequst);
		try {
			f.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		standAlone = changRequst.isNeedShow();
	}
    
    public boolean isStandAlone() {
    	return standAlone;
    }

}
