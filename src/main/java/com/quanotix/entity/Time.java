/*
 * Mirrors a date object field by field: epoch milliseconds in time, broken-down calendar parts and
 * a timezone offset, all plain numbers with no conversion between them.
 */
package com.quanotix.entity;

/**
 * A date as the server writes it, as an object ({"time": ms, "year": ..., ...}).
 */
public class Time {

    /**
     * time is a long because epoch milliseconds exceed the int range. Setting it never updates the
     * separate parts, and setting a part never updates it, so they agree only if whoever fills
     * them keeps them consistent.
     */
    private long time;
    private int year;
    private int month;
    private int date;
    private int day;
    private int hours;
    private int minutes;
    private int seconds;
    private int timezoneOffset;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }
}
