package com.syvetro.os;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ResultReceiver;

/**
 * The client side of a service call: the service sends results with {@link #send(int, Bundle)} and
 * {@link #onReceiveResult(int, Bundle)} runs on the handler's thread. It travels to the service in an
 * intent extra; unparcelled in another process it forwards to the original.
 */
public class ResultClient extends ResultReceiver {

    public static final Creator<ResultClient> CREATOR = new Creator<ResultClient>() {
        @Override
        public ResultClient createFromParcel(Parcel in) {
            return new ResultClient(ResultReceiver.CREATOR.createFromParcel(in));
        }

        @Override
        public ResultClient[] newArray(int size) {
            return new ResultClient[size];
        }
    };

    /** the result codes that end a call (others, such as progress, may come any number of times) */
    protected final int[] resultCodes;
    private final ResultReceiver remote;
    private final Handler handler;

    public ResultClient(Handler handler, int[] resultCodes) {
        super(handler);
        this.resultCodes = resultCodes;
        this.remote = null;
        this.handler = handler;
    }

    private ResultClient(ResultReceiver remote) {
        super(null);
        this.resultCodes = new int[0];
        this.remote = remote;
        this.handler = null;
    }

    @Override
    public void send(final int resultCode, final Bundle resultData) {
        if (remote != null) {
            remote.send(resultCode, resultData);
        } else if (handler != null) {
            handler.post(() -> onReceiveResult(resultCode, resultData));
        } else {
            onReceiveResult(resultCode, resultData);
        }
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }
}
