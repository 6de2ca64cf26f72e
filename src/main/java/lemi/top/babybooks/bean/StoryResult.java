/*
 * Wraps a server reply: success flag, code, message and typed data.
 */
package lemi.top.babybooks.bean;

public class StoryResult<T> {
    public boolean success;
    public int code;
    public String message = "网络错误服务器异常";

    public T data;
}
