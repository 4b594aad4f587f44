/*
 * Builds each onboarding page from the slide list it shares with the activity: an inflated layout
 * with a top image, a bottom image and three caption lines, all sized from the screen dimensions
 * passed in. The pager asks instantiateItem for the page at a position, and that method adds the
 * view to the container. The same view serves as the page key in isViewFromObject and is handed
 * back to destroyItem for removal.
 */
package com.dortedex.colorsplash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class OnBoardPhotoAdapter extends PagerAdapter {

    private Context mContext;
    ArrayList<OnBoardPhotoItem> onBoardItems = new ArrayList<OnBoardPhotoItem>();

    int displayWidth, displayHeight;

    /**
     * The parameters arrive as height first, then width, which is the reverse of the field
     * declaration order.
     */
    public OnBoardPhotoAdapter(Context context, ArrayList<OnBoardPhotoItem> mOnBoardedItem, int displayHeight, int displayWidth) {
        mContext = context;
        onBoardItems = mOnBoardedItem;
        this.displayHeight = displayHeight;
        this.displayWidth = displayWidth;
    }


    @Override
    public int getCount() {
        // Page count is the list size, which is three for the activity's data.
        return onBoardItems.size();
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison
        // suffices.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Number of the 25 height units given to the top image; the text block is placed one unit
        // below it.
        int moreUpperHight = 15;

        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View itemView = mLayoutInflater.inflate(R.layout.onboardphoto_item, container, false);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayWidth, displayHeight);
        RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.onboard_background);
        relativeLayout.setLayoutParams(layoutParams);

        // The top image takes 15 of 25 height units from the top edge and the bottom image takes
        // 14 from the bottom edge, so the two overlap in the middle: on a 1920 px screen a unit is
        // 76 px, which gives 1140 and 1064 px and a 284 px overlap.
        RelativeLayout.LayoutParams imageTopParams = new RelativeLayout.LayoutParams(displayWidth, (displayHeight / 25) * moreUpperHight);
        imageTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout.LayoutParams imageBottomParams = new RelativeLayout.LayoutParams(displayWidth, (displayHeight / 25) * 14);
        imageBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        OnBoardPhotoItem item = onBoardItems.get(position);
        // The font is loaded from assets again each time a page is created.
        Typeface latoRegular = Typeface.createFromAsset(mContext.getAssets(), "Lato-Regular.ttf");


        ImageView mImageViewUp = (ImageView) itemView.findViewById(R.id.onboard_image_up);
        mImageViewUp.setLayoutParams(imageTopParams);
        // FIT_XY stretches each bitmap to exactly these sizes, ignoring its aspect ratio.
        mImageViewUp.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViewUp.setImageBitmap(item.getImageTop());


        ImageView mImageViewBottom = (ImageView) itemView.findViewById(R.id.onboard_image_bottom);
        mImageViewBottom.setLayoutParams(imageBottomParams);
        mImageViewBottom.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViewBottom.setImageBitmap(item.getImageBottom());


        RelativeLayout.LayoutParams textLayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The text block starts 16 units down, one unit below the top image: 1216 px on a 1920 px
        // screen.
        textLayerParams.setMargins(0, (displayHeight / 25) * (moreUpperHight + 1), 0, 0);
        LinearLayout textLayer = (LinearLayout) itemView.findViewById(R.id.text_layer);
        textLayer.setLayoutParams(textLayerParams);


        TextView mTextView1 = (TextView) itemView.findViewById(R.id.onbord_txt1);
        mTextView1.setTypeface(latoRegular);
        mTextView1.setText(item.getTopTxt());

        TextView mTextView2 = (TextView) itemView.findViewById(R.id.onbord_txt2);
        mTextView2.setTypeface(latoRegular);
        mTextView2.setText(item.getMiddleTxt());

        TextView mTextView3 = (TextView) itemView.findViewById(R.id.onbord_txt3);
        mTextView3.setTypeface(latoRegular);
        mTextView3.setText(item.getBottomTxt());
        // The third slide gets a larger middle line and one shared color for all three lines; the
        // other pages keep the layout's styling.
        if (position == 2) {
            mTextView2.setTextSize(30);
            mTextView1.setTextColor(Color.parseColor("#7d7196"));
            mTextView2.setTextColor(Color.parseColor("#7d7196"));
            mTextView3.setTextColor(Color.parseColor("#7d7196"));
        }

        container.addView(itemView);

        return itemView;

    }

    @Override

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, which arrives here as the object.
        container.removeView((LinearLayout) object);

    }
}
