/*
 * Describes the ObjectBox schema for three entities and returns a store builder that knows about
 * them. builder() gives BoxStoreBuilder the serialized model from getModel() and registers the
 * info object of each entity. getModel() declares each entity with its id pair and last property
 * id, then each property with its type, id pair and flags. It then serializes everything to bytes.
 */
package lemi.top.babybooks.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
  public static BoxStoreBuilder builder() {
    // The builder is returned unbuilt, so callers can add options such as an Android context
    // before calling build().
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    builder.entity(SeriesDownload_.__INSTANCE);
    builder.entity(StoryDownload_.__INSTANCE);
    builder.entity(StoryRecord_.__INSTANCE);
    return builder;
  }

  public static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // Records the highest entity id in use, 3 for SeriesDownload, with the same unique id that
    // entity declares, so later schema changes do not reuse it.
    modelBuilder.lastEntityId(3, 3650086890485263899L);
    // There are no indexes or relations, so both of these last ids are zero.
    modelBuilder.lastIndexId(0, 0L);
    modelBuilder.lastRelationId(0, 0L);

    // SeriesDownload
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SeriesDownload");
    // lastPropertyId names updateTime, the highest property id in this entity, with the same
    // unique id.
    entityBuilder.id(3, 3650086890485263899L).lastPropertyId(4, 2395606804196295834L);
    // Matches @Id(assignable = true) on SeriesDownload.id, so callers may store their own key
    // values.
    entityBuilder.property("id", 6 /*PropertyType.Long*/)
        .id(1, 5391566828210317046L).flags(129 /*PropertyFlags.ID|PropertyFlags.ID_SELF_ASSIGNABLE*/);
    entityBuilder.property("download_num", 5 /*PropertyType.Int*/)
        .id(2, 7772607107285336923L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder.property("createTime", 6 /*PropertyType.Long*/)
        .id(3, 69439217976004282L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder.property("updateTime", 6 /*PropertyType.Long*/)
        .id(4, 2395606804196295834L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder.entityDone();

    // StoryDownload
    ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.entity("StoryDownload");
    // Property ids here skip 11, so declaration order and ids do not line up one to one.
    // lastPropertyId 14 is updateTime.
    entityBuilder1.id(2, 3822859858388600741L).lastPropertyId(14, 3468108588314184792L);
    entityBuilder1.property("id", 6 /*PropertyType.Long*/)
        .id(1, 7881042383433323879L).flags(129 /*PropertyFlags.ID|PropertyFlags.ID_SELF_ASSIGNABLE*/);
    entityBuilder1.property("series_id", 6 /*PropertyType.Long*/)
        .id(2, 2746992434008939665L).flags(4 /*PropertyFlags.NOT_NULL*/);
    // String properties have no NOT_NULL flag, so title and path may be null; every numeric
    // property here is flagged non-null.
    entityBuilder1.property("title", 9 /*PropertyType.String*/)
        .id(3, 6901068349023751342L);
    entityBuilder1.property("path", 9 /*PropertyType.String*/)
        .id(4, 5603289931578169976L);
    entityBuilder1.property("size", 5 /*PropertyType.Int*/)
        .id(5, 2146506655902170082L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder1.property("duration", 5 /*PropertyType.Int*/)
        .id(6, 1764639429478955311L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder1.property("play_num", 5 /*PropertyType.Int*/)
        .id(7, 5215205626812420721L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder1.property("collect_num", 5 /*PropertyType.Int*/)
        .id(8, 4551913348338016481L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder1.property("download_num", 5 /*PropertyType.Int*/)
        .id(9, 8951829235512946972L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder1.property("is_free", 2 /*PropertyType.Byte*/)
        .id(10, 3832014954470579445L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder1.property("coll_id", 6 /*PropertyType.Long*/)
        .id(12, 7758832833808940212L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder1.property("createTime", 6 /*PropertyType.Long*/)
        .id(13, 8110129595815405157L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder1.property("updateTime", 6 /*PropertyType.Long*/)
        .id(14, 3468108588314184792L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder1.entityDone();

    // StoryRecord
    ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("StoryRecord");
    // Properties are declared out of id order (1, 3, 19, 5, 20, 21, 8, 9, 10). lastPropertyId 21
    // is update_time, the highest of them.
    entityBuilder2.id(1, 3763190721596259480L).lastPropertyId(21, 6045833768434912180L);
    entityBuilder2.property("id", 6 /*PropertyType.Long*/)
        .id(1, 3665765365215640432L).flags(129 /*PropertyFlags.ID|PropertyFlags.ID_SELF_ASSIGNABLE*/);
    entityBuilder2.property("title", 9 /*PropertyType.String*/)
        .id(3, 4586003065956674696L);
    entityBuilder2.property("story_name", 9 /*PropertyType.String*/)
        .id(19, 1463694270121709691L);
    entityBuilder2.property("play_duration", 5 /*PropertyType.Int*/)
        .id(5, 5150432612700772227L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder2.property("story_id", 6 /*PropertyType.Long*/)
        .id(20, 1310990863394859113L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder2.property("update_time", 6 /*PropertyType.Long*/)
        .id(21, 6045833768434912180L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder2.property("play_num", 5 /*PropertyType.Int*/)
        .id(8, 6414401530946423835L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder2.property("story_num", 5 /*PropertyType.Int*/)
        .id(9, 2539595488718071963L).flags(4 /*PropertyFlags.NOT_NULL*/);
    // download_num is a Long here but an Int in the other two entities.
    entityBuilder2.property("download_num", 6 /*PropertyType.Long*/)
        .id(10, 8201078154893223174L).flags(4 /*PropertyFlags.NOT_NULL*/);
    entityBuilder2.entityDone();

    return modelBuilder.build();
  }
}
