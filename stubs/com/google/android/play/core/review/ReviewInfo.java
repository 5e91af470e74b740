// Stand-in for Play Core's ReviewInfo (not the real library): a token for one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
