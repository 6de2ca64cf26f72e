/*
 * Stand-in for ObjectBox (io.objectbox), built only on machines for which no ObjectBox native library is
 * served (Arm Linux; see the pom profile objectbox-stand-in). It keeps the entities in memory, for the
 * life of the process, with the members the project calls; on x86_64 the real ObjectBox is used.
 */
package io.objectbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(List<EntityInfo<?>> entities) {
        for (EntityInfo<?> info : entities) boxes.put(info.getEntityClass(), new Box<>(info));
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.get(entityClass);
    }

    public void close() {
    }
}
