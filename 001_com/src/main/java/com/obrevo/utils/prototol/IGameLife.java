/*
 * Game lifecycle callbacks: start with its scheme, exit, pause and resume.
 */
package com.obrevo.utils.prototol;

public interface IGameLife {


    void onGameStart(GameSchemeEnum gameSchemeEnum);

    void onGameExit(boolean b);

    void onGamePause();

    void onGameResume();
}
