package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import vector.media.appusagemanagetrack.app.pojo.CursorFactory;
import vector.media.appusagemanagetrack.app.pojo.IdGetter;

/**
 * Properties for entity "AppInfoOfflineJsonPojo".
 */
public final class AppInfoOfflineJsonPojoEntityInfo implements EntityInfo<AppInfoOfflineJsonPojo> {

    /**
     * First argument is the position in allProperties (7 here). The cursor reads its __ID_ values
     * from these objects.
     */
    public static final Property
            allAppListJsonProperty = new Property(7, 2,
            String.class, "allAppListJson");

    public static final Property
            dateProperty = new Property(1, 3,
            String.class, "date");

    public static final Property
            dateMilliProperty = new Property(2, 4,
            long.class, "dateMilli");

    /**
     * The two numbers need not agree: dateNumber sits at position 3 with 7 as its second number.
     */
    public static final Property
            dateNumberProperty = new Property(3, 7,
            int.class, "dateNumber");

    /**
     * true marks the id property; "id" is the name it is stored under.
     */
    public static final Property
            idProperty = new Property(0, 1,
            long.class, "id", true, "id");

    public static final Property
            monthNumberProperty = new Property(4, 8,
            int.class, "monthNumber");

    /**
     * Same object as idProperty, not a copy.
     */
    public static final Property
            idAliasProperty = idProperty;

    public static final Property
            totalUnlockCountProperty = new Property(6, 6,
            int.class, "totalUnlockCount");

    public static final Property
            totalUsageOfTheDayProperty = new Property(5, 5,
            long.class, "totalUsageOfTheDay");

    /**
     * Order here must follow the first constructor argument of each property, 0 through 7.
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

    public static final AppInfoOfflineJsonPojoEntityInfo instance = new AppInfoOfflineJsonPojoEntityInfo();

    public static final Class<AppInfoOfflineJsonPojo> entityClass = AppInfoOfflineJsonPojo.class;

    public static final String ENTITY_NAME = "AppInfoOfflineJsonPojo";

    public final static CursorFactory<AppInfoOfflineJsonPojo> cursorFactory = new AppInfoOfflineJsonPojoCursor.Factory();

    final static AppInfoOfflineJsonPojoIdGetter idGetter = new AppInfoOfflineJsonPojoIdGetter();

    /**
     * Reads the id through the getter; the cursor's a() returns this value.
     */
    final static class AppInfoOfflineJsonPojoIdGetter implements IdGetter<AppInfoOfflineJsonPojo> {
        @Override
        public long getId(AppInfoOfflineJsonPojo object) {
            return object.getId();
        }
    }

    @Override
    public String a() {
        return ENTITY_NAME;
    }

    @Override
    public Class<AppInfoOfflineJsonPojo> b() {
        return entityClass;
    }

    @Override
    public Property[] c() {
        return allProperties;
    }

    @Override
    public IdGetter<AppInfoOfflineJsonPojo> d() {
        return idGetter;
    }

    @Override
    public CursorFactory<AppInfoOfflineJsonPojo> e() {
        return cursorFactory;
    }

}
