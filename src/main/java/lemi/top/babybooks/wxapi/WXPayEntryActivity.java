package lemi.top.babybooks.wxapi;

/**
 * WeChat opens this activity with the result of a WeChat Pay request; WXEntryActivity handles it.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
