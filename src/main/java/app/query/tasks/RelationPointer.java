/*
 * Immutable pair of a relation's RelationInfo and an int index, both set once in the constructor.
 */
package app.query.tasks;

import io.objectbox.relation.RelationInfo;

public class RelationPointer {
    public final RelationInfo info;
    public final int index;

    public RelationPointer(int index, RelationInfo info) {
        this.index = index;
        this.info = info;
    }
}
