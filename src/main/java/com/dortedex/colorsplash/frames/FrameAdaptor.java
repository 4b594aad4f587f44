/*
 * Feeds a RecyclerView with square frame thumbnails, badges each entry whose isFree flag is false
 * with a crown, and highlights one selected entry. The caller supplies the frame list, the side
 * length in pixels and the flag array. isFree is indexed by adapter position, so it needs an entry
 * for every position shown. A click reports the row to the registered listener, then moves the
 * highlight by rebinding the old and new positions. Clicks do nothing until setOnItemClickListener
 * has been called.
 */
package com.dortedex.colorsplash.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortedex.colorsplash.R;

import java.util.List;

public class FrameAdaptor extends RecyclerView.Adapter<FrameAdaptor.ViewHolder> {


    private List<Frame> imageFrames;
    /**
     * Per-position flag where false shows the crown; the constructor replaces this nine-slot
     * default array with its argument.
     */
    private Boolean[] isFree= new Boolean[9];
    private Context context;
    private OnItemClickListener listener;
    /**
     * Position drawn in the highlight colour; starts at the first item.
     */
    private int selectedPos = 0;
    private int lastPosition = -1;
    /**
     * Side length in pixels of each square thumbnail; the crown is a third of it.
     */
    int height;

    public FrameAdaptor(Context context, List<Frame> imageFrames, int height, Boolean[] array) {
        this.context = context;
        this.imageFrames = imageFrames;
        this.height = height;
        this.isFree = array;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View frameView = inflater.inflate(R.layout.frame_holder,parent,false);
        viewHolder = new ViewHolder(frameView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Changes the color of item selected
        if (selectedPos == position) {
            holder.changeToSelect(Color.parseColor("#ca3854"));
        } else {
            holder.changeToSelect(Color.WHITE);
        }

        // Forces the thumbnail container square, e.g. height 240 gives a 240 by 240 box.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);

        holder.imageBackground.setLayoutParams(params);
        Bitmap img;
        // The crown is decoded and scaled to a third of the side on every bind, e.g. height 240
        // gives an 80 by 80 bitmap.
        img =BitmapFactory.decodeResource(context.getResources(),R.drawable.crown1);
        img=  Bitmap.createScaledBitmap(img, height/3,height/3,true);

        // Pins the crown to the bottom right corner of the square container.
        RelativeLayout.LayoutParams paramsCrown = new RelativeLayout.LayoutParams(height/3, height/3);
        paramsCrown.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsCrown.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.premiumImage.setLayoutParams(paramsCrown);



        Frame frame = imageFrames.get(position);
        ImageView imageView = holder.frameHolderImage;
        ImageView primiumImage =holder.premiumImage;
        imageView.setImageBitmap(frame.getFrameBitmap());

        // A null flag or a position past the end of isFree throws here; the catch shows a toast
        // and leaves the badge visibility as the recycled view had it.
        try {

        if(!isFree[position]){
            primiumImage.setImageBitmap(img);
            holder.premiumImage.setVisibility(View.VISIBLE);
            System.out.println(position + "===="+ "crown  ");
        }else {
            holder.premiumImage.setVisibility(View.INVISIBLE);
        }
        } catch (Exception e){
            Toast.makeText(context,"Try Again Later",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return imageFrames.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout background;
        ImageView frameHolderImage;
        RelativeLayout imageBackground;
        ImageView premiumImage;

        ViewHolder(final View viewItem) {
            super(viewItem);

            background = (LinearLayout) viewItem.findViewById(R.id.frame_holder_background);
            frameHolderImage = (ImageView) viewItem.findViewById(R.id.frame_holder_image);
            imageBackground= (RelativeLayout) viewItem.findViewById(R.id.framebackground);
            premiumImage = (ImageView)viewItem.findViewById(R.id.frameprimium);


            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignores clicks made before a listener is set, and clicks on rows no longer
                    // bound to a position.
                    if(listener!=null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(viewItem, position);

                            // The old position is notified before selectedPos changes, so that row
                            // is rebound and loses its highlight.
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

        public void changeToSelect(int backgroundColor) {
            background.setBackgroundColor(backgroundColor);
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
