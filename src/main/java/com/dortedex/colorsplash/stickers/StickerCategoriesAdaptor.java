/*
 * Shows sticker categories as a row of image buttons sized from the screen. The selected button is
 * tinted a highlight color and every other one white. selectedPos starts at 0, so the first
 * category is highlighted before any tap. A tap calls the listener, then rebinds the old and new
 * selected cells so the tint moves; selection changes only when a listener is registered.
 */
package com.dortedex.colorsplash.stickers;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dortedex.colorsplash.R;

import java.util.List;

public class StickerCategoriesAdaptor extends RecyclerView.Adapter<StickerCategoriesAdaptor.ViewHolder>{

    private List<Category> stickerCategories;
    private OnItemClickListener listener;
    private int selectedPos = 0;
    Context mContext;
    /**
     * Screen size is read once at construction, so button size does not follow later display
     * changes.
     */
    int displayWidth;
    int displayHeight;

    public interface OnItemClickListener{
        void onItemClick (View itemView , int position);
    }

    public StickerCategoriesAdaptor(Context c , List<Category> stickerCategeriesArray) {
        stickerCategories = stickerCategeriesArray;
        mContext = c;
        displayWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        displayHeight = mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public void setOnItemClickListener (final OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater =LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.sticker_categry_btn, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set on every bind because holders are reused and would otherwise keep another cell's
        // tint.
        holder.changeToSelect((selectedPos==position) ? Color.parseColor("#ca3854") : Color.WHITE);

        Category category = stickerCategories.get(position);
        // Example: on a 1080x1920 screen each button is 216 px wide and 155 px high.
        LinearLayout.LayoutParams categoryBtnParams = new LinearLayout.LayoutParams(displayWidth/5, (displayHeight/12) - 5);
        ImageButton imageHolder = holder.categoryBtn;
        imageHolder.setLayoutParams(categoryBtnParams);
        imageHolder.setImageBitmap(category.getCategoryBitmap());
    }

    @Override
    public int getItemCount() {
        return stickerCategories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageButton categoryBtn;

        ViewHolder(final View viewItem) {
            super(viewItem);

            categoryBtn = (ImageButton) viewItem.findViewById(R.id.sticker_category_btn);

            categoryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        int position = getAdapterPosition();

                        if(position!= RecyclerView.NO_POSITION){
                            listener.onItemClick(viewItem , position);
                            // The old position is refreshed before selectedPos changes, so it
                            // rebinds white; the new one is then refreshed to take the highlight.
                            notifyItemChanged(selectedPos);
                            selectedPos = getAdapterPosition();
                            notifyItemChanged(selectedPos);
                        }
                    }
                }
            });
        }

        public void changeToSelect(int color) {

            categoryBtn.setColorFilter(color);
        }
    }
}
