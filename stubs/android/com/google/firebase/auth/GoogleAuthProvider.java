// Stand-in for Firebase Auth (com.google.firebase.auth), which no registry here serves; a sign-in
// service is not rebuilt. Signing in with a Google credential decodes the claims of the Google
// id token (a JWT: header.payload.signature, payload claims "email" and "name"; the signature is
// not checked) into the signed-in user.
// GoogleAuthProvider: turns a Google account's id token into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is dropped here.
        return new AuthCredential(idToken);
    }
}
