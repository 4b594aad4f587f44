/*
 * Runs one GPUImage filter over a bitmap on a background thread and passes the result to a
 * Callback on the main thread. Only the first bitmap given to execute is used. The filter is fixed
 * at construction.
 */
package com.dortedex.colorsplash.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageFilterAsyncTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private GPUImageFilter imageFilter;
    private Context context;

    public ImageFilterAsyncTask(Context context, GPUImageFilter imageFilter) {
        this.context = context;
        this.imageFilter = imageFilter;
    }

    /**
     * Public and not set by the constructor. It must be assigned before the task finishes, because
     * onPostExecute calls it with no null check.
     */
    public Callback callback;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap originalbitmap = params[0];


        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(originalbitmap);
        gpuImage.setFilter(imageFilter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Bitmap newbitmap) {
        super.onPostExecute(newbitmap);
        callback.onEffectedBitmapReady(newbitmap);
    }

    public interface Callback {
        void onEffectedBitmapReady(Bitmap newbitmap);
    }
}
