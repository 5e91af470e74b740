// Stand-in for Google's OnCompleteListener (not the real SDK).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
