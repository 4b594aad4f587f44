/*
 * Package-private callback that gets either a fetched JSON photo object or an error signal.
 */
package com.dortedex.instagramimport;

import org.json.JSONObject;

interface InstagramAsyncPhotoCallback {

	void onInstagramPhotoObjectReceive( JSONObject photoObject );

	void onInstagramPhotoError();

}
