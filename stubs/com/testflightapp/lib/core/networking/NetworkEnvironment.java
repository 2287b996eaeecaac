// Stand-in for the beta-testing SDK's outside type NetworkEnvironment (not served by any registry).
package com.testflightapp.lib.core.networking;

public enum NetworkEnvironment {
    PRODUCTION, STAGING
}
