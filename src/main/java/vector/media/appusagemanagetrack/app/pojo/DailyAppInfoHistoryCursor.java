/*
 * Stores DailyAppInfoHistory objects for ObjectBox. The entity's fields are public, so put() reads
 * them directly instead of through getters. It sends them with their property ids in one
 * collect313311 call and assigns the returned id straight to entity.id. The nested Factory creates
 * a cursor per transaction handle.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link DailyAppInfoHistory}.
 */
public final class DailyAppInfoHistoryCursor extends Cursor<DailyAppInfoHistory> {
    private final static DailyAppInfoHistoryEntityInfo.DailyAppInfoHistoryIdGetter ID_GETTER = DailyAppInfoHistoryEntityInfo.idGetter;
    private final static int __ID_data = DailyAppInfoHistoryEntityInfo.dataProperty.id;
    private final static int __ID_date = DailyAppInfoHistoryEntityInfo.dateProperty.id;
    private final static int __ID_unlockCount = DailyAppInfoHistoryEntityInfo.unlockCountProperty.id;
    private final static int __ID_usage = DailyAppInfoHistoryEntityInfo.usageProperty.id;

    public DailyAppInfoHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DailyAppInfoHistoryEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(DailyAppInfoHistory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#collect313311
     */
    @Override
    public final long put(DailyAppInfoHistory entity) {
        String date = entity.date;
        // Null strings get id 0 so their slot is skipped; data == null makes __id2 0.
        int __id1 = date != null ? __ID_date : 0;
        String data = entity.data;
        int __id2 = data != null ? __ID_data : 0;
        // date and data fill the first two string slots, and usage and unlockCount fill the first
        // two numeric pairs. The trailing zero pairs are unused slots.
        long id = collect313311(cursor, entity.id, 3, __id1, date, __id2, data, 0, null, 0, null, __ID_usage, entity.usage, __ID_unlockCount, entity.unlockCount, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // A new entity with id 0 receives its stored id here, so a later put() updates it.
        entity.id = id;
        return id;
    }

    static final class Factory implements CursorFactory<DailyAppInfoHistory> {
        @Override
        public Cursor<DailyAppInfoHistory> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DailyAppInfoHistoryCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
