/*
 * Callback for a request's lifecycle, covering start, response, error, progress and cancellation,
 * each call carrying an int id and the request.
 */
package unnamed;

public interface RequestCallback {
    void onStarted(int id, RequestInfo request);

    void onResponse(int id, RequestInfo request, ResponseInfo response);

    void onError(int id, RequestInfo request, Exception exception);

    void onProgress(int id, RequestInfo request, int changed);

    void onCancelled(int id, RequestInfo request);
}
