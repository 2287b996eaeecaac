/*
 * Orders BackupEntry objects by device timestamp, newest first, by parsing both strings as
 * yyyy-MM-dd HH:mm:ss and comparing their millisecond values.
 */
package com.valtetro.androidspeed.util;

import com.valtetro.androidspeed.bean.BackupEntry;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
* Purpose: Backup entry comparator, newest device timestamp first
*/

public class BackupComparator implements Comparator, Serializable{
	private static final long DEFAULT_SERIAL_VERSION_UID = 1L;
	private static final long serialVersionUID = DEFAULT_SERIAL_VERSION_UID;
	
	public int compare(Object object1, Object object2) {		
		return compareByTimestamp((BackupEntry) object1, (BackupEntry) object2);
	}
	    
	private static int compareByTimestamp(BackupEntry backupentry, BackupEntry backupentry2) {
		int result = 0;
		
		try {
		// A new formatter is built for each entry on every call, so no SimpleDateFormat instance
		// is shared between calls.
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date1 = formatter1.parse(backupentry.getDevicetimestamp());

		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date date2 = formatter2.parse(backupentry2.getDevicetimestamp());
		
        // For example, 2014-03-11 10:00:00 against 2014-03-10 10:00:00 gives -1, so the later
        // entry sorts first.
        if(date1.getTime() < date2.getTime() )
            result = 1;
        else if(date1.getTime() > date2.getTime() )
            result = -1;
		} catch (ParseException e) {
		}
	        
		// If either string fails to parse, the result stays 0 and the two entries count as equal.
		return result;		
    }
	
}
