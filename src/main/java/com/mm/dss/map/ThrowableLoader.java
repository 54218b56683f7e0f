package com.mm.dss.map;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader that runs loadData() in the background. When it throws, the default data is delivered
 * instead. A delivered result is kept and handed out again when the
 * loader is started once more.
 */
public abstract class ThrowableLoader<D> extends AsyncTaskLoader<D> {
    private final D defaultData;
    private D data;

    public ThrowableLoader(Context context, D defaultData) {
        super(context);
        this.defaultData = defaultData;
    }

    public abstract D loadData() throws Exception;

    @Override
    public D loadInBackground() {
        try {
            return loadData();
        } catch (Exception e) {
            return defaultData;
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }

    @Override
    public void deliverResult(D result) {
        data = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }
}
