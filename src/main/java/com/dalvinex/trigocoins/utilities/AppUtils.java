package com.dalvinex.trigocoins.utilities;

import java.util.UUID;

/**
 * The server's address and the client values sent with every encrypted request.
 */
public class AppUtils {

    /**
     * The base address of the app's server: the system property "trigocoins.server", else the
     * production address.
     */
    public static final String SERVER_URL = System.getProperty("trigocoins.server", "https://api.example");

    /**
     * Made once when the class loads, so every request of one process carries the same value.
     */
    private static final String SESSION = UUID.randomUUID().toString();

    /** oauth_token: who the client is. */
    public static String oauthToken() {
        return "trigocoins-android";
    }

    /** session_key: one per run of the app. */
    public static String sessionKey() {
        return SESSION;
    }

    /** i_id: one per request. */
    public static String requestId() {
        // A new random UUID on each call.
        return UUID.randomUUID().toString();
    }
}
