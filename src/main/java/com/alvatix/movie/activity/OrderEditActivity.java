/*
 * Screen for choosing how many units of a deal to buy. onCreate reads the deal id, name, unit
 * price and buy limit from the launching intent, fills the name, unit price and user phone views,
 * and attaches listener and watcher objects that receive this activity and the count field. The
 * static helpers take the activity as a parameter and read fields that onCreate sets, so they are
 * only usable after onCreate has run.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.PriceFormatter;

public class OrderEditActivity extends BaseActivity {

    /**
     * Defaults to -1 when the intent carries no deal id.
     */
    long dealId;

    String dealName;

    float dealPrice;

    /**
     * Always at least 1 after onCreate, because a missing or non-positive extra is raised to 1.
     */
    int buyLimit;

    TextView priceLeftText;

    /**
     * 输入框中的购买数量，为空时返回0
     */
    static int getCount(EditText countText) {
        String count = countText.getText().toString();
        // Empty text counts as 0, and "3" gives 3; any text that Integer.parseInt rejects throws
        // NumberFormatException.
        return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
    }

    static void updatePriceLeft(OrderEditActivity activity, int count) {
        // The total is the unit price times the count, so 12.5 and 3 give 37.5 before formatting.
        activity.priceLeftText.setText(PriceFormatter.formatPrice(activity.dealPrice * count));
    }

    static void hideKeyboard(OrderEditActivity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    static void confirmOrder(OrderEditActivity activity, int count) {
        Intent intent = new Intent(activity, OrderConfirmTuanActivity.class);
        intent.putExtra("extra_deal_id", activity.dealId);
        intent.putExtra("extra_deal_name", activity.dealName);
        // The unit price goes under extra_total_price, and the count travels separately in
        // extra_buy_count.
        intent.putExtra("extra_total_price", activity.dealPrice);
        intent.putExtra("extra_buy_count", count);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_edit);

        Intent intent = getIntent();
        dealId = intent.getLongExtra("extra_deal_id", -1);
        dealName = intent.getStringExtra("extra_deal_name");
        // Defaults to 0 when absent, which makes every computed total 0.
        dealPrice = intent.getFloatExtra("extra_deal_price", 0);
        // For example, 0 or a missing extra becomes 1, and 5 stays 5.
        buyLimit = Math.max(1, intent.getIntExtra("extra_deal_buy_limit", 0));
        setTitle(R.string.order_edit_commit);

        priceLeftText = (TextView) findViewById(R.id.order_edit_price_left);
        EditText countText = (EditText) findViewById(R.id.order_edit_count);
        // An editor action such as the keyboard's done key submits the order through the listener,
        // in the same way as the commit button.
        countText.setOnEditorActionListener(new OrderEditSubmitListener(this, countText));

        // 减
        View minusBtn = findViewById(R.id.deal_edit_minus);
        minusBtn.setOnClickListener(new OrderEditDecreaseListener(this, countText));

        // 加
        View plusBtn = findViewById(R.id.order_edit_plus);
        plusBtn.setOnClickListener(new OrderEditIncreaseListener(this, countText));

        // Listener of Number Edit Text
        countText.addTextChangedListener(new OrderEditCountWatcher(this, countText, minusBtn, plusBtn));

        View buyButton = findViewById(R.id.order_edit_commit);
        buyButton.setOnClickListener(new OrderEditConfirmListener(this, countText));

        TextView nameText = (TextView) findViewById(R.id.order_edit_name);
        nameText.setText(dealName);
        TextView balanceText = (TextView) findViewById(R.id.order_edit_balance);
        balanceText.setText(PriceFormatter.formatPrice(dealPrice));

        // Before any count is entered, the total line shows two units' price, so 9.9 shows 19.8.
        priceLeftText.setText(PriceFormatter.formatPrice(dealPrice * 2));

        UserAccount user = PrefsHelper.getUser(this);
        TextView phoneText = (TextView) findViewById(R.id.deal_edit_phone_num);
        // The phone comes from the stored user, and getUser's result is used without a null check.
        phoneText.setText(PriceFormatter.formatPhone(user.getPhone()));

    }
}
