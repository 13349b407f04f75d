/*
 * Wraps JsonParsers.parseOne as an ObjectParser, exposing one shared instance through INSTANCE and
 * getInstance.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonAdapterOne implements JsonParsers.ObjectParser {
  public static final JsonAdapterOne INSTANCE = new JsonAdapterOne();

  public static JsonParsers.ObjectParser getInstance() {
    return INSTANCE;
  }

  @Override
  public Object parse(JsonReader reader) throws IOException {
    // Returns parseOne's result as is; reading errors arrive as IOException.
    return JsonParsers.parseOne(reader);
  }
}
