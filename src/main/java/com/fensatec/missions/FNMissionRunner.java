package com.fensatec.missions;

import com.fensatec.common.log.FNLog;

import java.util.concurrent.BlockingDeque;

/**
 * The thread that takes missions from the head of the shared deque, one at a time, and performs
 * them. It waits while the deque is empty. A mission that throws is logged and the next one runs.
 */
public class FNMissionRunner extends Thread {
    private static final String TAG = "FNMissionRunner";

    private final BlockingDeque<FNMissions.IMission> mQueue;

    public FNMissionRunner(BlockingDeque<FNMissions.IMission> queue) {
        super(TAG);
        mQueue = queue;
        // Never keeps the process alive on its own.
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            FNMissions.IMission mission;
            try {
                mission = mQueue.takeFirst();
            } catch (InterruptedException e) {
                FNLog.w(TAG, "interrupted, runner stops");
                return;
            }
            try {
                mission.perform();
            } catch (Throwable t) {
                // Only logged: reporting it would queue a mission that may throw the same way.
                FNLog.e(TAG, "perform >> t:" + t.getMessage(), t);
            }
        }
    }
}
