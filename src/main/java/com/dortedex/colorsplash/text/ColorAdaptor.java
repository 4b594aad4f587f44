/*
 * Lists colorList as square swatches and appends one extra item after them, a button that opens a
 * color-picker dialog, so the adapter has colorList.size() + 1 items. getItemViewType tells the
 * two kinds apart by position and passes the layout id itself as the view type, which
 * onCreateViewHolder uses to inflate the matching layout. Tapping a swatch reports its position to
 * the OnItemClickListener and moves the highlight kept in selectedPos. Confirming the dialog
 * passes the picked color to textColorCallBack.
 */
package com.dortedex.colorsplash.text;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortedex.colorsplash.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.List;

public class ColorAdaptor extends RecyclerView.Adapter<ColorAdaptor.ViewHolder> {
    private Context context;
    private List<Color> colorList;
    /**
     * Index of the highlighted swatch; starting at 0 means the first swatch is highlighted before
     * any tap.
     */
    private int selectedPos = 0;
    private OnItemClickListener listener;
    private int viewHeight;
    private LinearLayout.LayoutParams imageViewParams;
    int pickerColor;
    private int currentBackgroundColor = 0xfffffff1;

    public TextColorCallBack textColorCallBack;

    public interface TextColorCallBack{
        void setTextColor(int color);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ColorAdaptor(Context context, List<Color> colorList, int viewHeight, TextColorCallBack textColorCallBack) {
        this.context = context;
        this.colorList = colorList;
        this.viewHeight = viewHeight;
        this.textColorCallBack = textColorCallBack;

        // One LayoutParams object, viewHeight square, is given to every swatch and to the picker
        // button, so all items share the same size.
        this.imageViewParams = new LinearLayout.LayoutParams(viewHeight, viewHeight);   //Width, Height
    }

    /**
     * Only stores the index without notifying the adapter, so the caller must refresh the affected
     * items for the highlight to move on screen.
     */
    public void setPosition(int position) {
        selectedPos = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public ColorAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View colorView;

        // viewType is a layout resource id from getItemViewType, so it compares directly with
        // R.layout values; any other value falls through to the picker button layout.
        if (viewType == R.layout.color_holder) {

            colorView = inflater.inflate(R.layout.color_holder, parent, false);

        } else {

            colorView = inflater.inflate(R.layout.color_picker_button, parent, false);

        }

        return new ColorAdaptor.ViewHolder(colorView);
    }

    @Override
    public void onBindViewHolder(ColorAdaptor.ViewHolder holder, final int position) {

        // The one position past the last color is the picker item, e.g. index 5 with five colors,
        // so colorList.get is never called with it.
        if (position == colorList.size()) {

            holder.pickerButton.setLayoutParams(imageViewParams);

            holder.pickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    colorPickerSetting();

                }
            });

        } else {

            // The selected swatch gets background #ca3854 and every other swatch a transparent
            // one.
            holder.changeToSelect((selectedPos == position ?
                            android.graphics.Color.parseColor("#ca3854") : android.graphics.Color.TRANSPARENT),
                    (selectedPos == position ?
                            android.graphics.Color.parseColor("#ca3854") : android.graphics.Color.WHITE));

            Color color = colorList.get(position);

            ImageView colorHolder = holder.colorView;

            colorHolder.setLayoutParams(imageViewParams);
            // The swatch shows its color as the ImageView background, not as image content.
            colorHolder.setBackgroundColor(color.getColor());

        }

    }

    @Override
    public int getItemCount() {
        return colorList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == colorList.size() ? R.layout.color_picker_button : R.layout.color_holder);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout background;
        ImageView colorView;
        ImageButton pickerButton;

        /**
         * All three views are looked up whichever layout was inflated; onBindViewHolder uses only
         * the ones that belong to the item's view type.
         */
        ViewHolder(final View viewItem) {
            super(viewItem);

            background = (LinearLayout) viewItem.findViewById(R.id.color_holder_background);
            colorView = (ImageView) viewItem.findViewById(R.id.color_holder_image);
            pickerButton = (ImageButton) viewItem.findViewById(R.id.pickerButton);

            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a listener the tap is ignored entirely, the highlight change
                    // included.
                    if (listener != null) {

                        int holderPosition = getAdapterPosition();

                        // NO_POSITION means the holder is no longer tied to adapter data, as
                        // during a pending update, so the tap is dropped instead of reporting -1.
                        if (holderPosition != RecyclerView.NO_POSITION) {

                            // The listener is told before the highlight moves; with swatch 2
                            // selected, tapping 5 reports 5, rebinds 2 without highlight, then
                            // rebinds 5 with it.
                            listener.onItemClick(viewItem, holderPosition);

                            notifyItemChanged(selectedPos);     //The "old" selected position holder
                            selectedPos = getAdapterPosition();
                            notifyItemChanged(selectedPos);     //The "new" selected position holder

                        }

                    }

                }
            });
        }

        public void changeToSelect(int colorBackground, int textColor) {
            background.setBackgroundColor(colorBackground);
        }

    }

    /**
     * Builds and shows a new dialog on each call, opening at currentBackgroundColor; the change
     * listener only logs, and only the OK button reaches outside the dialog.
     */
    public void colorPickerSetting(){

        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Select color")
                .initialColor(currentBackgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        // Handle on color change
                        Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                    }
                })
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // selectedColor is the dialog's color at the moment OK is pressed; cancel
                        // leaves the text color as it was.
                        textColorCallBack.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }
}
