// Stand-in for Facebook's FacebookCallback (not the real SDK).
package com.facebook;

public interface FacebookCallback<R> {
    void onSuccess(R result);

    void onCancel();

    void onError(FacebookException error);
}
