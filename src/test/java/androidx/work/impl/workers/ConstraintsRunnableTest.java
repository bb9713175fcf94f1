/*
 * Checks what ConstraintsRunnable makes of a ConstraintTrackingWorker's result. The delegate
 * future is completed only after the runnable has run. The worker's own future must then give the
 * delegate's success when constraints are met, and retry when the worker marks them unmet. JUnit
 * builds a new instance for each test, so each test gets its own worker and future.
 */
package androidx.work.impl.workers;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ConstraintsRunnableTest {

    /**
     * Runnable::run serves as an executor that runs each task at once on the calling thread.
     */
    ConstraintTrackingWorker worker = new ConstraintTrackingWorker(RuntimeEnvironment.getApplication(),
            new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(),
                    0, Runnable::run, null, null, null, null));
    SettableFuture<ListenableWorker.Result> delegateFuture = SettableFuture.create();

    @Test
    public void metConstraintsHandTheDelegatesResultOn() throws Exception {
        new ConstraintsRunnable(worker, delegateFuture).run();
        delegateFuture.set(ListenableWorker.Result.success());
        assertEquals(ListenableWorker.Result.success(), worker.mFuture.get());
    }

    @Test
    public void unmetConstraintsRetry() throws Exception {
        worker.mAreConstraintsUnmet = true;
        new ConstraintsRunnable(worker, delegateFuture).run();
        delegateFuture.set(ListenableWorker.Result.success());
        assertEquals(ListenableWorker.Result.retry(), worker.mFuture.get());
    }
}
