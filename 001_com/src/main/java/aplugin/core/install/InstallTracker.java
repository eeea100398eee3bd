/*
 * Times an install flow. Each setState call closes the current step and appends its name and
 * duration to history, while a call made from INSTALL_NOP starts a new run instead. fail and
 * describe build on setState, and reset returns to INSTALL_NOP without clearing history.
 */
package aplugin.core.install;

// 安装流程跟踪，记录安装流程的各个步骤已经变更历史。
public class InstallTracker {
    public String pluginName;

    public StringBuilder history;
    public long lastTimestamp;
    public long totalElapsed;

    public InstallState state;
    public int stepCount;
    public int errorCode;
    public Exception error;

    public InstallTracker(String pluginName) {
        this.pluginName = pluginName;

        lastTimestamp = 0;
        totalElapsed = 0;

        state = InstallState.INSTALL_NOP;
        stepCount = 0;
        errorCode = 0;
        error = null;

        history = new StringBuilder();
    }

    public void reset() {
        state = InstallState.INSTALL_NOP;
    }

    public void setState(final InstallState state) {
        // compareTo follows enum declaration order, so only states declared after INSTALL_NOP
        // count as a running step.
        if (this.state.compareTo(InstallState.INSTALL_NOP) > 0) {
            final long elapsed = System.currentTimeMillis();

            // Example: state A is set at 1000 ms, then setState(B) at 1250 appends "[A:250ms]" and
            // adds 250 to totalElapsed.
            history.append("[")
                   .append(this.state.name())
                   .append(":")
                   .append(elapsed - lastTimestamp)
                   .append("ms]");

            totalElapsed += (elapsed - lastTimestamp);
            lastTimestamp = elapsed;
        } else {
            lastTimestamp = System.currentTimeMillis();
            // Counts started runs, not individual steps.
            stepCount += 1;
            totalElapsed = 0L;
        }
        this.state = state;
    }

    public void fail(final int code, final Exception error) {
        setState(InstallState.INSTALL_FAIL);

        errorCode = code;
        this.error = error;
    }

    public String describe() {
        return history.toString() + "[state: " + state + "]";
    }
}
