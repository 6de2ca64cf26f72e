package lemi.top.babybooks.bean.event;

// token 失效
public class TokenExpireEvent {
}
