/*
 * Column expression for querying the highest TrackID value.
 */
package unnamed;

public final class TrackQueries {

	public static final String MAX_TRACK_ID_QUERY[] = { " MAX(TrackID) " };
}
