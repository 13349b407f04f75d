package app.json.adapters;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pribeno.apps.bolero99player.model.DataModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the first seven DataModel types from JSON: parseOne PlayListItem, parseTwo SingerItem,
 * parseThree AudioListDataResult, parseFour AudioListForSearchResult, parseFive AudioIdResult,
 * parseSix AudioPlaySigResult, parseSeven AudioItem. Unknown names are skipped; a missing or null
 * value leaves the field empty ("", 0, false or an empty list). A value of the wrong kind throws.
 */
public final class JsonParsers {

    public interface ObjectParser {
        Object parse(JsonReader reader) throws IOException;
    }

    private JsonParsers() {
    }

    public static DataModel.PlayListItem parseOne(JsonReader reader) throws IOException {
        return playListItem(readObject(reader));
    }

    public static DataModel.SingerItem parseTwo(JsonReader reader) throws IOException {
        return singerItem(readObject(reader));
    }

    public static DataModel.AudioListDataResult parseThree(JsonReader reader) throws IOException {
        Map<String, Object> json = readObject(reader);
        return new DataModel.AudioListDataResult(audioItems(json, "docs"), number(json, "totalDocs"),
                number(json, "limit"), number(json, "page"), number(json, "pagingCounter"),
                Boolean.TRUE.equals(json.get("hasPrevPage")), Boolean.TRUE.equals(json.get("hasNextPage")),
                number(json, "prevPage"), number(json, "nextPage"));
    }

    public static DataModel.AudioListForSearchResult parseFour(JsonReader reader) throws IOException {
        return new DataModel.AudioListForSearchResult(audioItems(readObject(reader), "audioListForSearchResult"));
    }

    public static DataModel.AudioIdResult parseFive(JsonReader reader) throws IOException {
        return new DataModel.AudioIdResult(text(readObject(reader), "ytid"));
    }

    public static DataModel.AudioPlaySigResult parseSix(JsonReader reader) throws IOException {
        return new DataModel.AudioPlaySigResult(text(readObject(reader), "sig"));
    }

    public static DataModel.AudioItem parseSeven(JsonReader reader) throws IOException {
        return audioItem(readObject(reader));
    }

    private static DataModel.PlayListItem playListItem(Map<String, Object> json) {
        return new DataModel.PlayListItem(text(json, "name"), text(json, "thumb"), audioItems(json, "audio_ids"));
    }

    private static DataModel.SingerItem singerItem(Map<String, Object> json) {
        return new DataModel.SingerItem(text(json, "name"), text(json, "avar"), text(json, "desc"));
    }

    private static DataModel.AudioItem audioItem(Map<String, Object> json) {
        List<DataModel.SingerItem> singers = new ArrayList<>();
        for (Map<String, Object> singer : objects(json, "singers")) {
            singers.add(singerItem(singer));
        }
        String liveTime = text(json, "live_time");
        return new DataModel.AudioItem(text(json, "title"), text(json, "thumb"), text(json, "hash_ytid"),
                text(json, "duration_str"), text(json, "audio_url"), number(json, "views"),
                singers.toArray(new DataModel.SingerItem[0]), text(json, "kind_of"),
                liveTime.isEmpty() ? 0 : Long.parseLong(liveTime), text(json, "live_time_show"));
    }

    private static ArrayList<DataModel.AudioItem> audioItems(Map<String, Object> json, String name) {
        ArrayList<DataModel.AudioItem> items = new ArrayList<>();
        for (Map<String, Object> item : objects(json, name)) {
            items.add(audioItem(item));
        }
        return items;
    }

    private static String text(Map<String, Object> json, String name) {
        Object value = json.get(name);
        if (value != null && !(value instanceof String)) {
            throw new IllegalStateException(name + " is not a string or number");
        }
        return value == null ? "" : (String) value;
    }

    private static int number(Map<String, Object> json, String name) {
        String value = text(json, name);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> objects(Map<String, Object> json, String name) {
        Object value = json.get(name);
        return value == null ? Collections.emptyList() : (List<Map<String, Object>>) value;
    }

    /**
     * Reads an object into a map: strings and numbers as text, booleans, objects as maps and arrays
     * as lists. Null values are left out.
     */
    private static Map<String, Object> readObject(JsonReader reader) throws IOException {
        Map<String, Object> json = new HashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            Object value = readValue(reader);
            if (value != null) {
                json.put(name, value);
            }
        }
        reader.endObject();
        return json;
    }

    private static Object readValue(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        if (token == JsonToken.BEGIN_OBJECT) {
            return readObject(reader);
        } else if (token == JsonToken.BEGIN_ARRAY) {
            List<Object> values = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                values.add(readValue(reader));
            }
            reader.endArray();
            return values;
        } else if (token == JsonToken.BOOLEAN) {
            return reader.nextBoolean();
        } else if (token == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return reader.nextString();
    }
}
