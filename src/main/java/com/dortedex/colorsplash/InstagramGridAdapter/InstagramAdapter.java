/*
 * RecyclerView adapter for a photo grid that runs in one of two modes, chosen by the constructor.
 * Given a list of InstagramImage, it binds their in-memory thumbnails directly. Given URL arrays
 * and a width, it loads each cell through Picasso as a rounded square. A tap goes through the
 * ViewHolder's click listener, which reports the position to the registered OnItemClickListener
 * and moves selectedPos. It then rebinds both the old and the new cell. getItem reads
 * imageListHighRes, which only the array constructor sets.
 */
package com.dortedex.colorsplash.InstagramGridAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dortedex.colorsplash.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class InstagramAdapter extends RecyclerView.Adapter<InstagramAdapter.ViewHolder> implements View.OnClickListener, View.OnTouchListener{

    private int width;
    private String[] imageList;
    private String[] imageListHighRes;
    private List<InstagramImage> instagramImages;
    private Context mContext;

    /**
     * Index of the selected cell. It starts at 0 and is changed by setPosition or by a tap.
     */
    private int selectedPos = 0;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Every ViewHolder constructor loads this again, so all holders share the animation loaded
     * last.
     */
    Animation animationStart;

    /**
     * Array mode. imageList supplies the URL bound to each cell, and its length sets the item
     * count.
     */
    public InstagramAdapter(Context c, String[] imageList, String[] imageListHighRes, int width) {
        mContext = c;
        this.imageList = imageList;
        this.imageListHighRes = imageListHighRes;
        this.width = width;
    }

    /**
     * List mode. mContext and both arrays stay null, so only the thumbnail branches of binding and
     * counting run.
     */
    public InstagramAdapter(List<InstagramImage> instagramImages) {
        this.instagramImages = instagramImages;
    }

    /**
     * Changes the selection without notifying, so the caller must refresh any affected cells.
     */
    public void setPosition(int i){
        this.selectedPos = i;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public InstagramAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing parent with attachToRoot false gives the item layout params while leaving
        // RecyclerView to add the view itself.
        View instagramPhotoHolder = inflater.inflate(R.layout.instagram_image, parent, false);

        ViewHolder viewHolder = new ViewHolder(instagramPhotoHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InstagramAdapter.ViewHolder holder, int position) {
        // Built from a list, the adapter shows the thumbnails it was given.
        if (instagramImages != null) {
            holder.instaImageView.setImageBitmap(instagramImages.get(position).getThumb());
            return;
        }
        // In array mode the size and corners are applied again on every bind. Width 700 gives a
        // margin of 20.
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(width, width);

        int margin = (width/35);
        Transformation transformation = new RoundedCornersTransformation(20,margin);

        ImageView instaImage = holder.instaImageView;
        instaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        instaImage.setLayoutParams(imageViewParams);
        Picasso.with(mContext).load(imageList[position]).resize(width,width).centerCrop().transform(transformation).into(instaImage);
        
        instaImage.refreshDrawableState();

    }

    @Override
    public void onClick(View v) {
        Toast.makeText(mContext, "touch down", Toast.LENGTH_LONG).show();
    }

    @Override
    public int getItemCount() {
        // Uses the same null test as onBindViewHolder, so the count and the binding always read
        // the same source.
        return instagramImages != null ? instagramImages.size() : imageList.length;
    }



    /**
     * Returns the high-resolution entry at the same index as the thumbnail shown at that position.
     */
    public Object getItem(int position) {
        return imageListHighRes[position];
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView instaImageView;

        ViewHolder(final View viewItem) {
            super(viewItem);
            instaImageView = (ImageView) viewItem.findViewById(R.id.instagram_image);
            animationStart = AnimationUtils.loadAnimation(viewItem.getContext(), R.anim.grid_animation);

            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();


                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or the data has changed before layout. Skipping that case avoids
                        // reporting a stale index.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(viewItem, position);
                            viewItem.setAnimation(animationStart);
                            // The old selection is notified before selectedPos is overwritten, so
                            // both cells are rebound. Tapping cell 3 while 0 is selected rebinds 0
                            // and then 3.
                            notifyItemChanged(selectedPos);
                            selectedPos = getAdapterPosition();
                            notifyItemChanged(selectedPos);
                        }
                    }

                }
            });
        }
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getActionMasked strips the pointer-index bits, so the value compares directly with
        // ACTION_DOWN and ACTION_UP.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Toast.makeText(mContext, "touch down", Toast.LENGTH_LONG).show();
                break;
            }
            case MotionEvent.ACTION_UP: {
                Toast.makeText(mContext, "touchup", Toast.LENGTH_LONG).show();
                break;
            }
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so click handling on the view still runs.
        return false;
    }
}
