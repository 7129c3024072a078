/*
 * Closes the about screen by finishing the held activity when the view this listener is attached
 * to is clicked.
 */
package com.garnozo.release.activity;

import android.view.View;

class AboutClickListener implements View.OnClickListener
{

    AboutClickListener(AboutActivity aboutactivity)
    {
      activity = aboutactivity;
    }

      public void onClick(View view)
      {
        activity.finish();
      }
      
      final AboutActivity activity;
}
