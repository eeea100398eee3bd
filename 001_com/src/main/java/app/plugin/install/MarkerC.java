package app.plugin.install;

/**
 * Empty interface with no members, so implementing it adds no obligations.
 */
public interface MarkerC {}
