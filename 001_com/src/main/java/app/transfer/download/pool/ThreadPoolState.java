package app.transfer.download.pool;

import java.util.List;

/** The listeners told when the download pool has no task left. */
public class ThreadPoolState {
    public List<OnAllTaskEndListener> onAllTaskEndListeners;

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
