package com.dortedex.colorsplash;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Custom button usin RelativeLayout which allows dynamic layouts inside button
 *
 */
public class RelativeLayoutButton extends RelativeLayout {

    /**
     * Create a button from an existing RelativeLayout
     *
     * @param context           the activity context
     * @param id                The id of the layout to be replaced
     */
    public RelativeLayoutButton(Context context, int id) {
        // Does nothing beyond creating an empty, detached layout unless context is an Activity and
        // id resolves to a RelativeLayout in its current content.
        super(context);
        if(context instanceof Activity) {
            View v = ((Activity)context).findViewById(id);
            if(v instanceof RelativeLayout) {

                RelativeLayout layout = (RelativeLayout)v;

                // Copy LayoutParams from source relative layout
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                // The same LayoutParams object is reused, so the size and RelativeLayout rules
                // carry over to the slot this view takes.
                this.setLayoutParams(params);

                // Get clickable button drawable
                Button bt = new Button(context);
                // Set Background of this layout
                this.setBackgroundDrawable(bt.getBackground());

                // Move contents from the source layout to this layout
                while(layout.getChildCount() > 0) {

                    // Take index 0 each pass so children keep their order; the child must leave
                    // its old parent before addView accepts it.
                    View vchild = layout.getChildAt(0);
                    layout.removeViewAt(0);
                    this.addView(vchild);

                    // Change text color to match Buttons
                    if(vchild instanceof TextView)
                        ((TextView)vchild).setTextColor(bt.getTextColors());

                    // Set flags on the associated views
                    vchild.setClickable(false);
                    // Children give up clicks and focus so that touches and focus land on this
                    // container, which acts as the button.
                    vchild.setFocusable(false);
                    vchild.setFocusableInTouchMode(false);
                }
                layout.removeAllViews();

                // Set flags on the RelativeLayoutButton
                this.setClickable(true);
                this.setFocusable(true);
                this.setFocusableInTouchMode(false);

                // Add this back to the tree under parent
                ViewGroup vp = (ViewGroup)layout.getParent();
                // The source layout must already be attached to a ViewGroup; the replacement goes
                // in at the same index among its siblings.
                int index = vp.indexOfChild(layout);
                vp.removeView(layout);
                // The id is reassigned only after the source is removed, so a later
                // findViewById(id) returns this view.
                vp.addView(this, index);

                // We can now give this layout the ID we want, it will be
                // "attached" to events we want it to succeed.
                this.setId(id);
            }
        }
    }

    /**
     * Convenience method to set the text of a TextView inside the layout
     *
     * @param id          the id of the TextView to set the text for
     * @param text        the text to be shown
     */
    public void setText(int id, CharSequence text) {

        // Silently ignored when no view with that id is a TextView.
        View v = this.findViewById(id);
        if(v!=null && v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    /**
     * Convenience method to set the image of an ImageView inside the layout
     *
     * @param id             the id of the ImageView to set the image for
     * @param drawable       the image drawable to be used
     */
    public void setImageDrawable(int id, Drawable drawable) {
        View v = this.findViewById(id);
        if(v!=null && v instanceof ImageView) {
            ((ImageView)v).setImageDrawable(drawable);
        }
    }

    /**
     * Convenience method to set the image of an ImageView inside the layout
     *
     * @param id                    the id of the ImageView to set the image for
     * @param image_resource_id     the id of the image resource to be used
     */
    public void setImageResource(int id, int image_resource_id) {
        View v = this.findViewById(id);
        if(v!=null && v instanceof ImageView) {
            ((ImageView)v).setImageResource(image_resource_id);
        }
    }

}
