/*
 * Packs a parameter map into a MessagePack byte body, recursing through nested maps and Object
 * arrays. Leaves must be null, Strings, Booleans, or Integer, Long, Float or Double values. Any
 * other type, such as a List or an int[], stops encoding with a RuntimeException, and an
 * IOException from the packer is wrapped in one too.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;

public final class ParameterEncoder {
    public HttpEntity encode(Map<String, Object> data) {
        // Null is refused at the top, though a null nested value is packed as nil.
        if (data == null) {
            SdkLogger.error("null passed to MPParameterEncoder.encode");
            throw new NullPointerException("Cannot encode null parameters");
        }
        try {
            BufferPacker packer = new MessagePack().createBufferPacker();
            encodeValue(packer, data);
            return new ByteArrayEntity(packer.toByteArray());

        } catch (IOException e) {
            SdkLogger.wtf("Unexpected error decoding data  (Possibly out of data):", e);
            throw new RuntimeException("Failed to pack parameters (Possibly out of data)", e);
        }

    }

    private void encodeValue(BufferPacker packer, Object value) throws IOException {
        if (value == null) {

            packer.writeNil();
        } else if (value instanceof Map) {

            Map map = (Map) value;
            packer.writeMapBegin(map.entrySet().size());
            Iterator entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                // Keys are cast to String, so a non-String key throws ClassCastException.
                packer.write((String) entry.getKey());
                encodeValue(packer, entry.getValue());
            }
            packer.writeMapEnd();
        } else if (value instanceof Object[]) {

            Object[] array = (Object[]) value;
            packer.writeArrayBegin(array.length);
            for (Object element : array) {
                encodeValue(packer, element);
            }
            packer.writeArrayEnd();
        } else if (value instanceof String
                || value instanceof Integer
                || value instanceof Float
                || value instanceof Boolean
                || value instanceof Double) {
            if (value instanceof Double) {
                // Doubles are narrowed to float, e.g. 1234567.891 is packed as 1234567.875.
                packer.write(((Double) value).floatValue());
            } else {
                packer.write(value);
            }
        } else if (value instanceof Long) {
            // Longs are sent whole, so a millisecond timestamp keeps its value.
            packer.write(((Long) value).longValue());
        } else {
            String message = "Invalid parameter type " + value.getClass().toString() + " passed to MPParameterEncoder.encode";
            SdkLogger.error(message);
            throw new RuntimeException(message);
        }
    }

}
