package unnamed;

/**
 * Posts session events to the events address of the host.
 */
public class EventRequestBuilder extends DefaultRequestBuilder {
    public EventRequestBuilder(String host) {
        super(host, "/events");
    }
}
