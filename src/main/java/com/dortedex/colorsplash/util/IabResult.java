package com.dortedex.colorsplash.util;

/**
 * Outcome of an IabHelper operation: a billing response code (0 is success, negative codes are
 * IabHelper's own) and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + IabHelper.getResponseDesc(mResponse) + ")";
    }
}
