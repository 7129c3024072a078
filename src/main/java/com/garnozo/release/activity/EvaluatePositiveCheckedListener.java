/*
 * Change listener for the positive check box of EvaluateActivity. Together with its negative twin,
 * it keeps at most one of the two boxes checked and colours the chosen label.
 */
package com.garnozo.release.activity;

import android.widget.CompoundButton;

import com.garnozo.release.R;

/**
 * Positive box checked: the negative box is unchecked and the two labels swap colours. Unchecking
 * does nothing.
 */
class EvaluatePositiveCheckedListener
implements android.widget.CompoundButton.OnCheckedChangeListener
{

    EvaluatePositiveCheckedListener(EvaluateActivity evaluateactivity)
    {
        activity = evaluateactivity;
    }

     public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
     {
        if(isChecked)
        {
          // Positive shows green and negative gray; the negative listener uses black for its own
          // choice.
          activity.negativeCheckBox.setChecked(false);
          activity.positiveText.setTextColor(activity.getResources().getColor(R.color.green));
          activity.negativeText.setTextColor(activity.getResources().getColor(R.color.text_gray));
        }
    }
    
    final EvaluateActivity activity;
}
