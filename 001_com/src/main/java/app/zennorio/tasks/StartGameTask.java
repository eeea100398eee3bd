/*
 * Deferred start-game request that holds the activity, the container layout, the StartGameEntity
 * and a ForwardingCgListener until it runs, then passes all four to the game plugin's startGame.
 */
package app.zennorio.tasks;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.gamesdk.ZennoRioService;

import app.plugin.install.ForwardingCgListener;

public class StartGameTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final Activity activity;
    public final FrameLayout layout;
    public final StartGameEntity entity;
    public final ForwardingCgListener startCallback;

    public StartGameTask(ZennoRioService zennoRioService, String startGame, Activity activity, FrameLayout layout, StartGameEntity entity, ForwardingCgListener startCallback1) {
        super(startGame, 0);
        this.service = zennoRioService;
        this.activity = activity;
        this.layout = layout;
        this.entity = entity;
        // The layout and activity are kept as strong references until the task runs, so they stay
        // reachable even if the screen goes away first.
        this.startCallback = startCallback1;
    }

    @Override
    public void runImpl() {
        // The four arguments go in constructor order, and mGamePluginImpl is resolved only now, so
        // the task may be built before the plugin install completes.
        service.mGamePluginImpl.startGame(activity,
                layout,
                entity,
                startCallback);
    }
}
