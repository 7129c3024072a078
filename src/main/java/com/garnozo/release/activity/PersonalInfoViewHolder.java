/*
 * Holds the five child views of one evaluation row, so that PersonalInfoAdapter can reuse them
 * through the view tag instead of looking them up on each bind.
 */
package com.garnozo.release.activity;

import android.widget.TextView;

import com.garnozo.release.view.RoundImageView;

class PersonalInfoViewHolder {
    public TextView mobileText;
    public TextView timeText;
    public TextView statusText;
    public TextView contentText;
    public RoundImageView avatarView;
    final PersonalInfoAdapter adapter;

    PersonalInfoViewHolder(PersonalInfoAdapter personalinfoadapter) {
        adapter = personalinfoadapter;
    }
}
