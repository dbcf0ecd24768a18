/*
 * Shows one movie's detail screen. onCreate reads the movie id, name and status from the launching
 * intent and looks up the views, then loadMovieDetail requests the detail asynchronously. Static
 * helpers take the activity as an argument and do the rest: bind a loaded movie into the header,
 * synopsis, stills strip and two comment lists, or show the failure view with a retry button.
 * Status 3 marks a coming movie; its rating views are hidden and never looked up, so any code that
 * writes them must skip that status. Posting a comment goes through a screen opened with request
 * code 50, and its result is merged into the own-comments list.
 */
package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.MovieService;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Comment;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.entity.Movie.Still;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailActivity extends BaseActivity {
    /**
     * Movie id from the "extra_movie_id" extra. It is -1 when absent, which raises the
     * DIALOG_NOMID alert but does not stop the load.
     */
    private long mid;
    /**
     * Dereferenced by openCommentScreen and onActivityResult, so it must hold the loaded movie
     * before the comment screen opens or its result comes back.
     */
    Movie movie;

    TextView showtimeText;

    TextView descText;
    ImageView descMoreView;
    /**
     * Shared by the synopsis text and its arrow; bindMovie resets its expanded flag and reads its
     * maxLinesExpanded.
     */
    SynopsisExpandListener synopsisExpand;

    LinearLayout stillsLayout;

    TextView sendCommentView;
    ViewGroup hotCommentsLayout;
    ViewGroup newCommentsLayout;
    /**
     * A successful login goes straight on to the comment screen; a failed one does nothing.
     */
    @Override
    protected final void onLoginResult(boolean success) {
        if (success) {
            openCommentScreen();
        }
    }
    /**
     * Request code 50 is the one onActivityResult matches. The has-comment flag is passed along
     * together with the id and name.
     */
    final void openCommentScreen() {
        Intent intent = new Intent(this, MovieCommentActivity.class);
        intent.putExtra("extra_mid", mid);
        intent.putExtra("extra_movie_name", movie.getName());
        intent.putExtra("extra_hascomment", movie.isHasComment());
        startActivityForResult(intent, 50);
    }
    TextView durationText;
    
    
    /**
     * Sends the area, user id and ticket from saved preferences along with the movie id. The
     * answer arrives asynchronously in a LoadMovieCallback that holds this activity.
     */
    final void loadMovieDetail() {
        MovieService service = new MovieApi(this);
        long areaId = PrefsHelper.getAreaId(this);
        long userId = PrefsHelper.getUserId(this);
        String userTicket = PrefsHelper.getUserTicket(this);
        service.getMovieDetail(areaId, mid, userId, userTicket).getAsync(new LoadMovieCallback(this));
    }

    /**
     * Static so listener and callback classes can call it with the activity. The retry listener is
     * set again on every call.
     */
    static void showLoadFailed(MovieDetailActivity activity) {
        // the failure layout is inflated lazily from its stub
        if (activity.failView == null) {
            activity.failView = ((ViewStub) activity.findViewById(R.id.shared_loading_failed_stub)).inflate();
        }
        activity.failView.setVisibility(View.VISIBLE);
        activity.failView.findViewById(R.id.shared_fail_retrybtn).setOnClickListener(new RetryLoadClickListener(activity));
    }

    /**
     * Lays out at most five equal-width cells: thumbnails for the first four stills and, when a
     * fifth exists, a text cell showing moreCount that opens the full set. With 7 stills, indexes
     * 0 to 3 become images and index 4 becomes the more cell; the loop then returns, so stills 5
     * and 6 are never drawn here. With 3 stills there is no more cell, and an empty list hides the
     * whole strip.
     */
    final void fillStills(LinearLayout parent, final Movie movie, final ArrayList<Still> stillList, int moreCount) {
        if (!stillList.isEmpty()) {
            parent.removeAllViews();
            for (int i = 0; i < stillList.size(); i++) {
                // Width 0 with weight 1 splits the row evenly among the cells.
                LayoutParams lp = new LayoutParams(0, LayoutParams.FILL_PARENT, 1);
                if (i == 4) {
                    TextView morePicText = new TextView(this);
                    morePicText.setLayoutParams(lp);
                    morePicText.setText(String.valueOf(moreCount));
                    morePicText.setPadding(0, 0, 24, 0);
                    morePicText.setTextColor(getResources().getColor(R.color.tx_h1));
                    morePicText.setGravity(Gravity.CENTER);
                    morePicText.setBackgroundColor(getResources().getColor(R.color.bg_gray_level2));
                    morePicText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                    // Negative padding pulls the arrow drawable closer to the count.
                    morePicText.setCompoundDrawablePadding(-15);
                    morePicText.setOnClickListener(new MoreStillsClickListener(this, movie, stillList));
                    parent.addView(morePicText);
                    return;
                } else {
                    final Still still = stillList.get(i);
                    // The index lets the preview listener open the still at this position.
                    final int showModePos = i;
                    ImageView view = new ImageView(this);
                    // Only image cells get the 12dp right gap; the more cell uses 24px right
                    // padding instead.
                    lp.rightMargin = DensityUtil.dpToPx(this, 12);
                    view.setScaleType(ScaleType.CENTER_CROP);
                    view.setLayoutParams(lp);
                    view.setOnClickListener(new StillPreviewClickListener(this, showModePos, stillList, movie));
                    parent.addView(view);
                    imageLoader.displayImage(still.getThumb(), view, AppConfig.defaultImageOptions());
                }
            }
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    /**
     * No show-mode extra is set, so the stills screen opens in its grid mode with the whole list.
     */
    static void openStills(MovieDetailActivity activity, Context context, long mid, String movieName, ArrayList<Still> stills) {
        Intent intent = new Intent(context, MovieStillActivity.class);
        intent.putParcelableArrayListExtra("extra_stills", stills);
        intent.putExtra("extra_mid", mid);
        intent.putExtra("extra_movie_name", movieName);
        activity.startActivity(intent);
    }

    /**
     * Id and name come from the movie argument, not from the activity's fields.
     */
    static void openCinemaList(MovieDetailActivity activity, Movie movie, View view) {
        Intent intent = new Intent(view.getContext(), CinemaListActivity.class);
        intent.putExtra("extra_mid", movie.getMovieId());
        intent.putExtra("extra_movie_name", movie.getName());
        activity.startActivity(intent);
    }

    /**
     * Fills every detail view from a loaded movie. It can run again on refresh because the stills
     * and comment containers are cleared and the synopsis state is reset first.
     */
    static void bindMovie(MovieDetailActivity activity, Movie movie) {
        activity.imageLoader.displayImage(movie.getImg(), activity.posterView, AppConfig.imageOptionsForStub(R.drawable.default_img_big));
        // coming movies have no rating views
        if (activity.movieStatus != 3) {
            // The bar takes integer progress, so a rating of 7.6 becomes 8, while the text keeps
            // the exact value.
            activity.ratingBar.setProgress(Math.round(movie.getRating()));
            activity.ratingText.setText(String.valueOf(movie.getRating()));
            activity.commentCountText.setText(activity.getString(R.string.movie_detail_commentcount_format, Integer.valueOf(movie.getCommentCount())));
        }
        activity.sendCommentView.setText(movie.isHasComment() ? R.string.movie_detail_send_comment1 : R.string.movie_detail_send_comment);
        activity.directorText.setText(activity.getString(R.string.movie_detail_director_format, movie.getDirector()));
        activity.actorText.setText(activity.getString(R.string.movie_detail_actor_format, movie.getActor()));
        activity.durationText.setText(activity.getString(R.string.movie_detail_duration_format,
                PriceFormatter.formatDuration(movie.getDuration())));
        activity.typeText.setText(activity.getString(R.string.movie_detail_type_format, movie.getType()));
        activity.originText.setText(activity.getString(R.string.movie_detail_origin_format, movie.getOrigin()));
        activity.showtimeText.setText(activity.getString(R.string.movie_detail_showtime_format, movie.getShowTime()));
        // A reload measures the full text again and starts collapsed.
        activity.descText.setMaxLines(activity.synopsisExpand.maxLinesExpanded);
        activity.synopsisExpand.expanded = false;
        activity.descMoreView.setImageResource(R.drawable.ic_arrow_down);
        activity.descText.setText(movie.getTips());
        // More than four lines shows the arrow and clamps the text to four lines with an ellipsis;
        // four or fewer hides the arrow.
        if (activity.descText.getLineCount() <= 4) {
            activity.descMoreView.setVisibility(View.GONE);
        } else {
            activity.descMoreView.setVisibility(View.VISIBLE);
            activity.descText.setMaxLines(4);
            activity.descText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The tag is set only here, so the cinema-list button carries no movie until the first
        // bind.
        activity.findViewById(R.id.movie_detail_showcinemas).setTag(movie);
        // The cast requires getStills to return an ArrayList, the type the stills screen receives
        // as a parcelable list extra.
        activity.fillStills(activity.stillsLayout, movie, (ArrayList<Still>) movie.getStills(), movie.getPhotoCount());
        // Hot comments show only the date; the user's own comments also show the time.
        activity.fillComments(activity.hotCommentsLayout, movie.getComments(), "yyyy年MM月dd日");
        activity.fillComments(activity.newCommentsLayout, movie.getOwnComments(), "yyyy年MM月dd日 HH:mm");
    }
    TextView commentCountText;
    TextView ratingText;
    RatingBar ratingBar;
    /**
     * 3 means a coming movie; any other value, including the default 0, gets the full rating
     * section.
     */
    int movieStatus;
    TextView typeText;
    TextView directorText;
    TextView actorText;
    TextView originText;
    ImageView posterView;
    PullToRefreshScrollView scrollView;
    /**
     * Process-wide ImageLoader singleton, initialized in onCreate if nothing has done so yet.
     */
    ImageLoader imageLoader;


    View loadingView;
    View failView;

    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_detail);
        
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = AppConfig.imageLoaderConfig(this);
            imageLoader.init(config);
        }
        
        Intent intent = getIntent();
        mid = intent.getLongExtra("extra_movie_id", -1L);
        movieStatus = intent.getIntExtra("extra_movie_status", 0);
        String movieName = intent.getStringExtra("extra_movie_name");
        // The alert is shown but onCreate continues, so the detail request still goes out with mid
        // -1.
        if (mid == -1L) {
            showDialog(DIALOG_NOMID);
        }
        
        setTitle(movieName);
        // A coming movie shows its badge and removes the cinema-list button. INVISIBLE blanks the
        // rating area but keeps its space, and the rating fields stay null.
        if (movieStatus == 3) {
            View movieNameComing = findViewById(R.id.movie_detail_name_coming);
            movieNameComing.setVisibility(View.VISIBLE);
            View rating = findViewById(R.id.movie_detail_rating_parent);
            rating.setVisibility(View.INVISIBLE);
            
            View showCinemas = findViewById(R.id.movie_detail_showcinemas);
            showCinemas.setVisibility(View.GONE);
            
        } else {
            ratingBar = (RatingBar)findViewById(R.id.movie_detail_star);
            ratingText = (TextView)findViewById(R.id.movie_detail_rating);
            commentCountText = (TextView)findViewById(R.id.movie_detail_comment_count);
        }
        loadingView = findViewById(R.id.shared_loading_parent);

        posterView = (ImageView)findViewById(R.id.movie_detail_poster);

        typeText = (TextView)findViewById(R.id.movie_detail_type);
        directorText = (TextView)findViewById(R.id.movie_detail_director);
        actorText = (TextView)findViewById(R.id.movie_detail_actor);
        originText = (TextView)findViewById(R.id.movie_detail_origin);
        durationText = (TextView)findViewById(R.id.movie_detail_duration);
        
        showtimeText = (TextView)findViewById(R.id.movie_detail_showtime);
        
        descText = (TextView)findViewById(R.id.movie_detail_desc);
        descMoreView = (ImageView)findViewById(R.id.movie_detail_desc_more);
        
        stillsLayout = (LinearLayout)findViewById(R.id.movie_detail_stills_parent);
        
        hotCommentsLayout = (ViewGroup)findViewById(R.id.movie_detail_comment_hot_parent);
        newCommentsLayout = (ViewGroup)findViewById(R.id.movie_detail_comment_new_parent);
        
        scrollView = (PullToRefreshScrollView)findViewById(R.id.movie_detail_scrollview);
        scrollView.setOnRefreshListener(new MovieDetailRefreshListener(this));

        // One listener instance toggles the synopsis from either the text or the arrow.
        synopsisExpand = new SynopsisExpandListener(this);
        descText.setOnClickListener(synopsisExpand);
        descMoreView.setOnClickListener(synopsisExpand);
        View cinemaList = findViewById(R.id.movie_detail_showcinemas);
        cinemaList.setOnClickListener(new RelatedMovieClickListener(this));
        
        sendCommentView = (TextView) findViewById(R.id.movie_detail_send_comment);
        sendCommentView.setOnClickListener(new SendCommentClickListener(this));
        // Loading starts only after every view is looked up, since the result is bound into them.
        loadMovieDetail();
    }
    
    static final int DIALOG_NOMID = 0;
    /**
     * Any id other than DIALOG_NOMID yields an indeterminate loading dialog; ProgressDialog.show
     * also displays it at once.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
        case DIALOG_NOMID:
            dialog = new AlertDialog.Builder(this)
            .setMessage("no mid")
            .create();
            break;
        default:
            ProgressDialog progressDialog = ProgressDialog.show(this, null, "loading", true);
            dialog = progressDialog;
            break;
        }
        return dialog;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 50 with RESULT_OK changes anything.
        switch(requestCode) {
        case 50:
            if (resultCode == RESULT_OK) {
                Comment comment = data.getParcelableExtra("comment");
                comment.setTime(comment.getTime());
                
                // the user's own comment replaces the previous one at the top
                List<Comment> comments = movie.getOwnComments();
                // With the flag set, [old, a, b] becomes [new, a, b]; with it unset, [a, b]
                // becomes [new, a, b].
                if (movie.isHasComment()) {
                    comments.remove(0);
                }
                comments.add(0, comment);
                // Setting the flag makes a second post replace this comment rather than stack
                // above it.
                movie.setHasComment();
                sendCommentView.setText(R.string.movie_detail_send_comment1);
                fillComments(newCommentsLayout, comments, "yyyy年MM月dd日 HH:mm");
            }
            break;
        }
    }
    /**
     * Rebuilds the container from scratch. Null or empty gives one centered placeholder tagged
     * true. Otherwise each comment gets an inflated row, with a divider between rows but none
     * after the last, so 3 comments yield 3 rows and 2 dividers.
     */
    private void fillComments(ViewGroup container, List<Comment> commentList, String dataFormat) {
        container.removeAllViews();
        if (commentList == null || commentList.isEmpty()) {
            TextView emptyComment = new TextView(this);
            emptyComment.setTextColor(getResources().getColor(R.color.tx_h1));
            emptyComment.setGravity(Gravity.CENTER);
            emptyComment.setText(R.string.movie_detail_comment_empty);
            emptyComment.setTag(true);
            container.addView(emptyComment);
            return;
        }
        for (int i = 0; i < commentList.size(); i++) {
            // Passing the container without attaching keeps the item's layout params for the later
            // addView.
            View item = getLayoutInflater().inflate(R.layout.movie_comment_item, container, false);
            Comment comment = commentList.get(i);
            ((TextView)item.findViewById(R.id.comment_person_nick)).setText(comment.getNick());
            ((RatingBar)item.findViewById(R.id.comment_ratingbar)).setRating(comment.getRating());
            ((TextView)item.findViewById(R.id.comment_time)).setText(PriceFormatter.formatDate(comment.getTime(), dataFormat));
            ((TextView)item.findViewById(R.id.comment_content)).setText(comment.getContent());
            container.addView(item);
            if (i < commentList.size() - 1) {
                View divider = new View(this);
                LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
                // These margins and the 1 height are raw pixels, not dp.
                dividerLayoutParams.leftMargin = 24;
                dividerLayoutParams.rightMargin = 24;
                divider.setLayoutParams(dividerLayoutParams);
                divider.setBackgroundColor(getResources().getColor(R.color.divider));
                container.addView(divider);
            }
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    
}
