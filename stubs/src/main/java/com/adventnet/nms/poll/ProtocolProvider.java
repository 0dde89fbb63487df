/*
 * Stand-in for the host platform's protocol provider hook (registration kind "protocolprovider",
 * argument the protocol name): PollAPI hands it the due polled data of its protocol, those of one
 * agent at a time, and the provider collects and stores them (StoreData).
 */
package com.adventnet.nms.poll;

import java.util.Vector;

public interface ProtocolProvider
{
    void collectData(Vector polledDatas);
}
