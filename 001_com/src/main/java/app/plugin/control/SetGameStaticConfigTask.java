/*
 * Task that sends the stored static config string to the plugin manager's game object through its
 * generic method call, with setGameStaticConfig as the selector; name and delay go to
 * WLCGTaskRunnable.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.entity.GenericMethodEnum;

public class SetGameStaticConfigTask extends WLCGTaskRunnable {
    public final GamePluginManager plugin;
    public final String staticConfig;
    public SetGameStaticConfigTask(GamePluginManager plugin,String name,int delay,String staticConfig) {
        super(name, delay);
        this.plugin = plugin;
        this.staticConfig = staticConfig;
    }

    @Override
    public void runImpl() {
        GamePluginManager.getGame(plugin).genericMethod(GenericMethodEnum.setGameStaticConfig,staticConfig);
    }
}
