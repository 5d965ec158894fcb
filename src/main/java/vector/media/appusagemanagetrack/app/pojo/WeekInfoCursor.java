/*
 * Stores WeekInfo objects for ObjectBox, the same way DailyAppInfoHistoryCursor stores its entity.
 * put() reads the public fields and sends them with their property ids in one collect313311 call,
 * then sets entity.id to the returned id. The Factory builds a cursor per transaction handle.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link WeekInfo}.
 */
public final class WeekInfoCursor extends Cursor<WeekInfo> {
    private final static WeekInfoEntityInfo.WeekInfoIdGetter ID_GETTER = WeekInfoEntityInfo.__ID_GETTER;
    private final static int __ID_data = WeekInfoEntityInfo.data.id;
    private final static int __ID_date = WeekInfoEntityInfo.date.id;
    private final static int __ID_unlockCount = WeekInfoEntityInfo.unlockCount.id;
    private final static int __ID_usage = WeekInfoEntityInfo.usage.id;

    public WeekInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WeekInfoEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(WeekInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#collect313311
     */
    @Override
    public final long put(WeekInfo entity) {
        String date = entity.date;
        // A null date or data sends id 0, so that string slot is skipped.
        int __id1 = date != null ? __ID_date : 0;
        String data = entity.data;
        int __id2 = data != null ? __ID_data : 0;
        // usage fills the first numeric pair and unlockCount the second; all remaining pairs are
        // zero.
        long id = collect313311(cursor, entity.id, 3, __id1, date, __id2, data, 0, null, 0, null, __ID_usage, entity.usage, __ID_unlockCount, entity.unlockCount, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // A new entity with id 0 gets its stored id here.
        entity.id = id;
        return id;
    }

    static final class Factory implements CursorFactory<WeekInfo> {
        @Override
        public Cursor<WeekInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new WeekInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
