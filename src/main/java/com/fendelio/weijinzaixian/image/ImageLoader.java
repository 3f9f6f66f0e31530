package com.fendelio.weijinzaixian.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.af;
import com.a.a.e;
import com.a.a.v;
import com.fendelio.weijinzaixian.constants.MyApplication;
import com.fendelio.weijinzaixian.thread.ThreadPools;
import com.fendelio.weijinzaixian.util.AppHelper;

import java.io.IOException;

public class ImageLoader {
    public static void display(String url, ImageView imageView) {
        v.a(AppHelper.getContext()).a(url).a(imageView);
    }

    public static void displayWithOptions(String url, ImageView imageView, e options) {
        v.a(AppHelper.getContext()).a(url).a(imageView, options);
    }

    public static void displayTarget(String url, af glideAnimation) {
        v.a(AppHelper.getContext()).a(url).a(glideAnimation);
    }

    public static void setCompoundDrawable(final String url, final TextView tv, final int drawableSize) {
        ThreadPools.getPrimaryPool().execute(new Runnable() {

            @Override
            public void run() {
                Bitmap b=null;

                try {
                    b= v.a(AppHelper.getContext()).a(url).i();
                    final Drawable d= new BitmapDrawable(b);

                    MyApplication.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            d.setBounds(0, 0, AppHelper.getDimensionSize(drawableSize), AppHelper.getDimensionSize(drawableSize));
                            tv.setCompoundDrawables(d, null, null, null);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
