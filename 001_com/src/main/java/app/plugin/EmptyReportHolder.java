/*
 * Declares an empty class with no fields or methods.
 */
package app.plugin;

public class EmptyReportHolder {

}
