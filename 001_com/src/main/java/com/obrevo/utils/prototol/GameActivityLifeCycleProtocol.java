/*
 * Callbacks mirroring the Activity start, stop, resume and pause stages.
 */
package com.obrevo.utils.prototol;

public interface GameActivityLifeCycleProtocol {

    void onStart();

    void onStop();

    void onResume();

    void onPause();
}
