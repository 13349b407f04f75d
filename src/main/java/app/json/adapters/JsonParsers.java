package app.json.adapters;

import android.util.JsonReader;
import android.util.JsonToken;

import com.pribeno.apps.bolero99player.model.DataModel;

import java.io.IOException;
import java.util.ArrayList;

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
        String name = "";
        String thumb = "";
        ArrayList<DataModel.AudioItem> audioIds = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (skipNull(reader)) {
                continue;
            }
            switch (key) {
                case "name": name = reader.nextString(); break;
                case "thumb": thumb = reader.nextString(); break;
                case "audio_ids": audioIds = readAudioItems(reader); break;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        return new DataModel.PlayListItem(name, thumb, audioIds);
    }

    public static DataModel.SingerItem parseTwo(JsonReader reader) throws IOException {
        String name = "";
        String avar = "";
        String desc = "";
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (skipNull(reader)) {
                continue;
            }
            switch (key) {
                case "name": name = reader.nextString(); break;
                case "avar": avar = reader.nextString(); break;
                case "desc": desc = reader.nextString(); break;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        return new DataModel.SingerItem(name, avar, desc);
    }

    public static DataModel.AudioListDataResult parseThree(JsonReader reader) throws IOException {
        ArrayList<DataModel.AudioItem> docs = new ArrayList<>();
        int totalDocs = 0;
        int limit = 0;
        int page = 0;
        int pagingCounter = 0;
        boolean hasPrevPage = false;
        boolean hasNextPage = false;
        Object prevPage = 0;
        Object nextPage = 0;
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (skipNull(reader)) {
                continue;
            }
            switch (key) {
                case "docs": docs = readAudioItems(reader); break;
                case "totalDocs": totalDocs = reader.nextInt(); break;
                case "limit": limit = reader.nextInt(); break;
                case "page": page = reader.nextInt(); break;
                case "pagingCounter": pagingCounter = reader.nextInt(); break;
                case "hasPrevPage": hasPrevPage = reader.nextBoolean(); break;
                case "hasNextPage": hasNextPage = reader.nextBoolean(); break;
                case "prevPage": prevPage = reader.nextInt(); break;
                case "nextPage": nextPage = reader.nextInt(); break;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        return new DataModel.AudioListDataResult(docs, totalDocs, limit, page, pagingCounter, hasPrevPage,
                hasNextPage, prevPage, nextPage);
    }

    public static DataModel.AudioListForSearchResult parseFour(JsonReader reader) throws IOException {
        ArrayList<DataModel.AudioItem> items = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (skipNull(reader)) {
                continue;
            }
            if (key.equals("audioListForSearchResult")) {
                items = readAudioItems(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new DataModel.AudioListForSearchResult(items);
    }

    public static DataModel.AudioIdResult parseFive(JsonReader reader) throws IOException {
        return new DataModel.AudioIdResult(readOneString(reader, "ytid"));
    }

    public static DataModel.AudioPlaySigResult parseSix(JsonReader reader) throws IOException {
        return new DataModel.AudioPlaySigResult(readOneString(reader, "sig"));
    }

    public static DataModel.AudioItem parseSeven(JsonReader reader) throws IOException {
        String title = "";
        String thumb = "";
        String hashYtid = "";
        String durationStr = "";
        String audioUrl = "";
        int views = 0;
        ArrayList<DataModel.SingerItem> singers = new ArrayList<>();
        String kindOf = "";
        long liveTime = 0;
        String liveTimeShow = "";
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (skipNull(reader)) {
                continue;
            }
            switch (key) {
                case "title": title = reader.nextString(); break;
                case "thumb": thumb = reader.nextString(); break;
                case "hash_ytid": hashYtid = reader.nextString(); break;
                case "duration_str": durationStr = reader.nextString(); break;
                case "audio_url": audioUrl = reader.nextString(); break;
                case "views": views = reader.nextInt(); break;
                case "singers":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        singers.add(parseTwo(reader));
                    }
                    reader.endArray();
                    break;
                case "kind_of": kindOf = reader.nextString(); break;
                case "live_time": liveTime = reader.nextLong(); break;
                case "live_time_show": liveTimeShow = reader.nextString(); break;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        return new DataModel.AudioItem(title, thumb, hashYtid, durationStr, audioUrl, views,
                singers.toArray(new DataModel.SingerItem[0]), kindOf, liveTime, liveTimeShow);
    }

    private static ArrayList<DataModel.AudioItem> readAudioItems(JsonReader reader) throws IOException {
        ArrayList<DataModel.AudioItem> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(parseSeven(reader));
        }
        reader.endArray();
        return items;
    }

    private static String readOneString(JsonReader reader, String name) throws IOException {
        String value = "";
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (skipNull(reader)) {
                continue;
            }
            if (key.equals(name)) {
                value = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return value;
    }

    /** Consumes a null value and says so. */
    private static boolean skipNull(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return true;
        }
        return false;
    }
}
