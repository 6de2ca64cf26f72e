/*
 * Two static scheduler accessors; as written, mainScheduler and backgroundScheduler both return
 * null.
 */
package app.rx.schedulers;

import io.objectbox.reactive.Scheduler;

public class SchedulerProvider {
    public static Scheduler mainScheduler() {
        return null;
    }

    public static Scheduler backgroundScheduler() {
        return null;
    }
}
