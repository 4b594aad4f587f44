/*
 * Binds a list of stickers into a RecyclerView. Each cell gets a square image sized from the
 * sticker's width, plus a crown badge when the sticker is not marked free. Free flags come from a
 * Boolean array indexed by adapter position. When no array is supplied, they default to 20 false
 * entries, so every sticker with a bitmap is badged. Taps are forwarded to the registered listener
 * with the cell's current adapter position.
 */
package com.dortedex.colorsplash.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortedex.colorsplash.R;

import java.util.Arrays;
import java.util.List;

public class StickerAdaptor extends RecyclerView.Adapter<StickerAdaptor.ViewHolder>{

    private List<Sticker> imageStickers;
    private OnItemClickListener listener;
    private Context context;
    private int selectedPos = RecyclerView.NO_POSITION;
    private int lastPosition = -1;
    /**
     * Replaced by the caller's array when one is passed, so later changes to that array show up on
     * the next bind.
     */
    private Boolean[] isFree = new Boolean[20];

    public interface OnItemClickListener{
        void onItemClick (View itemView , int position);
    }

    public StickerAdaptor(Context c , List<Sticker> imageStickersArray, Boolean[] aFree) {
        context = c;
        imageStickers = imageStickersArray;
        if (aFree==null) Arrays.fill(isFree,false);
        else isFree=aFree;
    }

    public void setOnItemClickListener (final StickerAdaptor.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater =LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.sticker_holder, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sticker sticker = imageStickers.get(position);

        Bitmap stickerBitmap = sticker.getStickerBitmap();
        // The crown is decoded from resources and scaled on each bind. Example: a sticker width of
        // 300 gives a 100x100 crown placed bottom-right with a 60 px end margin.
        Bitmap crown = BitmapFactory.decodeResource(context.getResources(),R.drawable.crown1);
        crown = Bitmap.createScaledBitmap(crown,sticker.getWidth()/3,sticker.getWidth()/3,true);

        RelativeLayout.LayoutParams premiumParams = new RelativeLayout.LayoutParams(sticker.getWidth()/3,sticker.getWidth()/3); // (width, height)
        premiumParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        premiumParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        premiumParams.setMarginEnd(sticker.getWidth()/5);
        holder.premiumImage.setLayoutParams(premiumParams);

        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(sticker.getWidth(),sticker.getWidth()); // (width, height)
        holder.stickerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.stickerView.setLayoutParams(imageViewParams);

        final ImageView imageView = holder.stickerView;
        final ImageView premiumImage = holder.premiumImage;


        imageView.setImageBitmap(sticker.getStickerBitmap());

        // The crown is decided only when the sticker has a bitmap; a reused holder drops its old one.
        premiumImage.setImageBitmap(null);
        if(stickerBitmap != null) {
            try {

                // A position past the end of isFree, or a null entry, throws here. The exception
                // is caught below, so the cell keeps no crown and a toast is shown instead.
                if(!isFree[position]) {
                    premiumImage.setImageBitmap(crown);
                }


            } catch (Exception e) {
                Toast.makeText(context,"Try Again Later",Toast.LENGTH_SHORT).show();
            }


        }
    }

    @Override
    public int getItemCount() {
        return imageStickers.size();
    }

    public void addLockedIcon(){
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView stickerView;
        ImageView premiumImage;

        ViewHolder(final View viewItem) {
            super(viewItem);
            premiumImage = (ImageView) viewItem.findViewById(R.id.premium_image);
            stickerView = (ImageView) viewItem.findViewById(R.id.sticker_holder_image);

            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Position is read at tap time rather than captured at bind, so cells
                        // moved by later insertions or removals still report their current index;
                        // NO_POSITION during a pending layout change is ignored.
                        int position = getAdapterPosition();

                        if(position!= RecyclerView.NO_POSITION){
                            listener.onItemClick(viewItem , position);
                        }
                    }
                }
            });
        }


    }
}
