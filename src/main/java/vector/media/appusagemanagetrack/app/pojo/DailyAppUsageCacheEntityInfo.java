/*
 * Supplies ObjectBox with the metadata for the DailyAppUsageCache entity: its name, entity id 5,
 * five properties, the id property, a cursor factory and an id getter. One shared static instance
 * is registered by EntityModelFactory.createModel alongside the binary model, which carries the
 * same entity and property ids.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Describes the {@link DailyAppUsageCache} entity and its properties. */
public final class DailyAppUsageCacheEntityInfo implements EntityInfo<DailyAppUsageCache> {
  /**
   * This must stay above the Property fields: static initializers run top to bottom, and each
   * Property constructor receives this instance, so moving it below them would hand those
   * constructors null.
   */
  public static final DailyAppUsageCacheEntityInfo instance = new DailyAppUsageCacheEntityInfo();
  /**
   * The third constructor argument of each property (1 to 5) equals the property pair given for
   * DailyAppUsageCache in EntityModelFactory. Keep the two in step.
   */
  public static final Property id =
      new Property(instance, 0, 1, long.class, "id", true, "id");
  public static final Property pName =
      new Property(instance, 1, 2, String.class, "pName");
  public static final Property limit =
      new Property(instance, 2, 3, long.class, "limit");
  public static final Property showDialog =
      new Property(instance, 3, 4, boolean.class, "showDialog");
  public static final Property lastUpdated =
      new Property(instance, 4, 5, String.class, "lastUpdated");

  /**
   * Both getIdProperty and the IdGetter depend on id being the key; the model marks the same
   * property with flags(1).
   */
  public static final Property __ID_PROPERTY = id;
  /**
   * The order follows each property's second constructor argument, 0 to 4.
   */
  public static final Property[] __ALL_PROPERTIES = {
    id,
    pName,
    limit,
    showDialog,
    lastUpdated
  };
  /**
   * The cursor factory is the hook through which ObjectBox reads and writes DailyAppUsageCache
   * rows.
   */
  public static final CursorFactory<DailyAppUsageCache> __CURSOR_FACTORY = new DailyAppUsageCacheCursor.Factory();
  public static final Class<DailyAppUsageCache> __ENTITY_CLASS = DailyAppUsageCache.class;
  static final DailyAppUsageCacheIdGetter __ID_GETTER = new DailyAppUsageCacheIdGetter();

  @Override
  public String getEntityName() {
    return "DailyAppUsageCache";
  }

  @Override
  public String getDbName() {
    // This name and getEntityName must equal the name passed to modelBuilder.entity for this
    // entity in EntityModelFactory.
    return "DailyAppUsageCache";
  }

  @Override
  public int getEntityId() {
    // Must equal the first value of entity.id(5, ...) for DailyAppUsageCache in
    // EntityModelFactory.
    return 5;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public Class<DailyAppUsageCache> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<DailyAppUsageCache> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<DailyAppUsageCache> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  static final class DailyAppUsageCacheIdGetter implements IdGetter<DailyAppUsageCache> {
    public long getId(DailyAppUsageCache object) {
      // Reads the id field directly, so that field has to stay reachable from this package.
      return object.id;
    }
  }
}
