/*
 * Receives the outcome of a photo pick: a file path, or an error message.
 */
package com.dortedex.facebookimport;

public interface PhotoPickerCallback {

	void onPhotoReady(String path);

	void onPhotoFailed(String error);
}
