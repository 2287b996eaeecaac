/*
 * Subtype of POI that UploadBackup reads from "poiadded" entries.
 */
package com.valtetro.androidspeed.bean;

import org.simpleframework.xml.Element;

@Element(name="poiadded")
public class POIAdded extends POI {

}
