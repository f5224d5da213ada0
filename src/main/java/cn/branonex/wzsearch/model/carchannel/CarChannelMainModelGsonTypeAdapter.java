/*
 * Gson adapter for CarChannelMainModel, whose data field depends on type. Writing emits the scalar
 * fields by name and writes data through the adapter for its runtime class. Reading first parses
 * the whole object into a tree, because type must be known before data can be read. Scalar fields
 * come back as strings through getValue.
 */
package cn.branonex.wzsearch.model.carchannel;

import cn.branonex.wzsearch.model.main.MainShopModel;

import com.android.volley.extend.GsonHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class CarChannelMainModelGsonTypeAdapter extends TypeAdapter<CarChannelMainModel> {

    @Override
    public void write(JsonWriter out, CarChannelMainModel value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // Any exception while writing fields is printed and dropped, so endObject below still
        // runs.
        try {
            out.name("top_title").value(value.top_title);
            out.name("sub_title").value(value.sub_title);
            out.name("tag_color").value(value.tag_color);
            out.name("sub_title_color").value(value.sub_title_color);
            out.name("type").value(value.type);
            out.name("more").value(value.more);
            out.name("column_count").value(value.column_count);
            out.name("data");
            if (value.data == null) {
                out.nullValue();
            } else {
                ((TypeAdapter) GsonHelper.getGsonInstance().getAdapter(value.data.getClass())).write(out, value.data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        out.endObject();
    }

    @Override
    public CarChannelMainModel read(JsonReader in) throws IOException {
        // Input must be a JSON object; getAsJsonObject throws for a null or array value.
        JsonObject jsonObject = new JsonParser().parse(in).getAsJsonObject();
        String type = getValue(jsonObject, "type");
        String top_title = getValue(jsonObject, "top_title");
        String sub_title = getValue(jsonObject, "sub_title");
        String tag_color = getValue(jsonObject, "tag_color");
        String sub_title_color = getValue(jsonObject, "sub_title_color");
        String more = getValue(jsonObject, "more");
        String columnCount = getValue(jsonObject, "column_count");

        if (jsonObject.has("data")) {
            JsonElement dataElement = jsonObject.get("data");
            if (dataElement.isJsonArray()) {
                JsonArray data = dataElement.getAsJsonArray();
                // Only type "1" with array data yields a typed list. {"type":1,"data":[...]} also
                // matches because getValue turns 1 into "1", while {"type":"2","data":[...]} falls
                // through and its data is dropped.
                if ("1".equals(type)) {
                    // 商户列表
                    Type typeShop = new TypeToken<List<MainShopModel>>() {}.getType();
                    // Parsed with the cache Gson instance rather than the one used for writing.
                    List<MainShopModel> shops = GsonHelper.getCacheGsonInstance().fromJson(data, typeShop);
                    return new CarChannelMainModel<>(type, top_title, sub_title, shops, tag_color, sub_title_color, more, columnCount);
                }
            }
        }

        // Missing, non-array or unrecognised data ends here with null data, and column_count,
        // though read above, is not passed on.
        return new CarChannelMainModel<>(type, top_title, sub_title, null, tag_color, sub_title_color, more);
    }

    private String getValue(JsonObject jsonObject, String key) {
        // A missing key or a JSON null gives null; an object or array value makes getAsString throw,
        // and a number comes back as its text, e.g. 3 becomes "3".
        return jsonObject.has(key) && !jsonObject.get(key).isJsonNull() ? jsonObject.get(key).getAsString() : null;
    }
}
