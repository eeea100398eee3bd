/*
 * Empty class; it declares no fields or methods.
 */
package aplugin.core.update;

public class UpdateMarker {
}
