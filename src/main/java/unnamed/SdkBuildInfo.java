package unnamed;

/**
 * Build facts of the bundled SDK.
 */
public final class SdkBuildInfo {
    public static final String VERSION = "1.0";

    private SdkBuildInfo() {
    }
}
