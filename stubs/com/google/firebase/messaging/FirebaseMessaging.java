package com.google.firebase.messaging;

import android.util.Log;

/**
 * Stand-in for Firebase's topic subscriptions (the push server is not reached here): a
 * subscription is only logged.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribeToTopic " + topic);
    }
}
