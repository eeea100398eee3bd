package com.eldanex.storage;

import android.util.Log;

public class TryAgain {

    public int mMaxTryCount;
    public int mCurrentTryCount;
    public String TAG;

    public TryAgain(String tg, int maxTryCount) {
        TAG = StorageUtils.buildLogTAG(tg);
        mCurrentTryCount = 0;
        mMaxTryCount = maxTryCount;
        Log.i(TAG,"MaxTryCount = " + mMaxTryCount);
    }

    public boolean canTryAgain() {
        boolean canTryAgain = mCurrentTryCount < mMaxTryCount;
        Log.i(TAG,"can tryAgain = " + canTryAgain);
        return canTryAgain;
    }

    public void doTryAgain() {
        Log.i(TAG,"do tryAgain!");
        mCurrentTryCount++;
    }

    public int getCurrentTryCount(){
        return mCurrentTryCount;
    }
}
