/*
 * Abstract base activity that hosts a cloud game stream. onCreate inflates the subclass layout and
 * finds content_layout, and only then builds a PlayerManager on it, so onInitViews must run before
 * initPlayer. startPlayer wires the manager's data, state and statistic callbacks to this
 * activity's hooks, moving most of them to the main thread, and then starts the session with the
 * user_id and schedule extras from the launch intent. Lifecycle, key, touch and generic motion
 * events are forwarded to the manager. Subclasses override the empty protected hooks for
 * reconnect, statistics, no-duration tips and super resolution.
 */
package com.brimemex.zennorio.client_player;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brimemex.zennorio.client_player.common.CGReconnectState;
import com.brimemex.zennorio.client_player.event.StatisticListener;
import com.brimemex.zennorio.client_player.event.StringListener;
import com.brimemex.zennorio.client_player.model.CachePictureInfo;
import com.brimemex.zennorio.client_player.model.GameStatisticBean;
import com.brimemex.zennorio.client_player.model.RestartStatisticBean;
import com.brimemex.zennorio.client_player.model.SuperResolutionInfo;
import com.brimemex.zennorio.client_player.widget.InputView;
import com.brimemex.zennorio.common.base.BaseActivity;
import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.FileUtils;
import com.brimemex.zennorio.common.util.KeyboardUtils;
import com.brimemex.zennorio.common.util.ResourceUtils;
import com.brimemex.zennorio.common.util.ToastUtils;
import com.eldanex.gamesdk.WLCGConfig;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public abstract class CloudPlayerActivity extends BaseActivity implements IZennoRioConnect {

    /**
     * Bound to the main looper, so posts from player callbacks run on the UI thread whatever
     * thread they arrive on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FrameLayout contentLayout;
    private PlayerManager playerManager;
    /**
     * True while an InputView is attached; showInputView uses it to keep only one on screen.
     */
    private boolean inputShowing = false;

    /**
     * Copies a cached screenshot into the shared Pictures collection and shows a toast for success
     * or failure. Only IOException is caught. A missing cache file shows the failure toast and
     * returns before anything is written.
     */
    private void savePictureToGallery(final CachePictureInfo pictureInfo) {
        try {
            File cacheFile = new File(pictureInfo.getCachePath());
            if (!cacheFile.exists()) {
                ToastUtils.showToast(getContext(), ResourceUtils.getString(getContext(), "player_tips_picture_save_fail"));
                return;
            }

            // From Android Q the file goes through MediaStore: a row is inserted under Pictures,
            // and the cache is decoded and written as PNG to that row's stream, so the saved file
            // is a re-encode, not a byte copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String fileName = buildFileName(cacheFile.getName(), String.valueOf(System.currentTimeMillis()));
                ContentResolver resolver = getContentResolver();
                ContentValues newImg = new ContentValues();
                newImg.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                newImg.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                newImg.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri fileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newImg);
                Bitmap bitmap = BitmapFactory.decodeFile(pictureInfo.getCachePath());
                if (fileUri == null || bitmap == null) {
                    throw new IOException("Unable to save picture");
                }
                OutputStream out = resolver.openOutputStream(fileUri);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } else {
                // Before Q the cache file is copied byte for byte into the external Pictures
                // folder, and a scan broadcast asks the media scanner to index it.
                File pictureSaveDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
                Log.i("CloudPlayerActivity", "onSavePicture: " + cacheFile.getName());
                String fileName = buildFileName(cacheFile.getName(), String.valueOf(System.currentTimeMillis()));
                File pictureFile = new File(pictureSaveDir, fileName);
                boolean copySuccess = FileUtils.copyFile(cacheFile.getAbsolutePath(), pictureFile.getAbsolutePath());
                if (!copySuccess) {
                    throw new IOException("Unable to copy picture");
                }
                Uri fileUri = Uri.fromFile(pictureFile);
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            }

            ToastUtils.showToast(getContext(), ResourceUtils.getString(getContext(), "player_tips_picture_save_success"));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), ResourceUtils.getString(getContext(), "player_tips_picture_save_fail"));
        }

    }

    /**
     * Inserts an underscore and the unique code before the last dot so the extension survives:
     * "shot.png" with "123" gives shot_123.png, "a.b.png" gives a.b_123.png, and a name with no
     * dot just gets _123 appended.
     */
    private static String buildFileName(String srcName, String uniqueCode) {
        int position = srcName.lastIndexOf(".");
        if (position != -1) {
            return srcName.substring(0, position) + "_" + uniqueCode + srcName.substring(position);
        } else {
            return srcName + "_" + uniqueCode;
        }
    }

    protected abstract int getLayoutId();

    @Override
    public void onDataChannelReady() {
    }

    @Override
    public void onReceiveRemoteData(byte[] data) {
    }

    /**
     * Requires initPlayer to have run, since playerManager is only created there.
     */
    @Override
    public void sendClientDataToCloud(byte[] data) {
        playerManager.sendClientData(data);
    }

    /**
     * Callbacks that touch views or hooks are re-posted to the UI thread via runOnUiThread or
     * mainHandler. onGameStop, onNoDuration, the reconnect and restart handlers, onSavePicture and
     * onSupportSuperResolution run directly on the thread that calls them.
     */
    @Override
    public void startPlayer() {
        playerManager.setOnReceiveDataListener(new OnReceiveDataListener() {
            @Override
            public void onReceiveRemoteData(final byte[] bytes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudPlayerActivity.this.onReceiveRemoteData(bytes);
                    }
                });
            }
        });
        playerManager.setPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onGameReady() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onPlayerReady runs before onDataChannelReady, inside one main-thread
                        // task.
                        onPlayerReady();
                        onDataChannelReady();
                    }
                });
            }

            @Override
            public void onGameStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPlayerStart();
                    }
                });
            }

            @Override
            public void onGameStop() {
                // Stops the manager, then calls onPlayerDestroy, both on the thread that reported
                // the stop.
                stopPlayer();
                onPlayerDestroy();
            }

            @Override
            public void onInputForce(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Text the user confirms is forwarded to the game through
                        // WLCGConfig.sendMSGToGame.
                        showInputView(message, new StringListener() {
                            @Override
                            public void onMessage(String message) {
                                WLCGConfig.sendMSGToGame(message);
                            }
                        });
                    }
                });
                DebugLog.info("CloudPlayerActivity", "onInputForce: " + message);
            }

            @Override
            public void onNoDuration(String id) {
                showNoDurationTip(id);
            }

            @Override
            public void onOpenSuperResolutionFail() {

            }

            @Override
            public void onReconnectStateChanged(CGReconnectState state, String message) {
                // Only RECONNECTING and RECONNECT_SUCCEED are handled; any other state is ignored.
                switch (state) {
                    case RECONNECTING:
                        onReconnecting(message);
                        break;
                    case RECONNECT_SUCCEED:
                        onReconnectSucceed(message);
                        break;
                }
            }

            @Override
            public void onRestartStateChanged(RestartStatisticBean bean) {
                int state = bean.state;
                // State 0 shows the restart text formatted with bean.code as a reconnecting
                // message, state 1 reports success with bean.msg, and any other state does
                // nothing.
                if (state == 0) {
                    String format = ResourceUtils.getString(getContext(), "player_tips_restart_game");
                    onReconnecting(String.format(format, bean.code));
                } else if (state == 1) {
                    onReconnectSucceed(bean.msg);
                }
            }

            @Override
            public void onSavePicture(CachePictureInfo pictureInfo) {
                // Routed through handleSavePicture so a subclass can replace the gallery save.
                handleSavePicture(pictureInfo);
            }

            @Override
            public void onSupportSuperResolution(SuperResolutionInfo info) {
                // Only the value 1 enables it; any other value logs info.msg as a warning.
                if (info.enableSuperResolution == 1) {
                    enableSuperResolution();
                } else {
                    DebugLog.warn("CloudPlayerActivity", "unSupportSuperResolution: " + info.msg);
                }
            }
        });
        playerManager.setOnStreamStateListener(new StatisticListener() {
            @Override
            public void onGameStatistic(final GameStatisticBean bean) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CloudPlayerActivity.this.onGameStatistic(bean);
                    }
                });
            }
        });
        // With no intent the session is not started; a missing extra is passed on as null.
        if (getIntent() != null) {
            String userId = getIntent().getStringExtra("user_id");
            String schedule = getIntent().getStringExtra("schedule");
            playerManager.start(userId, schedule);
        }
    }

    @Override
    public void stopPlayer() {
        playerManager.stop();
    }

    protected void onInitViews() {
        contentLayout = (FrameLayout) findViewById(ResourceUtils.getViewId(this, "content_layout"));
    }

    protected void handleSavePicture(CachePictureInfo pictureInfo) {
        savePictureToGallery(pictureInfo);
    }

    protected void enableSuperResolution() {

    }

    /**
     * Must follow onInitViews, because the manager is given contentLayout as its container.
     */
    protected void initPlayer() {
        playerManager = new PlayerManager();
        playerManager.init(this, contentLayout);
    }

    protected void onGameStatistic(GameStatisticBean statistic) {
    }

    protected void showNoDurationTip(String userId) {

    }

    protected void onReconnectSucceed(String message) {
    }

    protected void onReconnecting(String message) {
    }

    /**
     * Overlays a full-screen InputView on the window's content frame and shows the keyboard. If
     * one is already showing, the call only re-shows the keyboard and drops the new text and
     * callback. Confirming removes the view, clears the flag and passes the text to callback;
     * onInputTouched removes it without calling back.
     */
    protected void showInputView(String text, final StringListener callback) {
        if (inputShowing) {
            KeyboardUtils.showSoftInput(getWindow().getDecorView());
            return;
        }
        inputShowing = true;
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        final InputView inputView = new InputView(this);
        inputView.setId(View.generateViewId());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        ((FrameLayout) contentView).addView(inputView, layoutParams);
        inputView.showInput(this);
        inputView.setText(text);
        inputView.setOnInputActionListener(new InputView.OnInputActionListener() {
            @Override
            public void onInputConfirmed(String message) {
                KeyboardUtils.hideSoftInput(contentView);
                ((FrameLayout) contentView).removeView(inputView);
                inputShowing = false;
                if (callback != null) {
                    callback.onMessage(message);
                }
            }

            @Override
            public void onInputTouched() {
                KeyboardUtils.hideSoftInput(contentView);
                ((FrameLayout) contentView).removeView(inputView);
                inputShowing = false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must hold the view that onInitViews finds by the name
        // content_layout, and the cast there needs it to be a FrameLayout.
        setContentView(getLayoutId());
        onInitViews();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerManager.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The event reaches the player first; the activity's default handling then decides the
        // return value.
        playerManager.onGenericMotionEvent(event);
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player sees every key press first; only the return value depends on which key it is.
        playerManager.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            // 如果是手柄返回键, 不走系统逻辑, 由游戏中进行响应
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        playerManager.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            // 如果是手柄返回键, 不走系统逻辑, 由游戏中进行响应
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerManager.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        playerManager.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
