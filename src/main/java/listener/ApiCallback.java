package listener;

/**
 * Receives a report's result on the main thread.
 */
public interface ApiCallback<T> {
    void onSuccess(T data);

    /**
     * code is the server's, or -1 when the request itself failed.
     */
    void onError(int code, String message);
}
