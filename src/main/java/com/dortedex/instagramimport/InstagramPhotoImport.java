/*
 * Fetches the user's recent Instagram media and turns the response into two parallel arrays of
 * image URLs. importPhotos hands the endpoint prefix and the token to ExecuteAsync, passing this
 * object as its InstagramAsyncPhotoCallback. onInstagramPhotoObjectReceive then takes a
 * low-resolution and a standard-resolution URL from each item in "data" and passes both arrays to
 * the registered callback. A single shared instance holds the context and callback, so setCallback
 * must run before importPhotos.
 */
package com.dortedex.instagramimport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramPhotoImport implements InstagramAsyncPhotoCallback {


	private static InstagramPhotoImport     instagramPhotoImport = null;
	private        Context                  mContext;
	private        InstagramPhotoImportCallback callback;

	private InstagramPhotoImport( Context context ) {
		init( context );
	}

	private void init(Context context){
		mContext = context;
	}

	/**
	 * The first caller's context is stored as given, not its application context, and the
	 * arguments of later calls are ignored.
	 */
	public static InstagramPhotoImport getInstance( Context context ) {
		if ( instagramPhotoImport != null ) {
			return instagramPhotoImport;
		} else {
			instagramPhotoImport = new InstagramPhotoImport( context );
			return instagramPhotoImport;
		}
	}

	public void setCallback( InstagramPhotoImportCallback callback ) {
		this.callback = callback;
	}

	public void importPhotos( String access_token ) {
		if ( isNetworkAvailable() ){
			ExecuteAsync executeAsync = new ExecuteAsync( this );
			// The URL ends at "access_token=" and the token goes as a separate second argument to
			// execute.
			executeAsync.execute( "https://api.instagram.com/v1/users/self/media/recent/?access_token=", access_token );
		} else{
			// Offline, this calls the callback with no null check, so setCallback must come first.
			callback.onInstagramPhotoError();
		}
	}

	@Override
	public void onInstagramPhotoObjectReceive( JSONObject photoObject ) {


			// A null object is dropped silently, and no callback fires.
			if ( photoObject != null) {

				try {

					// Both arrays are sized from "data", so index i in each refers to the same
					// media item; for example, three items give two arrays of length three.
					String[] imageList = new String[photoObject.getJSONArray( "data" ).length()];
					String[] imageListHighRes = new String[imageList.length];
					for ( int i = 0; i < photoObject.getJSONArray( "data" ).length(); i++ ) {
						imageList[i] = photoObject.getJSONArray( "data" ).getJSONObject( i ).getJSONObject( "images" ).getJSONObject("low_resolution").get( "url" ).toString();
						imageListHighRes[i] = photoObject.getJSONArray( "data" ).getJSONObject( i ).getJSONObject( "images" ).getJSONObject("standard_resolution").get( "url" ).toString();
					}

					if ( callback != null ) {
						callback.onInstagramPhotoListReceive( imageList, imageListHighRes );
					} else {
						Log.e( "Instagram Photo Import", "method PhotoReceive() -----> null callback" );
					}
				} catch ( JSONException e ) {
					// A missing key such as "images" or "url" lands here and is reported through
					// onInstagramPhotoError.
					Log.e( "Instagram Photo Import", "JSONException" );
					onInstagramPhotoError();
				} catch ( NullPointerException e ){
					// This case is only logged, so the callback receives neither a list nor an
					// error.
					Log.e( "Instagram Photo Import", "NullPointerException" );
				}
			}

	}

	@Override
	public void onInstagramPhotoError() {
		// Requires a non-null callback, including when this is called from the JSONException path
		// above.
		callback.onInstagramPhotoError();
	}


	private boolean isNetworkAvailable() {

		if(mContext != null ) {
			ConnectivityManager connectivityManager = ( ConnectivityManager ) mContext.getSystemService( Context.CONNECTIVITY_SERVICE );
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		return false;
	}
}
