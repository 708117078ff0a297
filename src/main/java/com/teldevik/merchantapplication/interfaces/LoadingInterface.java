package com.teldevik.merchantapplication.interfaces;

/**
 *  For setting up progress/loading bar
 */
public interface LoadingInterface {
    public void showLoading();
    public void hideLoading();
    public void setUpLoading();
}
