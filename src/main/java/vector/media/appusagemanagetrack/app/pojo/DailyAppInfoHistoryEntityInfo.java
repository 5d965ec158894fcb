package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import vector.media.appusagemanagetrack.app.pojo.CursorFactory;
import vector.media.appusagemanagetrack.app.pojo.IdGetter;

/**
 * Properties for entity "DailyAppInfoHistory".
 */
public final class DailyAppInfoHistoryEntityInfo implements EntityInfo<DailyAppInfoHistory> {

    /**
     * First argument is the position in allProperties (4 here). The cursor reads its __ID_ values
     * from these objects.
     */
    public static final Property
            dataProperty = new Property(4, 5,
            String.class, "data");

    public static final Property
            dateProperty = new Property(1, 2,
            String.class, "date");

    /**
     * true marks this as the id property.
     */
    public static final Property
            idProperty = new Property(0, 1,
            long.class, "id", true, "id");

    public static final Property
            unlockCountProperty = new Property(3, 4,
            int.class, "unlockCount");

    public static final Property
            usageProperty = new Property(2, 3,
            long.class, "usage");

    /**
     * Same object as idProperty.
     */
    public static final Property
            idAliasProperty = idProperty;

    /**
     * Order follows each property's first constructor argument, 0 through 4.
     */
    public final static Property[] allProperties = {
            idProperty,
            dateProperty,
            usageProperty,
            unlockCountProperty,
            dataProperty
    };

    public static final DailyAppInfoHistoryEntityInfo instance = new DailyAppInfoHistoryEntityInfo();

    public static final Class<DailyAppInfoHistory> entityClass = DailyAppInfoHistory.class;

    public static final String ENTITY_NAME = "DailyAppInfoHistory";

    public final static CursorFactory<DailyAppInfoHistory> cursorFactory = new DailyAppInfoHistoryCursor.Factory();

    final static DailyAppInfoHistoryIdGetter idGetter = new DailyAppInfoHistoryIdGetter();

    /**
     * Reads the public id field directly; 0 means not yet stored.
     */
    final static class DailyAppInfoHistoryIdGetter implements IdGetter<DailyAppInfoHistory> {
        @Override
        public long getId(DailyAppInfoHistory object) {
            return object.id;
        }
    }

    /**
     * Name the store registers this entity under.
     */
    @Override
    public String a() {
        return ENTITY_NAME;
    }

    @Override
    public Class<DailyAppInfoHistory> b() {
        return entityClass;
    }

    @Override
    public Property[] c() {
        return allProperties;
    }

    @Override
    public IdGetter<DailyAppInfoHistory> d() {
        return idGetter;
    }

    @Override
    public CursorFactory<DailyAppInfoHistory> e() {
        return cursorFactory;
    }

}
