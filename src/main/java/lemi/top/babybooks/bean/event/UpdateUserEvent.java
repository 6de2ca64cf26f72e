package lemi.top.babybooks.bean.event;

// 更新用户信息
public class UpdateUserEvent {
}
