/*
 * Keeps a process-wide registry of service objects keyed by class name, held in the static
 * mInstance. registerService stores an object under its class name and also appends it to every
 * protocol list whose interface it implements, so one object can sit in several lists. The static
 * getters return those live lists for callers to iterate. unRegisterService removes only the map
 * entry and leaves the object in the lists.
 */
package com.obrevo.utils.prototol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p> Title: WLCGProtocolService </p>
 * <p> Description: service的管理类 </p>
 */

public class WLCGProtocolService {
    public static WLCGProtocolService mInstance = new WLCGProtocolService();

    public static List<GameStateProtocol> getGameStateProtocols() {
        return mInstance.mGameStateProtocols;
    }

    public static List<IGameLife> getIGameLifeProtocols() {
        return mInstance.mIGameLifeProtocols;
    }

    public static List<GameActivityLifeCycleProtocol> getLifecycleProtocols() {
        return mInstance.mGameActivityLifeCycleProtocols;
    }

    public static List<GameDataChannelProtocol> getProxyGamePlatformDataServices() {
        return mInstance.mGameDataChannelProtocols;
    }

    public HashMap<String, Object> mServices = new HashMap<>();

    public List<GameActivityLifeCycleProtocol> mGameActivityLifeCycleProtocols = new ArrayList<>();
    public List<IGameLife> mIGameLifeProtocols = new ArrayList<>();

    public List<GameStateProtocol> mGameStateProtocols = new ArrayList<>();

    public List<GameDataChannelProtocol> mGameDataChannelProtocols = new ArrayList<>();

    /**
     * Returns null when nothing is registered under the class name; the stored object is cast to T
     * without a type check.
     */
    public static <T> T getService(Class<T> classEntry) {
         T object = null;
        try {
            String className = classEntry.getName();
            if (mInstance.mServices.containsKey(className)) {
                object = (T) mInstance.mServices.get(className);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Registering under the same class again replaces the map entry but appends the object to the
     * lists again, so it then appears twice in each matching list; the result is always true.
     */
    public static boolean registerService(Class paramClass, Object value) {
        mInstance.mServices.put(paramClass.getName(), value);
        if (value instanceof GameDataChannelProtocol) {
            mInstance.mGameDataChannelProtocols.add((GameDataChannelProtocol) value);
        }
        if (value instanceof GameActivityLifeCycleProtocol) {
            mInstance.mGameActivityLifeCycleProtocols.add((GameActivityLifeCycleProtocol) value);
        }
        if (value instanceof IGameLife) {
            mInstance.mIGameLifeProtocols.add((IGameLife) value);
        }
        if (value instanceof GameStateProtocol) {
            mInstance.mGameStateProtocols.add((GameStateProtocol) value);
        }

        return true;
    }

    /**
     * Only the map entry goes; any protocol list the object joined at registration still holds it.
     */
    public static void unRegisterService(Class paramClass) {
        String tag = paramClass.getName();
        if (mInstance.mServices.size() > 0) {
            if (mInstance.mServices.containsKey(tag)) {
                mInstance.mServices.remove(tag);
            }
        }
    }
}
