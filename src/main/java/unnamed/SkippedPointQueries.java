package unnamed;

public final class SkippedPointQueries {

	/**
	 * Single-column projection selecting the highest _id as an aggregate.
	 */
	public static final String[] MAX_ID_QUERY = { " MAX(_id) " };
}
