// Stand-in for Firebase Auth (com.google.firebase.auth), which no registry here serves; a sign-in
// service is not rebuilt. Signing in with a Google credential decodes the claims of the Google
// id token (a JWT: header.payload.signature, payload claims "email" and "name"; the signature is
// not checked) into the signed-in user.
// FirebaseUser: the signed-in account's name and e-mail.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String displayName;
    private final String email;

    FirebaseUser(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
