/*
 * Takes a gift card code and checks it with the server under a progress dialog;
 * GiftCardConvertCallback handles the reply.
 */
package com.alvatix.movie.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.RequestSender;
import com.alvatix.movie.storage.PrefsHelper;

/**
 * 输入代金券兑换码页
 * 
 */
public class GiftCardConvertActivity extends BaseActivity {

	EditText codeInput;

	int mode;

	private long dealId;

	private double price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_card_convert);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// mode comes from key; GiftCardActivity sends 2 together with a deal id and price.
			mode = bundle.getInt("key");
		}
		codeInput = (EditText) findViewById(R.id.gift_code_input);
		findViewById(R.id.gift_code_confirm)
				.setOnClickListener(new GiftCardConvertClickListener(this));
		// Only mode 2 reads the deal id and price, and bundle is non-null here because mode stays
		// 0 without extras.
		if (mode == 2) {
			dealId = bundle.getLong("dealId");
			price = bundle.getDouble("price");
		}
	}

	static void convert(GiftCardConvertActivity activity, String code) {
		long userId = PrefsHelper.getUserId(activity);
		String userTicket = PrefsHelper.getUserTicket(activity);
		RequestSender sender = new MovieApi(activity).checkGiftCard(userId,
				userTicket, code);
		activity.showProgress("正在验证代金券信息");
		sender.getAsync(new GiftCardConvertCallback(activity));
	}
}
