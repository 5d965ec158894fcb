package vector.media.appusagemanagetrack.app.pojo;

/** Describes the {@link DailyAppUsageCache} entity and its properties. */
public final class DailyAppUsageCacheEntityInfo implements io.objectbox.c_2<DailyAppUsageCache> {
  /**
   * The second constructor argument of each property (1 to 5) equals the property pair given for
   * DailyAppUsageCache in EntityModelFactory. Keep the two in step.
   */
  public static final io.objectbox.f_2 id =
      new io.objectbox.f_2(0, 1, long.class, "id", true, "id");
  public static final io.objectbox.f_2 pName =
      new io.objectbox.f_2(1, 2, String.class, "pName");
  public static final io.objectbox.f_2 limit =
      new io.objectbox.f_2(2, 3, long.class, "limit");
  public static final io.objectbox.f_2 showDialog =
      new io.objectbox.f_2(3, 4, boolean.class, "showDialog");
  public static final io.objectbox.f_2 lastUpdated =
      new io.objectbox.f_2(4, 5, String.class, "lastUpdated");

  public static final io.objectbox.f_2 __ID_PROPERTY = id;
  /**
   * The order follows each property's first constructor argument, 0 to 4.
   */
  public static final io.objectbox.f_2[] __ALL_PROPERTIES = {
    id,
    pName,
    limit,
    showDialog,
    lastUpdated
  };
  public static final io.objectbox.internal.a_2<DailyAppUsageCache> __CURSOR_FACTORY = new DailyAppUsageCacheCursor.CursorFactory();
  public static final Class<DailyAppUsageCache> __ENTITY_CLASS = DailyAppUsageCache.class;
  static final DailyAppUsageCacheIdGetter __ID_GETTER = new DailyAppUsageCacheIdGetter();
  public static final DailyAppUsageCacheEntityInfo instance = new DailyAppUsageCacheEntityInfo();

  @Override
  public String a() {
    return "DailyAppUsageCache";
  }

  @Override
  public Class<DailyAppUsageCache> b() {
    return __ENTITY_CLASS;
  }

  @Override
  public io.objectbox.f_2[] c() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.internal.b_2<DailyAppUsageCache> d() {
    return __ID_GETTER;
  }

  @Override
  public io.objectbox.internal.a_2<DailyAppUsageCache> e() {
    return __CURSOR_FACTORY;
  }

  /**
   * Returns the entity's id field, which is the same field that __ID_PROPERTY names.
   */
  static final class DailyAppUsageCacheIdGetter implements io.objectbox.internal.b_2<DailyAppUsageCache> {
    public long a(DailyAppUsageCache object) {
      return object.id;
    }
  }
}
