package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' GoogleSignInApi: reads the account chosen in the sign-in activity
 * from its result and remembers it as the signed-in account.
 */
public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.trim().isEmpty())
            return new GoogleSignInResult(null, new Status(null));
        String[] uris = data.getStringArrayExtra(GoogleSignInClient.EXTRA_SCOPES);
        Scope[] scopes = new Scope[uris == null ? 0 : uris.length];
        for (int i = 0; i < scopes.length; i++)
            scopes[i] = new Scope(uris[i]);
        GoogleSignIn.lastSignedInAccount = new GoogleSignInAccount(name.trim(), scopes);
        return new GoogleSignInResult(GoogleSignIn.lastSignedInAccount, new Status("OK"));
    }
}
