package com.teldevik.merchantapplication.interfaces;

/**
 *  For displaying error messages
 */
public interface ErrorInterface {

    public void showError(String message);
    public void hideError();
}
