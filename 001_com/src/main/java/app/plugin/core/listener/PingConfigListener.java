package app.plugin.core.listener;

/** Told the device decoder white list fetched from the config server. */
public interface PingConfigListener {
    void onDeviceWhiteListReceived(String whiteList);
}
