/*
 * Feeds a RecyclerView with LiveImage entries. Each row shows a thumbnail, its name and, when the
 * entry is not marked free, a crown badge in the bottom-right corner. Unlike ImageFilterAdaptor,
 * each row's square size comes from its own thumbnail's height. One selected position is kept:
 * onBindViewHolder highlights that row and paints the rest white. A row click reports the position
 * to the listener, then rebinds the previous and new selected rows.
 */
package com.dortedex.colorsplash.liveTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortedex.colorsplash.R;

import java.util.Arrays;
import java.util.List;

public class LiveAdaptor extends RecyclerView.Adapter<LiveAdaptor.ViewHolder> {
    private List<LiveImage> liveImages;
    private OnItemClickListener listener;
    private int selectedPos = 0;
    private Context context;
    /**
     * These 20 default slots are used only when the caller passes null. The constructor then fills
     * them with false, so each of the first 20 rows shows the crown.
     */
    private Boolean isFree[] = new Boolean[20];

    public LiveAdaptor(Context context, List<LiveImage> liveImages, Boolean isFree[]) {

        this.context = context;
        this.liveImages = liveImages;
        if (isFree == null) {
            Arrays.fill(this.isFree, false);
        } else {
            this.isFree = isFree;
        }


    }


    /**
     * Only stores the index and triggers no rebind, so the highlight moves when the affected rows
     * are next bound.
     */
    public void setPosition(int position) {
        this.selectedPos = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LiveAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.live_objects, parent, false);
        ViewHolder itemViewHolder = new ViewHolder(v);
        itemViewHolder.liveTextView.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "Lato-Regular.ttf"));
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The selected row gets #ca3854 for both the row background and the name text. Every other
        // row gets white for both.
        holder.changeToSelect(((selectedPos == position) ? Color.parseColor("#ca3854") : Color.WHITE),
                ((selectedPos == position) ? Color.parseColor("#ca3854") : Color.WHITE));

        LiveImage liveImage = liveImages.get(position);
        // The container is a square whose side is the thumbnail's pixel height. A thumbnail 300
        // pixels tall gives a 300×300 container and a 100×100 crown (300 / 3).
        LinearLayout.LayoutParams backgroundparam = new LinearLayout.LayoutParams(
                liveImage.getThumb().getHeight(),
                liveImage.getThumb().getHeight());
        //background set to linearleaout
        holder.imageBackground.setLayoutParams(backgroundparam);
        // The crown resource is decoded and rescaled on every bind.
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.crown1);
        Bitmap crown = Bitmap.createScaledBitmap(b, liveImage.getThumb().getHeight() / 3, liveImage.getThumb().getHeight() / 3, true);

        RelativeLayout.LayoutParams crownparam =
                new RelativeLayout.LayoutParams(
                        liveImage.getThumb().getHeight() / 3,
                        liveImage.getThumb().getHeight() / 3);
        crownparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        crownparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.premiumImage.setLayoutParams(crownparam);


        ImageView image = holder.liveImageView;
        image.setImageBitmap(liveImage.getThumb());
        try {
            // With the null default, any position past 19 throws here, as does a null entry in a
            // caller's array. The catch shows a toast, and the badge keeps the recycled holder's
            // previous visibility.
            if (!isFree[position]) {
                holder.premiumImage.setImageBitmap(crown);
                holder.premiumImage.setVisibility(View.VISIBLE);
            } else {
                holder.premiumImage.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Toast.makeText(context, "Try Again Later", Toast.LENGTH_SHORT).show();
        }
        TextView textView = holder.liveTextView;
        textView.setText(liveImage.getName());

    }

    @Override
    public int getItemCount() {
        return liveImages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView liveImageView;
        ImageView premiumImage;
        TextView liveTextView;
        LinearLayout background;
        RelativeLayout imageBackground;

        ViewHolder(final View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.livefilter_holder_background);
            imageBackground = (RelativeLayout) itemView.findViewById(R.id.imagebackground);
            liveImageView = (ImageView) itemView.findViewById(R.id.live_objects_image);
            liveTextView = (TextView) itemView.findViewById(R.id.live_objects_text);
            premiumImage = (ImageView) itemView.findViewById(R.id.primium);


            // Handling runs only when a listener is set. Otherwise taps are neither reported nor
            // move the highlight.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        // A click on a holder with no adapter position is ignored.
                        if (pos != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, pos);
                            // The old row is notified before selectedPos is reassigned so it
                            // rebinds white. The new row is then notified so it rebinds
                            // highlighted.
                            notifyItemChanged(selectedPos);
                            selectedPos = getAdapterPosition();
                            notifyItemChanged(selectedPos);
                        }
                    }
                }
            });

        }

        public void changeToSelect(int colorBackground, int colorText) {

            background.setBackgroundColor(colorBackground);
            liveTextView.setTextColor(colorText);

        }
    }

    /**
     * Called with the tapped item view and its adapter position before the highlight moves.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }


}
