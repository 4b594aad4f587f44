/*
 * Receives either an access token from the login flow or a failure signal.
 */
package com.dortedex.instagramimport;

public interface InstagramLoginManagerCallback {

	void onInstagramAccessTokenReceive( String accessToken );

	void onInstagramError();
}
