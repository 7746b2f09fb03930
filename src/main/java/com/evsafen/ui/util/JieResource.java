/*
 * Resource, drawable and bitmap helpers that all reach Android through the static
 * JieActivity.currentActivity, so an activity must be set before any call. The rounded-rectangle
 * builders return GradientDrawables with an optional fill and stroke. The bitmap methods inflate
 * an image layout and size its ImageView. They attach it briefly to the current JieUIActivity's
 * bodyBannerAdLayout, render it with getBitmapFromView and detach it again, so they must run on
 * the UI thread.
 */
package com.evsafen.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIActivity;

public class JieResource {

    /**
     * Turns on AppCompat vector loading from resources before fetching the drawable through
     * ContextCompat.
     */
    public static Drawable getDeawable(int resource){
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        return ContextCompat.getDrawable(JieActivity.currentActivity, resource);
    }
    
    /**
     * Returns 0 when no drawable of that name exists; the package comes from
     * EvsaFenTools.getPackageName rather than from the activity.
     */
    public static int getDrawableByName(String name){
        return JieActivity.currentActivity.getResources().getIdentifier(name, "drawable", EvsaFenTools.getPackageName());
    }

    public static String getString(int resourceId){
        return JieActivity.currentActivity.getResources().getString(resourceId);
    }

    /**
     * Returns 0 when no id of that name exists.
     */
    public static int getIdByName(String name){
        return JieActivity.currentActivity.getResources().getIdentifier(name, "id", JieActivity.currentActivity.getPackageName());
    }
    
    /**
     * A stroke color of 0 means no stroke is drawn.
     */
    public static GradientDrawable getRadiusDrawable(int radiusPx, int backgroundColor) {
        return getRadiusDrawable(radiusPx, backgroundColor, 0, 0);
    }

    public static GradientDrawable getRadiusDrawable(int radiusPx, int backgroundColor, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radiusPx);
        // A color value of 0 means no fill, so fully transparent black cannot be set as a fill
        // this way.
        if (backgroundColor != 0) {
            gradientDrawable.setColor(backgroundColor);
        }
        // The stroke is added only for a nonzero color; strokeWidth alone has no effect.
        if (strokeColor != 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        return gradientDrawable;
    }

    public static GradientDrawable getRadiusDrawable(float[] radiusPx, int backgroundColor) {
        return getRadiusDrawable(radiusPx, backgroundColor, 0, 0);
    }

    public static GradientDrawable getRadiusDrawable(float[] radiusPx, int backgroundColor, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // setCornerRadii takes 8 values, an x and a y radius for each corner, starting top-left
        // and going clockwise.
        gradientDrawable.setCornerRadii(radiusPx);
        if (backgroundColor != 0) {
            gradientDrawable.setColor(backgroundColor);
        }
        if (strokeColor != 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        return gradientDrawable;
    }

    public static Bitmap getCircleMapMarkerBitmap(int drawableID, int backgroundColor) {
        // The container gets a 20dp corner radius filled with backgroundColor, and the icon is
        // sized to 30dp square before rendering.
        RelativeLayout layout = (RelativeLayout) JieActivity.currentActivity.getLayoutInflater(R.layout.jie_ui_layout_image);
        layout.setBackground(getRadiusDrawable(EvsaFenTools.dpToPx(20), backgroundColor));
        ImageView imageView = layout.findViewById(R.id.imageView);
        imageView.setImageResource(drawableID);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = EvsaFenTools.dpToPx(30);
        params.height = EvsaFenTools.dpToPx(30);
        imageView.setLayoutParams(params);
        ((JieUIActivity) JieActivity.currentActivity).bodyBannerAdLayout.addView(layout);
        Bitmap bitmap = getBitmapFromView(layout);
        ((JieUIActivity) JieActivity.currentActivity).bodyBannerAdLayout.removeView(layout);
        return bitmap;
    }

    public static Bitmap getBitmapFromResource(int drawableID, int iconColor) {
        // Default size is 40 by 40, passed through dpToPx.
        return getBitmapFromResource(drawableID, iconColor, 40, 40);
    }

    public static Bitmap getBitmapFromResource(int drawableID, int width, int height) {
        // An iconColor of -1, which is also opaque white as an ARGB int, skips the color filter.
        return getBitmapFromResource(drawableID, -1, width, height);
    }

    public static Bitmap getBitmapFromResource(int drawableID, int iconColor, int width, int height) {
        RelativeLayout layout = (RelativeLayout) JieActivity.currentActivity.getLayoutInflater(R.layout.jie_ui_layout_image);
        ImageView imageView = layout.findViewById(R.id.imageView);
        imageView.setImageResource(drawableID);
        if(iconColor != -1){
            imageView.setColorFilter(iconColor);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // width and height pass through EvsaFenTools.dpToPx before they are used.
        params.width = EvsaFenTools.dpToPx(width);
        params.height = EvsaFenTools.dpToPx(height);
        imageView.setLayoutParams(params);
        ((JieUIActivity) JieActivity.currentActivity).bodyBannerAdLayout.addView(layout);
        Bitmap bitmap = getBitmapFromView(layout);
        ((JieUIActivity) JieActivity.currentActivity).bodyBannerAdLayout.removeView(layout);
        return bitmap;
    }

    public static Bitmap getBitmapFromView(View view) {
        // UNSPECIFIED lets the view take its natural size, which sets both the bitmap and the
        // layout bounds. A view that measures to zero width or height makes createBitmap throw.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // layout must run before draw so the children have positions when the canvas is painted.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return bitmap;
    }
    
}
