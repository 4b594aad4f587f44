/*
 * Feeds a RecyclerView with category tiles, each a square thumbnail under a square mask with the
 * category name centred over them. The caller supplies the Category list and the side length in
 * pixels. A click reports the row to the listener set through setOnItemClickListener and rebinds
 * the previous and new selected rows, though binding paints every label white, so the selection
 * changes nothing visible.
 */
package com.dortedex.colorsplash.frames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortedex.colorsplash.R;

import java.util.List;

public class FrameCategoriesAdaptor extends RecyclerView.Adapter<FrameCategoriesAdaptor.ViewHolder>{


    private List<Category> frameCategories;
    private OnItemClickListener listener;
    /**
     * Last clicked position; used only to choose which rows to rebind.
     */
    private int selectedPos = 0;
    /**
     * Side length in pixels shared by the thumbnail and the mask.
     */
    private int height;

    public FrameCategoriesAdaptor(List<Category> frameCategories,int height) {

        this.frameCategories = frameCategories;
        this.height = height;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder viewHolder;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View menuItem = inflater.inflate(R.layout.frame_category_item,parent,false);
        viewHolder = new ViewHolder(menuItem);

        // The Lato typeface is loaded from assets once per created holder rather than per bind, so
        // recycled rows keep it.
        Typeface fontT = Typeface.createFromAsset(parent.getContext().getAssets(),"Lato-Regular.ttf");
        TextView frameCategoryText = viewHolder.frameCategoryText;
        frameCategoryText.setTypeface(fontT);



        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Every category text is drawn white, selected or not
        holder.changeToSelect(Color.WHITE);

        Category category = frameCategories.get(position);
        // One square params object is shared by both image views so the mask exactly covers the
        // thumbnail.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
        // Wraps the label to its text and centres it in the RelativeLayout over the images.
        RelativeLayout.LayoutParams paramsTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTextView.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView imageView = holder.frameCategoryImage;
        ImageView imageMask=holder.imageMask;
        imageMask.setLayoutParams(params);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(category.getBitmap());

        TextView categoryName = holder.frameCategoryText;
        categoryName.setLayoutParams(paramsTextView);
        categoryName.setText(category.getCategory());
    }

    @Override
    public int getItemCount() {
        return frameCategories.size();
    }

    /**
     * Caches the label, thumbnail and mask views looked up once from the inflated item layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView frameCategoryImage;
        TextView frameCategoryText;
        ImageView imageMask;

        ViewHolder(final View viewItem) {
            super(viewItem);

            frameCategoryText = (TextView) viewItem.findViewById(R.id.frame_category_text);
            frameCategoryImage = (ImageView) viewItem.findViewById(R.id.frame_category_image);
            imageMask = (ImageView) viewItem.findViewById(R.id.frame_category_image_mask);


            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicks are dropped until a listener is set, and when the row has no adapter
                    // position.
                    if(listener!=null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(viewItem, position);

                            // The previous row is notified before selectedPos moves so both the
                            // old and new rows are rebound.
                            notifyItemChanged(selectedPos);
                            // Updates the selected position
                            selectedPos = getAdapterPosition();
                            // Update the changes
                            notifyItemChanged(selectedPos);
                        }
                    }

                }
            });
        }

        /**
         * Sets the label's text colour.
         */
        public void changeToSelect(int textColor) {
            frameCategoryText.setTextColor(textColor);
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
