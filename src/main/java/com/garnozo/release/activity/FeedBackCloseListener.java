/*
 * Finishes the feedback activity, closing that screen, when the view this listener is attached to
 * is clicked.
 */
package com.garnozo.release.activity;

import android.view.View;

class FeedBackCloseListener
implements android.view.View.OnClickListener
{

    FeedBackCloseListener(FeedBackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

   public void onClick(View view)
   {
    activity.finish();
    }
    
      final FeedBackActivity activity;
}
