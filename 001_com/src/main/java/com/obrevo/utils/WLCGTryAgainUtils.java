/*
 * Counts retries against a fixed limit. canTryAgain only reads the count; each try has to be used
 * up by calling doTryAgain.
 */
package com.obrevo.utils;

import com.obrevo.utils.log.WLLog;

public class WLCGTryAgainUtils {

    public int mMaxTryCount;
    public int mCurrentTryCount;
    public String TAG;

    public WLCGTryAgainUtils(String tg, int maxTryCount) {
        TAG = WLCGTAGUtils.INSTANCE.buildLogTAG(tg);
        mCurrentTryCount = 0;
        mMaxTryCount = maxTryCount;
        WLLog.i(TAG,"MaxTryCount = " + mMaxTryCount);
    }

    public boolean canTryAgain() {
        // With a limit of 3, this is true after 0, 1 or 2 calls of doTryAgain and false from the
        // third call on.
        boolean canTryAgain = mCurrentTryCount < mMaxTryCount;
        WLLog.i(TAG,"can tryAgain = " + canTryAgain);
        return canTryAgain;
    }

    public void doTryAgain() {
        WLLog.i(TAG,"do tryAgain!");
        mCurrentTryCount++;
    }

    public int getCurrentTryCount(){
        return mCurrentTryCount;
    }
}
