package com.dortedex.instagramimport;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the login page of InstagramLoginManager for the redirect to its redirect URI. A
 * redirect carrying "#access_token=" saves the token under "instagram_access_token" and hands it
 * to the callback; any other redirect there (Instagram sends ?error=...) or a failed page load is
 * reported as an error.
 */
public class InstagramWebClient extends WebViewClient {

	private static final String ACCESS_TOKEN = "#access_token=";

	private Context                       mContext;
	private InstagramLoginManagerCallback callback;

	public InstagramWebClient( Context context, InstagramLoginManagerCallback callback ) {
		mContext = context;
		this.callback = callback;
	}

	@Override
	public boolean shouldOverrideUrlLoading( WebView view, String url ) {
		String redirectUri = ( ( InstagramLoginManager ) view ).getRedirectUri();
		if ( !url.startsWith( redirectUri ) ) {
			return false;
		}

		int tokenStart = url.indexOf( ACCESS_TOKEN );
		if ( tokenStart >= 0 ) {
			String accessToken = url.substring( tokenStart + ACCESS_TOKEN.length() );
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences( mContext );
			p.edit().putString( "instagram_access_token", accessToken ).apply();
			callback.onInstagramAccessTokenReceive( accessToken );
		} else {
			callback.onInstagramError();
		}
		return true;
	}

	@Override
	public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
		callback.onInstagramError();
	}
}
