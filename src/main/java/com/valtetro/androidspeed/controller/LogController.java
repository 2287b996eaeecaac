package com.valtetro.androidspeed.controller;

/**
 * Single enum instance holding the click counters for the whole process; the increments are not
 * synchronized.
 */
public enum LogController {

	INSTANCE;

	/** Add camera button count*/
	private int addCameraButCount = 0;

	/** Remove camera button count*/
	private int removeCameraButCount = 0;

	/** Track history button count*/
	private int trackHistoryButCount = 0;

	/** Facebook button count*/
	private int facebookButtonCount = 0;

	/** Menu button count*/
	private int menuButtonCount = 0;

	/**
	 * Increase the add camera button count
	 */
	public final void countAddCameraClick() {
		addCameraButCount++;
	}
	
	public final void countFacebookClick() {
		facebookButtonCount++;
	}

	public final void countMenuClick() {
		menuButtonCount++;
	}
}
