package com.teldevik.merchantapplication.constants;

import retrofit.RetrofitError;

/**
 * Error posted on the default EventBus. Types: 1 no internet, 2 login or configuration failed,
 * 4 manual order failed, 5 boost failed, 7 order update failed, 8 order list failed, 9 customer
 * details failed, 10 settings fetch failed, 11 settings update failed, 12 call list failed,
 * 13 force update, 14 update available, 15 network connected again.
 */
public class ErrorTypes {
    private int type;
    private RetrofitError error;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RetrofitError getError() {
        return error;
    }

    public void setError(RetrofitError error) {
        this.error = error;
    }
}
