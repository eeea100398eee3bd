package archive.patch.core.diff.apply;

/** Makes the applier for a patch format. */
public interface DiffFactory<T> {
    DiffApplier create(T format);
}
