/*
 * Wraps JsonParsers.parseThree as an ObjectParser, exposing one shared instance through INSTANCE
 * and getInstance.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonAdapterThree implements JsonParsers.ObjectParser {
  public static final JsonAdapterThree INSTANCE = new JsonAdapterThree();

  public static JsonParsers.ObjectParser getInstance() {
    return INSTANCE;
  }

  @Override
  public Object parse(JsonReader reader) throws IOException {
    // Returns parseThree's result unchanged; this class adds no handling of its own.
    return JsonParsers.parseThree(reader);
  }
}
