package archive.patch.core.diff.apply;

/** A patch could not be applied to its old file. */
public class PatchException extends Exception {
    public PatchException(String message) {
        super(message);
    }
}
