/*
 * Parses a hall's seat map from JSON. parse reads the size, price and show details from the hall
 * object, then fills a rows-by-cols grid of HallSeat from the seats object, whose keys are row
 * indexes written as strings. Each seat lands in the column named by its graphColNo, so any cell
 * with no seat JSON stays null. The getters return the grid and the row-name array themselves.
 */
package com.alvatix.movie.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 座位规划
 */
public final class SeatPlan {
    int leftNum;
    long planId;
    int cols;
    int rows;
    float price;
    String date;
    String weekDay;
    String hallName;
    String showTime;
    HallSeat[][] seats;
    String[] rowNames;

    /**
     * A missing hall or seats object throws JSONException, which is caught and printed. The partly
     * filled plan is still returned: with no hall, rows is 0 and seats and rowNames stay null.
     */
    public static Object parse(JSONObject json) {
        SeatPlan seatPlan = new SeatPlan();
        try {

            JSONObject hall = json.getJSONObject("hall");

            seatPlan.leftNum = hall.optInt("leftnum");
            seatPlan.planId = hall.optLong("planid");
            seatPlan.cols = hall.optInt("col");
            seatPlan.rows = hall.optInt("row");
            seatPlan.price = (float) hall.optDouble("price");
            seatPlan.date = hall.optString("date");
            seatPlan.weekDay = hall.optString("weekDay");
            seatPlan.hallName = hall.optString("hallName");
            seatPlan.showTime = hall.optString("showTime");
            // One name per row: a row past the end of rownames, or every row without it, gets "".
            JSONArray rowNames = hall.optJSONArray("rownames");
            seatPlan.rowNames = new String[seatPlan.rows];

            // 初始化座位
            seatPlan.seats = new HallSeat[seatPlan.rows][seatPlan.cols];

            JSONObject seats = json.getJSONObject("seats");
            for (int i = 0; i < seatPlan.rows; i++) {
                seatPlan.rowNames[i] = rowNames == null ? "" : rowNames.optString(i);
                // Row i is looked up under the key "0", "1" and so on; a missing row leaves that
                // grid row all null.
                JSONArray rowArray = seats.optJSONArray(i + "");
                // Only the first cols entries of a row array are read.
                for (int j = 0; rowArray != null && j < seatPlan.cols; j++) {
                    JSONObject seatJson = rowArray.optJSONObject(j);
                    if (seatJson != null) {
                        // j only drives the loop; the seat goes to column graphColNo. With cols 3,
                        // a seat at j = 0 with graphColNo 2 fills seats[i][2]. A value outside
                        // 0..cols-1 throws ArrayIndexOutOfBoundsException, which the JSONException
                        // handler does not catch, and a repeated value overwrites the earlier
                        // seat.
                        int colIndex = seatJson.optInt("graphColNo");
                        HallSeat seat = new HallSeat();

                        seat.colNo = seatJson.optString("colNo");
                        seat.rowNo = seatJson.optString("rowNo");
                        seat.graphColNo = seatJson.optInt("graphColNo");
                        seat.graphRowNo = seatJson.optInt("graphRowNo");
                        seat.seatType = seatJson.optInt("seatType");
                        // seatStatus 0, or a missing seatStatus, marks the seat available.
                        seat.available = seatJson.optInt("seatStatus") == 0;
                        seat.seatNo = seatJson.optString("seatNo");

                        seatPlan.seats[i][colIndex] = seat;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return seatPlan;
    }

    public final String getWeekDay() {
        return weekDay;
    }

    public final String getDate() {
        return date;
    }

    public final String getShowTime() {
        return showTime;
    }

    public final HallSeat[][] getSeats() {
        return seats;
    }

    public final String getHallName() {
        return hallName;
    }

    public final int getCols() {
        return cols;
    }

    public final String[] getRowNames() {
        return rowNames;
    }

    public final int getRows() {
        return rows;
    }

    public final float getPrice() {
        return price;
    }
}
