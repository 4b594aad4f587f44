package com.dortedex.instagramimport;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Executed with a URL prefix and an access token: fetches prefix + token in the background and
 * hands the parsed JSON object to the callback on the main thread. A failed connection, an HTTP
 * error status or a body that is not a JSON object calls onInstagramPhotoError instead.
 */
public class ExecuteAsync extends AsyncTask<String, Void, JSONObject> {

	private InstagramAsyncPhotoCallback callback;

	public ExecuteAsync( InstagramAsyncPhotoCallback callback ) {
		this.callback = callback;
	}

	@Override
	protected JSONObject doInBackground( String... params ) {
		try {
			HttpURLConnection connection = ( HttpURLConnection ) new URL( params[0] + params[1] ).openConnection();
			try {
				BufferedReader reader = new BufferedReader( new InputStreamReader( connection.getInputStream(), "UTF-8" ) );
				StringBuilder response = new StringBuilder();
				String line;
				while ( ( line = reader.readLine() ) != null ) {
					response.append( line );
				}
				reader.close();
				return new JSONObject( response.toString() );
			} finally {
				connection.disconnect();
			}
		} catch ( IOException | JSONException e ) {
			return null;
		}
	}

	@Override
	protected void onPostExecute( JSONObject photoObject ) {
		if ( photoObject != null ) {
			callback.onInstagramPhotoObjectReceive( photoObject );
		} else {
			callback.onInstagramPhotoError();
		}
	}
}
