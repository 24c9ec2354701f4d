package com.velbelia.baselibrary.data.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one server call. onNext goes to onSuccess, whose default goes to handleData, so a
 * subclass overrides whichever of the three it likes. A failure is wrapped into an ApiException and
 * given to both onError(ApiException) and onFailure(ApiException), then onComplete runs, so the
 * progress and refresh states that subclasses end there are ended on failure too.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
        handleData(t);
    }

    public void handleData(T t) {
    }

    @Override
    public void onError(Throwable e) {
        ApiException exception = e instanceof ApiException ? (ApiException) e : new ApiException(e);
        onError(exception);
        onFailure(exception);
        onComplete();
    }

    protected void onError(ApiException e) {
    }

    protected void onFailure(ApiException e) {
    }
}
