/*
 * Declares one method that sets up a plugin, given the application, the plugin, an int type and a
 * MarkerC object.
 */
package app.plugin.api;

import android.app.Application;

import app.plugin.install.MarkerC;

import com.calbetra.agileplugin.AgilePlugin;

public interface PluginLoader {
     void initPlugin(Application application, AgilePlugin agilePlugin, int type, MarkerC callback);
}
