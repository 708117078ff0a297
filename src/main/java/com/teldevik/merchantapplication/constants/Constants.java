package com.teldevik.merchantapplication.constants;

public class Constants {

    /**
     * What a tap on an order row meant: the row itself, or one of its action buttons.
     */
    public enum EventState {
        BOTTOM_BAR, BUTTON
    }
}
