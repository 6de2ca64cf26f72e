/*
 * Puts the target first, records it on the relation together with the id the put returned, then
 * puts the owning entity, so that entity is saved after its target has an id.
 */
package app.relation.tasks;

import io.objectbox.relation.ToOne;

public class ToOnePutTask implements Runnable {
    public final ToOne relation;
    public final Object target;

    public ToOnePutTask(ToOne relation, Object target) {
        this.relation = relation;
        this.target = target;
    }

    @Override
    public void run() {
        long id = relation.targetBox.put(target);
        relation.setResolvedTarget(target, id);
        relation.entityBox.put(relation.entity);
    }
}
