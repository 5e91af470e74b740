// Stand-in for Facebook's GraphResponse (not the real SDK): the stand-in's requests don't fail.
package com.facebook;

public class GraphResponse {
    public FacebookRequestError getError() {
        return null;
    }
}
