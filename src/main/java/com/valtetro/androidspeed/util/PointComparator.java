/*
 * Sorts SkipPoint objects by distance, nearest first. Separate greater-than and less-than tests
 * make equal distances return 0.
 */
package com.valtetro.androidspeed.util;

import com.valtetro.androidspeed.bean.SkipPoint;

import java.io.Serializable;
import java.util.Comparator;

/**
* Purpose: Orders skip points by ascending distance
*/

public class PointComparator implements Comparator, Serializable{
	private static final long DEFAULT_SERIAL_VERSION_UID = 1L;
	private static final long serialVersionUID = DEFAULT_SERIAL_VERSION_UID;
    
	public int compare(Object object1, Object object2) {
		SkipPoint point1 = (SkipPoint)object1;
		SkipPoint point2 = (SkipPoint)object2;		
        int result = 0;
        // For distances 5 and 3 this returns 1, which places the point at 3 first; 3 and 3 returns
        // 0.
        if(point1.getDistance() > point2.getDistance())
            result = 1;
        else
        if(point1.getDistance() < point2.getDistance())
            result = -1;
        return result;
    }
}
