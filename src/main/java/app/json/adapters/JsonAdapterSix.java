/*
 * Wraps JsonParsers.parseSix as an ObjectParser behind a shared, stateless INSTANCE.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonAdapterSix implements JsonParsers.ObjectParser {
  public static final JsonAdapterSix INSTANCE = new JsonAdapterSix();

  public static JsonParsers.ObjectParser getInstance() {
    return INSTANCE;
  }

  @Override
  public Object parse(JsonReader reader) throws IOException {
    // Returns whatever parseSix yields for the reader, and lets any IOException through.
    return JsonParsers.parseSix(reader);
  }
}
