/*
 * Patch formats a factory can be asked for; ARCHIVE is the only one.
 */
package app.delta.stream.io;

public enum StreamFormat {
    ARCHIVE
}
