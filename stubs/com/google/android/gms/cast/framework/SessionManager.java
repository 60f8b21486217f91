// Stand-in for the Cast SDK (play-services-cast is served by no registry here): only what the app calls.
package com.google.android.gms.cast.framework;

public class SessionManager {
    private final CastSession session = new CastSession();

    public CastSession getCurrentCastSession() {
        return session;
    }
}
