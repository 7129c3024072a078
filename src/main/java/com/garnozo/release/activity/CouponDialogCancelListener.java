/*
 * Cancels the alert dialog given at construction when the view this listener is attached to is
 * clicked, which runs the dialog's cancel handling rather than a plain dismiss.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class CouponDialogCancelListener
implements android.view.View.OnClickListener
{

    CouponDialogCancelListener(DiscountCouponActivity discountcouponactivity, AlertDialog alertdialog)
    {
        this.activity = discountcouponactivity;
      dialog = alertdialog;
    }

     public void onClick(View view)
     {
         dialog.cancel();
    }
    
      final DiscountCouponActivity activity;
      private final AlertDialog dialog;
}
