/*
 * A single shared WebView that gets an Instagram access token through the implicit OAuth flow.
 * Callers obtain it with getInstance, set the client ID, redirect URI and callback, and then call
 * authorize. authorize first looks for a token in default shared preferences under
 * "instagram_access_token" and hands it straight to the callback. Otherwise it installs an
 * InstagramWebClient with the current callback and loads the authorize URL, or reports an error
 * when there is no network. Client ID, redirect URI and callback are instance fields, so they
 * persist across later getInstance calls.
 */
package com.dortedex.instagramimport;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class InstagramLoginManager extends WebView {


	/**
	 * Holds the one instance that getInstance creates; every constructor is private, so nothing
	 * else can build another.
	 */
	private static InstagramLoginManager instagramWebView = null;
	private String                       CLIENT_ID;
	private String                       REDIRECT_URI;
	private Context                      mContext;
	private InstagramLoginManagerCallback callback;

	private InstagramLoginManager( Context context ) {
		super( context );
		init( context );
	}


	private InstagramLoginManager( Context context, AttributeSet attrs ) {
		super( context, attrs );
		init( context );
	}

	private InstagramLoginManager( Context context, AttributeSet attrs, int defStyleAttr ) {
		super( context, attrs, defStyleAttr );
		init( context );
	}

	@TargetApi( Build.VERSION_CODES.LOLLIPOP )
	private InstagramLoginManager( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes ) {
		super( context, attrs, defStyleAttr, defStyleRes );
		init( context );
	}

	private InstagramLoginManager( Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing ) {
		super( context, attrs, defStyleAttr, privateBrowsing );
		init( context );
	}

	private void init( Context context ) {
		mContext = context;
	}

	/**
	 * Only the first call's application context is used, so no screen is kept alive by the shared
	 * instance. Later calls return the existing instance and ignore their argument.
	 */
	public static InstagramLoginManager getInstance( Context context ) {
		if ( instagramWebView != null ) {
			return instagramWebView;
		} else {
			instagramWebView = new InstagramLoginManager( context.getApplicationContext() );
			return instagramWebView;
		}
	}

	public String getClientId() {
		return CLIENT_ID;
	}

	public void setClientId( String clientId ) {
		CLIENT_ID = clientId;
	}

	public String getRedirectUri() {
		return REDIRECT_URI;
	}

	public void setRedirectUri( String redirectUri ) {
		REDIRECT_URI = redirectUri;
	}

	public void setCallback( InstagramLoginManagerCallback callback ) {
		this.callback = callback;
	}

	public void authorize() {
		if ( mContext != null ) {
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences( mContext );
			String accessToken = p.getString( "instagram_access_token", null );

			if ( accessToken != null ) {

				if ( callback != null ) {
					callback.onInstagramAccessTokenReceive( accessToken );
				} else {
					Log.e( "Instagram Web View", "method go() -----> null callback" );
				}

			} else {
				// A new web client is built on each authorize call and captures the callback set
				// at that moment, so setCallback must run before authorize.
				this.setWebViewClient( new InstagramWebClient( mContext, callback ) );
				if ( isNetworkAvailable() ) {
					// CLIENT_ID and REDIRECT_URI are concatenated as given, without URL encoding,
					// and appear as the text "null" if never set. response_type=token requests the
					// implicit grant, which returns the token in the redirect URI fragment.
					this.loadUrl( "https://api.instagram.com/oauth/authorize/?client_id=" + CLIENT_ID + "&redirect_uri=" + REDIRECT_URI + "&response_type=token" );
				} else {
					// Unlike the cached-token branch, this call has no null check, so callback
					// must be set before authorize is called while offline.
					callback.onInstagramError();
				}
			}
		} else {
			Log.e( "Instagram Web View", "method go() -----> null context" );
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; it relies on
	 * mContext, which authorize has already checked for null.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = ( ConnectivityManager ) mContext.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}
}
