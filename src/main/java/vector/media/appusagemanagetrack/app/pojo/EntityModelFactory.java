package vector.media.appusagemanagetrack.app.pojo;

public class EntityModelFactory {

    /**
     * The pair passed to modelBuilder.a equals DailyAppUsageCache's entity pair, the one with the
     * highest first value (5). Each entity's b pair equals the pair of its highest-numbered
     * property.
     */
    private static byte[] buildModelBytes() {
        // Build the model
        final io.objectbox.d_2 modelBuilder = new io.objectbox.d_2();
        modelBuilder.a(5, 2857601524129199213L);
        modelBuilder.b(0, 0L);
        modelBuilder.c(0, 0L);
        io.objectbox.d_2.a_2 entity = modelBuilder.a("AppInfoOfflineJsonPojo");
        // This b pair repeats monthNumber's pair (8). That is the highest property here, not the
        // last one declared.
        entity.a(2, 5245906804588909551L).b(8, 6724854348495087255L);
        entity.a(1);
        entity.a("id", 6).a(1, 7467351983052254859L).a(5);
        entity.a("date", 9).a(3, 486650112058754965L);
        entity.a("dateMilli", 6).a(4, 2146722814630594057L).a(4);
        entity.a("dateNumber", 5).a(7, 56549988254306047L).a(4);
        entity.a("monthNumber", 5).a(8, 6724854348495087255L).a(4);
        entity.a("totalUsageOfTheDay", 6).a(5, 9164169953814072848L).a(4);
        entity.a("totalUnlockCount", 5).a(6, 6083113647332931459L).a(4);
        entity.a("allAppListJson", 9).a(2, 443519547074613393L);
        entity.b();
        entity = modelBuilder.a("AppInfoOfflinePojo");
        entity.a(1, 482881732757324344L).b(5, 4842814431363913440L);
        entity.a(1);
        entity.a("id", 6).a(1, 5901106544982502464L).a(5);
        entity.a("packageName", 9).a(2, 7394268081995943901L);
        entity.a("totalAppForgroundTime", 6).a(4, 7145515722079949879L).a(4);
        entity.a("appLaunchCount", 5).a(5, 4842814431363913440L).a(4);
        entity.b();
        entity = modelBuilder.a("DailyAppInfoHistory");
        entity.a(3, 9116514684521452632L).b(5, 1916815759869190284L);
        entity.a(1);
        entity.a("id", 6).a(1, 1390572547672449009L).a(5);
        entity.a("date", 9).a(2, 1014781939948531931L);
        entity.a("usage", 6).a(3, 8811593898830937635L).a(4);
        entity.a("unlockCount", 5).a(4, 1982255475825223739L).a(4);
        entity.a("data", 9).a(5, 1916815759869190284L);
        entity.b();
        entity = modelBuilder.a("DailyAppUsageCache");
        // This b pair equals lastUpdated's pair, the highest property (5).
        entity.a(5, 2857601524129199213L).b(5, 7688732093771215837L);
        entity.a(1);
        entity.a("id", 6).a(1, 6355528397770523603L).a(5);
        entity.a("pName", 9).a(2, 3684907028919005557L);
        entity.a("limit", 6).a(3, 7104477201937923861L).a(4);
        entity.a("showDialog", 1).a(4, 4069700923554678068L).a(4);
        entity.a("lastUpdated", 9).a(5, 7688732093771215837L);
        entity.b();
        entity = modelBuilder.a("WeekInfo");
        entity.a(4, 1223773450331035150L).b(5, 4497904596499497345L);
        entity.a(1);
        entity.a("id", 6).a(1, 24129781198931057L).a(5);
        entity.a("date", 9).a(2, 2098711171795252599L);
        entity.a("usage", 6).a(3, 3612361146170273946L).a(4);
        entity.a("unlockCount", 5).a(4, 6559877923431103830L).a(4);
        entity.a("data", 9).a(5, 4497904596499497345L);
        entity.b();
        // Entities are built in the same order that createModel registers their infos.
        return modelBuilder.a();
    }

    /**
     * Registers one info per entity built into the bytes. Here there are five of each.
     */
    public static io.objectbox.b_2 createModel() {
        io.objectbox.b_2 model = new io.objectbox.b_2(buildModelBytes());
        model.a(AppInfoOfflineJsonPojoEntityInfo.instance);
        model.a(AppInfoOfflinePojoEntityInfo.instance);
        model.a(DailyAppInfoHistoryEntityInfo.instance);
        model.a(DailyAppUsageCacheEntityInfo.instance);
        model.a(WeekInfoEntityInfo.instance);
        return model;
    }
}
