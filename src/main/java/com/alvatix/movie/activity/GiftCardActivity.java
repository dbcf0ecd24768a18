/*
 * Lists the gift cards that match a deal and total price, fetched once in onCreate under a
 * non-cancelable progress dialog. The giftCards list is shared with the adapter, so every change
 * must be followed by notifyDataSetChanged. Redeeming a code opens GiftCardConvertActivity for a
 * result, and picking an item stores that card's id, condition and value as this activity's
 * result.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.RequestSender;
import com.alvatix.movie.entity.GiftCard;
import com.alvatix.movie.storage.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券列表
 * 
 */
public class GiftCardActivity extends BaseActivity {

	/**
	 * Handed to the adapter by reference, so the adapter sees every add without a copy.
	 */
	final List<GiftCard> giftCards = new ArrayList<GiftCard>();

	ListView listView;

	GiftCardAdapter adapter;

	long totalGiftId;

	private long dealId;

	private float totalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_card);
		Bundle bundle = getIntent().getExtras();
		// Expects extras from the caller; a missing total gift id reads as 0.
		totalGiftId = bundle.getLong("extra_total_giftId", 0);
		dealId = bundle.getLong("extra_deal_id");
		totalPrice = bundle.getFloat("extra_total_price");
		setTitle(R.string.giftcard);
		findViewById(R.id.gift_code_cancel)
				.setOnClickListener(new GiftCardCancelClickListener(this));
		listView = (ListView) findViewById(R.id.gift_card_listview);
		adapter = new GiftCardAdapter(this, this, giftCards);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GiftCardItemClickListener(this));
		long userId = PrefsHelper.getUserId(this);
		String userTicket = PrefsHelper.getUserTicket(this);
		RequestSender sender = new MovieApi(this).matchGiftCards(userId,
				userTicket, dealId, totalPrice);
		showNonCancelableProgress("正在获取代金券信息");
		sender.getAsync(new GiftCardDataCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the redeem screen; only a result that carries a newgiftcard card is
		// appended and shown.
		if (requestCode == 0) {
			if (data != null) {
				GiftCard giftCard = (GiftCard) data
						.getSerializableExtra("newgiftcard");
				if (giftCard != null) {
					giftCards.add(giftCard);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * The add-card button (android:onClick in gift_card): redeems a code, whose card comes back
	 * to onActivityResult as request 0.
	 */
	public void openGiftCardConvert(View view) {
		Intent intent = new Intent(this, GiftCardConvertActivity.class);
		intent.putExtra("key", 2);
		intent.putExtra("dealId", dealId);
		intent.putExtra("price", (double) totalPrice);
		startActivityForResult(intent, 0);
	}

	/**
	 * Sets RESULT_OK with the picked card's id, condition text and value; closing the page is left
	 * to the caller.
	 */
	static void returnGiftCard(GiftCardActivity activity, GiftCardViewHolder item) {
		Intent intent = new Intent();
		intent.putExtra("extra_result_giftid", item.data.id);
		intent.putExtra("extra_result_gifttext", item.data.condition);
		intent.putExtra("extra_result_giftvalue", item.data.worth);
		activity.setResult(RESULT_OK, intent);
	}
}
