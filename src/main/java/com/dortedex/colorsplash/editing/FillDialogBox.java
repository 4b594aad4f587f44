/*
 * Shows an untitled yes/no dialog whose message depends on the fill flag. True asks about clearing
 * the artwork before saving; false asks about applying the effect to the whole image. Yes runs the
 * caller's DialogCallBack.fillSettings, and every button click then dismisses the dialog.
 */
package com.dortedex.colorsplash.editing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortedex.colorsplash.R;

public class FillDialogBox extends Dialog implements
        View.OnClickListener {

    public DialogCallBack callback;
    public Activity activity;
    public Dialog d;
    public Button yes, no;
    TextView dialogTxt;
    boolean fill;

    public FillDialogBox(Activity a,DialogCallBack callback,boolean fill) {
        super(a);
        this.callback = callback;
        this.activity = a;
        this.fill = fill;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fill_dialog_box);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        this.dialogTxt = (TextView)findViewById(R.id.txt_dialog);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        // The fill flag, fixed at construction, picks the question shown.
        if(fill){
            dialogTxt.setText("Clear current Artwork before \n save?");
            }
        else{
            dialogTxt.setText("Do you want to apply the effect \n to the whole image ?");
             }
        }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.btn_yes:
                callback.fillSettings();
                break;
            case R.id.btn_no:

                dismiss();
                break;
            default:
                break;
                }
        // Runs after the switch for every click, so Yes also closes the dialog once the callback
        // returns.
        dismiss();
    }

    /**
     * Implemented by the opener to act when the user confirms.
     */
    public interface DialogCallBack{
        void fillSettings();
    }
}
