/*
 * Writes a to-many relation's pending changes to the database. Both cursors come from the
 * transaction active on the calling thread, one for the source box and one for the target box, so
 * this must run inside a transaction.
 */
package app.relation.tasks;

import io.objectbox.Cursor;
import io.objectbox.InternalAccess;
import io.objectbox.relation.ToMany;

public class ToManyApplyTask implements Runnable {
    public final ToMany relation;

    public ToManyApplyTask(ToMany relation) {
        this.relation = relation;
    }

    @Override
    public void run() {
        Cursor entityCursor = InternalAccess.getActiveTxCursor(relation.entityBox);
        Cursor targetCursor = InternalAccess.getActiveTxCursor(relation.targetBox);
        relation.internalApplyToDb(entityCursor, targetCursor);
    }
}
