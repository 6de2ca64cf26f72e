/*
 * Adapts an ObjectBox DataSubscription to RxJava's Cancellable, so cancelling the Rx stream
 * cancels the subscription; it also keeps a reference to the RxBoxStore$1 instance it was created
 * with.
 */
package app.rx.cancel;

import io.objectbox.reactive.DataSubscription;
import io.objectbox.rx.RxBoxStore$1;
import io.reactivex.functions.Cancellable;

public class RxBoxSubscriptionCanceller implements Cancellable {
    public RxBoxSubscriptionCanceller(RxBoxStore$1 observer, DataSubscription subscription) {
        this.owner = observer;
        this.subscription = subscription;
    }

    public final RxBoxStore$1 owner;
    public final DataSubscription subscription;

    @Override
    public void cancel() throws Exception {
        subscription.cancel();
    }
}
