/*
 * Empty callback type; the shown callers cast it to UpdateErrorListener.
 */
package aplugin.core.update;

public interface UpdateCallback
{
}
