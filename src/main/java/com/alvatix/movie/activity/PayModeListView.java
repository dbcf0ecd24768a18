/*
 * Vertical list of payment options built from PayMode entries. showPayModes inflates one row per
 * entry, fills its title and content, picks an icon from the payMode code, and tags the row with
 * its PayMode. One PayModeSelectListener per row is attached to both the row and its radio button.
 * The first entry is preselected, and its code is kept in selectedMode for getSelectedMode.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.PayMode;

import java.util.List;

public class PayModeListView extends LinearLayout {

    /**
     * Stays 0 until a non-empty list is shown, and 0 is also the first icon code, so the getter
     * cannot distinguish "nothing shown" from that mode.
     */
    int selectedMode;

    public PayModeListView(Context context) {
        // Only the attribute constructor sets vertical orientation; this one keeps LinearLayout's
        // horizontal default.
        super(context);
    }

    public PayModeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public final int getSelectedMode() {
        return selectedMode;
    }

    /**
     * 显示支付方式列表，第一项默认选中
     */
    public final void showPayModes(List<PayMode> payModes) {
        // A null or empty list returns early, leaving the earlier rows and selectedMode in place.
        if (payModes == null || payModes.isEmpty()) {
            return;
        }

        // Clearing first means that repeated calls replace the rows instead of appending to them.
        removeAllViews();

        for (int i = 0; i < payModes.size(); i++) {
            PayMode pm = payModes.get(i);

            // The row is inflated with this view as parent for its layout params but is not
            // attached, because addView at the end of the loop attaches it.
            View payMode = LayoutInflater.from(getContext()).inflate(R.layout.order_confirm_mode_item, this, false);
            ((TextView) payMode.findViewById(R.id.pay_mode_title)).setText(pm.title);
            ((TextView) payMode.findViewById(R.id.pay_mode_content)).setText(pm.content);

            RadioButton radioButton = (RadioButton) payMode.findViewById(R.id.pay_mode_button);
            // Only index 0 is marked selected and recorded; other rows start unselected.
            if (i == 0) {
                radioButton.setSelected(true);
                selectedMode = pm.payMode;
            } 
            ImageView image = (ImageView) payMode.findViewById(R.id.pay_mode_image);
            // Codes with no case, such as 3 or 8, keep whatever image the row layout defines.
            switch(pm.payMode) {
            case 0:
                image.setImageResource(R.drawable.ic_pay_alipay_web);
                break;
            case 1:
                image.setImageResource(R.drawable.ic_pay_alipay_client);
                break;
            case 2:
                // 中国移动
                image.setImageResource(R.drawable.ic_pay_chinamobile);
                break;
            case 4:
                // 信用卡
                image.setImageResource(R.drawable.ic_pay_credit_card);
                break;
            case 5:
                // 储蓄卡
                image.setImageResource(R.drawable.ic_pay_debit_card);
                break;
            case 6:
                // 银联支付
                image.setImageResource(R.drawable.ic_pay_bank_union);
                break;
            case 7:
                // 拉卡拉
                image.setImageResource(R.drawable.ic_pay_lakala);
                break;
            case 9:
                // Wap版财付通
                image.setImageResource(R.drawable.ic_pay_tenpay_wap);
                break;
            case 10:
                // 客户端的财付通
                image.setImageResource(R.drawable.ic_pay_tenpay_client);
                break;
            case 11:
                image.setImageResource(R.drawable.ic_pay_wx_client);
                break;
            default:
                break;
            }

            // The tag lets anything holding the row view get its PayMode back.
            payMode.setTag(pm);

            // 支付方式的选中
            PayModeSelectListener listener = new PayModeSelectListener(this, payMode, radioButton);
            // The same listener instance serves the row click and the radio button click, so both
            // paths behave alike.
            payMode.setOnClickListener(listener);
            radioButton.setOnClickListener(listener);

            addView(payMode);
        }
    }
}
