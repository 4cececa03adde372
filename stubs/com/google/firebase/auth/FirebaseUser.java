// Stand-in for com.google.firebase.auth.FirebaseUser, the signed-in user; FirebaseAuth's stand-in
// never has one.
package com.google.firebase.auth;

public class FirebaseUser {
}
