/*
 * Wraps JsonParsers.parseFour as an ObjectParser; getInstance hands out the shared INSTANCE typed
 * as the interface.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonAdapterFour implements JsonParsers.ObjectParser {
  public static final JsonAdapterFour INSTANCE = new JsonAdapterFour();

  public static JsonParsers.ObjectParser getInstance() {
    return INSTANCE;
  }

  @Override
  public Object parse(JsonReader reader) throws IOException {
    // No state is kept, so the shared instance can serve every caller.
    return JsonParsers.parseFour(reader);
  }
}
