/*
 * Builds the ObjectBox binary model for five entities and returns a BoxStoreBuilder with each
 * entity's EntityInfo registered. buildModelBytes describes each entity by name, an entity pair,
 * its last property pair, and each property's name, type code, pair and flags; createModel passes
 * those bytes to the builder and then registers the matching EntityInfo singletons. Both describe
 * the same entities, so the ids here have to agree with getEntityId and the Property ids in the
 * EntityInfo classes.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class EntityModelFactory {

    /**
     * The pair passed to modelBuilder.lastEntityId equals DailyAppUsageCache's entity pair, the one with the
     * highest first value (5). Each entity's lastPropertyId pair equals the pair of its highest-numbered
     * property.
     */
    private static byte[] buildModelBytes() {
        // Build the model
        final ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(5, 2857601524129199213L);
        // Both pairs are zero, and no index or relation is declared anywhere in this model.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("AppInfoOfflineJsonPojo");
        // This lastPropertyId pair repeats monthNumber's pair (8). That is the highest property here, not the
        // last one declared.
        entity.id(2, 5245906804588909551L).lastPropertyId(8, 6724854348495087255L);
        // Every entity in this model is given flags(1).
        entity.flags(1);
        // The second argument follows each field's Java type as the EntityInfo classes declare it:
        // 6 for long, 9 for String, 5 for int and 1 for boolean. flags(1) appears only on each
        // entity's id property.
        entity.property("id", 6).id(1, 7467351983052254859L).flags(1);
        entity.property("date", 9).id(3, 486650112058754965L);
        // flags(4) is set only on the numeric and boolean properties; no String property carries
        // it.
        entity.property("dateMilli", 6).id(4, 2146722814630594057L).flags(4);
        entity.property("dateNumber", 5).id(7, 56549988254306047L).flags(4);
        entity.property("monthNumber", 5).id(8, 6724854348495087255L).flags(4);
        entity.property("totalUsageOfTheDay", 6).id(5, 9164169953814072848L).flags(4);
        entity.property("totalUnlockCount", 5).id(6, 6083113647332931459L).flags(4);
        // Declaration order does not follow property ids here: allAppListJson has id 2 though it
        // comes last.
        entity.property("allAppListJson", 9).id(2, 443519547074613393L);
        entity.entityDone();
        entity = modelBuilder.entity("AppInfoOfflinePojo");
        // No property of this entity has id 3, and its lastPropertyId still names the highest one,
        // appLaunchCount with 5.
        entity.id(1, 482881732757324344L).lastPropertyId(5, 4842814431363913440L);
        entity.flags(1);
        entity.property("id", 6).id(1, 5901106544982502464L).flags(1);
        entity.property("packageName", 9).id(2, 7394268081995943901L);
        entity.property("totalAppForgroundTime", 6).id(4, 7145515722079949879L).flags(4);
        entity.property("appLaunchCount", 5).id(5, 4842814431363913440L).flags(4);
        entity.entityDone();
        entity = modelBuilder.entity("DailyAppInfoHistory");
        entity.id(3, 9116514684521452632L).lastPropertyId(5, 1916815759869190284L);
        entity.flags(1);
        entity.property("id", 6).id(1, 1390572547672449009L).flags(1);
        entity.property("date", 9).id(2, 1014781939948531931L);
        entity.property("usage", 6).id(3, 8811593898830937635L).flags(4);
        entity.property("unlockCount", 5).id(4, 1982255475825223739L).flags(4);
        entity.property("data", 9).id(5, 1916815759869190284L);
        entity.entityDone();
        entity = modelBuilder.entity("DailyAppUsageCache");
        // This lastPropertyId pair equals lastUpdated's pair, the highest property (5).
        entity.id(5, 2857601524129199213L).lastPropertyId(5, 7688732093771215837L);
        entity.flags(1);
        entity.property("id", 6).id(1, 6355528397770523603L).flags(1);
        entity.property("pName", 9).id(2, 3684907028919005557L);
        entity.property("limit", 6).id(3, 7104477201937923861L).flags(4);
        // showDialog is a boolean in DailyAppUsageCacheEntityInfo, hence type code 1.
        entity.property("showDialog", 1).id(4, 4069700923554678068L).flags(4);
        entity.property("lastUpdated", 9).id(5, 7688732093771215837L);
        entity.entityDone();
        entity = modelBuilder.entity("WeekInfo");
        entity.id(4, 1223773450331035150L).lastPropertyId(5, 4497904596499497345L);
        entity.flags(1);
        entity.property("id", 6).id(1, 24129781198931057L).flags(1);
        entity.property("date", 9).id(2, 2098711171795252599L);
        entity.property("usage", 6).id(3, 3612361146170273946L).flags(4);
        entity.property("unlockCount", 5).id(4, 6559877923431103830L).flags(4);
        entity.property("data", 9).id(5, 4497904596499497345L);
        entity.entityDone();
        // The returned bytes are what createModel hands to the BoxStoreBuilder constructor.
        return modelBuilder.build();
    }

    public static BoxStoreBuilder createModel() {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        // One EntityInfo is registered for each of the five entities built above; an entity added
        // to the model needs its EntityInfo registered here as well.
        builder.entity(AppInfoOfflineJsonPojoEntityInfo.instance);
        builder.entity(AppInfoOfflinePojoEntityInfo.instance);
        builder.entity(DailyAppInfoHistoryEntityInfo.instance);
        builder.entity(DailyAppUsageCacheEntityInfo.instance);
        builder.entity(WeekInfoEntityInfo.instance);
        return builder;
    }
}
