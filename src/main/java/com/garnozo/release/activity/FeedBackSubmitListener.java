/*
 * Guards feedback submission: if the content field is empty, a prompt toast is shown. Only
 * non-empty text reaches the activity's submit method, so no request is sent for blank feedback.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.util.StringUtils;

class FeedBackSubmitListener
implements android.view.View.OnClickListener
{

    FeedBackSubmitListener(FeedBackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    public void onClick(View view)
    {
        if(StringUtils.isEmpty(activity.contentEdit.getText().toString()))
            activity.showToast("\u8BF7\u5148\u8F93\u5165\u53CD\u9988\u5185\u5BB9");
        else
            activity.submit();
    }
    
      final FeedBackActivity activity;
}
