/*
 * Shows one cinema's schedule: its name and address, phone and map actions, a favorite star, up to
 * three group-buy deals, a poster gallery of the movies it plays, up to three date tabs for the
 * chosen movie and that day's sessions. onResume calls loadSchedule, which asks MovieService for
 * the cinema's schedule asynchronously. showScheduleInfo takes a loaded DealFeed, rebuilds the
 * deal rows and refills the movies list behind the gallery. showMovie and showDates render the
 * chosen movie, and showDates calls showDays for the selected day's sessions. The static helpers
 * that take the activity as first argument expose its private members to other classes in the
 * package.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.MovieService;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Cinema;
import com.alvatix.movie.entity.Deal;
import com.alvatix.movie.entity.DealFeed;
import com.alvatix.movie.entity.MovieSchedule;
import com.alvatix.movie.entity.Session;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.PriceFormatter;
import com.alvatix.movie.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

public class CinemaScheduleActivity extends BaseActivity {

    /**
     * Built in onCreate over this activity; used for the schedule request and for the favorite add
     * and remove calls.
     */
    MovieService cinemaService;
    /**
     * Read from the extra_mid extra, 0 when absent; showScheduleInfo preselects the movie with
     * this id and falls back to the first movie.
     */
    long movieId;// 已选中的电影ID
    /**
     * Index of the highlighted date tab, 0 to 2; showDates resets it to 0 when the current movie
     * has too few dates for it.
     */
    int selectedDayIndex;// 选中的日期
    /**
     * The same list instance is handed to posterAdapter in onCreate, so showScheduleInfo refills
     * it in place and notifies the adapter rather than replacing it.
     */
    List<MovieSchedule> movies;// 该影院正在上映的所有电影

    /**
     * Taken from the extra_cinema parcelable; onCreate dereferences it at once, so the extra is
     * required.
     */
    Cinema cinema;// 影院基本信息

    ImageLoader imageLoader;

    ViewGroup tuanContainer;// 团购外层容器
    ViewGroup dateContainer;// 日期外层容器
    /**
     * Holds one reusable row per session; showDays hides spare rows instead of removing them.
     */
    private ViewGroup dayContainer;// 选中天数的排期容器

    private TextView movieNameView;
    private TextView movieRatingView;
    private View movieInfoView;
    Gallery posterGallery;
    GalleryAdapter posterAdapter;

    PullToRefreshScrollView scrollView;

    /**
     * moreView and failedView start null and are inflated from ViewStubs on first need, then
     * cached, because a ViewStub can be inflated only once.
     */
    View moreView;
    View loadingView;
    View emptyView;
    View scheduleView;
    View failedView;

    /**
     * Pending schedule request; loadSchedule checks it to avoid parallel loads and onDestroy
     * cancels it.
     */
    private Future<?> scheduleFuture;
    /**
     * Each favorite helper cancels the opposite request if it is still running before starting its
     * own.
     */
    Future<?> addFavoriteFuture;
    Future<?> removeFavoriteFuture;

    /**
     * Wires the static header from the intent extras and sets up empty containers and the gallery;
     * no schedule is requested here, since onResume starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cinema_schedule);

        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is configured only on first use and later
        // screens reuse that setup.
        if (!imageLoader.isInited()) {
            imageLoader.init(AppConfig.imageLoaderConfig(this));
        }

        cinemaService = new MovieApi(this);

        Intent intent = getIntent();
        // 0 means no movie was chosen, as when the search screen was opened without a movie.
        movieId = intent.getLongExtra("extra_mid", 0L);
        intent.getStringExtra("extra_movie_name");
        cinema = intent.getParcelableExtra("extra_cinema");

        LogUtil.log("onCreate >> movieid=" + movieId + ", cinema=" + cinema);

        setTitle(cinema.getName());

        scrollView = (PullToRefreshScrollView) findViewById(R.id.cinema_schedule_scroll);

        scrollView.setOnRefreshListener(new CinemaScheduleRefreshListener(this));
        tuanContainer = (ViewGroup) findViewById(R.id.cinema_schedule_tuan_paren);
        dateContainer = (ViewGroup) findViewById(R.id.cinema_schedule_date_parent);
        dayContainer = (ViewGroup) findViewById(R.id.cinema_schedule_day_parent);
        scheduleView= findViewById(R.id.cinema_schedule_parent);
        emptyView = findViewById(R.id.cinema_schedule_empty_tip);
        loadingView = findViewById(R.id.shared_loading_parent);

        TextView cinemaNameView = (TextView) findViewById(R.id.cinema_schedule_name);
        TextView cinemaAddrView = (TextView) findViewById(R.id.cinema_schedule_address);
        View phoneView = findViewById(R.id.cinema_schedule_phone);
        View locationView = findViewById(R.id.cinema_schedule_loction);

        cinemaNameView.setText(cinema.getName());
        cinemaAddrView.setText(cinema.getAddr());
        phoneView.setOnClickListener(new CinemaPhoneClickListener(this));
        locationView.setOnClickListener(new MapClickListener(this));

        FavoriteToggleListener listener = new FavoriteToggleListener(this);
        ImageView starBtn = (ImageView) findViewById(R.id.title_func_btn);
        starBtn.setVisibility(View.VISIBLE);
        starBtn.setOnClickListener(listener);
        // The star's first state comes from the parcelled cinema's isHasCollect flag; addFavorite
        // and removeFavorite switch the icon afterwards.
        starBtn.setImageResource(cinema.isHasCollect() ? R.drawable.ic_favorite_selected : R.drawable.ic_favorite_unselected);

        movieInfoView = findViewById(R.id.cinema_schedule_movie_info);
        // showMovie stores the current movie as this view's tag, where the click listener can
        // reach it.
        movieInfoView.setOnClickListener(new TagClickListener(this));

        movieNameView = (TextView) findViewById(R.id.cinema_schedule_movie_name);
        movieRatingView = (TextView) findViewById(R.id.cinema_schedule_movie_rating);

        posterGallery = (Gallery) findViewById(R.id.cinema_schedule_movie_posters);
        movies = new ArrayList<MovieSchedule>();
        // movies starts empty, so the gallery shows nothing until showScheduleInfo fills the list.
        posterAdapter = new GalleryAdapter(this, movies);
        posterGallery.setAdapter(posterAdapter);
        // With false the selected-item callback fires only after a fling stops, not for every
        // poster passed on the way, so the schedule area is rebuilt once per choice.
        posterGallery.setCallbackDuringFling(false);// 设置是否在滚动时调用回调函数
        posterGallery.setOnItemSelectedListener(new MovieSelectedListener(this));

    }

    @Override
    protected void onDestroy() {
        // Cancels a schedule request that is still running, allowing an interrupt, and clears the
        // field before the activity is torn down.
        if (scheduleFuture != null && !scheduleFuture.isDone()) {
            scheduleFuture.cancel(true);
            scheduleFuture = null;
        }
        super.onDestroy();
    }

    /**
     * Starts a request only when none exists or the last one is done, so repeated calls while
     * loading do not queue duplicates; a finished request is replaced, so each return to the
     * foreground reloads the schedule.
     */
    final void loadSchedule() {
        if (scheduleFuture == null || scheduleFuture.isDone()) {
            scheduleFuture = cinemaService.getCinemaSchedule(cinema.getCinemaId()).getAsync(new ScheduleCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSchedule();
    }

    /**
     * Opens the hall screen for one session plan; the movie name comes from the gallery's selected
     * item, so a movie must be selected when this is called.
     */
    static void openHallInfo(CinemaScheduleActivity activity, long planId) {
        Intent intent = new Intent(activity, HallInfoActivity.class);
        intent.putExtra("extra_planid", planId);
        intent.putExtra("extra_movie_name", ((MovieSchedule) activity.posterGallery.getSelectedItem()).getName());
        intent.putExtra("extra_cinema_name", activity.cinema.getName());
        activity.startActivity(intent);
    }

    /**
     * Un-favorites the cinema. With a logged-in user it shows a progress indicator and sends the
     * remove request, passing the icon view to FavoriteRemoveCallback; otherwise it only drops the
     * id from local preferences and flips the icon at once. In both cases the result is set to
     * RESULT_CANCELED right away, not after the request answers.
     */
    static void removeFavorite(CinemaScheduleActivity activity, ImageView favoriteView) {
        if (activity.addFavoriteFuture != null && !activity.addFavoriteFuture.isDone()) {
            activity.addFavoriteFuture.cancel(true);
        }
        UserAccount user = PrefsHelper.getUser(activity);
        if (user != null) {
            activity.showCancelableProgress(true, false);
            activity.removeFavoriteFuture = activity.cinemaService
                    .removeFavoriteCinema(user.getUserId(), user.getTicket(), String.valueOf(activity.cinema.getCinemaId()))
                    .getAsync(new FavoriteRemoveCallback(activity, favoriteView));
        } else {
            /* 未登录时只在本地取消收藏 */
            PrefsHelper.removeCinemaFavorite(activity, String.valueOf(activity.cinema.getCinemaId()));
            favoriteView.setImageResource(R.drawable.ic_favorite_unselected);
            ToastUtil.getInstance().show(activity, R.string.cinema_favorite_failed);
        }
        // Seen by a caller that used startActivityForResult, such as
        // CinemaSearchActivity.openSchedule with request code 0.
        activity.setResult(RESULT_CANCELED, activity.getIntent());
    }

    static void bindDealView(CinemaScheduleActivity activity, Deal tuan, View dealItem) {
        activity.bindDeal(tuan, dealItem);
    }

    /**
     * Renders a loaded DealFeed: deals first, then the movie list. The deal container is emptied
     * each time so repeated loads do not stack rows.
     */
    static void showScheduleInfo(CinemaScheduleActivity activity, DealFeed scheduleInfo) {
        activity.loadingView.setVisibility(View.GONE);
        List<Deal> deals = scheduleInfo.getDeals();
        activity.tuanContainer.removeAllViews();
        // The container's parent wraps the whole deal section and is hidden when there are no
        // deals.
        View tuanParent = (ViewGroup) activity.tuanContainer.getParent();
        if (deals != null && !deals.isEmpty()) {
            if (!tuanParent.isShown()) {
                tuanParent.setVisibility(View.VISIBLE);
            }
            /* 最多显示3个团购 */
            int shownCount = Math.min(3, deals.size());
            // With 5 deals shownCount is 3: three rows are built, all keep their dividers, and the
            // more row below gets the full list; with 2 deals both rows are built and the second
            // loses its divider.
            for (int i = 0; i < shownCount; i++) {
                Deal tuan = deals.get(i);
                View dealItem = activity.getLayoutInflater().inflate(R.layout.cinema_schedule_tuan_item,
                        activity.tuanContainer, false);
                // The last row hides its divider only when nothing follows it; with more than
                // three deals the more row sits beneath, so the divider stays.
                if (i == shownCount - 1 && deals.size() <= 3) {
                    dealItem.findViewById(R.id.cinema_schedule_tuan_divider).setVisibility(View.GONE);
                }
                activity.bindDeal(tuan, dealItem);
                activity.tuanContainer.addView(dealItem);
            }
            if (deals.size() > 3) {
                if (activity.moreView == null) {
                    // Inflated on the first feed with more than three deals and reused afterwards,
                    // since the stub cannot be inflated twice.
                    activity.moreView = ((ViewStub) activity.findViewById(R.id.cinema_schedule_tuan_more)).inflate();
                }
                TextView moreText = (TextView) activity.moreView.findViewById(R.id.shared_click2more_text);
                activity.moreView.setVisibility(View.VISIBLE);
                // The listener gets the whole deal list and the more text, and is replaced on
                // every load so it holds the newest deals.
                activity.moreView.setOnClickListener(new ExpandToggleListener(activity, deals, moreText));
            } else if (activity.moreView != null) {
                // Hidden again when an earlier load showed it and this one has three or fewer
                // deals.
                activity.moreView.setVisibility(View.GONE);
            }
        } else {
            tuanParent.setVisibility(View.GONE);
        }

        List<MovieSchedule> movieList = scheduleInfo.getTelecines();
        // getTelecines must not return null.
        if (!movieList.isEmpty()) {
            activity.scheduleView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
            int selectedIndex = 0;
            // There is no break, so the last movie with a matching id wins; when none matches, as
            // with movieId 0, index 0 stays.
            for (int i = 0; i < movieList.size(); i++) {
                if (movieList.get(i).getId() == activity.movieId) {
                    selectedIndex = i;
                }
            }
            MovieSchedule selectedMovie = movieList.get(selectedIndex);
            activity.movies.clear();
            activity.movies.addAll(movieList);
            activity.posterAdapter.notifyDataSetChanged();
            // When the gallery already sits at the chosen position the movie info and date tabs
            // are filled directly; otherwise setSelection moves it and the change is reported to
            // the item-selected listener set in onCreate.
            if (activity.posterGallery.getSelectedItemPosition() == selectedIndex) {
                activity.showMovie(selectedMovie);
                activity.showDates(selectedMovie.getDates());
                return;
            }
            activity.posterGallery.setSelection(selectedIndex);
            return;
        }
        // An empty movie list swaps the schedule area for the empty tip; the deal section above is
        // handled on its own.
        activity.scheduleView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the movie detail screen by the schedule entry's id and name.
     */
    static void openMovieDetail(CinemaScheduleActivity activity, MovieSchedule movieSchedule) {
        Intent intent = new Intent(activity, MovieDetailActivity.class);
        intent.putExtra("extra_movie_id", movieSchedule.getId());
        intent.putExtra("extra_movie_name", movieSchedule.getName());
        activity.startActivity(intent);
    }

    /**
     * Raw-typed bridge to showDays; the list must hold Session items.
     */
    static void showDaySessions(CinemaScheduleActivity activity, List sessions) {
        activity.showDays(sessions);
    }

    /**
     * Raw-typed bridge to showDates; the map must go from date keys to Session lists.
     */
    static void showDateTabs(CinemaScheduleActivity activity, Map dateMap) {
        activity.showDates(dateMap);
    }

    /**
     * Sets a deal row's title from the formatted price and the deal title, then gives the row and
     * its buy button one shared listener, so both open the same deal.
     */
    private void bindDeal(Deal tuan, final View dealItem) {

        /* 团购项的标题 */
        TextView itemTitleView = (TextView) dealItem
                .findViewById(R.id.cinema_schedule_tuan_title);
        itemTitleView.setText(getString(R.string.cinema_schedule_deal_title_format,
                PriceFormatter.formatPrice(tuan.getPrice()), tuan.getTitle()));

        /* 打开团购详情的监听器 */
        OpenDealDetailListener listener = new OpenDealDetailListener(this, tuan);
        dealItem.setOnClickListener(listener);

        View buyDealView = dealItem.findViewById(R.id.cinema_schedule_tuan_buy);
        buyDealView.setOnClickListener(listener);
    }

    /**
     * The rating is turned into text by concatenation before setText.
     */
    private void showMovie(MovieSchedule movieSchedule) {

        movieNameView.setText(movieSchedule.getName());
        movieRatingView.setText(movieSchedule.getRating() + "");

        movieInfoView.setTag(movieSchedule);
    }

    /**
     * Fills dayContainer with one row per session, reusing rows from earlier calls. The loop runs
     * to the larger of the row and session counts: with 5 rows and 2 sessions, rows 0 and 1 are
     * filled and 2 to 4 hidden; with 2 rows and 4 sessions, two rows are inflated and appended. An
     * empty list hides the whole container.
     */
    private void showDays(List<Session> sessions) {

        if (sessions.isEmpty()) {
            dayContainer.setVisibility(View.GONE);
        } else {
            dayContainer.setVisibility(View.VISIBLE);

            int dayChildCount = dayContainer.getChildCount();
            int maxCount = Math.max(dayChildCount, sessions.size());
            for (int i = 0; i < maxCount; i++) {
                View child = dayContainer.getChildAt(i);
                // getChildAt returns null past the last child, which is where a new row is needed.
                if (child == null) {
                    child = getLayoutInflater().inflate(
                            R.layout.cinema_schedule_day_item, dayContainer,
                            false);
                    dayContainer.addView(child);
                }

                Session session = null;
                if (i < sessions.size()) {
                    session = sessions.get(i);
                }

                if (session == null) {
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                    TextView startTime = (TextView) child
                            .findViewById(R.id.cinema_schedule_day_time_start);
                    startTime.setText(session.getStartTime());

                    TextView endTime = (TextView) child
                            .findViewById(R.id.cinema_schedule_day_time_end);
                    endTime.setText(getString(R.string.cinema_detail_endTime_format, session.getEndTime()));

                    TextView feature = (TextView) child.findViewById(R.id.cinema_schedule_day_feature);
                    // Feature and room are trimmed, so each session needs non-null values for
                    // both.
                    feature.setText(session.getFeature().trim());

                    TextView room = (TextView) child.findViewById(R.id.cinema_schedule_day_room);
                    room.setText(session.getRoom().trim());

                    // The seat button is only handled for cinemas whose isHasSeat flag is set.
                    if (cinema.isHasSeat()) {
                        View buySeat = child.findViewById(R.id.cinema_schedule_day_buyseat);
                        buySeat.setVisibility(View.VISIBLE);
                        int seatStatus = session.getSeatStatus();
                        // A seat status of 0 disables the button and clears the listeners, which a
                        // reused row could otherwise still hold from an earlier session.
                        if (seatStatus == 0) {
                            /* 没有座位 */
                            buySeat.setEnabled(false);
                            child.setOnClickListener(null);
                            buySeat.setOnClickListener(null);
                        } else {
                            /* 可以在线选座 */
                            buySeat.setEnabled(true);
                            long sessionId = session.getPlanId();
                            // Row and button share one listener carrying this session's plan id.
                            CinemaSessionClickListener listener = new CinemaSessionClickListener(this, sessionId);
                            child.setOnClickListener(listener);
                            buySeat.setOnClickListener(listener);
                        }
                    }

                    TextView priceTxt = (TextView) child.findViewById(R.id.cinema_schedule_day_price);
                    float minPrice = session.getPrice();
                    // A price of 0 or less shows empty text and hides the currency unit, so a
                    // non-positive price shows nothing rather than zero.
                    if (minPrice > 0) {
                        /* 价格大于0才显示 */
                        priceTxt.setText(PriceFormatter.formatPrice(minPrice));
                        child.findViewById(R.id.cinema_schedule_day_yuan).setVisibility(View.VISIBLE);
                    } else {
                        priceTxt.setText("");
                        child.findViewById(R.id.cinema_schedule_day_yuan).setVisibility(View.GONE);
                    }

                    TextView marketPriceTxt = (TextView) child
                            .findViewById(R.id.cinema_schedule_day_marketprice);
                    float marketPrice = session.getMarketPrice();
                    if (marketPrice > 0) {
                        // 原价大于零时才显示原价
                        String marketPriceStr = getString(
                                R.string.yuan_format,
                                PriceFormatter.formatPrice(marketPrice));
                        SpannableString shownStr = new SpannableString(
                                marketPriceStr);
                        // The strikethrough spans the whole formatted market price string.
                        shownStr.setSpan(new StrikethroughSpan(), 0,
                                marketPriceStr.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        marketPriceTxt.setText(shownStr);
                    } else {
                        // Cleared explicitly because the row may be reused from a session that had
                        // a market price.
                        marketPriceTxt.setText("");
                    }

                }
            }
        }
    }

    /**
     * Rebuilds up to three date tabs from the map's keys in iteration order. The selected tab
     * shows its formatted date and the others a relative day label for their position; the
     * selected tab also passes that date's sessions to showDays.
     */
    private void showDates(Map<String, List<Session>> dateMap) {

        dateContainer.removeAllViews();
        // Another movie may have fewer dates than the tab selected before.
        if (selectedDayIndex >= Math.min(3, dateMap.size())) {
            // Example: tab 2 was selected and the new movie has 2 dates, so min(3, 2) is 2 and the
            // index falls back to 0.
            selectedDayIndex = 0;
        }
        if (dateMap.isEmpty()) {
            // With no dates the loop below adds no tab and showDays is never called, so the
            // session rows are hidden here instead.
            dayContainer.setVisibility(View.GONE);
        }

        String date;
        int index = 0;

        for (Iterator<String> iter = dateMap.keySet().iterator(); iter
                .hasNext(); ) {
            date = iter.next();

            TextView dateView = (TextView) getLayoutInflater().inflate(
                    R.layout.cinema_schedule_date_item, dateContainer, false);

            dateView.setTag(date);

            if (index == selectedDayIndex) {
                dateView.setText(formatDate(date));
            } else {
                dateView.setText(dayLabel(index));
            }
            // Each tab's listener gets its own date key and the whole map, so it can look up that
            // day's sessions.
            dateView.setOnClickListener(new DaySelectListener(this, date, dateMap));

            if (index == selectedDayIndex) {
                /* 如果是选中的天数, 则显示此天的排期 */
                showDays(dateMap.get(date));
                dateView.setSelected(true);
            }
            index++;
            dateContainer.addView(dateView);

            // Stops after the third tab even when the map holds more dates.
            if (index == 3) {
                break;
            }
        }
    }

    /**
     * Package-visible access to the private dayLabel.
     */
    static CharSequence getDayLabel(int dayOffSet) {
        return dayLabel(dayOffSet);
    }

    /**
     * Favorites the cinema, mirroring removeFavorite: it cancels a running remove, then either
     * sends the add request for a logged-in user or records the id in local preferences and sets
     * the selected icon at once. The result is set to RESULT_OK immediately in both cases.
     */
    static void addFavorite(CinemaScheduleActivity activity, ImageView favoriteView) {
        if (activity.removeFavoriteFuture != null && !activity.removeFavoriteFuture.isDone()) {
            activity.removeFavoriteFuture.cancel(true);
        }
        UserAccount user = PrefsHelper.getUser(activity);
        if (user != null) {
            activity.showCancelableProgress(true, false);
            activity.addFavoriteFuture = activity.cinemaService
                    .addFavoriteCinema(user.getUserId(), user.getTicket(), String.valueOf(activity.cinema.getCinemaId()))
                    .getAsync(new FavoriteAddCallback(activity, favoriteView));
        } else {
            /* 未登录时只在本地收藏 */
            PrefsHelper.addCinemaFavorite(activity, String.valueOf(activity.cinema.getCinemaId()));
            favoriteView.setImageResource(R.drawable.ic_favorite_selected);
            ToastUtil.getInstance().show(activity, R.string.cinema_favorite_success);
        }
        activity.setResult(RESULT_OK, activity.getIntent());
    }

    static void showMovieInfo(CinemaScheduleActivity activity, MovieSchedule movieSchedule) {
        activity.showMovie(movieSchedule);
    }

    /**
     * Maps a tab position to a relative day label: 0, 1 and 2 each have their own text, and any
     * other value gets the same text as 0. showDates only passes 0 to 2.
     */
    private static CharSequence dayLabel(int dayOffSet) {
        CharSequence label;
        switch (dayOffSet) {
            case 0:
                label = "今天";
                break;
            case 1:
                label = "明天";
                break;
            case 2:
                label = "后天";
                break;
            default:
                label = "今天";
                break;
        }
        return label;
    }

    /**
     * Shows the failure view, inflating its stub once and caching it; the retry listener is set
     * again on every call.
     */
    static void showLoadFailed(CinemaScheduleActivity activity) {
        if (activity.failedView == null) {
            activity.failedView = ((ViewStub) activity.findViewById(R.id.shared_loading_failed_stub)).inflate();
        }
        activity.failedView.setVisibility(View.VISIBLE);
        activity.failedView.findViewById(R.id.shared_fail_retrybtn).setOnClickListener(new RetryClickListener(activity));
    }

    /**
     * Parses a yyyyMMdd string, then reuses the same SimpleDateFormat with a month-day pattern
     * using Chinese month and day markers. An unparseable string prints the stack trace and
     * returns an empty string, so the selected tab shows no text.
     */
    static CharSequence formatDate(String dateStr) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String format = "";
        try {
            Date parsedDate = sdf.parse(dateStr);
            sdf.applyPattern("MM月dd日");
            format = sdf.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }
}
