/*
 * Change listener for the negative check box of EvaluateActivity, keeping it and the positive box
 * mutually exclusive.
 */
package com.garnozo.release.activity;

import android.widget.CompoundButton;

import com.garnozo.release.R;

/**
 * Negative box checked: the positive box is unchecked and the labels switch to black and gray.
 * Unchecking does nothing.
 */
class EvaluateNegativeCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    EvaluateNegativeCheckedListener(EvaluateActivity evaluateactivity)
    {
        activity = evaluateactivity;
    }

   public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
   {
        if(isChecked)
        {
          // Unchecking a box that is already unchecked fires no change, and
          // EvaluatePositiveCheckedListener ignores false, so the two listeners cannot call each
          // other in a loop.
          activity.positiveCheckBox.setChecked(false);
          activity.negativeText.setTextColor(activity.getResources().getColor(R.color.black));
          activity.positiveText.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }
  }
  
    final EvaluateActivity activity;
}
