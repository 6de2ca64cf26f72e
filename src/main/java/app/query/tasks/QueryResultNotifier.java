/*
 * Runs the publisher's query and passes the result to a single observer, whereas
 * QueryObserversNotifier hands one result to every observer.
 */
package app.query.tasks;

import io.objectbox.query.QueryPublisher;
import io.objectbox.reactive.DataObserver;

import java.util.List;

public class QueryResultNotifier implements Runnable {
    public final QueryPublisher publisher;
    public final DataObserver observer;

    public QueryResultNotifier(QueryPublisher publisher, DataObserver observer) {
        this.publisher = publisher;
        this.observer = observer;
    }

    @Override
    public void run() {
        List data = publisher.query.find();
        observer.onData(data);
    }
}
