// Stand-in for the Cast SDK (play-services-cast is served by no registry here): only what the app calls.
package com.google.android.gms.cast.framework;

import android.content.Context;

/** One per application, with an always connected session to the one stand-in receiver. */
public class CastContext {
    private static CastContext instance;
    private final Context application;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(Context application) {
        this.application = application;
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new CastContext(context.getApplicationContext());
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
