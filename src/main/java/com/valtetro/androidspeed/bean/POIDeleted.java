/*
 * Subtype of POI that UploadBackup reads from "poideleted" entries.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;

@Element(name="poideleted")
public class POIDeleted extends POI {

}
