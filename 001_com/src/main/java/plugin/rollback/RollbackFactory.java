/*
 * Returns new rollback info holders on each call; instance() gives the one shared factory, created
 * with a null token when the holder class first loads.
 */
package plugin.rollback;

public class RollbackFactory {

    private static class InstanceHolder {
        public static final RollbackFactory INSTANCE = new RollbackFactory(null);
    }

    public RollbackFactory(RollbackToken token) {

    }


    public static RollbackFactory instance() {
        return InstanceHolder.INSTANCE;
    }

    public RollbackPatchInfo createRollbackPatch() {
        return new RollbackPatchInfo();
    }

    public RollbackWholeInfo createRollbackWhole() {
        return new RollbackWholeInfo();
    }
}
