/*
 * Callback that ShakeDetector runs each time a sampled movement passes its threshold.
 */
package com.pelmezo.kkphone.shake;

public interface ShakeListener {
    void onShake();
}
