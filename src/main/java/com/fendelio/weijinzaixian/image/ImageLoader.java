/*
 * Loads remote images with Picasso, always passing the given path through HttpManager.withBaseUrl
 * first. The display variants hand the request straight to Picasso, which loads it into a view or
 * target on its own. setCompoundDrawable fetches the bitmap on the primary thread pool, then posts
 * back through MyApplication's handler to set it as the left drawable of a TextView.
 */
package com.fendelio.weijinzaixian.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelio.weijinzaixian.constants.MyApplication;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.thread.ThreadPools;
import com.fendelio.weijinzaixian.util.AppHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

public class ImageLoader {
    public static void display(String url, ImageView imageView) {
        Picasso.with(AppHelper.getContext()).load(HttpManager.withBaseUrl(url)).into(imageView);
    }

    public static void displayWithOptions(String url, ImageView imageView, Callback callback) {
        Picasso.with(AppHelper.getContext()).load(HttpManager.withBaseUrl(url)).into(imageView, callback);
    }

    public static void displayTarget(String url, Target target) {
        Picasso.with(AppHelper.getContext()).load(HttpManager.withBaseUrl(url)).into(target);
    }

    /**
     * Picasso's get() blocks until the bitmap has loaded, so the fetch runs on ThreadPools'
     * primary pool rather than on the caller's thread.
     */
    public static void setCompoundDrawable(final String url, final TextView tv, final int drawableSize) {
        ThreadPools.getPrimaryPool().execute(new Runnable() {

            @Override
            public void run() {
                Bitmap b=null;

                try {
                    b= Picasso.with(AppHelper.getContext()).load(HttpManager.withBaseUrl(url)).get();
                    final Drawable d= new BitmapDrawable(b);

                    // The view change is posted through MyApplication's handler instead of being
                    // made on the pool thread.
                    MyApplication.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            // setCompoundDrawables draws with the drawable's existing bounds, and
                            // a new BitmapDrawable has empty bounds, so a square of the converted
                            // size is set first.
                            d.setBounds(0, 0, AppHelper.getDimensionSize(drawableSize), AppHelper.getDimensionSize(drawableSize));
                            tv.setCompoundDrawables(d, null, null, null);
                        }
                    });

                } catch (IOException e) {
                    // A failed load only prints the trace, and the TextView keeps whatever
                    // drawables it already had.
                    e.printStackTrace();
                }

            }
        });
    }

}
