/*
 * Callback interface with two no-argument hooks, one for showing and one for hiding by a reveal.
 */
package com.teldevik.merchantapplication.utils;

public interface OnRevealAnimationListener {

    void onRevealShow();

    void onRevealHide();
}
