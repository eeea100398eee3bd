/*
 * Declares what a host screen must provide for embedded web and media content. It exposes the
 * host's Brower widget, Activity, Fragment and Window, and lets callers show or hide the web view.
 * It also places and closes VOD and live players using supplied RelativeLayout parameters, plays
 * and stops audio files with results sent to a JsBridgeCallback, and reports chat-page picture
 * width, keyboard height, cut-out adaptation and preview lists. It keeps no state of its own, so
 * each implementation decides how every request is carried out and what the boolean results mean.
 */
package com.wellevia.activity;

import android.app.Activity;
import android.app.Fragment;
import android.view.Window;
import android.widget.RelativeLayout;

import com.wellevia.activity.models.AudioFileInfo;
import com.wellevia.activity.models.ChatPageLayoutParams;
import com.wellevia.activity.models.CustomerServicePageInfo;
import com.wellevia.activity.models.LivePlayerConfig;
import com.wellevia.activity.models.PreviewItemList;
import com.wellevia.activity.models.VodPlayerConfig;
import com.wellevia.activity.player.widget.WMLivePlayer;
import com.wellevia.activity.player.widget.WMVodPlayer;
import com.wellevia.activity.widget.Brower;
import com.wellevia.jsbridge.JsBridgeCallback;

public interface ActivityViewHost {

    Brower getBrower();

    int getChatPageLeftPicWidth();

    void customPlayAudioFile(AudioFileInfo audioFileInfo, JsBridgeCallback callback);

    void customStopPlayingAudio();

    void close();
    
    Activity getCurrentActivity();
    
    Fragment getCurrentFragment();

    void showWebView();

    void hideWebView();

    void setChatPageLeftPicWidth(ChatPageLayoutParams params);
    
    ActivityConfig getConfig();
    
    boolean setVodPlayer(WMVodPlayer player, VodPlayerConfig vodPlayerConfig, RelativeLayout.LayoutParams layoutParams);

    void closeVodPlayer();

    boolean setLivePlayer(WMLivePlayer player, LivePlayerConfig livePlayerConfig, RelativeLayout.LayoutParams layoutParams);

    void closeLivePlayer();

    int getKeyboardInputHeight();

    void setClosingNotice(boolean enable);

    void renderCustomerServicePageComplete(CustomerServicePageInfo customerServicePageInfo);

    Window getCurrentWindow();

    boolean setPreViewList(PreviewItemList previewItemList);

    boolean isCurrentCutOutAdapt();
}
