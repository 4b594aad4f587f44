/*
 * Called by TextLayer with a text's model once that text leaves the layer.
 */
package com.dortedex.textlayer;

import com.dortedex.textlayer.model.TextPropertyModel;

public interface TextUpdateCallback {

	void onTextUpdate(TextPropertyModel model);
	
}
