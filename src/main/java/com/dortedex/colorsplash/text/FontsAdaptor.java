/*
 * Shows one row per Font, each rendering the word Text in that font's Typeface at size 30 in
 * white, using a single layout for every row. The row at selectedPos gets a #ca3854 background and
 * the rest are transparent. A tap reports the position to the OnItemClickListener and then rebinds
 * the old and new selected rows so the highlight follows the tap.
 */
package com.dortedex.colorsplash.text;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortedex.colorsplash.R;

import java.util.List;

public class FontsAdaptor extends RecyclerView.Adapter<FontsAdaptor.ViewHolder>{
    private Context context;
    private List<Font> fontTypes;
    /**
     * Starts at 0, so the first font is highlighted until a tap or setPosition changes it.
     */
    private int selectedPos = 0;
    private OnItemClickListener listener;
    /**
     * Row height in pixels, used to size the preview text, which gets two thirds of it.
     */
    int height;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public FontsAdaptor(Context context, List<Font> fontTypes, int height) {
        this.context = context;
        this.fontTypes = fontTypes;
        this.height = height;
    }

    /**
     * Stores the index without notifying, so the caller must refresh the rows for the change to
     * show.
     */
    public void setPosition(int position) {
        selectedPos = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public FontsAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View fontView = inflater.inflate(R.layout.font_holder, parent, false);
        return new FontsAdaptor.ViewHolder(fontView);
    }

    @Override
    public void onBindViewHolder(FontsAdaptor.ViewHolder holder, int position) {

        holder.changeToSelect((selectedPos == position ?
                        android.graphics.Color.parseColor("#ca3854") : android.graphics.Color.TRANSPARENT),
                (selectedPos == position ?
                        android.graphics.Color.parseColor("#ca3854") : android.graphics.Color.WHITE));

        // Integer math multiplies before dividing: height 100 gives 200 / 3 = 66 pixels, whereas
        // computing 2/3 first would give 0. A new LayoutParams is built on every bind.
        LinearLayout.LayoutParams textParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height*2/3);
        textParams.gravity = Gravity.CENTER;

        Font fontTypeHolder = fontTypes.get(position);

        // Set item views based on your views and data model
        TextView fontText = holder.fontView;
        fontText.setLayoutParams(textParams);
        fontText.setText("Text");
        fontText.setGravity(Gravity.CENTER);
        // setTextSize(float) takes scaled pixels, so the preview follows the user's font scale
        // setting.
        fontText.setTextSize(30);
        fontText.setTypeface(fontTypeHolder.getFontType());
        fontText.setTextColor(android.graphics.Color.WHITE);

    }

    @Override
    public int getItemCount() {
        return fontTypes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout background;
        TextView fontView;

        ViewHolder(final View viewItem) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(viewItem);

            background = (LinearLayout) viewItem.findViewById(R.id.font_holder_background);
            fontView = (TextView) viewItem.findViewById(R.id.font_holder_text);

            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No listener means no reaction at all, the highlight included.
                    if (listener != null) {
                        int holdedPosition = getAdapterPosition();

                        // Drops taps on a holder that has lost its adapter position, so neither
                        // the listener nor notifyItemChanged receives -1.
                        if (holdedPosition != RecyclerView.NO_POSITION) {
                            listener.onItemClick(viewItem, holdedPosition);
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
}
