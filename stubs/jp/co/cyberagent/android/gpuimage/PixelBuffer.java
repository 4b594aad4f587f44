package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.util.Queue;

/**
 * Stands in for GPUImage 1.4.0's PixelBuffer, the off-screen OpenGL ES device (an EGL pbuffer
 * that the renderer draws the filter into and that is read back with glReadPixels). Under
 * Robolectric there is no EGL (EGLContext.getEGL fails with UnsatisfiedLinkError in EGLImpl), so
 * this plain device runs no shader: the "filtered" bitmap it returns is an unchanged ARGB_8888
 * copy of the image the renderer was asked to draw. The rest of GPUImage is the real library.
 */
public class PixelBuffer {

    private GLSurfaceView.Renderer mRenderer;

    public PixelBuffer(int width, int height) {
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
    }

    /**
     * The image is the bitmap of the upload that GPUImageRenderer.setImageBitmap left queued for
     * the next frame.
     */
    public Bitmap getBitmap() {
        try {
            Field runOnDraw = GPUImageRenderer.class.getDeclaredField("mRunOnDraw");
            runOnDraw.setAccessible(true);
            Bitmap image = null;
            for (Object task : (Queue<?>) runOnDraw.get(mRenderer)) {
                for (Field field : task.getClass().getDeclaredFields()) {
                    if (field.getType() == Bitmap.class) {
                        field.setAccessible(true);
                        image = (Bitmap) field.get(task);
                    }
                }
            }
            return image.copy(Bitmap.Config.ARGB_8888, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void destroy() {
    }
}
