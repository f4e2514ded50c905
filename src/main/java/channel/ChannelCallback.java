package channel;

import app.ui2.ChannelData;

/** Receives the data of a channel. */
public interface ChannelCallback {
    void invoke(ChannelData data);
}
