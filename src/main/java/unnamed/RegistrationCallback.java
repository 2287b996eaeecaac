package unnamed;

/**
 * Marks the receiver of the server's registration reply.
 */
public interface RegistrationCallback {
}
