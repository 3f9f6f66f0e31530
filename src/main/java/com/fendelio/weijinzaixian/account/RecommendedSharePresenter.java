/*
 * Posts the caller's params to the share endpoint through postJsonWithLoading and passes the
 * returned share data to RecommendedActivity. No token is added here, so the map is sent as the
 * caller built it.
 */
package com.fendelio.weijinzaixian.account;

import okhttp3.Response;

import com.fendelio.weijinzaixian.activity.RecommendedActivity;
import com.fendelio.weijinzaixian.domain.ShareBean;
import com.fendelio.weijinzaixian.net.http.HttpManager;
import com.fendelio.weijinzaixian.net.http.ResultCallback;

import java.util.TreeMap;

public class RecommendedSharePresenter
{
    private RecommendedActivity activity;

    public RecommendedSharePresenter(RecommendedActivity activity)
    {
        this.activity = activity;
    }

    public void share(TreeMap<String, String> params)
    {
        HttpManager.getInstance().postJsonWithLoading("https://www.lendingapp.example/api/uc/share", params,
                new ResultCallback<ShareBean>()
        {
            @Override
            public void onSuccess(Response response, ShareBean data)
            {
                // Only a non-null reply with status 1 and non-null data reaches the activity;
                // other replies do nothing, and failures go to ResultCallback's own methods.
                if(data != null && data.status == 1 && data.data != null)
                {
                    activity.setShareData(data.data);
                }
            }
        }, true, activity);
    }
}
