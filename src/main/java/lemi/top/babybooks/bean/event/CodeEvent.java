/*
 * Event carrying a single string code to whoever receives it.
 */
package lemi.top.babybooks.bean.event;

public class CodeEvent {
    public String code;

    public CodeEvent(String code) {
        this.code = code;
    }
}
