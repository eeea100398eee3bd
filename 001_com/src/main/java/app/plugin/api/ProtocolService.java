/*
 * Declares a type with no methods, used as a service lookup key.
 */
package app.plugin.api;

public interface ProtocolService {
}
