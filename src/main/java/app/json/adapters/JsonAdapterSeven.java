/*
 * Wraps JsonParsers.parseSeven as an ObjectParser, so code expecting that interface can use it.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonAdapterSeven implements JsonParsers.ObjectParser {
  public static final JsonAdapterSeven INSTANCE = new JsonAdapterSeven();

  /**
   * Returns the same INSTANCE on each call, typed as the interface.
   */
  public static JsonParsers.ObjectParser getInstance() {
    return INSTANCE;
  }

  @Override
  public Object parse(JsonReader reader) throws IOException {
    return JsonParsers.parseSeven(reader);
  }
}
