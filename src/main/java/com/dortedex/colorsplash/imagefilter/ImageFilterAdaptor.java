/*
 * Feeds a RecyclerView with Filter entries. Each row shows a square thumbnail, its name and, when
 * the entry is not marked free, a crown badge in the bottom-right corner. The adaptor keeps one
 * selected position. onBindViewHolder paints that row in the highlight color and every other row
 * white. A row click reports the position to the listener, then rebinds the old and new selected
 * rows so the highlight moves. The caller supplies the square's side in pixels and a free flag per
 * position, indexed in step with the filter list.
 */
package com.dortedex.colorsplash.imagefilter;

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

import java.util.List;

public class ImageFilterAdaptor extends RecyclerView.Adapter<ImageFilterAdaptor.ViewHolder> {
    private List<Filter> imageFilters;
    int height;
    private OnItemClickListener listener;
    /**
     * Row drawn highlighted. It starts at the first row and changes through setPosition or a row
     * click.
     */
    private int selectedPos = 0;
    private Context context;
    private Boolean isFree[] = new Boolean[20];

    public ImageFilterAdaptor(Context context, List<Filter> imageFilters, int height, Boolean isFree[]) {
        this.imageFilters = imageFilters;
        this.height = height;
        this.context = context;
        this.isFree = isFree;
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
    public ImageFilterAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.live_objects, parent, false);
        ViewHolder itemViewHolder = new ViewHolder(v);
        itemViewHolder.imageFilterText.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "Lato-Regular.ttf"));
        return itemViewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The selected row gets #ca3854 for both the row background and the name text. Every other
        // row gets white for both.
        holder.changeToSelect(((selectedPos == position) ? Color.parseColor("#ca3854") : Color.WHITE),
                ((selectedPos == position) ? Color.parseColor("#ca3854") : Color.WHITE));

        Filter imagefilter = imageFilters.get(position);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        height,
                        height);
        // The image container and the image both use height×height, so every thumbnail fills the
        // same square whatever its own size, and CENTER_CROP trims the overflow.
        LinearLayout.LayoutParams backgroundparam = new LinearLayout.LayoutParams(
                height,
                height);
        //background set to linearleaout
        holder.imageBackground.setLayoutParams(backgroundparam);
        // The crown is decoded and scaled on every bind. With height 240 it becomes an 80×80
        // bitmap (240 / 3, integer division), pinned to the container's bottom-right corner.
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.crown1);
        Bitmap crown = Bitmap.createScaledBitmap(b, height / 3, height / 3, true);

        RelativeLayout.LayoutParams crownparam =
                new RelativeLayout.LayoutParams(
                        height / 3,
                        height / 3);
        crownparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        crownparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.premiumImage.setLayoutParams(crownparam);

        ImageView filterImage = holder.imageFilterImage;
        filterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        filterImage.setLayoutParams(params);
        filterImage.setImageBitmap(imagefilter.getThumb());
        try {
            // A position past the end of isFree, or a null entry being unboxed, throws here. The
            // catch shows a toast, and the badge keeps whatever visibility the recycled holder
            // had.
            if (!isFree[position]) {
                holder.premiumImage.setImageBitmap(crown);
                holder.premiumImage.setVisibility(View.VISIBLE);
                System.out.println(position + "====crown  ");
            } else {
                holder.premiumImage.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Toast.makeText(context, "Try Again Later", Toast.LENGTH_SHORT).show();
        }
        holder.imageFilterText.setText(imagefilter.getName());

    }

    @Override
    public int getItemCount() {
        return imageFilters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageFilterImage;
        ImageView premiumImage;
        TextView imageFilterText;
        LinearLayout background;
        RelativeLayout imageBackground;

        ViewHolder(final View itemView) {
            super(itemView);
            background = (LinearLayout) itemView.findViewById(R.id.livefilter_holder_background);
            imageBackground = (RelativeLayout) itemView.findViewById(R.id.imagebackground);
            imageFilterImage = (ImageView) itemView.findViewById(R.id.live_objects_image);
            imageFilterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);


            imageFilterText = (TextView) itemView.findViewById(R.id.live_objects_text);
            premiumImage = (ImageView) itemView.findViewById(R.id.primium);

            // Clicks are handled only while a listener is set. Without one, tapping never moves
            // the highlight.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int pos = getAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to an adapter row, so the
                        // click is dropped.
                        if (pos != RecyclerView.NO_POSITION) {
                            listener.onItemClick(itemView, pos);
                            // The old row is notified before selectedPos changes so it rebinds
                            // white. The new row is then notified so it rebinds highlighted.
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
            imageFilterText.setTextColor(colorText);
        }
    }

    /**
     * Receives the tapped item view and its adapter position before the highlight moves.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
