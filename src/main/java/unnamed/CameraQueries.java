/*
 * Column expressions for querying the highest CameraID and for selecting the CameraID column
 * alone.
 */
package unnamed;

public final class CameraQueries {

	public static final String[] MAX_CAMERA_ID_QUERY = { " MAX(CameraID) " };
	public static final String[] CAMERA_ID_COLUMNS = { "CameraID" };
}
