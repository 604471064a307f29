package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/** Stand-in for the Google Sign-In account: just an id and a display name. */
public class GoogleSignInAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mId;
    private final String mDisplayName;

    public GoogleSignInAccount(String id, String displayName) {
        mId = id;
        mDisplayName = displayName;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
