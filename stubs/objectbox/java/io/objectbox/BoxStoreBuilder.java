/*
 * Stand-in for ObjectBox (io.objectbox), built only on machines for which no ObjectBox native library is
 * served (Arm Linux; see the pom profile objectbox-stand-in). It keeps the entities in memory, for the
 * life of the process, with the members the project calls; on x86_64 the real ObjectBox is used.
 */
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    private final List<EntityInfo<?>> entities = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> info) {
        entities.add(info);
    }

    public BoxStoreBuilder directory(File directory) {
        return this;
    }

    public BoxStore build() {
        return new BoxStore(entities);
    }
}
