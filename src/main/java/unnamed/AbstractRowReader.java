package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.springframework.util.CollectionUtils;
import org.springframework.util.MultiValueMap;

/**
 * Base row reader class for rows parsing
 * 
 * 
 */
public abstract class AbstractRowReader {

    /**
     * Rows which will be read
     */
    List<String[]> rows = null;
    /**
     * Number of read rows
     */
    int rowIndex = 0;

    /**
     * Stores the rows and resets the reader.
     * 
     * @param rows
     *            rows to read
     */
    protected AbstractRowReader(final List<String[]> rows) {
        // reset() runs here, before subclass fields are initialised. Overrides must not rely on
        // them.
        this.rows = rows;
        reset();
    }

    /**
     * Abstract method for resetting the reader
     */
    public abstract void reset();

    /**
     * Returns true if the collection is null or empty.
     * 
     * @param collection
     */
    public static boolean isEmpty(final Collection<?> collection) {
        return (collection == null || collection.isEmpty());
    }

    /**
     * Returns true if the map is null or empty.
     * 
     * @param map
     */
    public static boolean isEmpty(final Map<?, ?> map) {

        return (map == null || map.isEmpty());
    }

    /**
     * Throws an IllegalArgumentException with the message if the expression is false.
     * 
     * @param expression
     * @param message
     */
    public static void isTrue(final boolean expression, final String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns true if the sequence is not null and not empty.
     * 
     * @param str
     */
    public static boolean hasLength(final CharSequence str) {

        return (str != null && str.length() > 0);
    }

    /**
     * Copies all bytes from the input to the output, closes both streams and returns the number of bytes copied.
     * 
     * @param in
     * @param out
     * @throws IOException
     */
    public static int copy(final InputStream in, final OutputStream out) throws IOException {
        // Null arguments throw before the try, so neither stream is closed in that case.
        notNull(in, "No InputStream specified");
        notNull(out, "No OutputStream specified");
        try {
            int byteCount = 0;
            final byte[] buffer = new byte[4096];
            int bytesRead = -1;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
                // The count is an int and overflows past Integer.MAX_VALUE bytes.
                byteCount += bytesRead;
            }
            out.flush();
            return byteCount;
        } finally {
            try {
                // Close failures are ignored. Both streams are closed even when reading or writing
                // fails, and that failure still propagates.
                in.close();
            } catch (IOException ex) {
            }
            try {
                out.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Throws an IllegalArgumentException with the message if the object is null.
     * 
     * @param object
     * @param message
     */
    public static void notNull(final Object object, final String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Throws an IllegalArgumentException with the message if the text is null or empty.
     * 
     * @param text
     * @param message
     */
    public static void requireNonEmpty(final String text, final String message) {
        if (!hasLength(text)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Writes the byte array to the OutputStream and closes it, after checking both for null.
     * 
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copyBytes(final byte[] in, final OutputStream out) throws IOException {
        notNull(in, "No input byte array specified");
        notNull(out, "No OutputStream specified");
        try {
            // The stream is closed even when the write fails.
            out.write(in);
        } finally {
            try {
                out.close();
            } catch (final IOException ex) {
            }
        }
    }

    /**
     * Throws an IllegalArgumentException with the message unless the text has a non-whitespace character.
     * 
     * @param text
     * @param message
     */
    public static void requireText(final String text, final String message) {
        boolean hasText = false;
        if (hasLength(text)) {
            final int strLen = text.length();
            for (int i = 0; i < strLen; i++) {
                // Text made only of whitespace is rejected.
                if (!Character.isWhitespace(text.charAt(i))) {
                    hasText = true;
                    break;
                }
            }
        }
        if (!hasText) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Copies all characters from the reader to the writer, closes both and returns the number of characters copied.
     * 
     * @param in
     * @param out
     * @throws IOException
     */
    public static int copyChars(final Reader in, final Writer out) throws IOException {
        notNull(in, "No Reader specified");
        notNull(out, "No Writer specified");
        try {
            int charCount = 0;
            final char[] buffer = new char[4096];
            int charsRead = -1;
            while ((charsRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, charsRead);
                // This counts characters, not bytes.
                charCount += charsRead;
            }
            out.flush();
            return charCount;
        } finally {
            try {
                in.close();
            } catch (final IOException ex) {
            }
            try {
                out.close();
            } catch (final IOException ex) {
            }
        }
    }

    /**
     * Throws an IllegalArgumentException with the message if the collection is null or empty.
     * 
     * @param collection
     * @param message
     */
    public static void notEmpty(final Collection<?> collection, final String message) {

        if (isEmpty(collection)) {

            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns an unmodifiable copy of the given multi-value map whose value lists are unmodifiable too.
     * 
     * @param map
     */
    public static <K, V> MultiValueMap<K, V> unmodifiableMultiValueMap(
            final MultiValueMap<? extends K, ? extends V> map) {

        notNull(map, "'map' must not be null");
        // A LinkedHashMap keeps the source key order.
        final Map<K, List<V>> result = new LinkedHashMap<K, List<V>>(map.size());
        for (final Map.Entry<? extends K, ? extends List<? extends V>> entry : map.entrySet()) {

            // Each value list is wrapped, not copied, so later changes to the source lists show
            // through.
            final List<V> values = Collections.unmodifiableList(entry.getValue());
            result.put(entry.getKey(), values);
        }
        final Map<K, List<V>> unmodifiableMap = Collections.unmodifiableMap(result);
        // The result rejects put and remove calls on the map and its lists.
        return CollectionUtils.toMultiValueMap(unmodifiableMap);
    }

    /**
     * Throws an IllegalStateException with the message if the expression is false.
     * 
     * @param expression
     * @param message
     */
    public static void state(final boolean expression, final String message) {

        // Unlike isTrue, this throws IllegalStateException.
        if (!expression) {

            throw new IllegalStateException(message);
        }
    }

    /**
     * Splits the text at the delimiters, trims the tokens and drops empty ones. Returns null for null text.
     * 
     * @param str
     * @param delimiters
     */
    public static String[] tokenizeNonEmpty(final String str, final String delimiters) {

        if (str == null) {

            return null;
        }

        // Every character in delimiters is a separator, and consecutive separators give no empty
        // token. For example, "a, ,b" with "," gives ["a", "b"].
        final StringTokenizer st = new StringTokenizer(str, delimiters);
        final List<String> tokens = new ArrayList<String>();
        while (st.hasMoreTokens()) {

            final String token = st.nextToken().trim();
            if (token.length() > 0) {

                tokens.add(token);
            }
        }
        return tokens.toArray(new String[tokens.size()]);

    }
}
