/*
 * openPicker records the activity, registers this instance with the login manager and starts a
 * sign-in that asks for user_photos. The login result comes back through onActivityResult to
 * onSuccess, onCancel or onError. onSuccess lists the user's uploaded photos through the Graph
 * API, showPhotoList offers their names in a dialog, and SavePhotoTask downloads the tapped one
 * off the main thread. All of these steps share the callback and mActivity fields, so setCallback
 * has to be called before openPicker.
 */
package com.dortedex.facebookimport;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;

/**
 * Process-wide singleton that signs in to Facebook, lists the user's uploaded photos in a dialog
 * and saves the picked one to a file in the app's external Pictures folder. The result goes to the
 * callback: the file path, or a message on any failure. The login result reaches it through
 * onActivityResult, which the opening activity has to forward.
 */
public class PhotoPicker implements FacebookCallback<LoginResult> {

	/**
	 * Created by the first getInstance call and reused after that; the context passed to any later
	 * call is ignored.
	 */
	private static PhotoPicker         photoPicker = null;
	private        Context             mContext;
	/**
	 * Replaced on each openPicker call; the photo list dialog is built on it, so the most recent
	 * activity passed in hosts the list.
	 */
	private        Activity            mActivity;
	/**
	 * Every outcome after openPicker, success or failure, is reported here.
	 */
	private        PhotoPickerCallback callback;
	/**
	 * Holds the login result forwarded through onActivityResult and passes it to the listener
	 * registered in openPicker.
	 */
	private        CallbackManager     callbackManager = CallbackManager.Factory.create();

	private PhotoPicker( Context context ) {
		// Kept as the application context; SavePhotoTask uses it only to locate the external
		// Pictures directory.
		mContext = context.getApplicationContext();
	}

	public static PhotoPicker getInstance( Context context ) {
		if ( photoPicker == null ) {
			photoPicker = new PhotoPicker( context );
		}
		return photoPicker;
	}

	public void setCallback( PhotoPickerCallback callback ) {
		this.callback = callback;
	}

	public void openPicker( Activity activity ) {
		mActivity = activity;
		try {
			// The registration has to come before the login starts, or the forwarded result has no
			// listener to reach.
			LoginManager.getInstance().registerCallback( callbackManager, this );
			LoginManager.getInstance().logInWithReadPermissions( activity, Collections.singletonList( "user_photos" ) );
		} catch ( FacebookException e ) {
			// A failure before the login screen opens is reported with the exception's own
			// message.
			callback.onPhotoFailed( e.getMessage() );
		}
	}

	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// The login result arrives only through this forwarding; without it none of onSuccess,
		// onCancel or onError runs.
		callbackManager.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onSuccess( LoginResult loginResult ) {
		Bundle parameters = new Bundle();
		// "type" limits the list to photos the user uploaded, and "fields" asks for only the name
		// and the size list of each photo.
		parameters.putString( "type", "uploaded" );
		parameters.putString( "fields", "name,images" );
		new GraphRequest( loginResult.getAccessToken(), "/me/photos", parameters, HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted( GraphResponse response ) {
				// A Graph error ends the flow with that error's message and no dialog is shown.
				if ( response.getError() != null ) {
					callback.onPhotoFailed( response.getError().getErrorMessage() );
					return;
				}
				try {
					// names and sources are parallel arrays, so index i of each describes the same
					// photo.
					JSONArray data = response.getJSONObject().getJSONArray( "data" );
					String[] names = new String[data.length()];
					String[] sources = new String[data.length()];
					for ( int i = 0; i < data.length(); i++ ) {
						// A photo with no name is labelled by its position counted from 1; the
						// third entry, for example, becomes "Photo 3".
						names[i] = data.getJSONObject( i ).optString( "name", "Photo " + ( i + 1 ) );
						// The first entry of "images" is the largest size.
						sources[i] = data.getJSONObject( i ).getJSONArray( "images" ).getJSONObject( 0 ).getString( "source" );
					}
					showPhotoList( names, sources );
				} catch ( JSONException e ) {
					// One entry missing "images" or "source" fails the whole list with this single
					// message.
					callback.onPhotoFailed( "Could not read your Facebook photos" );
				}
			}
		} ).executeAsync();
	}

	@Override
	public void onCancel() {
		callback.onPhotoFailed( "Facebook sign-in cancelled" );
	}

	@Override
	public void onError( FacebookException error ) {
		callback.onPhotoFailed( error.getMessage() );
	}

	private void showPhotoList( String[] names, final String[] sources ) {
		// An empty "data" array is reported as a failure instead of opening an empty dialog.
		if ( sources.length == 0 ) {
			callback.onPhotoFailed( "No photos on your Facebook account" );
			return;
		}
		new AlertDialog.Builder( mActivity )
				.setTitle( "Pick a photo" )
				.setItems( names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						// which is the tapped row, so it indexes the matching entry in sources.
						// Nothing is downloaded until a row is tapped.
						new SavePhotoTask().execute( sources[which] );
					}
				} )
				.show();
	}

	/**
	 * Downloads the picked photo into a new file; the path is null when that fails.
	 */
	private class SavePhotoTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground( String... urls ) {
			try {
				// createTempFile picks a new unique name starting with FB_ and ending in .jpg, so
				// saving a second photo never overwrites the first.
				File file = File.createTempFile( "FB_", ".jpg", mContext.getExternalFilesDir( Environment.DIRECTORY_PICTURES ) );
				InputStream in = new URL( urls[0] ).openStream();
				OutputStream out = new FileOutputStream( file );
				byte[] buffer = new byte[8192];
				int read;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ( ( read = in.read( buffer ) ) != -1 ) {
					out.write( buffer, 0, read );
				}
				out.close();
				in.close();
				return file.getAbsolutePath();
			} catch ( IOException e ) {
				// An IOException from creating the file, opening the URL or copying becomes null,
				// which onPostExecute reports as a failure.
				return null;
			}
		}

		@Override
		protected void onPostExecute( String path ) {
			// onPostExecute runs on the main thread, so the callback is invoked there.
			if ( path != null ) {
				callback.onPhotoReady( path );
			} else {
				callback.onPhotoFailed( "Could not save the photo" );
			}
		}
	}
}
