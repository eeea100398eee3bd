/*
 * A condition check that always denies: isAllowed returns false on every call.
 */
package app.plugin.install;

public class FalseCondition implements ConditionCheck {

    @Override
    public boolean isAllowed() {
        return false;
    }
}
