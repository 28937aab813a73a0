/*
 * Receives Firebase instance ID token refreshes and saves each new token in private shared
 * preferences "ah_firebase" under "regId". It then logs the token and sends a local
 * "registrationComplete" broadcast with the token in the "token" extra, so listeners in this
 * process can react.
 */
package com.quasavia.firebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService
{
	private static final String TAG = FirebaseInstanceIDService.class.getSimpleName();

	private void sendRegistrationToServer(String token)
	{
		Log.e(TAG, "sendRegistrationToServer: " + token);
	}

	private void saveToken(String token)
	{
		SharedPreferences preferences = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("regId", token);
		// apply writes to disk in the background, but the in-memory preferences already hold the
		// token, so a receiver of the broadcast below can read it back.
		editor.apply();
	}

	// Called when a new instance ID token is available.
	@Override
	public void onTokenRefresh()
	{
		super.onTokenRefresh();
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.w("sbg1", "" + refreshedToken);
		saveToken(refreshedToken);
		sendRegistrationToServer(refreshedToken);
		Intent registrationComplete = new Intent("registrationComplete");
		registrationComplete.putExtra("token", refreshedToken);
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
	}
}
