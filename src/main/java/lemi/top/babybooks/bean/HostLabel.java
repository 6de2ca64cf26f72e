/*
 * Pairs an audio host string with a list of Label entries. Both are public and stay null until
 * they are set through the setters or directly.
 */
package lemi.top.babybooks.bean;

import java.util.List;

public class HostLabel {

    public String audio_host;

    public List<Label> label;

    public String getAudio_host() {
        return audio_host;
    }

    public void setAudio_host(String audio_host) {
        this.audio_host = audio_host;
    }

    public List<Label> getLabel() {
        return label;
    }

    public void setLabel(List<Label> label) {
        this.label = label;
    }
}
