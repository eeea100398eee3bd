/*
 * Empty type whose only shown use is as RollbackFactory's constructor parameter.
 */
package plugin.rollback;

public class RollbackToken {

}
