package com.dortedex.colorsplash.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Runs the app's subscriptions through the app store's billing service (In-app Billing API
 * version 3). startSetup binds the service; where the store is not installed, setup finishes
 * with a failure result and every later operation fails with a result too, so the user stays
 * unpaid. One asynchronous operation runs at a time: a purchase flow keeps its flag until the
 * caller clears it with flagEndAsync once its onActivityResult has the store's answer.
 *
 * The public key the callers pass is a placeholder, not a key, so purchase signatures are not
 * checked here; the store is reached only through its own package, and the callers check each
 * purchase's developer payload.
 */
public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_SUBS = "subs";

    private final Context mContext;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    /**
     * Binds the billing service and reports, on the main thread once it is connected, whether it
     * supports subscriptions. Reports a failure at once if the service cannot be bound.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(binder);
                listener.onIabSetupFinished(checkSubscriptionsSupported());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private IabResult checkSubscriptionsSupported() {
        if (mService == null) {
            return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device.");
        }
        try {
            int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(),
                    ITEM_TYPE_SUBS);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Subscriptions not available.");
            }
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "RemoteException while setting up in-app billing.");
        }
        mSetupDone = true;
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
    }

    /**
     * Unbinds the service. Throws while an asynchronous operation is in progress.
     */
    public void dispose() throws IabAsyncInProgressException {
        synchronized (this) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't dispose because an async operation ("
                        + mAsyncOperation + ") is in progress.");
            }
        }
        mSetupDone = false;
        mDisposed = true;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
    }

    /**
     * Asks the store for a subscription's buy intent and starts it for the activity's result
     * under requestCode. If the flow cannot start, the listener gets the failure at once.
     */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener,
                                               String extraData) throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        if (!mSetupDone) {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service is not set up.");
        } else {
            try {
                Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION,
                        mContext.getPackageName(), sku, ITEM_TYPE_SUBS, extraData);
                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                            new Intent(), 0, 0, 0);
                    return;
                }
                result = new IabResult(response, "Unable to buy item");
            } catch (IntentSender.SendIntentException e) {
                result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                        "Remote exception while starting purchase flow");
            }
        }
        flagEndAsync();
        listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Reads the owned subscriptions on a background thread and hands them to the listener on the
     * main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        final Handler handler = new Handler(Looper.getMainLooper());
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                final IabResult result = queryPurchases(inv);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        flagEndAsync();
                        if (!mDisposed) {
                            listener.onQueryInventoryFinished(result, inv);
                        }
                    }
                });
            }
        }).start();
    }

    private IabResult queryPurchases(Inventory inv) {
        if (!mSetupDone) {
            return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service is not set up.");
        }
        String continueToken = null;
        try {
            do {
                Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(),
                        ITEM_TYPE_SUBS, continueToken);
                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return new IabResult(response, "Error refreshing inventory (querying owned items).");
                }
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                for (String purchaseData : purchaseDataList) {
                    inv.addPurchase(new Purchase(purchaseData));
                }
                continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE,
                    "Error parsing JSON response while refreshing inventory.");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    /**
     * Ends the current asynchronous operation, so that the next one can start.
     */
    public synchronized void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    static String getResponseDesc(int code) {
        String[] billingMsgs = {"OK", "User Canceled", "Service Unavailable", "Billing Unavailable",
                "Item unavailable", "Developer Error", "Error", "Item Already Owned",
                "Item not owned"};
        if (code >= 0 && code < billingMsgs.length) {
            return code + ":" + billingMsgs[code];
        }
        switch (code) {
            case IABHELPER_REMOTE_EXCEPTION:
                return code + ":Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE:
                return code + ":Bad response received";
            case IABHELPER_SEND_INTENT_FAILED:
                return code + ":Send intent failed";
            default:
                return code + ":Unknown";
        }
    }
}
