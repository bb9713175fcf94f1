/*
 * Runs under the worker's lock and either calls setFutureRetry when the worker's constraints are
 * unmet, or hands resultFuture to the worker's own mFuture. Taking mLock keeps the flag check and
 * the hand-off in one step.
 */
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintsRunnable implements Runnable {

    public final ConstraintTrackingWorker worker;
    public final ListenableFuture<ListenableWorker.Result> resultFuture;

    public ConstraintsRunnable(ConstraintTrackingWorker worker, ListenableFuture<ListenableWorker.Result> resultFuture) {
        this.worker = worker;
        this.resultFuture = resultFuture;
    }

    @Override
    public void run() {
        synchronized (worker.mLock) {
            if (worker.mAreConstraintsUnmet) {
                worker.setFutureRetry();
            } else {
                worker.mFuture.setFuture(resultFuture);
            }
        }
    }
}
