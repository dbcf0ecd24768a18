/*
 * Public-field record of one ticket's title, venue and price figures, with no behaviour.
 */
package com.alvatix.movie.entity;

public final class TicketInfo {
    public long id;
    public String title;
    public int duration;
    public int count;
    public String cinema;
    public String hall;
    public double price;
    public double originalPrice;
    public double fee;
}
