/*
 * Stores AppInfoOfflinePojo objects for ObjectBox. The nested Factory builds a cursor per
 * transaction handle. put() sends the package name, foreground time and launch count with their
 * property ids in one collect313311 call and writes the returned id back into the entity. getId()
 * uses the shared id getter of AppInfoOfflinePojoEntityInfo.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link AppInfoOfflinePojo}.
 */
public final class AppInfoOfflinePojoCursor extends Cursor<AppInfoOfflinePojo> {
    private final static AppInfoOfflinePojoEntityInfo.AppInfoOfflinePojoIdGetter ID_GETTER = AppInfoOfflinePojoEntityInfo.idGetter;
    private final static int __ID_appLaunchCount = AppInfoOfflinePojoEntityInfo.appLaunchCountProperty.id;
    private final static int __ID_packageName = AppInfoOfflinePojoEntityInfo.packageNameProperty.id;
    private final static int __ID_totalAppForgroundTime = AppInfoOfflinePojoEntityInfo.totalAppForgroundTimeProperty.id;

    public AppInfoOfflinePojoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppInfoOfflinePojoEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(AppInfoOfflinePojo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#collect313311
     */
    @Override
    public final long put(AppInfoOfflinePojo entity) {
        String __id1 = entity.getPackageName();
        // id11 is the package name's property id, or 0 when __id1 is null, so that string slot is
        // skipped.
        int id11 = __id1 != null ? __ID_packageName : 0;
        // Only one string slot is filled. The long foreground time and the int launch count take
        // the first two numeric pairs, and every later pair is 0.
        long id = collect313311(cursor, entity.getId(), 3, id11, __id1, 0, null, 0, null, 0, null, __ID_totalAppForgroundTime, entity.getTotalAppForgroundTime(), __ID_appLaunchCount, entity.getAppLaunchCount(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<AppInfoOfflinePojo> {
        @Override
        public Cursor<AppInfoOfflinePojo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AppInfoOfflinePojoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
