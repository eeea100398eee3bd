package app.download;

import aplugin.core.install.UpdateResult;
import aplugin.core.update.UpdateCallback;

/** The outcome of a plugin framework update check: onSuccess for updated, reverted, reset or already latest. */
public interface UpdateErrorListener extends UpdateCallback {
    void onSuccess(UpdateResult result);

    void onError(UpdateResult result);
}
