/*
 * Holds the build's branch, revision, build time, version and GPS simulator flag as fixed fields
 * of one enum constant. The fields are private, so callers read them only through the static
 * getters.
 */
package com.valtetro.androidspeed.util;

/**
 * Purpose: Container for build related variables. Contains properties of the factory settings of the build.
 */
public enum FactorySettings {
    /**
     * The single constant gives one instance per class loader, and it holds every value below.
     */
    INSTANCE;

    private final String SCM_BRANCH = "branches/free";
    private final String SCM_REVISION = "601";
    private final String BUILD_TIME = "20140311-1029";
    private final String BUILD_VERSION = "1.0.12";
    private final boolean GPS_SIMULATOR_ENABLED = false;

    public static String getScmBranch() {
        return INSTANCE.SCM_BRANCH;
    }

    public static String getScmRevision() {
        return INSTANCE.SCM_REVISION;
    }

    public static String getBuildTime() {
        return INSTANCE.BUILD_TIME;
    }

    public static String getBuildVersion() {
        return INSTANCE.BUILD_VERSION;
    }

    public static boolean isGpsSimulatorEnabled() {
        return INSTANCE.GPS_SIMULATOR_ENABLED;
    }
    
}
