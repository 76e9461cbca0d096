package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Play services' GoogleSignInAccount: the account the user chose, with the scopes
 * granted to it.
 */
public class GoogleSignInAccount {

    private final String displayName;
    private final List<Scope> grantedScopes;

    GoogleSignInAccount(String displayName, Scope[] grantedScopes) {
        this.displayName = displayName;
        this.grantedScopes = Arrays.asList(grantedScopes);
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Derived from the display name, not the account's own email.
     */
    public String getEmail() {
        return displayName.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", ".") + "@example.com";
    }

    List<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
