// Stand-in for the Facebook SDK (com.facebook.android), not served by any registry: an error reply.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
