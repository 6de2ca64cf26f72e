/*
 * Runs the publisher's query once and gives that same result list to every registered observer in
 * iteration order. An exception thrown by one observer stops delivery to the observers after it.
 */
package app.query.tasks;

import io.objectbox.query.QueryPublisher;
import io.objectbox.reactive.DataObserver;

import java.util.Iterator;
import java.util.List;

public class QueryObserversNotifier implements Runnable {
    public final QueryPublisher publisher;

    public QueryObserversNotifier(QueryPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public void run() {
        List data = publisher.query.find();
        for (Iterator iterator = publisher.observers.iterator(); iterator.hasNext();) {
            DataObserver dataObserver = (DataObserver) iterator.next();
            dataObserver.onData(data);
        }
    }
}
