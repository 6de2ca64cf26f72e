/*
 * Callback that receives either a typed result or an error code with a message.
 */
package lemi.top.babybooks.api;

public interface ReponseResult<T>{
    void onSuccess(T result);

    void onFail(int errorCode, String errorMessage);
}
