package result;

import com.kotlin.net.entity.ResultData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Sorts a server answer: the success code goes to handleSuccess, any other code to handleError.
 * A request that fails (no server, a bad body) reaches handleError with REQUEST_FAILED and the
 * failure's message.
 */
public abstract class ResultCallback<T> implements Observer<ResultData<T>> {
    public static final int SUCCESS = 200;
    public static final int REQUEST_FAILED = -1;

    public abstract void handleSuccess(ResultData<T> response);

    public abstract void handleError(ResultData<T> response);

    /**
     * Nothing keeps the subscription, so nothing here can cancel it.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResultData<T> response) {
        // Only exactly 200 counts as success. Any other code, 201 included, goes to handleError.
        if (response.getCode() == SUCCESS) {
            handleSuccess(response);
        } else {
            handleError(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The data is always null here, and the message may be null.
        handleError(new ResultData<T>(REQUEST_FAILED, e.getMessage(), null));
    }

    /**
     * Nothing to do on completion, because the answer has already passed through onNext.
     */
    @Override
    public void onComplete() {
    }
}
