/*
 * Wraps JsonParsers.parseTwo as an ObjectParser, so it can be passed around as one shared parser
 * object.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;

public final class JsonAdapterTwo implements JsonParsers.ObjectParser {
  public static final JsonAdapterTwo INSTANCE = new JsonAdapterTwo();

  public static JsonParsers.ObjectParser getInstance() {
    return INSTANCE;
  }

  @Override
  public Object parse(JsonReader reader) throws IOException {
    // Returns parseTwo's result as is, and IOException passes up to the caller.
    return JsonParsers.parseTwo(reader);
  }
}
