/*
 * Opens the options dialog for one row, titled with the row's "_title" and listing the entries
 * from buildOptionsAdapter. The chosen index goes to OptionClickListener, which reads this
 * listener's adapter and position. First it starts loading an interstitial ad, and any exception
 * from that is ignored, such as the ad object being null when onCreate found no network.
 */
package com.mirolor.funnyyyy;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;

class RowMenuClickListener implements View.OnClickListener {
    final RingListAdapter adapter;
    int position;

    RowMenuClickListener(RingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AdRequest adRequest = new AdRequest.Builder().build();
        try {
            adapter.activity.interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }
        new AlertDialog.Builder(adapter.activity)
                .setIcon(R.drawable.type_music)
                .setTitle(((HashMap) adapter.activity.rings.get(position)).get("_title").toString())
                .setAdapter(adapter.activity.buildOptionsAdapter(), new OptionClickListener(this))
                .show();
    }
}
