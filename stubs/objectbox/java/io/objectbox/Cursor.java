/*
 * Stand-in for ObjectBox (io.objectbox), built only on machines for which no ObjectBox native library is
 * served (Arm Linux; see the pom profile objectbox-stand-in). It keeps the entities in memory, for the
 * life of the process, with the members the project calls; on x86_64 the real ObjectBox is used.
 */
package io.objectbox;

/** The generated cursors compile against it; the in-memory Box stores entities without them. */
public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;
    protected final long cursor;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    protected static long collect313311(long cursor, long keyId, int flags, int idStr1, String valueStr1,
            int idStr2, String valueStr2, int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
            int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return keyId;
    }

    protected static long collect004000(long cursor, long keyId, int flags, int idLong1, long valueLong1,
            int idLong2, long valueLong2, int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return keyId;
    }
}
