/*
 * Stand-in for ObjectBox (io.objectbox), built only on machines for which no ObjectBox native library is
 * served (Arm Linux; see the pom profile objectbox-stand-in). It keeps the entities in memory, for the
 * life of the process, with the members the project calls; on x86_64 the real ObjectBox is used.
 */
package io.objectbox;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.objectbox.query.QueryBuilder;

public class Box<T> {
    private final EntityInfo<T> info;
    private final Map<Long, T> rows = new TreeMap<>();

    Box(EntityInfo<T> info) {
        this.info = info;
    }

    public synchronized T get(long id) {
        return copy(rows.get(id));
    }

    public synchronized long put(T entity) {
        long id = info.getIdGetter().getId(entity);
        rows.put(id, copy(entity));
        return id;
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) put(entity);
    }

    public synchronized boolean remove(long id) {
        return rows.remove(id) != null;
    }

    public synchronized List<T> getAll() {
        List<T> all = new ArrayList<>();
        for (T entity : rows.values()) all.add(copy(entity));
        return all;
    }

    /** Rows are stored and handed out as copies, as a database would. */
    private T copy(T entity) {
        if (entity == null) return null;
        try {
            T copy = info.getEntityClass().getDeclaredConstructor().newInstance();
            for (Field field : info.getEntityClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                field.set(copy, field.get(entity));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }
}
