package unnamed;

public final class MaxIdQueriesAlt {

	/**
	 * Single-column projection selecting the highest _id as an aggregate.
	 */
	public static final String[] MAX_ID_QUERY_ALT = { " MAX(_id) " };
}
