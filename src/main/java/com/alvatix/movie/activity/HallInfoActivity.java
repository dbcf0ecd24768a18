/*
 * Shows the seat map of one screening, lets the user pick up to four available seats and hands the
 * choice to the order confirmation screen. onCreate reads the plan id from the intent, binds the
 * views and calls loadSeatData, which requests the seat plan asynchronously. buildSeatView and
 * fitZoomToWidth both read the seatPlan field, so they can only run after it is set. The
 * selectedSeats list is the shared state: toggleSeat edits it along with the two summary texts,
 * buildSeatView uses it to choose seat icons, and confirmSelection checks it against the grid
 * before opening the order screen. If that screen comes back cancelled, this activity finishes as
 * well.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.entity.HallSeat;
import com.alvatix.movie.entity.SeatPlan;
import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.PriceFormatter;
import com.alvatix.movie.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院影厅信息界面
 */
public class HallInfoActivity extends BaseActivity {
    /**
     * Screening id from the intent extra, 0 when the extra is absent; used for the seat-plan
     * request and passed on to the order screen.
     */
    private long planId;
    /** 影厅座位信息数据 */
    SeatPlan seatPlan;
    /** 座位的行号标签 */
    ViewGroup rowLabelParent;
    /** 选择座位的文本提示信息 */
    TextView selectedText;
    /** 选择座位的总价 */
    TextView priceText;
    /** 选择的座位列表 */
    List<HallSeat> selectedSeats;
    /** loading父类布局 */
    View loadingParent;
    /** 加载失败的布局 */
    View failedView;
    /** 电影名称 */
    private String movieName;

    /**
     * 点击座位，选中或取消选中，并更新已选座位与总价
     */
    static void toggleSeat(HallInfoActivity activity, HallSeat seat, ImageView view) {
        String rowName = seat.getRowName();
        String columnName = seat.getColumnName();
        // A seat label is the row name and the column name, each followed by a fixed suffix; the
        // rebuild loop below uses the same pattern, so both paths produce matching text.
        String seatName = rowName + "\u6392" + columnName + "\u5ea7";
        // selectedText holds one name per selected seat, each followed by a space, in selection
        // order. Deselecting rebuilds it from the seats still selected.
        String selected = activity.selectedText.getText().toString();
        // Membership uses List.contains, so a seat counts as selected when it equals an entry of
        // selectedSeats.
        if (activity.selectedSeats.contains(seat)) {
            // 座位类型2为情侣座
            view.setImageResource(seat.getSeatType() == 2 ? R.drawable.ic_seat_lover_big : R.drawable.ic_seat_normal_big);
            activity.selectedSeats.remove(seat);
            selected = "";
            // Rebuilding keeps selection order without the removed seat: with seats A, B and C
            // selected, removing B leaves "A C ".
            for (HallSeat s : activity.selectedSeats) {
                selected += s.getRowName() + "\u6392" + s.getColumnName() + "\u5ea7 ";
            }
            activity.selectedText.setText(selected);
        } else {
            // 最多只能选择4个座位
            if (activity.selectedSeats.size() == 4) {
                ToastUtil.getInstance().show(activity, R.string.hall_seat_error1);
                return;
            }
            // The checked icon replaces the normal or lover icon; the deselect branch restores the
            // icon from the seat type.
            view.setImageResource(R.drawable.ic_seat_checked_big);
            activity.selectedSeats.add(seat);
            activity.selectedText.setText(selected + seatName + " ");
        }
        // Every seat costs the plan's single price: 3 seats at 35.0 give 105.0, which is formatted
        // into the yuan string.
        float total = activity.selectedSeats.size() * activity.seatPlan.getPrice();
        // The total is zero once the last seat is deselected, or when the price is 0; the text is
        // cleared rather than showing a zero price.
        if (total == 0.0F) {
            activity.priceText.setText("");
        } else {
            activity.priceText.setText(activity.getString(R.string.yuan_format, PriceFormatter.formatPrice(total)));
        }
    }

    /**
     * 显示加载失败的界面
     */
    static void showLoadFailed(HallInfoActivity activity) {
        // The stub is inflated only on the first failure; inflating removes the ViewStub from the
        // hierarchy, so the inflated view is kept in failedView for later calls.
        if (activity.failedView == null) {
            activity.failedView = ((ViewStub) activity.findViewById(R.id.shared_loading_failed_stub)).inflate();
        }
        activity.failedView.setVisibility(View.VISIBLE);
        // The retry listener is set again on each call and replaces the previous one.
        activity.failedView.findViewById(R.id.shared_fail_retrybtn)
                .setOnClickListener(new HallInfoReloadClickListener(activity));
    }

