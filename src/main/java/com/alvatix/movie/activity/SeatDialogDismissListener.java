/*
 * Dialog button listener that only dismisses the dialog; neither the which argument nor the stored
 * activity plays a part.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class SeatDialogDismissListener  implements DialogInterface.OnClickListener{
	final OrderConfirmSeatActivity activity;
	SeatDialogDismissListener(OrderConfirmSeatActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
