/*
 * Deferred setter: a WLCGTaskRunnable with a caller-given tag and priority. When runImpl runs, it
 * passes the crash-upload flag to the object that CrashCatchManager.getCrashCatch returns for
 * owner.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetCrashUploadTask extends WLCGTaskRunnable {

    public final CrashCatchManager owner;

    public final boolean crashUpload;

    public SetCrashUploadTask(CrashCatchManager owner, String tag, int priority, boolean crashUpload) {
        super(tag, priority);
        this.owner = owner;
        this.crashUpload = crashUpload;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(owner).setCrashUpload(crashUpload);
    }
}
