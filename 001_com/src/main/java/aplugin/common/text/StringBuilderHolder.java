package aplugin.common.text;

public final class StringBuilderHolder {
    private StringBuilderHolder() {
    }

    /** A new builder starting with text. */
    public static StringBuilder acquire(String text) {
        return new StringBuilder(text);
    }
}
