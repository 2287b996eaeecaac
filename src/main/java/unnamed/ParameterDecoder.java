/*
 * Decodes a MessagePack HTTP body into plain Java values. The whole entity is read into bytes,
 * every top-level value is collected, and exactly one map is required. convertValue then walks
 * that map recursively, giving TreeMaps with String keys, Object arrays, Boolean, Long, Double,
 * null and UTF-8 Strings, and rejects any other type with DecoderFormatException.
 */
package unnamed;

import com.testflightapp.lib.core.networking.encoding.DecoderFormatException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.msgpack.MessagePack;
import org.msgpack.type.ArrayValue;
import org.msgpack.type.Value;
import org.msgpack.unpacker.BufferUnpacker;

public final class ParameterDecoder {
    public static Map<String, Object> decode(HttpEntity entity) throws DecoderFormatException {
        if (entity == null) {
            SdkLogger.error("null passed to MPParameterDecoder.decode");
            throw new NullPointerException("Cannot encode null parameters");
        }

        try {
            final BufferUnpacker unpacker = new MessagePack().createBufferUnpacker(EntityUtils.toByteArray(entity));
            final ArrayList values = new ArrayList();
            for (final Value value : unpacker) {
                values.add(value);
            }

            // E.g. a body holding a map followed by an integer yields two values and is rejected,
            // as is a lone array.
            if (values.size() != 1 || !((Value) values.get(0)).isMapValue()) {
                throw new DecoderFormatException("Invalid message pack data format. Requests and responses should hold a single map type");
            }

            return (Map<String, Object>) convertValue((Value) values.get(0));
        } catch (IOException e) {
            SdkLogger.wtf("Unexpected error decoding data.", e);
            throw new DecoderFormatException("Unexpected error decoding data.", e);
        }
    }

    private static Object convertValue(Value value) throws DecoderFormatException {

        if (value.isMapValue()) {

            // Sorted by key; if two keys give the same string, the later entry overwrites the
            // earlier.
            final Map dict = new TreeMap();
            for (Map.Entry<Value, Value> kvp : value.asMapValue().entrySet()) {
                // Every key is turned into a string, whatever its packed type; a raw key keeps its
                // characters as sent.
                String key = kvp.getKey().isRawValue() ? new String(kvp.getKey().asRawValue().getByteArray(), Charset.forName("UTF-8")) : kvp.getKey().toString();
                dict.put(key, convertValue(kvp.getValue()));
            }
            return dict;
        } else if (value.isArrayValue()) {

            final ArrayValue messageArray = value.asArrayValue();
            // Elements keep their order and are converted recursively.
            final Object[] array = new Object[messageArray.size()];
            for (int x = 0; x < messageArray.size(); x++)
                array[x] = convertValue(messageArray.get(x));
            return array;
        } else if (value.isBooleanValue()) {

            return value.asBooleanValue().getBoolean();
        } else if (value.isIntegerValue()) {

            // Every integer comes back as a Long, whatever its packed width.
            return value.asIntegerValue().getLong();
        } else if (value.isFloatValue()) {

            // Floats of either width come back as Double.
            return value.asFloatValue().getDouble();
        } else if (value.isNilValue()) {

            return null;
        } else if (value.isRawValue()) {

            // the characters as sent, without the quotes and escapes of toString()
            return new String(value.asRawValue().getByteArray(), Charset.forName("UTF-8"));
        }
        SdkLogger.error("Invalid Message Pack: Value type " + value.getType().toString() + " unsupported");
        throw new DecoderFormatException("Invalid Message Pack: Value type " + value.getType().toString() + " unsupported");
    }
}
