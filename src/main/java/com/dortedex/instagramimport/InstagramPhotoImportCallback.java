package com.dortedex.instagramimport;

public interface InstagramPhotoImportCallback {

	/**
	 * Both arrays have the same length and line up by index: the low-resolution and
	 * standard-resolution URL of each post.
	 */
	void onInstagramPhotoListReceive( String[] imageList, String[] imageListHighRes );
	void onInstagramPhotoError();
}
