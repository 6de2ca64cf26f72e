/*
 * Generic callback receiving either a result of type T or an ApiException.
 */
package lemi.top.babybooks.box;

import lemi.top.babybooks.api.ApiException;

public interface BoxResultCallback<T> {

    void onSuccess(T t);

    void onFail(ApiException e);
}
