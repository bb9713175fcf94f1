package app.work.constraints;

import androidx.work.impl.workers.ConstraintTrackingWorker;

/**
 * Runs a check against the worker while holding its lock, so the branch it picks cannot race with
 * other code that holds the same lock.
 */
public class ConstraintsRunnable implements Runnable {

    public final ConstraintTrackingWorker worker;
    public final d.c.c.a.a.a resultFuture;

    public ConstraintsRunnable(ConstraintTrackingWorker worker, d.c.c.a.a.a resultFuture) {
        this.worker = worker;
        this.resultFuture = resultFuture;
    }

    @Override
    public void run() {
        synchronized (worker.g) {
            if (worker.h_2) {
                worker.b();
            } else {
                worker.i_2.l(resultFuture);
            }
        }
    }
}
