/*
 * Supplies ObjectBox with the metadata for the WeekInfo entity: its name, entity id 4, five
 * properties (id, date, usage, unlockCount, data), the id property, a cursor factory and an id
 * getter. EntityModelFactory.createModel registers the single shared instance next to the binary
 * model that declares the same ids.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Describes the {@link WeekInfo} entity and its properties. */
public final class WeekInfoEntityInfo implements EntityInfo<WeekInfo> {
  /**
   * Declared before the Property fields because static initializers run in order and each Property
   * constructor takes this instance.
   */
  public static final WeekInfoEntityInfo instance = new WeekInfoEntityInfo();
  /**
   * Third arguments 1 to 5 match the WeekInfo property pairs in EntityModelFactory. Second
   * arguments 0 to 4 match the order of __ALL_PROPERTIES.
   */
  public static final Property id =
      new Property(instance, 0, 1, long.class, "id", true, "id");
  public static final Property date = new Property(instance, 1, 2, String.class, "date");
  public static final Property usage = new Property(instance, 2, 3, long.class, "usage");
  public static final Property unlockCount =
      new Property(instance, 3, 4, int.class, "unlockCount");
  public static final Property data = new Property(instance, 4, 5, String.class, "data");

  /**
   * id is the key used by getIdProperty and WeekInfoIdGetter; the model gives the same property
   * flags(1).
   */
  public static final Property __ID_PROPERTY = id;
  public static final Property[] __ALL_PROPERTIES = {
    id,
    date,
    usage,
    unlockCount,
    data
  };
  public static final CursorFactory<WeekInfo> __CURSOR_FACTORY = new WeekInfoCursor.Factory();
  public static final Class<WeekInfo> __ENTITY_CLASS = WeekInfo.class;
  static final WeekInfoIdGetter __ID_GETTER = new WeekInfoIdGetter();

  @Override
  public String getEntityName() {
    return "WeekInfo";
  }

  @Override
  public String getDbName() {
    // getDbName and getEntityName must both equal the name given to modelBuilder.entity for
    // WeekInfo.
    return "WeekInfo";
  }

  @Override
  public int getEntityId() {
    // Must equal the first value of entity.id(4, ...) for WeekInfo in EntityModelFactory.
    return 4;
  }

  @Override
  public Property getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public Class<WeekInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public Property[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<WeekInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<WeekInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  static final class WeekInfoIdGetter implements IdGetter<WeekInfo> {
    public long getId(WeekInfo object) {
      // Reads the id field directly, so it must stay reachable from this package.
      return object.id;
    }
  }
}
