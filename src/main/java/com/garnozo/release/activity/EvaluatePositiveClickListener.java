/*
 * Click handler that sets the positive check box from a tap elsewhere in EvaluateActivity, so the
 * rating can be picked without hitting the box itself.
 */
package com.garnozo.release.activity;

import android.view.View;

/**
 * Clicking the positive area selects it and clears negative. If it is already checked, nothing
 * changes, so this click never deselects.
 */
class EvaluatePositiveClickListener
implements android.view.View.OnClickListener
{

    EvaluatePositiveClickListener(EvaluateActivity evaluateactivity)
    {
        activity = evaluateactivity;
    }

     public void onClick(View view)
     {
        if(!activity.positiveCheckBox.isChecked())
        {
          activity.positiveCheckBox.setChecked(true);
          // Clears negative directly, so the boxes stay exclusive even when no change listener is
          // attached.
          activity.negativeCheckBox.setChecked(false);
        }
    }
    
    final EvaluateActivity activity;
}
