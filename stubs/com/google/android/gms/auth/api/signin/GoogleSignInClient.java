package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' GoogleSignInClient. The sign-in intent asks for the options' scopes;
 * the activity that answers it puts the chosen account name in AccountManager.KEY_ACCOUNT_NAME.
 */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SCOPES = "scopes";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * Completes at once from the remembered account, failing unless it holds every requested
     * scope, where Play services may ask its servers.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastSignedInAccount;
        if (GoogleSignIn.hasPermissions(account, options.getScopeArray()))
            return Task.forResult(account);
        return Task.forException(new IllegalStateException("Sign in required"));
    }

    public Intent getSignInIntent() {
        Scope[] scopes = options.getScopeArray();
        String[] uris = new String[scopes.length];
        for (int i = 0; i < scopes.length; i++)
            uris[i] = scopes[i].getScopeUri();
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SCOPES, uris);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Task.forResult(null);
    }
}
