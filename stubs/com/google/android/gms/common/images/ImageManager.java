package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Stand-in for Play services' ImageManager: there is no image server here, so each uri gets a
 * plain square bitmap in a colour of its own.
 */
public final class ImageManager {

    private static final int SIZE = 96;

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    public void loadImage(OnImageLoadedListener listener, Uri uri) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000 | uri.toString().hashCode());
        // Calls the listener before returning, unlike Play services, which loads images
        // asynchronously.
        listener.onImageLoaded(uri, new BitmapDrawable(context.getResources(), bitmap), true);
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }
}
