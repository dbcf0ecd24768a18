/*
 * Lists the businesses passed in the extra_business_list extra through an adapter that also
 * receives the LocationHelper, and keeps a LocationTracker running while the screen lives: started
 * in every onStart, stopped in onDestroy.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alvatix.movie.R;
import com.alvatix.movie.util.LocationHelper;
import com.alvatix.movie.util.LocationTracker;

import java.util.ArrayList;

public class DealBusinessActivity extends BaseActivity {
    LocationTracker locationTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.deal_detail_business);

        setTitle(R.string.deal_cinema_info);

        Intent intent = getIntent();
        ArrayList businessList = intent.getParcelableArrayListExtra("extra_business_list");

        ListView businessContainer = (ListView) findViewById(android.R.id.list);
        businessContainer.setOnItemClickListener(new BusinessItemClickListener(this));
        LocationHelper locationHelper = LocationHelper.getInstance();
        // Obtained through getInstance, so the tracker is shared rather than owned; onStart and
        // onDestroy drive it.
        locationTracker = LocationTracker.getInstance(this);
        businessContainer.setAdapter(new BusinessAdapter(this, this, businessList, locationHelper));
    }

    @Override
    public void onDestroy() {
        locationTracker.stop();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        locationTracker.start();
    }
}
