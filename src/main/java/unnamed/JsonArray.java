package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array; its objects read back as JsonMap and nested arrays as JsonArray.
 */
public final class JsonArray {

	public final List<Object> items = new ArrayList<Object>();

	JsonArray(JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			items.add(wrap(array.get(i)));
		}
	}

	public Object get(int index) {
		return items.get(index);
	}

	static Object wrap(Object value) throws JSONException {
		if (value instanceof JSONObject)
			return new JsonMap((JSONObject) value);
		if (value instanceof JSONArray)
			return new JsonArray((JSONArray) value);
		return value;
	}
}
