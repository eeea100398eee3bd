/*
 * Declares a type with no methods that classes may implement.
 */
package app.plugin.api;

public interface ServiceMarker {
}
