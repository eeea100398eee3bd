/*
 * Contract for a yes/no permission check, answered by isAllowed.
 */
package app.plugin.install;

public interface ConditionCheck {
    boolean isAllowed();
}
