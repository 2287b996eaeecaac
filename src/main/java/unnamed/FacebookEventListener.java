package unnamed;

/**
 * Told of Facebook account events, such as a Facebook id that is not yet linked to a PIN.
 */
public interface FacebookEventListener {
    void onFacebookEvent(StatusHolder status);
}
