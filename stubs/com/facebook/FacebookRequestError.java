// Stand-in for Facebook's FacebookRequestError (not the real SDK): never made, requests don't fail.
package com.facebook;

public abstract class FacebookRequestError {
    public abstract String getErrorMessage();
}
