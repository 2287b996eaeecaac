/*
 * Table definitions for a one-column version table and a Track table of per-trip summary values
 * keyed by an autoincrement TrackID. They also define a TrackItem table of timestamped positions,
 * each with speed, an integer attribute field and a TrackID.
 */
package unnamed;

public final class DatabaseSchema {

	public static final String CREATE_STATEMENTS[] = new String[] { "Create table DatabaseVersion ( Version VARCHAR(30) DEFAULT NULL); ",
			"Create table Track ( TrackID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT DEFAULT 0, TrackName VARCHAR(50) DEFAULT NULL, StartTime VARCHAR(50) DEFAULT NULL, EndTime VARCHAR(50) DEFAULT NULL, Distance DOUBLE, AverageSpeed DOUBLE, MaxAcceleration DOUBLE, MaxBrake DOUBLE, MaxSpeed DOUBLE, DontDelete BOOLEAN, LastDirection DOUBLE, AverageSpeedWithoutStops DOUBLE); ",

	"Create table TrackItem ( TrackItemID INTEGER PRIMARY KEY AUTOINCREMENT, TrackID INTEGER, Latitude DOUBLE, Longitude DOUBLE, TimeStamp VARCHAR(50), Speed DOUBLE, Attributes INTEGER) " };
}
