/*
 * Builds the gift card rows for GiftCardActivity and recycles row views through a
 * GiftCardViewHolder kept in each view's tag. Each row shows a radio image, the card's worth, its
 * usage condition and its expiry date. The radio image is selected when the card id equals the
 * activity's totalGiftId. Cards with canUse false are drawn disabled, and the adapter also reports
 * them as disabled to the list, so taps on them are ignored.
 */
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

final class GiftCardAdapter extends ArrayAdapter<GiftCard> {
    final GiftCardActivity activity;
    private Context context;
    private List<GiftCard> items;

    public GiftCardAdapter(
            GiftCardActivity activity,
            Context context, List items) {
        super(context, R.layout.giftcard_item_rich, items);
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        GiftCardViewHolder holder;
        // A row is inflated and its child views are looked up only when no recycled view is passed
        // in; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.giftcard_item_rich,
                    parent, false);
            holder = new GiftCardViewHolder(this.activity, (byte) 0);
            holder.radio = (ImageView) convertView
                    .findViewById(R.id.giftcard_item_radio);
            holder.worth = (TextView) convertView
                    .findViewById(R.id.giftcard_item_worth);
            holder.condition = (TextView) convertView
                    .findViewById(R.id.giftcard_item_condition);
            holder.expireTime = (TextView) convertView
                    .findViewById(R.id.giftcard_item_expiretime);
            convertView.setTag(holder);
        } else {
            holder = (GiftCardViewHolder) convertView.getTag();
        }
        GiftCard giftCard = getItem(position);
        holder.radio.setVisibility(View.VISIBLE);
        if (giftCard.id == this.activity.totalGiftId) {
            holder.radio.setImageResource(R.drawable.ic_radio_selected);
        } else {
            holder.radio.setImageResource(R.drawable.ic_radio_unselected);
        }
        holder.worth.setText(PriceFormatter.formatPrice(giftCard.worth));
        String condition = giftCard.condition;
        // A null or empty condition falls back to a fixed placeholder text.
        String strCondition = TextUtils.isEmpty(condition) ? "无使用条件" : condition;
        holder.condition.setText(strCondition);
        holder.expireTime.setText(
                PriceFormatter.formatDate(giftCard.expiredTime, "yyyy年MM月dd日"));
        // Keeping the card on the holder lets the item click listener get the chosen card from the
        // tapped row view.
        holder.data = giftCard;
        convertView.setEnabled(holder.data.canUse);
        // Unusable cards keep their row space but hide the radio button
        holder.radio.setVisibility(holder.data.canUse
                ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Reads canUse from the list passed to the constructor, and ListView does not perform item
     * clicks on rows reported as disabled.
     */
    public final boolean isEnabled(int position) {
        return items.get(position).canUse;
    }
}
