/*
 * Reads comma-separated records from a character stream, one record per readRecord call. Each call
 * reads lines and splits them at commas. If a quote is still open at the end of a line, the
 * unfinished text is kept in the shared CoordinateFormatter state with a newline added, and the
 * next line's fields are merged into the same record.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public final class CsvReader implements Closeable {
	/**
	 * Once readLine reports end of input this stays false, so every later call returns null.
	 */
	private boolean hasMoreLines;
	private BufferedReader reader;

	private boolean started;

	/**
	 * Holds pendingLine, the unfinished quoted text, and inQuotes from one line to the next and
	 * from one call to the next.
	 */
	private CoordinateFormatter state;

	private CsvReader(Reader reader, short tag) {
		hasMoreLines = true;
		this.reader = new BufferedReader(reader);
		state = new CoordinateFormatter((short) 0);
	}

	public CsvReader(Reader reader) {
		this(reader, (byte) 0);
	}

	private CsvReader(Reader reader, byte tag) {
		this(reader, '\0');
	}

	private CsvReader(Reader reader, char tag) {
		this(reader, (short) 0);
	}

	/**
	 * Returns the next record's fields, or null at end of input. For example, the lines a,"b and
	 * c",d give {"a", "b\nc", "d"}, and an empty line gives {""}. If input ends inside a quote,
	 * the fields gathered so far are returned without the pending text.
	 */
	public final String[] readRecord() throws IOException {
		String[] result = null;
		String[] items;
		do {
			if (!started) {
				started = true;
			}

			String line;
			line = reader.readLine();
			if (line == null) {
				hasMoreLines = false;
			}
			if (!hasMoreLines) {
				line = null;
			}
			if (!hasMoreLines) {
				return result;
			} else {
				CoordinateFormatter state = CsvReader.this.state;
				if (line == null) {
					if (state.pendingLine != null) {
						items = new String[]{state.pendingLine};
						state.pendingLine = null;
					} else {
						items = null;
					}
				} else {
					List currentList = new ArrayList();
					StringBuilder currentToken = new StringBuilder(128);
					boolean multiLineMode = false;
					if (state.pendingLine != null) {
						currentToken.append(state.pendingLine);
						multiLineMode = true;
						state.pendingLine = null;
					}

					int iterator = 0;
					char currentChar;
					for (; iterator < line.length(); iterator++) {
						currentChar = line.charAt(iterator);
						switch (currentChar) {
							// When multiLineMode or inQuotes is set, a backslash before a quote or
							// a backslash adds that next character; any other backslash is
							// dropped.
							case '\\':
								if ((multiLineMode || state.inQuotes) && line.length() > iterator + 1 && (line.charAt(iterator + 1) == '"' || line.charAt(iterator + 1) == '\\')) {
									currentToken.append(line.charAt(iterator + 1));
									iterator++;
								}
								break;

							case '"':
								if ((multiLineMode || state.inQuotes) && line.length() > iterator + 1 && line.charAt(iterator + 1) == '"') {
									currentToken.append(line.charAt(iterator + 1));
									iterator++;
								} else {
									// A quote past index 2 with no comma on either side is treated
									// as stray. The token is cleared if isTrimmable accepts it;
									// otherwise the quote is kept.
									if (iterator > 2 && line.charAt(iterator - 1) != ',' && line.length() > iterator + 1 && line.charAt(iterator + 1) != ',') {
										if (currentToken.length() > 0 && CoordinateFormatter.isTrimmable(currentToken)) {
											currentToken.setLength(0);
										} else {
											currentToken.append(currentChar);
										}
									}

									if (multiLineMode) {
										multiLineMode = false;
									} else {
										multiLineMode = true;
									}
								}
								state.inQuotes = !state.inQuotes;
								break;

							// Inside quotes the comma falls through and becomes part of the field.
							case ',':
								if (!multiLineMode) {
									currentList.add(currentToken.toString());
									currentToken.setLength(0);

									state.inQuotes = false;
									break;
								}

							default:
								currentToken.append(currentChar);
								// Ordinary characters set inQuotes, so the escape rules also apply
								// to unquoted fields that already have text.
								state.inQuotes = true;
								break;
						}
					}

					if (multiLineMode) {
						state.pendingLine = currentToken.append("\n").toString();
						currentToken = null;
					}

					if (currentToken != null) {
						currentList.add(currentToken.toString());
					}

					items = (String[]) currentList.toArray(new String[currentList.size()]);
				}

				// A line with no completed field leaves the record built so far unchanged.
				if (items.length > 0) {
					if (result != null) {
						String[] newArray = new String[result.length + items.length];
						System.arraycopy(result, 0, newArray, 0, result.length);
						System.arraycopy(items, 0, newArray, result.length, items.length);
						items = newArray;
					}
				} else {
					items = result;
				}

				if (!(state.pendingLine != null)) {
					break;
				}

				result = items;
			}
		} while (true);

		result = items;
		return result;
	}

	@Override
	public final void close() throws IOException {
		reader.close();
	}
}
