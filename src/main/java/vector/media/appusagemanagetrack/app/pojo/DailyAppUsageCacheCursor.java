/*
 * Stores DailyAppUsageCache objects for ObjectBox. The Factory creates a cursor per transaction
 * handle. put() reads the package-private fields directly and sends them with their property ids
 * in one collect313311 call, then writes the returned id back to entity.id.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link DailyAppUsageCache}.
 */
public final class DailyAppUsageCacheCursor extends Cursor<DailyAppUsageCache> {
    private final static DailyAppUsageCacheEntityInfo.DailyAppUsageCacheIdGetter ID_GETTER = DailyAppUsageCacheEntityInfo.__ID_GETTER;
    private final static int __ID_lastUpdated = DailyAppUsageCacheEntityInfo.lastUpdated.id;
    private final static int __ID_limit = DailyAppUsageCacheEntityInfo.limit.id;
    private final static int __ID_pName = DailyAppUsageCacheEntityInfo.pName.id;
    private final static int __ID_showDialog = DailyAppUsageCacheEntityInfo.showDialog.id;

    public DailyAppUsageCacheCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DailyAppUsageCacheEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(DailyAppUsageCache entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#collect313311
     */
    @Override
    public final long put(DailyAppUsageCache entity) {
        String pName = entity.pName;
        // A null pName sends id 0 and skips that string slot; the same holds for lastUpdated.
        int __id1 = pName != null ? __ID_pName : 0;
        String lastUpdated = entity.lastUpdated;
        int __id2 = lastUpdated != null ? __ID_lastUpdated : 0;
        // The boolean showDialog is sent as 1 or 0 in the second numeric pair, and limit uses the
        // first. All later pairs are zero.
        long id = collect313311(cursor, entity.id, 3, __id1, pName, __id2, lastUpdated, 0, null, 0, null, __ID_limit, entity.limit, __ID_showDialog, entity.showDialog ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Storing the returned id means a second put() of this object updates the same record.
        entity.id = id;
        return id;
    }

    static final class Factory implements CursorFactory<DailyAppUsageCache> {
        @Override
        public Cursor<DailyAppUsageCache> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DailyAppUsageCacheCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
