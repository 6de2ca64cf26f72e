/*
 * Cancellable that cancels the wrapped ObjectBox DataSubscription when RxJava calls cancel,
 * holding no observer reference alongside it.
 */
package app.rx.cancel;

import io.objectbox.reactive.DataSubscription;
import io.reactivex.functions.Cancellable;

public final class SubscriptionCanceller implements Cancellable {
    public final DataSubscription subscription;

    public SubscriptionCanceller(DataSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void cancel() throws Exception {
        subscription.cancel();
    }
}
