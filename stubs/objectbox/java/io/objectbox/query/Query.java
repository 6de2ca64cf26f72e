/*
 * Stand-in for ObjectBox (io.objectbox), built only on machines for which no ObjectBox native library is
 * served (Arm Linux; see the pom profile objectbox-stand-in). It keeps the entities in memory, for the
 * life of the process, with the members the project calls; on x86_64 the real ObjectBox is used.
 */
package io.objectbox.query;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import io.objectbox.Box;
import io.objectbox.Property;

public class Query<T> implements AutoCloseable {
    private final Box<T> box;
    private final List<Predicate<T>> conditions;
    private final Comparator<T> order;

    Query(Box<T> box, List<Predicate<T>> conditions, Comparator<T> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        for (T entity : box.getAll()) {
            if (conditions.stream().allMatch(c -> c.test(entity))) found.add(entity);
        }
        if (order != null) found.sort(order);
        return found;
    }

    public List<T> find(long offset, long limit) {
        List<T> found = find();
        int from = (int) Math.min(offset, found.size());
        int to = limit == 0 ? found.size() : (int) Math.min(from + limit, found.size());
        return new ArrayList<>(found.subList(from, to));
    }

    public long count() {
        return find().size();
    }

    @Override
    public void close() {
    }

    static Object value(Object entity, Property<?> property) {
        try {
            Field field = entity.getClass().getDeclaredField(property.name);
            field.setAccessible(true);
            return field.get(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
