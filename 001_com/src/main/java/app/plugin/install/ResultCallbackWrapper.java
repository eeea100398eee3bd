package app.plugin.install;

import com.eldanex.bridge.IGetNode;
import com.eldanex.bridge.listener.ResultCallBackListener;

import app.plugin.control.CrashCatchManager;

/**
 * Forwards each result to the wrapped listener if set, then calls callGetNodeEnd on the crash catcher, even
 * when listener is null.
 */
public class ResultCallbackWrapper implements ResultCallBackListener {
    public ResultCallBackListener listener;
    public ResultCallbackWrapper(ResultCallBackListener listener){
        this.listener = listener;
    }
    @Override
    public void error(int i, String s) {
        if (listener!=null) listener.error(i,s);
        // This runs after the listener returns, so a throwing listener skips callGetNodeEnd.
        IGetNode instance = CrashCatchManager.getInstance().crashCatch;
        if (instance!=null) {
            instance.callGetNodeEnd();
        }
    }

    @Override
    public void success(String s) {
        if (listener!=null) listener.success(s);
        IGetNode instance = CrashCatchManager.getInstance().crashCatch;
        if (instance!=null) {
            instance.callGetNodeEnd();
        }
    }
}
