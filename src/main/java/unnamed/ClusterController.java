package unnamed;

/**
 * Told by ProximityNotifier, on the UI thread, how the nearest camera stands; the compass,
 * statistics and map pages implement it.
 */
public interface ClusterController {

	/** Position, speed or distance changed: refresh the display. */
	void onSpeedUpdate();

	/** Speeding close to the camera: start the blinking warning. */
	void onWarningShown();

	/** Stop the blinking warning. */
	void onWarningCleared();

	/** No camera in range any more. */
	void onSpeedCameraCleared();

	/** A camera is in range, but not yet close. */
	void onCameraDetected();

	/** A camera is close: show the warning with its limit. */
	void onCameraDetectedImp();
}
