/*
 * Writes AppInfoOfflineJsonPojo objects into an ObjectBox store. The nested Factory, held as
 * cursorFactory by the entity info, builds a cursor for a transaction handle. put() reads every
 * field through the getters and passes them with their property ids to collect313311 in one call,
 * then copies the returned id back into the entity. getId() delegates to the entity info's id
 * getter.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link AppInfoOfflineJsonPojo}.
 */
public final class AppInfoOfflineJsonPojoCursor extends Cursor<AppInfoOfflineJsonPojo> {
    /**
     * The getter object is shared from the entity info, so getId() needs no lookup per call.
     */
    private final static AppInfoOfflineJsonPojoEntityInfo.AppInfoOfflineJsonPojoIdGetter ID_GETTER = AppInfoOfflineJsonPojoEntityInfo.idGetter;
    /**
     * Resolved once at class load from the entity info. Each id here needs a matching pair in put().
     */
    private final static int __ID_allAppListJson = AppInfoOfflineJsonPojoEntityInfo.allAppListJsonProperty.id;
    private final static int __ID_date = AppInfoOfflineJsonPojoEntityInfo.dateProperty.id;
    private final static int __ID_dateMilli = AppInfoOfflineJsonPojoEntityInfo.dateMilliProperty.id;
    private final static int __ID_dateNumber = AppInfoOfflineJsonPojoEntityInfo.dateNumberProperty.id;
    private final static int __ID_monthNumber = AppInfoOfflineJsonPojoEntityInfo.monthNumberProperty.id;
    private final static int __ID_totalUnlockCount = AppInfoOfflineJsonPojoEntityInfo.totalUnlockCountProperty.id;
    private final static int __ID_totalUsageOfTheDay = AppInfoOfflineJsonPojoEntityInfo.totalUsageOfTheDayProperty.id;

    public AppInfoOfflineJsonPojoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppInfoOfflineJsonPojoEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(AppInfoOfflineJsonPojo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#collect313311
     */
    @Override
    public final long put(AppInfoOfflineJsonPojo entity) {
        String date = entity.getDate();
        // A null string is sent with id 0 instead of its property id, so its slot is skipped; date
        // == null gives __id1 = 0.
        int __id1 = date != null ? __ID_date : 0;
        String allAppListJson = entity.getAllAppListJson();
        int __id2 = allAppListJson != null ? __ID_allAppListJson : 0;
        // Values travel as id/value pairs in fixed slots: two string slots are used, the third
        // string slot and the byte-array slot are empty (0, null), and five numeric pairs follow
        // before the trailing zero pairs.
        long id = collect313311(cursor, entity.getId(), 3, __id1, date, __id2, allAppListJson, 0, null, 0, null, __ID_dateMilli, entity.getDateMilli(), __ID_totalUsageOfTheDay, entity.getTotalUsageOfTheDay(), __ID_dateNumber, entity.getDateNumber(), __ID_monthNumber, entity.getMonthNumber(), __ID_totalUnlockCount, entity.getTotalUnlockCount(), 0, 0, 0, 0, 0, 0);
        // A new entity with id 0 gets its assigned id here.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<AppInfoOfflineJsonPojo> {
        @Override
        public Cursor<AppInfoOfflineJsonPojo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AppInfoOfflineJsonPojoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
