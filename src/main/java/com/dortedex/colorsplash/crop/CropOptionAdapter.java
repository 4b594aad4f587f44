/*
 * RecyclerView adapter for a strip of crop choices. Each cell shows a CropOption's thumbnail at
 * the option's own pixel size, together with its name. The selected cell is drawn in a highlight
 * colour and the others in white. A tap reports the position to the listener, then rebinds the
 * previously and newly selected cells so onBindViewHolder recolours them. setPosition changes the
 * selection without any notification.
 */
package com.dortedex.colorsplash.crop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortedex.colorsplash.R;

import java.util.List;

public class CropOptionAdapter extends RecyclerView.Adapter<CropOptionAdapter.ViewHolder> {

    /**
     * Starts at 0, so the first option shows as selected before any tap.
     */
    private int selectedPos = 0;
    private List<CropOption> cropOptions;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CropOptionAdapter(List<CropOption> cropOptions) {
        this.cropOptions = cropOptions;
    }

    public void setPosition(int position){
        this.selectedPos = position;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CropOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View cropPhotoHolder = inflater.inflate(R.layout.crop_option_holder, parent, false);

        ViewHolder holder = new CropOptionAdapter.ViewHolder(cropPhotoHolder);

        // font
        TextView optionText = holder.cropHolderText;
        // The font is loaded once per created holder rather than on each bind, because a recycled
        // holder keeps its typeface.
        Typeface typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "Lato-Regular.ttf");
        optionText.setTypeface(typeface);

        return holder;
    }

    @Override
    public void onBindViewHolder(CropOptionAdapter.ViewHolder holder, int position) {

        // Background and text take the same colour: the highlight for the selected position, white
        // for the rest. Every bind sets both, so a recycled holder never keeps an old highlight.
        holder.changeToSelect(
                selectedPos == position ? Color.parseColor("#ca3854") : Color.WHITE,
                selectedPos == position ? Color.parseColor("#ca3854") : Color.WHITE);

        CropOption cropOption = cropOptions.get(position);


        // The image box takes this option's width and height. FIT_XY then stretches the thumbnail
        // to exactly that box, whatever its aspect ratio.
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                cropOption.getWidth(), cropOption.getHeight());


        ImageView cropImage = holder.cropHolderImage;
        cropImage.setLayoutParams(imageViewParams);
        cropImage.setScaleType(ImageView.ScaleType.FIT_XY);
        cropImage.setImageBitmap(cropOption.getOptionThumb());

        TextView cropText = holder.cropHolderText;
        cropText.setText(cropOption.getOptionName());
    }

    @Override
    public int getItemCount() {
        return cropOptions.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        Context mContext;
        LinearLayout background;
        ImageView cropHolderImage;
        TextView cropHolderText;


        public ViewHolder(final View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.crop_holder_background);
            cropHolderImage = (ImageView) itemView.findViewById(R.id.crop_holder_image);
            cropHolderText = (TextView) itemView.findViewById(R.id.crop_holder_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();


                        // getAdapterPosition returns NO_POSITION for a holder whose item is being
                        // removed, and that stale tap is ignored.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, position);
                            // The old index is notified before selectedPos changes, and the new
                            // one after. Moving from 0 to 2 rebinds cell 0 in white and cell 2 in
                            // the highlight.
                            notifyItemChanged(selectedPos);
                            selectedPos = getAdapterPosition();
                            notifyItemChanged(selectedPos);
                        }
                    }

                }
            });
        }
        /**
         * Sets the layout background and the text colour, which are the two views that mark
         * selection.
         */
        public void changeToSelect(int colorBackground, int colorText){
            background.setBackgroundColor(colorBackground);
            cropHolderText.setTextColor(colorText);
        }
    }
}
