/*
 * Polls voice levels on the main thread and reports them through listener callbacks, at a rate set
 * by setRate. addSpeakerInRoom, removeSpeakerInRoom and exitRoom maintain the set of user ids.
 * While that set is non-empty and mRate is nonzero, mTimeClockRunnable reads each id's receive
 * level from AudioOperationManager and reposts itself every 1000 / mRate ms. A second loop,
 * started by startRecordRunnable and stopped by stopRecordRunnable, reports mic volume while
 * recording. setRate has to be called with a nonzero value before either loop can be scheduled.
 */
package com.wellevia.activity.audio;

import android.os.Handler;
import android.os.Looper;

import com.wellevia.activity.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public class AudioRoomUserListManager {
    /** 现在房间里的用户 */
    private volatile Set<String> mUserListInRoom = new HashSet<>();

    /**
     * Polls per second; the delay is the integer 1000 / mRate, so a rate of 4 gives 250 ms and 3
     * gives 333 ms. Zero stops both loops at their next tick, because each runnable reads this
     * field again before it reposts.
     */
    private int mRate = 0;
    /**
     * Main-looper handler shared by both loops. It is created lazily by whichever of
     * addSpeakerInRoom, the listener setter or the record start/stop calls runs first.
     */
    private Handler mHandler;

    /**
     * 房间里所有人声音大小回调
     */
    private IAudioUserMicVolumeListener mAudioUserListCallback;

    /**
     * 获取最近这一段时间内的音量大小线程
     */
    private Runnable mTimeClockRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d("AudioRoomUserListManager mTimeClockRunnable");
            int maxVolume = 0;
            int tempVolume;
            String openid = "";
            // Locks on the class object, so the lock is shared by every instance of this manager,
            // not just this one.
            synchronized (AudioRoomUserListManager.class) {
                if (mAudioUserListCallback != null) {
                    for (String id : mUserListInRoom) {
                        int volume = AudioOperationManager.getInstance().getRecvStreamLevel(id);
                        tempVolume = volume;
                        Logger.d("AudioRoomUserListManager openId = " + id + ", level = " + volume);
                        mAudioUserListCallback.onMemberVolume(id, tempVolume);
                        // Uses >=, so on equal levels the id visited later wins. With HashSet
                        // iteration order, which id that is cannot be predicted. If every level is
                        // 0, the last id visited is reported.
                        if (tempVolume >= maxVolume) {
                            maxVolume = tempVolume;
                            openid = id;
                        }
                    }
                    // Called even when the set is empty; the listener then receives an empty id
                    // and a volume of 0.
                    mAudioUserListCallback.maxVolume(openid, maxVolume);
                }
            }
            // Drops any copy still queued so that each tick reposts exactly one successor.
            mHandler.removeCallbacks(mTimeClockRunnable);
            if (mHandler != null && mRate != 0) {
                // An empty room ends the loop; addSpeakerInRoom or the listener setter restarts
                // it. A null listener only skips reporting, so the loop keeps reposting while ids
                // remain.
                if (!mUserListInRoom.isEmpty()) {
                    mHandler.postDelayed(mTimeClockRunnable, (1000 / mRate));
                }
            }
        }
    };

    /**
     * 录音时定时回调麦克风音量
     */
    private Runnable mRecordTimeClockRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d("AudioRoomUserListManager mRecordTimeClockRunnable");
            int tempVolume = 0;
            if (audioRecordCallback != null) {
                tempVolume = AudioOperationManager.getInstance().getRecordingMicVolume();
                audioRecordCallback.onMicVolume(tempVolume);
            }
            // The flag is checked only after reporting, so a tick already in progress when
            // stopRecordRunnable runs still finishes. That tick then skips reporting, because the
            // callback has been cleared, and does not repost.
            if (mIsRecording) {
                mHandler.removeCallbacks(mRecordTimeClockRunnable);
                if (mHandler != null && mRate != 0) {
                    mHandler.postDelayed(mRecordTimeClockRunnable, (1000 / mRate));
                }
            }
        }
    };

    /** 是否在录音 */
    private volatile boolean mIsRecording = false;

    /**
     * A duplicate id leaves the set unchanged, but the pending tick is still cancelled and
     * reposted. Each add therefore pushes the next report a full interval further away. Nothing is
     * scheduled until a listener is set and the rate is nonzero.
     */
    public void addSpeakerInRoom(String openid) {
        synchronized (AudioRoomUserListManager.class) {
            Logger.d("AudioRoomUserListManager addSpeakerInRoom openId = " + openid);
            mUserListInRoom.add(openid);
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(mTimeClockRunnable);
        if (mRate != 0 && mAudioUserListCallback != null) {
            mHandler.postDelayed(mTimeClockRunnable, (1000 / mRate));
        }
    }

    public void exitRoom() {
        Logger.d("AudioRoomUserListManager exitRoom");
        synchronized (AudioRoomUserListManager.class) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mTimeClockRunnable);
            }
            mUserListInRoom.clear();
        }
    }

    /**
     * Ticks stop only once the last id is removed; the emptiness check runs outside the lock.
     */
    public void removeSpeakerInRoom(String openid) {
        synchronized (AudioRoomUserListManager.class) {
            Logger.d("AudioRoomUserListManager removeSpeakerInRoom openId = " + openid);
            mUserListInRoom.remove(openid);
        }
        if (mUserListInRoom.isEmpty()) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mTimeClockRunnable);
            }
        }
    }

    /**
     * Passing null does not cancel a pending tick; it only silences reporting. The loop starts
     * here only if ids are already present and the rate is nonzero. Otherwise addSpeakerInRoom
     * starts it later.
     */
    public void setIAudioUserMicVolumeListener(IAudioUserMicVolumeListener audioUserListCallback) {
        this.mAudioUserListCallback = audioUserListCallback;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        Logger.d("AudioRoomUserListManager setIAudioUserMicVolumeListener mRate = " + mRate
                + ", audioUserListCallback = " + audioUserListCallback);
        if (!mUserListInRoom.isEmpty() && this.mAudioUserListCallback != null) {
            if (mRate != 0) {
                mHandler.removeCallbacks(mTimeClockRunnable);
                mHandler.postDelayed(mTimeClockRunnable, (1000 / mRate));
            }
        }

    }

    public void setRate(int rate) {
        Logger.d("AudioRoomUserListManager setRate rate = " + rate);
        this.mRate = rate;
    }

    private IAudioRecordCallback audioRecordCallback = null;
    /** 设置监听线程 */
    public void startRecordRunnable(IAudioRecordCallback callback) {
        Logger.d("AudioRoomUserListManager startRecordRunnable");
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(mRecordTimeClockRunnable);
        // If the rate is 0 or the callback is null, the earlier loop has already been cancelled
        // above and nothing new is scheduled. mIsRecording and the previous callback are left as
        // they were.
        if (mRate != 0 && callback != null) {
            mIsRecording = true;
            this.audioRecordCallback = callback;
            mHandler.postDelayed(mRecordTimeClockRunnable, (1000 / mRate));
        }
    }

    /** 结束监听线程 */
    public void stopRecordRunnable() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Clearing the flag and the callback together ensures that a tick already running neither
        // reports nor reposts.
        mIsRecording = false;
        this.audioRecordCallback = null;
        mHandler.removeCallbacks(mRecordTimeClockRunnable);
    }
}
