/*
 * Describes DailyAppInfoHistory to ObjectBox: five Property objects, their list in position order,
 * the entity name and id, and the id getter and cursor factory. instance is created first and
 * handed to each Property. DailyAppInfoHistoryCursor reads the property ids from these objects
 * into its __ID_ constants.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DailyAppInfoHistory".
 */
public final class DailyAppInfoHistoryEntityInfo implements EntityInfo<DailyAppInfoHistory> {

    /**
     * Must precede the properties because each is constructed with it; placed after them, it would
     * still be null.
     */
    public static final DailyAppInfoHistoryEntityInfo instance = new DailyAppInfoHistoryEntityInfo();

    /**
     * Second argument is the position in allProperties (4 here). The cursor reads its __ID_ values
     * from these objects.
     */
    public static final Property
            dataProperty = new Property(instance, 4, 5,
            String.class, "data");

    /**
     * Property id 2, so __ID_date in DailyAppInfoHistoryCursor is 2, while its position in
     * allProperties is 1.
     */
    public static final Property
            dateProperty = new Property(instance, 1, 2,
            String.class, "date");

    /**
     * The extra arguments mark it as the id property with db name "id"; getIdProperty() returns
     * it.
     */
    public static final Property
            idProperty = new Property(instance, 0, 1,
            long.class, "id", true, "id");

    public static final Property
            unlockCountProperty = new Property(instance, 3, 4,
            int.class, "unlockCount");

    public static final Property
            usageProperty = new Property(instance, 2, 3,
            long.class, "usage");

    /**
     * Refers to the same object as idProperty.
     */
    public static final Property
            idAliasProperty = idProperty;

    /**
     * Order follows each property's second constructor argument, 0 through 4.
     */
    public final static Property[] allProperties = {
            idProperty,
            dateProperty,
            usageProperty,
            unlockCountProperty,
            dataProperty
    };

    public static final Class<DailyAppInfoHistory> entityClass = DailyAppInfoHistory.class;

    public static final String ENTITY_NAME = "DailyAppInfoHistory";

    public final static CursorFactory<DailyAppInfoHistory> cursorFactory = new DailyAppInfoHistoryCursor.Factory();

    final static DailyAppInfoHistoryIdGetter idGetter = new DailyAppInfoHistoryIdGetter();

    final static class DailyAppInfoHistoryIdGetter implements IdGetter<DailyAppInfoHistory> {
        @Override
        public long getId(DailyAppInfoHistory object) {
            // Reads the public id field directly, the same field the cursor's put() assigns.
            return object.id;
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
     * Fixed at 3, unlike the 1 and 2 returned by the two AppInfoOffline entity infos.
     */
    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public Property getIdProperty() {
        return idProperty;
    }

    @Override
    public Class<DailyAppInfoHistory> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<DailyAppInfoHistory> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<DailyAppInfoHistory> getCursorFactory() {
        return cursorFactory;
    }

}
