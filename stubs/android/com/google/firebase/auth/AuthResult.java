// Stand-in for Firebase Auth (com.google.firebase.auth), which no registry here serves; a sign-in
// service is not rebuilt. Signing in with a Google credential decodes the claims of the Google
// id token (a JWT: header.payload.signature, payload claims "email" and "name"; the signature is
// not checked) into the signed-in user.
// AuthResult: the outcome of a successful sign-in; the app reads the user from FirebaseAuth.
package com.google.firebase.auth;

public interface AuthResult {
}
