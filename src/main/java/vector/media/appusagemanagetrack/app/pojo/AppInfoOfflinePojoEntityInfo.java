/*
 * Describes AppInfoOfflinePojo to ObjectBox: four Property objects, their list in position order,
 * the entity name and id, and the id getter and cursor factory. instance is built first and passed
 * to each Property. AppInfoOfflinePojoCursor takes its __ID_ constants from the ids of these
 * properties.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AppInfoOfflinePojo".
 */
public final class AppInfoOfflinePojoEntityInfo implements EntityInfo<AppInfoOfflinePojo> {

    /**
     * Must come before the properties because each is constructed with it; a later declaration
     * would pass null.
     */
    public static final AppInfoOfflinePojoEntityInfo instance = new AppInfoOfflinePojoEntityInfo();

    /**
     * Second argument is the position in allProperties (3 here). The cursor reads its __ID_ values
     * from these objects.
     */
    public static final Property
            appLaunchCountProperty = new Property(instance, 3, 5,
            int.class, "appLaunchCount");

    /**
     * The extra arguments mark it as the id property with db name "id"; getIdProperty() returns
     * it.
     */
    public static final Property
            idProperty = new Property(instance, 0, 1,
            long.class, "id", true, "id");

    /**
     * The third argument, 2, is the id the cursor sends with the package name (__ID_packageName =
     * 2), while its position in allProperties is 1.
     */
    public static final Property
            packageNameProperty = new Property(instance, 1, 2,
            String.class, "packageName");

    public static final Property
            totalAppForgroundTimeProperty = new Property(instance, 2, 4,
            long.class, "totalAppForgroundTime");

    /**
     * Refers to the same object as idProperty.
     */
    public static final Property
            idAliasProperty = idProperty;

    /**
     * Listed by second constructor argument, 0 through 3. Keep them in step when adding a property.
     */
    public final static Property[] allProperties = {
            idProperty,
            packageNameProperty,
            totalAppForgroundTimeProperty,
            appLaunchCountProperty
    };

    public static final Class<AppInfoOfflinePojo> entityClass = AppInfoOfflinePojo.class;

    public static final String ENTITY_NAME = "AppInfoOfflinePojo";

    public final static CursorFactory<AppInfoOfflinePojo> cursorFactory = new AppInfoOfflinePojoCursor.Factory();

    final static AppInfoOfflinePojoIdGetter idGetter = new AppInfoOfflinePojoIdGetter();

    final static class AppInfoOfflinePojoIdGetter implements IdGetter<AppInfoOfflinePojo> {
        @Override
        public long getId(AppInfoOfflinePojo object) {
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
     * Fixed at 1, unlike the 2 of AppInfoOfflineJsonPojoEntityInfo and the 3 of
     * DailyAppInfoHistoryEntityInfo.
     */
    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public Property getIdProperty() {
        return idProperty;
    }

    @Override
    public Class<AppInfoOfflinePojo> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<AppInfoOfflinePojo> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<AppInfoOfflinePojo> getCursorFactory() {
        return cursorFactory;
    }

}
