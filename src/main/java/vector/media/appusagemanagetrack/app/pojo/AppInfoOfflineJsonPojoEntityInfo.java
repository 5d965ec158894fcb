/*
 * Describes the AppInfoOfflineJsonPojo entity to ObjectBox: one Property per field, the list of
 * them, the entity name and id, and the id getter and cursor factory. instance is created first
 * and passed into each Property. The cursor's __ID_ constants read their property ids from those
 * Property objects, and cursorFactory creates AppInfoOfflineJsonPojoCursor for a transaction.
 * Every override returns a fixed value, so the object holds no state of its own.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AppInfoOfflineJsonPojo".
 */
public final class AppInfoOfflineJsonPojoEntityInfo implements EntityInfo<AppInfoOfflineJsonPojo> {

    /**
     * Declared before the properties because each Property is constructed with it; declared below
     * them, it would still be null when they are built.
     */
    public static final AppInfoOfflineJsonPojoEntityInfo instance = new AppInfoOfflineJsonPojoEntityInfo();

    /**
     * Second argument is the position in allProperties (7 here). The cursor reads its __ID_ values
     * from these objects.
     */
    public static final Property
            allAppListJsonProperty = new Property(instance, 7, 2,
            String.class, "allAppListJson");

    /**
     * The third argument is the property id the cursor sends with the value. Here it is 3, so
     * __ID_date is 3, separate from position 1 in allProperties.
     */
    public static final Property
            dateProperty = new Property(instance, 1, 3,
            String.class, "date");

    public static final Property
            dateMilliProperty = new Property(instance, 2, 4,
            long.class, "dateMilli");

    /**
     * Ids need not follow positions: this property sits at position 3 but has id 7.
     */
    public static final Property
            dateNumberProperty = new Property(instance, 3, 7,
            int.class, "dateNumber");

    /**
     * The extra arguments mark this as the id property with db name "id"; getIdProperty() returns
     * it.
     */
    public static final Property
            idProperty = new Property(instance, 0, 1,
            long.class, "id", true, "id");

    public static final Property
            monthNumberProperty = new Property(instance, 4, 8,
            int.class, "monthNumber");

    /**
     * Refers to the same object as idProperty.
     */
    public static final Property
            idAliasProperty = idProperty;

    public static final Property
            totalUnlockCountProperty = new Property(instance, 6, 6,
            int.class, "totalUnlockCount");

    public static final Property
            totalUsageOfTheDayProperty = new Property(instance, 5, 5,
            long.class, "totalUsageOfTheDay");

    /**
     * Order here must follow the second constructor argument of each property, 0 through 7.
     */
    public final static Property[] allProperties = {
            idProperty,
            dateProperty,
            dateMilliProperty,
            dateNumberProperty,
            monthNumberProperty,
            totalUsageOfTheDayProperty,
            totalUnlockCountProperty,
            allAppListJsonProperty
    };

    public static final Class<AppInfoOfflineJsonPojo> entityClass = AppInfoOfflineJsonPojo.class;

    /**
     * Also returned by getDbName(), so the database name matches the entity name.
     */
    public static final String ENTITY_NAME = "AppInfoOfflineJsonPojo";

    public final static CursorFactory<AppInfoOfflineJsonPojo> cursorFactory = new AppInfoOfflineJsonPojoCursor.Factory();

    /**
     * Package-private so AppInfoOfflineJsonPojoCursor, in the same package, can hold it as
     * ID_GETTER.
     */
    final static AppInfoOfflineJsonPojoIdGetter idGetter = new AppInfoOfflineJsonPojoIdGetter();

    /**
     * Reads the id through the getter; the cursor's getId() returns this value.
     */
    final static class AppInfoOfflineJsonPojoIdGetter implements IdGetter<AppInfoOfflineJsonPojo> {
        @Override
        public long getId(AppInfoOfflineJsonPojo object) {
            return object.getId();
        }
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return ENTITY_NAME;
    }

    /**
     * Fixed at 2. AppInfoOfflinePojoEntityInfo returns 1 and DailyAppInfoHistoryEntityInfo returns
     * 3.
     */
    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public Property getIdProperty() {
        return idProperty;
    }

    @Override
    public Class<AppInfoOfflineJsonPojo> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<AppInfoOfflineJsonPojo> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<AppInfoOfflineJsonPojo> getCursorFactory() {
        return cursorFactory;
    }

}
