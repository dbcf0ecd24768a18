/*
 * Loads the seat layout for one plan from plan/seat, with SeatPlan.parse reading the whole
 * response; the plan id goes out as decimal text.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.SeatPlan;

import org.json.JSONObject;

public final class SeatPlanRequest extends BaseRequest {

	public SeatPlanRequest(Context context) {
		super(context);
		path = "plan/seat";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		return SeatPlan.parse(json);
	}

	public void addParams(long planid) {
		params.put("planid", planid + "");
	}
}
