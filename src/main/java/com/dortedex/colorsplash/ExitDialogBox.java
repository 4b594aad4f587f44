/*
 * Shows a confirmation dialog without a title that asks whether to save the current artwork before
 * exiting, and reports the answer to its owner through the nested callback interface. The owner
 * supplies the callback through the two-argument constructor. onCreate inflates the layout and
 * routes both buttons to this dialog's onClick, which calls prepareExportImageFromDialog for yes
 * or exitSettings for no and then dismisses the dialog.
 */
package com.dortedex.colorsplash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ExitDialogBox extends Dialog implements View.OnClickListener {

    public Activity activity;
    public Dialog d;
    public Button yes, no;
    TextView dialogTxt;
    public  ExitCallBAck callback;
    /**
     * Sets no callback, yet onClick calls the callback for both buttons, so the two-argument
     * constructor is the one that supplies it.
     */
    public ExitDialogBox(@NonNull Context context) {
        super(context);
    }

    public ExitDialogBox(Activity a, ExitCallBAck callback) {
        super(a);
        this.callback = callback;
        this.activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fill_dialog_box);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        dialogTxt=(TextView) findViewById(R.id.txt_dialog);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        dialogTxt.setText("Save current Artwork before \n Exit?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                callback.prepareExportImageFromDialog();
                break;
            case R.id.btn_no:
                callback.exitSettings();
                break;
            default:
                break;
        }
        // The dialog closes after either button, once the matching callback method has returned.
        dismiss();
    }
    public interface ExitCallBAck{
        public void exitSettings();
        public void prepareExportImageFromDialog();
    }

}
