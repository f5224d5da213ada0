/*
 * Converts WelfareSection objects to and from JSON with Gson. write emits the seven scalar fields
 * in a fixed order and then serializes data with the adapter Gson gives for its runtime class.
 * read first parses the whole object into a tree and reads the string fields through getValue. It
 * then uses the "type" string to pick the element class for the "data" array, so the generic
 * payload of the returned section depends on that value. Types 5 and 7, unknown types, a missing
 * "data" key and a non-array "data" all produce a section whose data is null.
 */
package com.dratetia.libraries.clwelfare.model.adapter;

import com.android.volley.extend.GsonHelper;
import com.dratetia.libraries.clwelfare.model.LinkItem;
import com.dratetia.libraries.clwelfare.model.WelfareMenuItem;
import com.dratetia.libraries.clwelfare.model.TypedItem;
import com.dratetia.libraries.clwelfare.model.WelfareSection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class WelfareSectionAdapter extends TypeAdapter<WelfareSection> {

    @Override
    public void write(JsonWriter out, WelfareSection value) throws IOException {
        // A null section is written as JSON null rather than as an empty object.
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();
        // Any failure while writing fields is printed and swallowed, so endObject still runs and
        // the writer's begin and end calls stay paired.
        try {
            // top_title
            out.name("top_title").value(value.top_title);
            // sub_title
            out.name("sub_title").value(value.sub_title);
            // tag_color
            out.name("tag_color").value(value.tag_color);
            // sub_title_color
            out.name("sub_title_color").value(value.sub_title_color);
            // type
            out.name("type").value(value.type);
            // more
            out.name("more").value(value.more);
            // column_count
            out.name("column_count").value(value.column_count);

            // data
            out.name("data");
            if (value.data == null) {
                out.nullValue();
            } else {
                // The adapter is looked up from data's runtime class because the section's element
                // type is not known here; the double cast lets that adapter accept data as a plain
                // Object.
                @SuppressWarnings("unchecked")
                TypeAdapter<Object> dataAdapter = (TypeAdapter<Object>) (TypeAdapter) GsonHelper.getGsonInstance().getAdapter(value.data.getClass());
                dataAdapter.write(out, value.data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        out.endObject();
    }

    @Override
    public WelfareSection read(JsonReader in) throws IOException {

        JsonParser parser = new JsonParser();
        // Reading the value as a tree lets fields be looked up by name in any order; a JSON value
        // that is not an object makes getAsJsonObject throw.
        JsonObject jObject = parser.parse(in).getAsJsonObject();

        String type = getValue(jObject, "type");
        String topTitle = getValue(jObject, "top_title");
        String subTitle = getValue(jObject, "sub_title");
        String tagColor = getValue(jObject, "tag_color");
        String subTitleColor = getValue(jObject, "sub_title_color");
        String more = getValue(jObject, "more");
        // column_count falls back to 0 when the key is missing, because parseInt(null) throws, or
        // when the text is not an integer: "4" or 4 gives 4, while "four" gives 0.
        int column_count = 0;
        try {
            column_count = Integer.parseInt(getValue(jObject, "column_count"));
        } catch (Exception ignored) {
        }
        if (jObject.has("data")) {
            JsonElement dataJe = jObject.get("data");
            if (dataJe.isJsonArray()) {
                JsonArray dataJa = dataJe.getAsJsonArray();
                // Types "1" and "2" both decode the array as WelfareMenuItem elements, "3" and "6"
                // as LinkItem, and "4" as TypedItem. A numeric type such as 1 still matches here,
                // since getValue returns it as the string "1".
                if ("1".equals(type)) {
                    Type typeToken = new com.google.gson.reflect.TypeToken<List<WelfareMenuItem>>() {
                    }.getType();
                    List<WelfareMenuItem> data = GsonHelper.getCacheGsonInstance().fromJson(dataJa, typeToken);
                    return new WelfareSection<>(type, topTitle, subTitle, data, tagColor, subTitleColor, more, column_count);
                } else if ("2".equals(type)) {
                    Type typeToken = new com.google.gson.reflect.TypeToken<List<WelfareMenuItem>>() {
                    }.getType();
                    List<WelfareMenuItem> data = GsonHelper.getCacheGsonInstance().fromJson(dataJa, typeToken);
                    return new WelfareSection<>(type, topTitle, subTitle, data, tagColor, subTitleColor, more, column_count);
                } else if ("3".equals(type)) {
                    Type typeToken = new com.google.gson.reflect.TypeToken<List<LinkItem>>() {
                    }.getType();
                    List<LinkItem> data = GsonHelper.getCacheGsonInstance().fromJson(dataJa, typeToken);
                    return new WelfareSection<>(type, topTitle, subTitle, data, tagColor, subTitleColor, more, column_count);
                } else if ("4".equals(type)) {
                    Type typeToken = new com.google.gson.reflect.TypeToken<List<TypedItem>>() {
                    }.getType();
                    List<TypedItem> data = GsonHelper.getCacheGsonInstance().fromJson(dataJa, typeToken);
                    return new WelfareSection<>(type, topTitle, subTitle, data, tagColor, subTitleColor, more, column_count);
                } else if ("5".equals(type)) {
                    // Types "5" and "7" keep no payload even when "data" is an array.
                    return new WelfareSection<>(type, topTitle, subTitle, null, tagColor, subTitleColor, more, column_count);
                } else if ("6".equals(type)) {
                    Type typeToken = new com.google.gson.reflect.TypeToken<List<LinkItem>>() {
                    }.getType();
                    List<LinkItem> data = GsonHelper.getCacheGsonInstance().fromJson(dataJa, typeToken);
                    return new WelfareSection<>(type, topTitle, subTitle, data, tagColor, subTitleColor, more, column_count);
                } else if ("7".equals(type)) {
                    return new WelfareSection<>(type, topTitle, subTitle, null, tagColor, subTitleColor, more, column_count);
                }
            }

        }
        // Reached when data is absent, when it is not an array, or when the type matches none of
        // the branches above, a null type included.
        return new WelfareSection<>(type, topTitle, subTitle, null, tagColor, subTitleColor, more, column_count);
    }

    /**
     * Returns null for a missing key or JSON null, and otherwise the element's string form, so
     * numbers come back as text: 3 becomes "3".
     */
    private String getValue(JsonObject jObject, String name) {
        if (jObject.has(name) && !jObject.get(name).isJsonNull()) {
            return jObject.get(name).getAsString();
        }
        return null;
    }
}
