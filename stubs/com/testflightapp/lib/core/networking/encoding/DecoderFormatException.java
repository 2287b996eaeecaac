// Stand-in for the beta-testing SDK's outside type DecoderFormatException: a reply that can't be decoded.
package com.testflightapp.lib.core.networking.encoding;

public class DecoderFormatException extends Exception {
    public DecoderFormatException(String message) {
        super(message);
    }

    public DecoderFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
