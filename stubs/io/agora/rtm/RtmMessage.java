// Stand-in for Agora RTM's text message.
package io.agora.rtm;

/**
 * Text only: the raw and typed messages of Agora are absent here.
 */
public class RtmMessage {
    private String text;

    RtmMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    RtmMessage copy() {
        RtmMessage copy = new RtmMessage();
        copy.text = text;
        return copy;
    }
}
