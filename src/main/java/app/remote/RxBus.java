/*
 * Keeps one shared processor that every post feeds and every typed subscriber reads from, so the
 * code that sends an event and the code that receives it never hold references to each other.
 */
package app.remote;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * App-wide event bus: post an event, observe events of one type.
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * The serialized wrapper lets post be called from several threads at once. A PublishProcessor
     * gives a subscriber only the events posted after it subscribes, with no replay.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> type) {
        return bus.ofType(type);
    }

    public <T> Observable<T> observeType(Class<T> type) {
        return toFlowable(type).toObservable();
    }
}
