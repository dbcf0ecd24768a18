/*
 * Shows a movie's stills in one screen with two modes, a thumbnail grid and a full-screen pager,
 * chosen by switchMode. It starts from the stills passed in the intent and opens in the requested
 * mode and page. It then refetches the movie's photos and refills the same list. The gridMode flag
 * decides what back does: from the grid it closes the screen, otherwise it returns to the grid.
 * switchMode sets the flag on entering the grid, and leaveGridMode clears it.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.entity.Movie.Still;
import com.alvatix.movie.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MovieStillActivity extends BaseActivity {
    ViewPager pager;
    GridView grid;
    ArrayList<Still> stills;
    ImageLoader imageLoader;
    private long movieId;
    int showMode;
    private int pagePos;
    private String movieName;
    
    /**
     * Entering pager mode leaves this unchanged, so it turns false only through leaveGridMode.
     */
    boolean gridMode = true;

    // mode 1 shows the full-screen pager, any other mode the thumbnail grid
    private void switchMode(int showMode, int pos) {
        switch (showMode) {
        case 1:
            // Each adapter is created on the first entry into its mode and reused afterwards.
            if (pager.getAdapter() == null) {
                pager.setAdapter(new StillPagerAdapter(this, (byte) 0));
            }
            pager.setCurrentItem(pos, false);
            grid.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            break;
        default:
            if (grid.getAdapter() == null) {
                grid.setAdapter(new StillThumbAdapter(this, (byte) 0));
            }
            pager.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
            gridMode = true;
            break;
        }
    }

    /**
     * Static entry for listeners that opens the pager at pos.
     */
    static void showFullScreen(MovieStillActivity activity, int pos) {
        activity.switchMode(1, pos);
    }

    static void onStillsLoaded(MovieStillActivity activity, List<Still> list) {
        activity.findViewById(R.id.shared_loading_parent).setVisibility(View.GONE);
        // The list is refilled in place, and then every adapter made so far is notified, since
        // either mode may have been opened before the result came in.
        activity.stills.clear();
        activity.stills.addAll(list);
        if (activity.pager.getAdapter() != null) {
            activity.pager.getAdapter().notifyDataSetChanged();
        }
        if (activity.grid.getAdapter() != null) {
            ((BaseAdapter) activity.grid.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * After this, back returns to the grid instead of closing the screen.
     */
    static void leaveGridMode(MovieStillActivity activity) {
        activity.gridMode = false;
    }

    /**
     * Hides the spinner without changing the list, leaving the intent's stills on screen.
     */
    static void hideLoading(MovieStillActivity activity) {
        activity.findViewById(R.id.shared_loading_parent).setVisibility(View.GONE);
    }
    
    @Override
    public void onBackPressed() {
        if (gridMode) {
            super.onBackPressed();
        } else {
            // The grid branch ignores the position argument.
            switchMode(0, 0);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_still_full);
        
        Intent intent = getIntent();
        stills = intent.getParcelableArrayListExtra("extra_stills");
        movieId = intent.getLongExtra("extra_mid", -1L);
        showMode = intent.getIntExtra("extra_show_mode", 0);
        pagePos = intent.getIntExtra("extra_show_mode_page_pos", 0);
        movieName = intent.getStringExtra("extra_movie_name");
        // A missing or empty list closes the screen before any view or request is set up.
        if (stills == null || stills.isEmpty()) {
            ToastUtil.getInstance().show(this, "no stills"); 
            finish();
            return;
        }
        
        setTitle(movieName);
        imageLoader = ImageLoader.getInstance();
        
        pager = (ViewPager) findViewById(R.id.still_pager);
        // Keeps two pages on each side of the current one built.
        pager.setOffscreenPageLimit(2);
        
        grid = (GridView) findViewById(R.id.still_grid);
        grid.setOnItemClickListener(new StillItemClickListener(this));
        // Mode 1 opens the pager at pagePos; any other value, including the default 0, opens the
        // grid.
        switchMode(showMode, pagePos);
        
        // The result goes to a StillLoadCallback that holds this activity.
        new MovieApi(this).getMoviePhotos(movieId).getAsync(new StillLoadCallback(this));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
