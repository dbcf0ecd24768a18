package com.alvatix.movie.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.GiftCard;
import com.alvatix.movie.util.PriceFormatter;

import java.util.List;

/**
 * Binds gift cards to radio rows. The card whose id equals the activity's totalGiftId is shown as
 * selected.
 */
final class GiftCardAdapter extends ArrayAdapter<GiftCard> {
    final GiftCardActivity activity;
    private Context context;
    private List<GiftCard> items;

    public GiftCardAdapter(
            GiftCardActivity paramGiftCardActivity,
            Context paramContext, List paramList) {
        super(paramContext, R.layout.giftcard_item_rich, paramList);
        this.activity = paramGiftCardActivity;
        this.context = paramContext;
        this.items = paramList;
    }

    /**
     * Recycles rows through a GiftCardViewHolder stored in the view tag. The tag must be set
     * whenever a row is inflated.
     */
    public final View getView(int paramInt, View paramView,
                              ViewGroup paramViewGroup) {
        GiftCardViewHolder localHolder;
        if (paramView == null) {
            LayoutInflater localInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            paramView = localInflater.inflate(R.layout.giftcard_item_rich,
                    paramViewGroup, false);
            // The byte argument only selects the package-visible constructor; its value is
            // ignored.
            localHolder = new GiftCardViewHolder(this.activity, (byte) 0);
            localHolder.radio = (ImageView) paramView
                    .findViewById(R.id.giftcard_item_radio);
            localHolder.worth = (TextView) paramView
                    .findViewById(R.id.giftcard_item_worth);
            localHolder.condition = (TextView) paramView
                    .findViewById(R.id.giftcard_item_condition);
            localHolder.expireTime = (TextView) paramView
                    .findViewById(R.id.giftcard_item_expiretime);
            paramView.setTag(localHolder);
        } else {
            localHolder = (GiftCardViewHolder) paramView.getTag();
        }
        GiftCard localGiftCard = getItem(paramInt);
        localHolder.radio.setVisibility(View.VISIBLE);
        // At most one row matches, provided card ids are unique.
        if (localGiftCard.id == this.activity.totalGiftId) {
            localHolder.radio.setImageResource(R.drawable.ic_radio_selected);
        } else {
            localHolder.radio.setImageResource(R.drawable.ic_radio_unselected);
        }
        localHolder.worth.setText(PriceFormatter.formatPrice(localGiftCard.worth));
        String str = localGiftCard.condition;
        // A null or empty condition shows the "no condition" label instead of a blank line.
        String strCondition = TextUtils.isEmpty(str) ? "无使用条件" : str;
        localHolder.condition.setText(strCondition);
        localHolder.expireTime.setText(
                PriceFormatter.formatDate(localGiftCard.expiredTime, "yyyy年MM月dd日"));
        localHolder.data = localGiftCard;
        // Disabled rows draw in their disabled state. isEnabled also blocks their clicks.
        paramView.setEnabled(localHolder.data.canUse);
        // Unusable cards keep their row space but hide the radio button
        localHolder.radio.setVisibility(localHolder.data.canUse
                ? View.VISIBLE : View.INVISIBLE);
        return paramView;
    }

    /**
     * items is the same list handed to super, so positions match getItem. The position must be
     * within its size.
     */
    public final boolean isEnabled(int paramInt) {
        return items.get(paramInt).canUse;
    }
}
