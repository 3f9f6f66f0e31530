// Stand-in for the Umeng share SDK, which no registry serves. open() shows the share board as a
// dialog with one button per platform and per added button (the added ones show the word and icon
// the caller names, looked up by name in the app's resources); a tap closes it and goes to the
// ShareBoardlistener. No share platform is reachable, so share() tells the UMShareListener that
// the share started and succeeded.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private Activity activity;
    private String text;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private List<SnsPlatform> buttons = new ArrayList<>();
    private List<SHARE_MEDIA> buttonMedia = new ArrayList<>();
    private List<Integer> buttonIcons = new ArrayList<>();

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA item : list) {
            SnsPlatform snsPlatform = new SnsPlatform();
            // These buttons show the enum name with no icon (icon id 0), where the Umeng board
            // shows each platform's own name and logo.
            snsPlatform.mShowWord = item.name();
            snsPlatform.mKeyword = item.name();
            buttons.add(snsPlatform);
            buttonMedia.add(item);
            buttonIcons.add(0);
        }
        return this;
    }

    public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
        Resources res = activity.getResources();
        SnsPlatform snsPlatform = new SnsPlatform();
        snsPlatform.mShowWord = res.getString(res.getIdentifier(showword, "string", activity.getPackageName()));
        snsPlatform.mKeyword = keyword;
        buttons.add(snsPlatform);
        buttonMedia.add(null);
        buttonIcons.add(res.getIdentifier(icon, "drawable", activity.getPackageName()));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < buttons.size(); i++) {
            final SnsPlatform snsPlatform = buttons.get(i);
            final SHARE_MEDIA shareMedia = buttonMedia.get(i);
            TextView button = new TextView(activity);
            button.setText(snsPlatform.mShowWord);
            button.setCompoundDrawablesWithIntrinsicBounds(0, buttonIcons.get(i), 0, 0);
            int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    boardListener.onclick(snsPlatform, shareMedia);
                }
            });
            row.addView(button);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(row);
        dialog.setContentView(scroll);
        dialog.show();
    }

    public void share() {
        callback.onStart(platform);
        callback.onResult(platform);
    }
}
