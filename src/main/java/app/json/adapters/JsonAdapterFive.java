/*
 * Wraps JsonParsers.parseFive as an ObjectParser, so it can be passed around as one shared parser
 * object.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonAdapterFive implements JsonParsers.ObjectParser {
  public static final JsonAdapterFive INSTANCE = new JsonAdapterFive();

  public static JsonParsers.ObjectParser getInstance() {
    return INSTANCE;
  }

  @Override
  public Object parse(JsonReader reader) throws IOException {
    // Returns parseFive's result unchanged and lets any IOException propagate.
    return JsonParsers.parseFive(reader);
  }
}
