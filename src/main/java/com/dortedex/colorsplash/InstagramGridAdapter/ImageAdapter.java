/*
 * Supplies square, rounded-corner thumbnails to an AdapterView grid. Each cell is an ImageView
 * sized width by width, and Picasso loads its image from the low-resolution imageList. getItem
 * returns the entry at the same index in imageListHighRes, so the two arrays are read index for
 * index, and getCount takes the length of imageList.
 */
package com.dortedex.colorsplash.InstagramGridAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private int width;
    private String[] imageList;
    private String[] imageListHighRes;

    public ImageAdapter(Context c, String[] imageList, String[] imageListHighRes, int width) {
        mContext = c;
        this.imageList = imageList;
        this.imageListHighRes = imageListHighRes;
        this.width = width;
    }

    @Override
    public int getCount() {
        return imageList.length;
    }

    @Override
    public Object getItem(int position) {
        return imageListHighRes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // create a new ImageView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New params are built on every call, so a recycled view also gets the current side
        // length.
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(width, width);

        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // The corner margin scales with the cell. Width 350 gives margin 10, and any width under
        // 35 gives 0 through integer division.
        int margin = (width/35);
        Transformation transformation = new RoundedCornersTransformation(20,margin);

        imageView.setLayoutParams(imageViewParams);
        // Resizing before centerCrop makes Picasso produce an exact width-by-width square before
        // the corners are rounded. into() also replaces any earlier request on a recycled view.
        Picasso.with(mContext).load(imageList[position]).resize(width,width).centerCrop().transform(transformation).into(imageView);

        imageView.refreshDrawableState();

        return imageView;
    }


}
