package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose nested objects read back as JsonMap and arrays as JsonArray.
 */
public final class JsonMap {

	private final JSONObject object;

	public JsonMap(String json) throws JSONException {
		this(new JSONObject(json));
	}

	JsonMap(JSONObject object) {
		this.object = object;
	}

	public JsonArray getArray(String key) throws JSONException {
		return new JsonArray(object.getJSONArray(key));
	}

	public Object get(String key) throws JSONException {
		return JsonArray.wrap(object.get(key));
	}

	public String getString(String key) throws JSONException {
		return object.getString(key);
	}
}
