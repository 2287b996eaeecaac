/*
 * Round-trips a nested map through ParameterEncoder and ParameterDecoder, and checks that the
 * decoder refuses a MessagePack reply that is not a map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.testflightapp.lib.core.networking.encoding.DecoderFormatException;

import java.util.Map;
import java.util.TreeMap;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;
import org.msgpack.MessagePack;

public class TelemetryCodecTest {

    @Test
    public void aMapPacksAndUnpacksAsOneMap() throws Exception {
        Map<String, Object> inner = new TreeMap<String, Object>();
        inner.put("n", 7);
        inner.put("on", true);
        Map<String, Object> data = new TreeMap<String, Object>();
        data.put("s", "yup");
        data.put("list", new Object[] {"a", inner});
        data.put("nil", null);
        data.put("time", 1700000000000L);

        // The encoder's entity goes straight into the decoder. Arrays come back as Object[],
        // nested maps come back as Map, and the int 7 comes back as the long 7L.
        Map<String, Object> back = ParameterDecoder.decode(new ParameterEncoder().encode(data));

        assertEquals("yup", back.get("s"));
        Object[] list = (Object[]) back.get("list");
        assertEquals("a", list[0]);
        assertEquals(7L, ((Map<?, ?>) list[1]).get("n"));
        assertEquals(true, ((Map<?, ?>) list[1]).get("on"));
        // A null value keeps its key: containsKey is true while get gives null.
        assertTrue(back.containsKey("nil"));
        assertNull(back.get("nil"));
        assertEquals(1700000000000L, back.get("time"));
    }

    @Test(expected = DecoderFormatException.class)
    public void aReplyThatIsNoMapIsRefused() throws Exception {
        // A packed string is valid MessagePack but not a map, and the decoder rejects it with
        // DecoderFormatException.
        ParameterDecoder.decode(new ByteArrayEntity(new MessagePack().write("yup")));
    }
}
