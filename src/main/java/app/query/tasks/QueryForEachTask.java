/*
 * Runs a query's for-each pass. It fetches the matching ids, then reads each entity through a
 * LazyList built without entity caching. Entities the query's optional filter keeps get their
 * eager relations resolved and go to the consumer, until the list ends or the consumer throws
 * BreakForEach.
 */
package app.query.tasks;

import io.objectbox.query.BreakForEach;
import io.objectbox.query.LazyList;
import io.objectbox.query.Query;
import io.objectbox.query.QueryConsumer;

public class QueryForEachTask implements Runnable {
    public final Query query;
    public final QueryConsumer consumer;

    public QueryForEachTask(Query query, QueryConsumer consumer) {
        this.query = query;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        LazyList<Object> list = new LazyList<Object>(query.box, query.findIds(), false);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object entity = list.get(i);
            // A null entity aborts the whole pass with IllegalStateException rather than being
            // skipped.
            if (entity == null) {
                throw new IllegalStateException("Internal error: data object was null");
            }
            if (query.filter == null || query.filter.keep(entity)) {
                // Entities the filter drops are skipped before any relation resolving; index i is
                // passed along with the entity.
                if (query.eagerRelations != null) {
                    query.resolveEagerRelationForNonNullEagerRelations(entity, i);
                }
                try {
                    consumer.accept(entity);
                } catch (BreakForEach breakForEach) {
                    // The consumer asked to stop iterating
                    return;
                }
            }
        }
    }
}
