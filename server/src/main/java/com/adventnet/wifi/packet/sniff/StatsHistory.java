/*
 * Prepares two insert statements once, in the singleton's constructor, and registers them with the
 * host's relational API by id. Each insertStats call borrows a statement by id, binds a station's
 * counters and hands it back. Column lists are generated from FRAME_TYPES and SPEEDS, so bind
 * positions follow the same array order; changing either array changes the statements and must
 * match the table columns.
 */
package com.adventnet.wifi.packet.sniff;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.sql.PreparedStatement;

/**
 * Keeps the traffic history of each station the RF sensors see: frames by type
 * (StationFrameStats) and traffic by data rate (StationPacketSpeedStats), one row per sample.
 *
 * PacketInfo.frameStats holds the bytes of the 25 frame types of FRAME_TYPES in its first 25
 * entries and their packets in the next 25.
 */
public class StatsHistory {

    /** The 802.11 frame types, management, control and data, in the sniffer's order. */
    public static final String[] FRAME_TYPES = {
        "AssocReq", "AssocResp", "ReassocReq", "ReassocResp", "ProbeReq", "ProbeResp", "Beacon",
        "ATIM", "Dissoc", "Auth", "Deauth",
        "PSPoll", "RTS", "CTS", "ACK", "CFEnd", "CFEndCFACK",
        "Data", "DataCFACK", "DataCFPoll", "DataCFACKCFPoll", "Null", "CFACK", "CFPoll", "CFACKCFPoll"};

    /**
     * Labels that name the SPEED<label>BYTES and SPEED<label>PACKETS columns; their order must
     * match the bytes and packets arrays built in insertStats.
     */
    private static final String[] SPEEDS = {"1", "2", "5", "6", "9", "11", "12", "18", "24", "36", "48", "54"};

    private static StatsHistory statsHistory = null;

    /**
     * Ids handed out by getPreparedStatementID; -1 until the constructor has registered the
     * statements.
     */
    private int frameInsertId = -1;
    private int speedInsertId = -1;

    public static synchronized StatsHistory getInstance() {
        if (statsHistory == null) {
            statsHistory = new StatsHistory();
        }
        return statsHistory;
    }

    private StatsHistory() {
        StringBuffer cols = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        // Every Bytes column precedes every Packets column, matching frameStats: 25 types give
        // columns AssocReqBytes to CFACKCFPollPackets, 52 parameters with MAC and time.
        for (int i = 0; i < FRAME_TYPES.length; i++) {
            cols.append(',').append(FRAME_TYPES[i]).append("Bytes");
            marks.append(",?");
        }
        for (int i = 0; i < FRAME_TYPES.length; i++) {
            cols.append(',').append(FRAME_TYPES[i]).append("Packets");
            marks.append(",?");
        }
        frameInsertId = NmsUtil.relapi.getPreparedStatementID("insert into StationFrameStats (MACADDRESS,TIMEVALUE" + cols + ") values (?,?" + marks + ")");
        cols = new StringBuffer();
        marks = new StringBuffer();
        // Twelve labels give 24 counter columns, for example SPEED5BYTES and later SPEED5PACKETS,
        // plus MAC and time: 26 parameters.
        for (int i = 0; i < SPEEDS.length; i++) {
            cols.append(",SPEED").append(SPEEDS[i]).append("BYTES");
            marks.append(",?");
        }
        for (int i = 0; i < SPEEDS.length; i++) {
            cols.append(",SPEED").append(SPEEDS[i]).append("PACKETS");
            marks.append(",?");
        }
        speedInsertId = NmsUtil.relapi.getPreparedStatementID("insert into StationPacketSpeedStats (MACADDRESS,TIMEVALUE" + cols + ") values (?,?" + marks + ")");
    }

    /** Stores one sample of a station, taken at time (milliseconds). */
    public void insertStats(PacketInfo pInfo, long time) {
        String mac = WLANUtil.getSpacedPhysAddress(pInfo.sinfo.stationAddress);
        PreparedStatementWrapper wrapper = null;
        try {
            // The frame row is written only when frame counters exist; the speed row below is
            // written for every sample.
            if (pInfo.frameStats != null) {
                wrapper = NmsUtil.relapi.fetchPreparedStatement(frameInsertId);
                PreparedStatement ps = wrapper.getPreparedStatement();
                ps.setString(1, mac);
                ps.setLong(2, time);
                for (int i = 0; i < 2 * FRAME_TYPES.length; i++) {
                    // Parameters 1 and 2 are MAC and time, hence i + 3. Counters are read as
                    // unsigned 32-bit (-1 stores 4294967295), and entries past a short array are
                    // stored as 0.
                    ps.setLong(i + 3, i < pInfo.frameStats.length ? pInfo.frameStats[i] & 0xffffffffL : 0);
                }
                NmsUtil.relapi.executeUpdate(ps);
                NmsUtil.relapi.returnPreparedStatement(wrapper);
                // Cleared after an early return so the finally block does not hand the frame
                // statement back a second time.
                wrapper = null;
            }
            int[] bytes = {pInfo.Speed1Bytes, pInfo.Speed2Bytes, pInfo.Speed5Bytes, pInfo.Speed6Bytes, pInfo.Speed9Bytes, pInfo.Speed11Bytes,
                pInfo.Speed12Bytes, pInfo.Speed18Bytes, pInfo.Speed24Bytes, pInfo.Speed36Bytes, pInfo.Speed48Bytes, pInfo.Speed54Bytes};
            int[] packets = {pInfo.Speed1Packets, pInfo.Speed2Packets, pInfo.Speed5Packets, pInfo.Speed6Packets, pInfo.Speed9Packets, pInfo.Speed11Packets,
                pInfo.Speed12Packets, pInfo.Speed18Packets, pInfo.Speed24Packets, pInfo.Speed36Packets, pInfo.Speed48Packets, pInfo.Speed54Packets};
            wrapper = NmsUtil.relapi.fetchPreparedStatement(speedInsertId);
            PreparedStatement ps = wrapper.getPreparedStatement();
            ps.setString(1, mac);
            ps.setLong(2, time);
            for (int i = 0; i < SPEEDS.length; i++) {
                // Bytes of rate i bind at i + 3 and its packets twelve places later: label "54" (i
                // = 11) binds bytes at 14 and packets at 26.
                ps.setLong(i + 3, bytes[i] & 0xffffffffL);
                ps.setLong(i + 3 + SPEEDS.length, packets[i] & 0xffffffffL);
            }
            NmsUtil.relapi.executeUpdate(ps);
        } catch (Exception e) {
            // Logged, not thrown; a frame row already written stays when the speed insert fails.
            WLANLogManager.DISCERR.fail("Unable to store the traffic of station " + mac, e);
        } finally {
            NmsUtil.relapi.returnPreparedStatement(wrapper);
        }
    }
}
