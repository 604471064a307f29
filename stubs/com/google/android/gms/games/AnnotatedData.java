package com.google.android.gms.games;

/** Stand-in for the Play Games AnnotatedData: just wraps a result, which may be null. */
public class AnnotatedData<T> {

    private final T mData;

    AnnotatedData(T data) {
        mData = data;
    }

    public T get() {
        return mData;
    }
}