    /**
     * 加载座位信息
     */
    final void loadSeatData() {
        // The request runs asynchronously, and its result goes to a HallInfoDataCallback built
        // with this activity.
        new MovieApi(this).getSeatPlan(this.planId).getAsync(new HallInfoDataCallback(this));
    }

    /**
     * 显示座位界面
     */
    protected final void buildSeatView() {
        // The zoom layout is handed to every seat click listener created below.
        MultiTouchLayout layzgroup = (MultiTouchLayout) findViewById(R.id.hall_seat_zoom_layout);
        final String[] rowNames = seatPlan.getRowNames();
        for (int i = 0; i < rowNames.length; i++) {
            // Existing labels are reused by index and only missing ones are created, so a second
            // call updates the text without adding duplicates.
            TextView numTextView = (TextView) rowLabelParent.getChildAt(i);
            if (numTextView == null) {
                numTextView = new TextView(this);
                numTextView.setTextSize(10);
                numTextView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(this, 13));
                // Only the first label gets the 55dp top margin, which moves the 13dp-high label
                // column down beside the seat rows, whose cells are also 13dp high.
                if (i == 0) {
                    params.topMargin = DensityUtil.dpToPx(this, 55);
                }
                rowLabelParent.addView(numTextView, params);
            }
            numTextView.setText(rowNames[i]);
        }
        LinearLayout seatParent = (LinearLayout) findViewById(R.id.hall_seats_layout);
        final HallSeat[][] seats = seatPlan.getSeats();
        for (int i = 0; i < seatPlan.getRows(); i++) {
            // Rows and cells are reused by index in the same way as the labels; a null grid cell
            // still gets an empty 15 by 13dp ImageView, so the columns stay aligned across rows.
            LinearLayout vg = (LinearLayout) seatParent.getChildAt(i);
            if (vg == null) {
                vg = new LinearLayout(this);
                vg.setOrientation(LinearLayout.HORIZONTAL);
                seatParent.addView(vg, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            for (int j = 0; j < seatPlan.getCols(); j++) {
                ImageView imageview = (ImageView) vg.getChildAt(j);
                final HallSeat seatitem = seats[i][j];
                if (imageview == null) {
                    imageview = new ImageView(this);
                    int width = DensityUtil.dpToPx(this, 15);
                    int height = DensityUtil.dpToPx(this, 13);
                    int pad = DensityUtil.dpToPx(this, 2);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    imageview.setPadding(pad, pad, pad, pad);
                    vg.addView(imageview, params);

                    // Only non-null, available seats get a click listener, so taps on sold seats
                    // and empty cells do nothing.
                    if (seatitem != null && seatitem.isAvailable()) {
                        imageview.setOnClickListener(new HallSeatClickListener(this, layzgroup, seatitem));
                    }
                }
                if (seatitem != null) {
                    // Icon priority is selected, then sold out, then lover seat (type 2), then
                    // normal; for example, a selected lover seat shows the checked icon.
                    int resid = R.drawable.ic_seat_normal_big;
                    if (selectedSeats.contains(seatitem)) {
                        resid = R.drawable.ic_seat_checked_big;
                    } else if (!seatitem.isAvailable()) {
                        resid = R.drawable.ic_seat_sellout_big;
                    } else if (seatitem.getSeatType() == 2) {
                        resid = R.drawable.ic_seat_lover_big;
                    }
                    imageview.setImageResource(resid);
                }
            }
        }
        ViewGroup separator = (ViewGroup) findViewById(R.id.hall_seat_zoom_center_line);
        // 当影厅的列数为单数时，中线需要向右偏移
        if (seatPlan.getCols() % 2 != 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) separator.getLayoutParams();
            // The 8dp shift is about half of the 15dp seat width.
            layoutParams.leftMargin = DensityUtil.dpToPx(this, 8);
            separator.setLayoutParams(layoutParams);
        }
        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.divider));
        // The divider is one pixel wide and one row taller than the grid: for 10 rows it is 11 ×
        // 13dp high.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, (seatPlan.getRows() + 1) * DensityUtil.dpToPx(this, 13));
        divider.setLayoutParams(params);
        separator.addView(divider);

        TextView hallNameTv = (TextView) findViewById(R.id.hall_seat_zoom_hallname);
        hallNameTv.setText(getString(R.string.hall_seat_name_format, seatPlan.getHallName()));
        ((TextView) findViewById(R.id.hall_show_time)).setText(seatPlan.getDate() + " " + seatPlan.getWeekDay() + " " + seatPlan.getShowTime());
    }

    /**
     * 调整放大缩小倍数
     */
    protected final void fitZoomToWidth() {
        MultiTouchLayout layout = (MultiTouchLayout) findViewById(R.id.hall_seat_zoom_layout);
        // zoom is 80% of the layout width divided by the grid width in pixels. At density 3 a seat
        // is 45px, so 20 columns are 900px and a 1080px layout gives 864/900 = 0.96, and nothing
        // changes. With 10 columns the result is 1.92, and the grid is scaled up.
        float zoom = layout.getWidth() * 0.8f / (seatPlan.getCols() * DensityUtil.dpToPx(this, 15));
        // Scaling is applied only above 1.2, so narrow grids zoom in and wide ones keep the
        // default scale; a layout not yet measured has width 0 and gives zoom 0.
        if (zoom > 1.2f) {
            layout.scaleTo(zoom);
        }
    }

    /**
     * 确定影票的选择，选中的座位两侧不能只留下一个空座位
     */
    protected final void confirmSelection() {
        boolean canBuy = true;
        if (selectedSeats.isEmpty()) {
            ToastUtil.getInstance().show(this, R.string.hall_seat_error);
            canBuy = false;
        } else {
            final HallSeat[][] ts = seatPlan.getSeats();
            // Checks stop at the first selected seat that would leave a lone empty seat beside it,
            // and only one toast is shown.
            for (HallSeat seat : selectedSeats) {
                final int row = seat.getRow();
                final int col = seat.getColumn();

                // 右侧只留下一个空座位
                HallSeat right1 = (seatPlan.getCols() <= col + 1) ? null : ts[row][col + 1];
                if (right1 != null && right1.isAvailable() && !selectedSeats.contains(right1)) {
                    HallSeat right2 = (seatPlan.getCols() <= col + 2) ? null : ts[row][col + 2];
                    if (right2 == null || !right2.isAvailable() || selectedSeats.contains(right2)) {
                        ToastUtil.getInstance().show(this, R.string.hall_seat_error2);
                        canBuy = false;
                        break;
                    }
                }

                // 左侧只留下一个空座位
                HallSeat left1 = (col - 1 < 0) ? null : ts[row][col - 1];
                if (left1 == null || !left1.isAvailable() || selectedSeats.contains(left1)) {
                    continue;
                }
                HallSeat left2 = (col - 2 < 0) ? null : ts[row][col - 2];
                if (left2 != null && left2.isAvailable() && !selectedSeats.contains(left2)) {
                    continue;
                }
                ToastUtil.getInstance().show(this, R.string.hall_seat_error2);
                canBuy = false;
                break;
            }

        }

        if (canBuy) {
            // Seat ids are joined with a trailing separator: ids 101 and 102 become "101|102|".
            String seatIds = "";
            for (HallSeat s : selectedSeats) {
                seatIds += s.getSeatId() + "|";
            }
            Intent intent = new Intent(this, OrderConfirmSeatActivity.class);
            intent.putExtra("extra_deal_id", this.planId);
            intent.putExtra("extra_deal_name", seatIds);
            // The plan's price and the seat count are sent as separate extras.
            intent.putExtra("extra_total_price", seatPlan.getPrice());
            intent.putExtra("extra_buy_count", selectedSeats.size());
            // Request code 0 is the one onActivityResult checks.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // A cancelled order closes the seat map too; any other result keeps it open.
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hall_info);

        Intent intent = getIntent();
        // A missing extra gives plan id 0.
        planId = intent.getLongExtra("extra_planid", 0);
        movieName = intent.getStringExtra("extra_movie_name");

        setTitle(intent.getStringExtra("extra_cinema_name"));

        // The list is created before loadSeatData so that seat taps and the buy button always find
        // it.
        selectedSeats = new ArrayList<HallSeat>();

        ((TextView) findViewById(R.id.hall_movie_name)).setText(movieName);

        findViewById(R.id.hall_buy).setOnClickListener(new HallInfoBuyClickListener(this));
        rowLabelParent = (ViewGroup) findViewById(R.id.hall_seat_linenum_parent);
        MultiTouchLayout zoomLayout = (MultiTouchLayout) findViewById(R.id.hall_seat_zoom_layout);
        zoomLayout.setScrollPartner(new HallInfoScrollHost(this));

        selectedText = (TextView) findViewById(R.id.hall_seat_selected);
        priceText = (TextView) findViewById(R.id.hall_price_total);

        loadingParent = findViewById(R.id.shared_loading_parent);

        // Loading starts last, after every view field the callbacks rely on has been assigned.
        loadSeatData();
    }
}
