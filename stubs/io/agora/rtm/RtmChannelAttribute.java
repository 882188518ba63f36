// Stand-in for Agora RTM's channel attribute; the bus has no attributes, so none is made.
package io.agora.rtm;

public class RtmChannelAttribute {
    private RtmChannelAttribute() {
    }
}
