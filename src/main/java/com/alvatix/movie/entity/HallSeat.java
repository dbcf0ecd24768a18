/*
 * Read-only seat record: string row and column labels and a seat id sit beside integer grid
 * positions, a seat type and an availability flag; with no setters, only code in this package
 * fills them.
 */
package com.alvatix.movie.entity;

/**
 * 影厅座位，由 SeatPlan.parse 填充
 */
public final class HallSeat {
    String colNo;
    String rowNo;
    String seatNo;
    int graphColNo;
    int graphRowNo;
    int seatType;
    boolean available;

    public final String getRowName() {
        return rowNo;
    }

    public final String getColumnName() {
        return colNo;
    }

    public final int getSeatType() {
        return seatType;
    }

    public final boolean isAvailable() {
        return available;
    }

    /**
     * The grid row, the first index of SeatPlan.getSeats().
     */
    public final int getRow() {
        return graphRowNo;
    }

    /**
     * A grid position paired with getRow, unlike the getColumnName label.
     */
    public final int getColumn() {
        return graphColNo;
    }

    public final String getSeatId() {
        return seatNo;
    }
}
