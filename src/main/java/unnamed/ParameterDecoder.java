package unnamed;

import com.testflightapp.lib.core.networking.encoding.DecoderFormatException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public final class ParameterDecoder {
    /**
     * Reads the whole entity body into memory and expects exactly one MessagePack map at the top
     * level.
     */
    public static Map<String, Object> decode(HttpEntity entity) throws DecoderFormatException {
        // A null entity throws NullPointerException, not DecoderFormatException.
        if (entity == null) {
            Logger2.error("null passed to MPParameterDecoder.decode");
            throw new NullPointerException("Cannot encode null parameters");
        }

        try {
            final MessageUnpacker unpacker = new MessagePackFactory().createUnpacker(EntityUtils.toByteArray(entity));
            final ArrayList values = new ArrayList();
            for (final MessageValue value : unpacker) {
                values.add(value);
            }

            // An empty body, several top-level values, or a single value that is not a map are all
            // rejected.
            if (values.size() != 1 || !((MessageValue) values.get(0)).isMap()) {
                throw new DecoderFormatException("Invalid message pack data format. Requests and responses should hold a single map type");
            }

            return (Map<String, Object>) convertValue((MessageValue) values.get(0));
        } catch (IOException e) {
            Logger2.wtf("Unexpected error decoding data.", e);
            throw new DecoderFormatException("Unexpected error decoding data.", e);
        }
    }

    /**
     * Maps become TreeMaps ordered by key, arrays become Object[], nil becomes null and raw values
     * become Strings. Any other type is rejected.
     */
    private static Object convertValue(MessageValue value) throws DecoderFormatException {

        if (value.isMap()) {

            final Map dict = new TreeMap();
            for (Map.Entry<MessageValue, MessageValue> kvp : value.asMap().entrySet()) {
                // Every key is turned into a string, whatever its packed type.
                String key = kvp.getKey().toString();
                // Remove leading and trailing quotes ("key")
                key = key.substring(1, key.length() - 1);
                dict.put(key, convertValue(kvp.getValue()));
            }
            return dict;
        } else if (value.isArray()) {

            final MessageArray messageArray = value.asArray();
            final Object[] array = new Object[messageArray.size()];
            for (int x = 0; x < messageArray.size(); x++)
                array[x] = convertValue(messageArray.get(x));
            return array;
        } else if (value.isBoolean()) {

            return value.asBoolean().getObject();
        } else if (value.isInteger()) {

            return value.asInteger().getObject();
        } else if (value.isFloat()) {

            return value.asFloat().getObject();
        } else if (value.isNil()) {

            return null;
        } else if (value.isRaw()) {

            String result = value.toString();
            // Remove leading and trailing quotes ("mystring")
            result = result.substring(1, result.length() - 1);
            return result;
        }
        Logger2.error("Invalid Message Pack: Value type " + value.getType().toString() + " unsupported");
        throw new DecoderFormatException("Invalid Message Pack: Value type " + value.getType().toString() + " unsupported");
    }
}
