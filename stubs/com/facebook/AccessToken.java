// Stand-in for Facebook's AccessToken (not the real SDK).
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrent;
    private final String token, applicationId, userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * The real token compares its expiry with the current time; this one never expires.
     */
    public boolean isExpired() {
        return false; // login results carry no expiry
    }
}
