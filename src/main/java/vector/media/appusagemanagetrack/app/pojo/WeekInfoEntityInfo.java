package vector.media.appusagemanagetrack.app.pojo;

/** Describes the {@link WeekInfo} entity and its properties. */
public final class WeekInfoEntityInfo implements io.objectbox.c_2<WeekInfo> {
  /**
   * Second arguments 1 to 5 match the WeekInfo property pairs in EntityModelFactory. First
   * arguments 0 to 4 match the order of __ALL_PROPERTIES.
   */
  public static final io.objectbox.f_2 id =
      new io.objectbox.f_2(0, 1, long.class, "id", true, "id");
  public static final io.objectbox.f_2 date = new io.objectbox.f_2(1, 2, String.class, "date");
  public static final io.objectbox.f_2 usage = new io.objectbox.f_2(2, 3, long.class, "usage");
  public static final io.objectbox.f_2 unlockCount =
      new io.objectbox.f_2(3, 4, int.class, "unlockCount");
  public static final io.objectbox.f_2 data = new io.objectbox.f_2(4, 5, String.class, "data");

  public static final io.objectbox.f_2 __ID_PROPERTY = id;
  public static final io.objectbox.f_2[] __ALL_PROPERTIES = {
    id,
    date,
    usage,
    unlockCount,
    data
  };
  public static final io.objectbox.internal.a_2<WeekInfo> __CURSOR_FACTORY = new WeekInfoCursor.CursorFactory();
  public static final Class<WeekInfo> __ENTITY_CLASS = WeekInfo.class;
  static final WeekInfoIdGetter __ID_GETTER = new WeekInfoIdGetter();
  public static final WeekInfoEntityInfo instance = new WeekInfoEntityInfo();

  @Override
  public String a() {
    return "WeekInfo";
  }

  @Override
  public Class<WeekInfo> b() {
    return __ENTITY_CLASS;
  }

  @Override
  public io.objectbox.f_2[] c() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.internal.b_2<WeekInfo> d() {
    return __ID_GETTER;
  }

  @Override
  public io.objectbox.internal.a_2<WeekInfo> e() {
    return __CURSOR_FACTORY;
  }

  /**
   * Returns the id field, which is the property that __ID_PROPERTY names.
   */
  static final class WeekInfoIdGetter implements io.objectbox.internal.b_2<WeekInfo> {
    public long a(WeekInfo object) {
      return object.id;
    }
  }
}
