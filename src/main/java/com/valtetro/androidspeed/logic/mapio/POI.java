package com.valtetro.androidspeed.logic.mapio;

import java.util.EnumMap;
import java.util.Map;

/**
 * The Class POI.
 * 
 */
public final class POI {

  /**
   * The Enum POIAttribute.
   * 
   */
  public enum POIAttribute {
    
    /** The longitude. */
    LONGITUDE,
    
    /** The latitude. */
    LATITUDE,
    
    /** The name. */
    NAME,
    
    /** The speed. */
    SPEED,
    
    /** The type. */
    TYPE;
    
  }

  /**
   * Attributes.
   */
  private final Map<POIAttribute, String> attributes;

  /**
   * Instantiates a new POI.
   */
  public POI() {
    // EnumMap keeps keys in enum order and rejects null keys. An attribute that was never set
    // reads as null.
    this.attributes = new EnumMap<POIAttribute, String>(POIAttribute.class);
  }

  /**
   * Sets the attribute.
   * 
   * @param attr the attr
   * @param val the val
   */
  public final void setAttribute(final POIAttribute attr, final String val) {
    this.attributes.put(attr, val);
  }

  /**
   * Gets the attribute.
   * 
   * @param attr the attr
   * @return the attribute
   */
  public final String getAttribute(final POIAttribute attr) {
    // The map is assigned once in the constructor. This returns the stored value, or null when the
    // attribute was never set.
    return this.attributes == null ? null : this.attributes.get(attr);
  }

}
