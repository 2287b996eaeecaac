package unnamed;

/**
 * Handed to the map fragment for pans of the map; it has no callbacks of its own.
 */
public final class PanListener {
}
