/*
 * Empty type whose only shown use is as UpdaterFactory's constructor parameter.
 */
package app.plugin.update;

public class UpdateToken {

}
