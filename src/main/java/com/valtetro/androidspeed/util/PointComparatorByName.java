/*
 * Sorts SkipPoint objects by name with String.compareTo, which is case-sensitive and goes by
 * character code, so "Zoo" sorts before "apple".
 */
package com.valtetro.androidspeed.util;

import com.valtetro.androidspeed.bean.SkipPoint;

import java.io.Serializable;
import java.util.Comparator;

/**
* Purpose: Orders skip points by name
*/

public class PointComparatorByName implements Comparator, Serializable{
	private static final long DEFAULT_SERIAL_VERSION_UID = 1L;
	private static final long serialVersionUID = DEFAULT_SERIAL_VERSION_UID;
    
	public int compare(Object object1, Object object2) {
		SkipPoint point1 = (SkipPoint)object1;
		SkipPoint point2 = (SkipPoint)object2;		
        int result = 0;
        // Only the sign of compareTo is kept, reduced to -1, 0 or 1. A null name throws
        // NullPointerException.
        if(point1.getName().compareTo(point2.getName()) < 0)
            result = -1;
        else
        if(point1.getName().compareTo(point2.getName()) > 0)
            result = 1;
        return result;
    }
}
