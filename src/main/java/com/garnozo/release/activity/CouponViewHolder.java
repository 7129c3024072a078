/*
 * Holds the three text views of one inflated coupon row, so the adapter can rebind a recycled row
 * without searching its view tree again.
 */
package com.garnozo.release.activity;

import android.widget.TextView;

class CouponViewHolder
{

    CouponViewHolder(CouponAdapter couponadapter)
    {
      adapter = couponadapter;
    }
    
      final CouponAdapter adapter;
      TextView conditionView;
      TextView cutpriceView;
      TextView expireView;
}
