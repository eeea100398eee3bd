/*
 * Returns a new AhDiffApplier from createStreamDiffApplier on each call; StreamPatcher builds one
 * of these factories per applyStream.
 */
package plugin.patch;

import app.delta.stream.apply.ApplierFactoryBase;
import app.delta.stream.apply.StreamDiffApplier;

public class StreamApplierFactory extends ApplierFactoryBase {


    public StreamApplierFactory(StreamPatcher patcher) {

    }

    @Override
    public StreamDiffApplier createStreamDiffApplier() {
        return new AhDiffApplier();
    }

}
