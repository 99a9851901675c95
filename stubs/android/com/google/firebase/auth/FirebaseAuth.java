// Stand-in for Firebase Auth (com.google.firebase.auth), which no registry here serves; a sign-in
// service is not rebuilt. Signing in with a Google credential decodes the claims of the Google
// id token (a JWT: header.payload.signature, payload claims "email" and "name"; the signature is
// not checked) into the signed-in user.
// FirebaseAuth: the process's sign-in state.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Null after each process start, where Firebase Auth keeps a signed-in user across restarts.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Fails, leaving the current user as it was, when the id token is not a JWT with an e-mail claim. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] parts = credential.idToken != null ? credential.idToken.split("\\.") : new String[0];
        if (parts.length < 2) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed."));
        }
        try {
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
            JSONObject claims = new JSONObject(payload);
            String email = claims.optString("email", null);
            if (email == null) {
                return Tasks.forException(new FirebaseException("The supplied auth credential has no e-mail."));
            }
            currentUser = new FirebaseUser(claims.optString("name", null), email);
        } catch (IllegalArgumentException | JSONException e) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed.", e));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }
}
