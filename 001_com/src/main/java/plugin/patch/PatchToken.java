/*
 * Empty type whose only shown use is as PatchFactory's constructor parameter.
 */
package plugin.patch;

public class PatchToken {

}
