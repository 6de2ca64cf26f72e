/*
 * Adapts an ObjectBox DataSubscription to RxJava's Cancellable, so cancelling the Rx stream
 * cancels the subscription; it also keeps a reference to the RxQuery$4 instance it was created
 * with.
 */
package app.rx.cancel;

import io.objectbox.reactive.DataSubscription;
import io.objectbox.rx.RxQuery$4;
import io.reactivex.functions.Cancellable;

public class RxQuerySubscriptionCanceller implements Cancellable {
    public RxQuerySubscriptionCanceller(RxQuery$4 observer, DataSubscription subscription) {
        this.owner = observer;
        this.subscription = subscription;
    }

    public final RxQuery$4 owner;
    public final DataSubscription subscription;

    @Override
    public void cancel() throws Exception {
        subscription.cancel();
    }
}
