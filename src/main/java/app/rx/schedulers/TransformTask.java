/*
 * Applies the builder's transformer to one value and passes the result to the observer, unless the
 * subscription has already been cancelled. Any throwable from either the transform or the delivery
 * goes to callOnError.
 */
package app.rx.schedulers;

import io.objectbox.reactive.SubscriptionBuilder;

public class TransformTask implements Runnable {
    public final SubscriptionBuilder.ActionObserver observer;
    public final Object value;

    public TransformTask(SubscriptionBuilder.ActionObserver observer, Object value) {
        this.observer = observer;
        this.value = value;
    }

    @Override
    public void run() {
        // Checking first avoids running the transformer for a value no one will receive.
        if (observer.subscription.isCanceled()) {
            return;
        }
        try {
            Object transformed = observer.this$0.transformer.transform(value);
            observer.callOnData(transformed);
        } catch (Throwable th) {
            observer.callOnError(th, "Transformer failed without an ErrorObserver set");
        }
    }
}
