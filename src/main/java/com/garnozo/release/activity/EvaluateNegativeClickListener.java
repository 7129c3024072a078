/*
 * Click handler that sets the negative check box from a wider tap target in EvaluateActivity.
 */
package com.garnozo.release.activity;

import android.view.View;

/**
 * Selects negative and clears positive. If negative is already checked, nothing changes.
 */
class EvaluateNegativeClickListener implements View.OnClickListener
{

    EvaluateNegativeClickListener(EvaluateActivity evaluateactivity)
    {
        activity = evaluateactivity;
    }

    public void onClick(View view)
  {
      if(!activity.negativeCheckBox.isChecked())
      {
        // Checking negative first lets its change listener, if one is set, recolour the labels
        // before positive is cleared.
        activity.negativeCheckBox.setChecked(true);
        activity.positiveCheckBox.setChecked(false);
      }
  }
  final EvaluateActivity activity;
}
