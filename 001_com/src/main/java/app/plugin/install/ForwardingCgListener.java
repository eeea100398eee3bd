/*
 * Wraps a WLCGListener and relays each cloud-game callback to it, doing nothing when the wrapped
 * listener is null. Only the first-screen callback does extra work. It stamps the current time
 * into the crash catcher held by CrashCatchManager, or queues that stamp as a task while no crash
 * catcher is set, and only then forwards. The wrapped listener is in a public field, so it can be
 * swapped or cleared after construction, and later callbacks follow the new value.
 */
package app.plugin.install;

import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.bridge.listener.WLCGListener;

import app.plugin.control.CrashCatchManager;
import app.plugin.control.SetFirstScreenTimeTask;

public class ForwardingCgListener implements WLCGListener{
    public WLCGListener listener;

    public ForwardingCgListener(WLCGListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnGamePadVibration(int i, int i1, int i2) {
        if (listener!=null)
            listener.OnGamePadVibration(i,i1,i2);
    }

    @Override
    public void onCursorData(String data) {
        if (listener!=null)
            listener.onCursorData(data);
    }

    @Override
    public void onCursorPos(int i, int i1) {
        if (listener!=null)
            listener.onCursorPos(i,i1);
    }

    @Override
    public void onGameData(byte[] bytes) {
        if (listener!=null)
            listener.onGameData(bytes);
    }

    @Override
    public void onGameDataWithKey(String key, byte[] bytes) {
        if (listener!=null)
            listener.onGameDataWithKey(key,bytes);
    }

    @Override
    public void onServerMessage(String[] strings) {
        if (listener!=null)
            listener.onServerMessage(strings);
    }

    @Override
    public void showConfigView() {
        if (listener!=null)
            listener.showConfigView();
    }

    @Override
    public void showGameStatisticsData(String info) {
        if (listener!=null)
            listener.showGameStatisticsData(info);
    }

    @Override
    public void startGameError(int code, String info, String stackInfo) {
        if (listener!=null)
            listener.startGameError(code,info,stackInfo);
    }

    @Override
    public void startGameInfo(int code, String info) {
        if (listener!=null)
            listener.startGameInfo(code,info);
    }

    @Override
    public void startGameScreen() {
        //通知crashSdk首帧画面时间，crashSdk未就绪时先缓存为任务
        CrashCatchManager mgr  = CrashCatchManager.getInstance();
        // The time is captured once, before the branch, so a queued task carries the moment the
        // first frame arrived rather than the moment the crash catcher becomes available later.
        long current = System.currentTimeMillis();
        // The field is read once into a local, so the null check and the call both use the same
        // instance.
        ICrashCatch crashCatch = mgr.crashCatch;
        if (crashCatch!=null)
            crashCatch.setFirstGameScreenTime(current);
        else
            mgr.enqueueTask(new SetFirstScreenTimeTask(mgr,
                "setFirstGameScreenTime",current));

        // Forwarding comes after the timing step, so the first-screen time is recorded even when
        // no listener is wrapped.
        if (listener!=null)
            listener.startGameScreen();
    }

    @Override
    public void videoCodecError(String data) {
        if (listener!=null)
            listener.videoCodecError(data);
    }
}
