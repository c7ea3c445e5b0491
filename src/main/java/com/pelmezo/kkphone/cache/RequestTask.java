/*
 * Runs one Request over a new TCP socket: connect, open streams, send the command text, read a
 * 4-byte header, then hand off to a reader chosen by request type. The readers decode fixed-size
 * records into the request's adapter or fields. The header values reach the readers through status
 * and receivedCount. execute holds the manager's lock for the whole exchange because the socket
 * lives in the shared ConnectionManager field. When VersionUtils.entries is non-empty, execute
 * picks an entry name into VersionUtils.lastVersion before each of up to two attempts.
 */
package com.pelmezo.kkphone.cache;

import android.util.Log;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.adapter.ArtistAdapter;
import com.pelmezo.kkphone.adapter.MixedAdapter;
import com.pelmezo.kkphone.adapter.RoomAdapter;
import com.pelmezo.kkphone.adapter.SongAdapter;
import com.pelmezo.kkphone.adapter.ThemeGridAdapter;
import com.pelmezo.kkphone.app.PlaylistManager;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.model.ProductMessage;
import com.pelmezo.kkphone.model.ResponseMessage;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.model.StatusMessage;
import com.pelmezo.kkphone.request.ActorSearchRequest;
import com.pelmezo.kkphone.request.ActorsLookupRequest;
import com.pelmezo.kkphone.request.CanSelectLetterRequest;
import com.pelmezo.kkphone.request.DaoChangRequest;
import com.pelmezo.kkphone.request.EffectsRequest;
import com.pelmezo.kkphone.request.HintRequest;
import com.pelmezo.kkphone.request.KtvMappingRequest;
import com.pelmezo.kkphone.request.LyricRequest;
import com.pelmezo.kkphone.request.MediaByIdRequest;
import com.pelmezo.kkphone.request.MediaTypesRequest;
import com.pelmezo.kkphone.request.MoviesRequest;
import com.pelmezo.kkphone.request.RecordSearchRequest;
import com.pelmezo.kkphone.request.Request;
import com.pelmezo.kkphone.request.RequestResult;
import com.pelmezo.kkphone.request.RoomRequest;
import com.pelmezo.kkphone.request.Search3DRequest;
import com.pelmezo.kkphone.request.SequenceMediaRequest;
import com.pelmezo.kkphone.request.SongSearchRequest;
import com.pelmezo.kkphone.request.StaffCheckRequest;
import com.pelmezo.kkphone.request.StandbyMediasRequest;
import com.pelmezo.kkphone.util.ByteUtils;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.PacketHeader;
import com.pelmezo.kkphone.util.VersionUtils;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RequestTask implements Callable {

    final ConnectionManager owner;
    final Request request;
    /**
     * First header int for request types that expect it, passed to adapters as their position. It
     * stays 0 for every other type because each task is new.
     */
    private int status;
    /**
     * Number of records announced by the header, and the only reply value for the flag-style
     * request types.
     */
    private int receivedCount;
    private PrintWriter output;
    private DataInputStream input;

    public RequestTask(ConnectionManager owner, Request request) {
        this.owner = owner;
        this.request = request;
    }

    private void connect() throws IOException {
        owner.socket = new Socket();
        String ip = owner.settings.getHost();
        InetSocketAddress remote;
        // StaffCheckRequest goes to port 8899. Every other request uses the port chosen from the
        // application mode.
        if (request instanceof StaffCheckRequest) {
            remote = new InetSocketAddress(ip, 8899);
        } else {
            remote = new InetSocketAddress(ip, owner.port);
        }
        // The request's timeout is used both for connecting and as the read timeout, so a slow
        // reply ends in an IOException.
        owner.socket.connect(remote, request.getTimeout());
        owner.socket.setSoTimeout(request.getTimeout());
        owner.socket.setKeepAlive(true);
    }

    private void openStreams() throws IOException {
        input = new DataInputStream(owner.socket.getInputStream());
        // Command text is encoded as GBK. PrintWriter autoflush applies only to println, which is
        // why sendRequest flushes explicitly.
        output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(owner.socket.getOutputStream(), "gbk")), true);
    }

    /**
     * Runs from dispatch's finally block, so the socket is closed and cleared on success and on an
     * IOException alike. Closing the writer also closes the socket's output stream.
     */
    private void closeStreams() {
        if (input != null) {
            input = null;
        }
        if (output != null) {
            output.close();
            output = null;
        }
        if (owner.socket.isConnected()) {
            try {
                owner.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        owner.socket = null;
    }

    private void sendRequest() {
        DebugLog.logMessage("DataLoader", request.buildCommand());
        // buildCommand is called twice, once for the log and once for the wire.
        output.print(request.buildCommand());
        output.flush();
    }

    private void readHeader() throws IOException {
        byte[] buffer = new byte[4];
        // For header types a status of 0 means an empty result: the count is set to 0 and no
        // second int is read. For example, ints 40 then 5 give status 40 and five records.
        if (expectsHeader()) {
            input.readFully(buffer);
            status = ByteUtils.readInt(buffer);
            if (status == 0) {
                receivedCount = status;
                return;
            }
        }

        input.readFully(buffer);
        receivedCount = ByteUtils.readInt(buffer);
        DebugLog.logMessage("DataLoader", "received " + receivedCount);
    }

    private boolean expectsHeader() {
        // SequenceMediaRequest extends SongSearchRequest but is excluded, so its reply starts
        // directly with the count. ActorSearchRequest gets the status int only in STBStandAlone
        // mode.
        return (request instanceof SongSearchRequest && !(request instanceof SequenceMediaRequest))
                || request instanceof ActorsLookupRequest
                || request instanceof Search3DRequest
                || (request instanceof ActorSearchRequest && owner.app.getMode() == ServerMode.STBStandAlone)
                || request instanceof MoviesRequest;
    }

    private void readSongs() throws IOException {
        if (receivedCount != 0) {
            SongAdapter adapter = ((SongSearchRequest) request).getCallback();
            adapter.setPosition(status);
            int begin = request.getBegin();

            // Each record is 92 bytes and is indexed from the request's begin. With begin 40 and
            // five records, the indices run 40 to 44.
            for (int i = 0; i < receivedCount; i++) {
                byte[] buffer = new byte[92];
                input.readFully(buffer);
                SongInfo songInfo = new SongInfo(buffer, begin + i);
                Log.d("DataLoader", "song title = " + songInfo.getTitle() + ", type = " + Integer.toHexString(songInfo.getFlags()));
                adapter.addSong(songInfo);
            }
        }
    }

    private void readArtists() throws IOException {
        if (receivedCount != 0) {
            ArtistAdapter adapter = ((ActorsLookupRequest) request).getCallback();
            adapter.setPosition(status);
            int begin = request.getBegin();
            for (int i = 0; i < receivedCount; i++) {
                byte[] buffer = new byte[144];
                input.readFully(buffer);
                adapter.addArtist(new ResponseMessage(buffer, begin + i));
            }
        }
    }

    private void readRooms() throws IOException {
        RoomAdapter adapter = ((RoomRequest) request).getRoom();
        // No zero check is needed here because the loop simply runs zero times.
        for (int i = 0; i < receivedCount; i++) {
            byte[] buffer = new byte[96];
            input.readFully(buffer);
            adapter.add(new ProductMessage(buffer));
        }
    }

    private void readMediaInfo() throws IOException {
        if (receivedCount != 0) {
            // One wire record is 4+2+38+32 = 76 bytes, scattered into a 92-byte SongInfo layout.
            // Bytes 4-13, 54-55 and 88-91 stay zero. Only the first record is read, whatever the
            // count.
            byte[] buffer = new byte[92];
            input.readFully(buffer, 0, 4);
            input.readFully(buffer, 14, 2);
            input.readFully(buffer, 16, 38);
            input.readFully(buffer, 56, 32);

            ((MediaByIdRequest) request).setMedia(new SongInfo(buffer, 0));
        }
    }

    private void readMediaList() throws IOException {
        PlaylistManager pm = PlaylistManager.getInstance(owner.app);
        byte[] skipped = new byte[6];
        ArrayList<SongInfo> medias = new ArrayList<SongInfo>();
        // Each wire record is 76 bytes, and the 6 bytes after the 32-byte field are discarded.
        // Records are cached only after all of them are read, so a mid-list IOException caches
        // none.
        for (int i = 0; i < receivedCount; i++) {
            byte[] buffer = new byte[92];

            input.readFully(buffer, 0, 4);
            input.readFully(buffer, 14, 2);
            input.readFully(buffer, 16, 32);
            input.readFully(skipped);
            input.readFully(buffer, 56, 32);
            medias.add(new SongInfo(buffer, 0));
        }

        for (int i = 0; i < medias.size(); i++) {
            pm.cacheMedia(medias.get(i));
        }
    }

    private void readLyrics() throws IOException {
        String lyrics = null;
        // Text is read only when the count is exactly 1, as 1020 GBK bytes trimmed of padding. Any
        // other count or a blank result shows the nolyricfound string instead.
        if (receivedCount == 1) {
            byte[] buffer = new byte[1020];
            input.readFully(buffer);
            lyrics = new String(buffer, "gbk").trim();
        }

        if (lyrics == null || "".equals(lyrics)) {
            lyrics = owner.app.getString(R.string.nolyricfound);
        }
        owner.app.mainHandler.post(new LyricUpdate(this, lyrics));

    }

    private void readStringList() throws IOException {
        if (receivedCount != 0) {
            ArrayList<String> hints = new ArrayList<String>();
            for (int i = 0; i < receivedCount; i++) {
                byte[] buffer = new byte[128];
                input.readFully(buffer);
                // Each hint is a 128-byte GBK field with its padding trimmed. A zero count sets
                // the hints to null rather than an empty array.
                hints.add(new String(buffer, 0, 128, "gbk").trim());
            }
            ((HintRequest) request).setHints(hints.toArray(new String[hints.size()]));
        } else {
            ((HintRequest) request).setHints(null);
        }
    }

    private void readRecordResults() throws IOException {
        if (receivedCount != 0) {
            MixedAdapter adapter = ((RecordSearchRequest) request).getCallback();
            byte[] skip = new byte[128];

            // Each result is a 92-byte song record followed by 128 bytes that are read and
            // dropped, 220 bytes in all.
            for (int i = 0; i < receivedCount; i++) {
                byte[] buffer = new byte[92];
                input.readFully(buffer);
                input.readFully(skip);
                adapter.addItem(new SongInfo(buffer, 0));
            }
        }
    }

    private void readActorResults() throws IOException {
        if (receivedCount != 0) {
            MixedAdapter adapter = ((ActorSearchRequest) request).getCallback();

            for (int i = 0; i < receivedCount; i++) {
                byte[] buffer = new byte[144];
                input.readFully(buffer);
                adapter.addItem(new ResponseMessage(buffer, 0));
            }
        }
    }

    private void readItems() throws IOException {
        if (receivedCount != 0) {
            MixedAdapter adapter = ((Search3DRequest) request).getCallback();
            for (int i = 0; i < receivedCount; i++) {
                byte[] buffer = new byte[92];
                input.readFully(buffer);
                adapter.addItem(new SongInfo(buffer, 0));
            }
        }
    }

    private void readMediaTypes() throws IOException {
        if (receivedCount != 0) {
            ThemeGridAdapter adapter = ((MediaTypesRequest) request).getCallback();

            for (int i = 0; i < receivedCount; i++) {
                byte[] buffer = new byte[32];
                input.readFully(buffer);
                adapter.add(new StatusMessage(buffer));
            }
        }
    }

    private void readBlob() throws IOException {
        // With records present, exactly blob.length bytes fill the request's own buffer and 4
        // trailing bytes are dropped. A zero count fills the buffer with 0xFF instead.
        byte[] blob = ((CanSelectLetterRequest) request).getBuffer();
        if (receivedCount == 0) {
            for (int i = 0; i < blob.length; i++) {
                blob[i] = (byte) 0xFF;
            }
        } else {
            byte[] ignore = new byte[4];
            input.readFully(blob);
            input.readFully(ignore);
        }
    }

    private void readMovies() throws IOException {
        if (receivedCount != 0) {
            SongAdapter adapter = ((MoviesRequest) request).getCallback();
            adapter.setPosition(status);
            int begin = request.getBegin();

            byte[] skipped = new byte[6];
            // Same 76-byte wire layout as readMediaList, but the songs go to the adapter with
            // indices begin + i and the header status as position.
            for (int i = 0; i < receivedCount; i++) {
                byte[] buffer = new byte[92];
                input.readFully(buffer, 0, 4);
                input.readFully(buffer, 14, 2);
                input.readFully(buffer, 16, 32);
                input.readFully(skipped);
                input.readFully(buffer, 56, 32);

                adapter.addSong(new SongInfo(buffer, begin + i));
            }
        }
    }

    private void readDbs() throws IOException {
        System.out.println("receiveDBS()  mReceivedCount="+receivedCount);
        // Replaces the shared VersionUtils.entries with 36-byte PacketHeader records. A zero count
        // leaves any existing entries untouched.
        if (receivedCount != 0) {
            if (VersionUtils.entries == null)
                VersionUtils.entries = new ArrayList<PacketHeader>();
            else
                VersionUtils.entries.clear();
            for (int i = 0; i < receivedCount; i++) {
                byte[] buffer = new byte[36];
                input.readFully(buffer);
                PacketHeader header = new PacketHeader(buffer);
                VersionUtils.entries.add(header);
            }
        }
    }

    private void readBoolReply() {
        // For these reply-only types the header carries no records: any positive count means true,
        // and zero or a negative value means false.
        if (receivedCount > 0) {
            ((EffectsRequest) request).setNeedShow(true);
        } else {
            ((EffectsRequest) request).setNeedShow(false);
        }
    }

    private void readCountReply() {
        DebugLog.logMessage("DataLoader", receivedCount + "");
        if (receivedCount > 0) {
            ((StaffCheckRequest) request).setValid(true);
        } else {
            ((StaffCheckRequest) request).setValid(false);
        }
    }
    private void readFlagReply() {
        if (receivedCount > 0) {
            ((DaoChangRequest) request).setNeedShow(true);
        } else {
            ((DaoChangRequest) request).setNeedShow(false);
        }
    }


    /**
     * Branch order matters: SequenceMediaRequest is caught by the SongSearchRequest branch and
     * read by readSongs. Only an IOException yields false; other exceptions propagate after the
     * finally block has closed the socket.
     */
    private boolean dispatch() {
        try {
            connect();
            openStreams();
            sendRequest();

            readHeader();

            // dispatch
            if (request instanceof SongSearchRequest) {
                readSongs();
            } else if (request instanceof ActorsLookupRequest) {
                readArtists();
            } else if (request instanceof RoomRequest) {
                readRooms();
            } else if (request instanceof MediaByIdRequest) {
                readMediaInfo();
            } else if (request instanceof StandbyMediasRequest) {
                readMediaList();
            } else if (request instanceof LyricRequest) {
                readLyrics();
            } else if (request instanceof HintRequest) {
                readStringList();
            } else if (request instanceof RecordSearchRequest) {
                readRecordResults();
            } else if (request instanceof ActorSearchRequest) {
                readActorResults();
            } else if (request instanceof Search3DRequest) {
                readItems();
            } else if (request instanceof MediaTypesRequest) {
                readMediaTypes();
            } else if (request instanceof CanSelectLetterRequest) {
                readBlob();
            } else if (request instanceof MoviesRequest) {
                readMovies();
            } else if (request instanceof EffectsRequest) {
                readBoolReply();
            } else if (request instanceof StaffCheckRequest) {
                readCountReply();
            }else if (request instanceof DaoChangRequest) {
                readFlagReply();
            }
            else if(request instanceof KtvMappingRequest){
                // The entries list is refreshed only while VersionUtils.enabled is set. Otherwise
                // the reply header is read and the body ignored.
                if( VersionUtils.enabled)
                  readDbs();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStreams();
        }
    }

    public RequestResult execute() {
        synchronized (owner.lock) {
            if (VersionUtils.entries != null && VersionUtils.entries.size() > 0) {
                // Up to two attempts; an entry is chosen before each one and its status is cleared when the attempt fails
                for (int n = 0; n < 2; n++) {
                    // Counts entries already marked with result code 1, which decides how the next
                    // target is chosen.
                    int count = 0;
                    for (int i = 0; i < VersionUtils.entries.size(); i++)
                        if (VersionUtils.entries.get(i).getResultCode() == 1)
                            count++;
                    int j = 0;
                    if (count == 0) {
                        // With none marked, the first entry whose status is 1 is named and marked.
                        // For example, with A and B both at status 1, A is tried first.
                        for (j = 0; j < VersionUtils.entries.size(); j++) {
                            if (VersionUtils.entries.get(j).getStatus() == 1) {
                                VersionUtils.lastVersion = VersionUtils.entries.get(j).getDeviceName();
                                VersionUtils.entries.get(j).setResultCode(1);
                                break;
                            }
                        }

                    } else if (count == 1) {
                        for (j = 0; j < VersionUtils.entries.size(); j++) {
                            if (VersionUtils.entries.get(j).getResultCode() == 1) {
                                if (VersionUtils.entries.get(j).getStatus() == 1) {
                                    VersionUtils.lastVersion = VersionUtils.entries.get(j).getDeviceName();
                                    break;
                                }
                                // The marked entry has failed, with status 0, so the first
                                // status-1 entry with a different device name is named and marked
                                // instead. Continuing the example, B is tried on the second
                                // attempt.
                                int m;
                                for (m = 0; m < VersionUtils.entries.size(); m++)
                                    if (VersionUtils.entries.get(m).getStatus() == 1 && !VersionUtils.entries.get(j).getDeviceName().equals(VersionUtils.entries.get(m).getDeviceName())) {
                                        VersionUtils.lastVersion = VersionUtils.entries.get(m).getDeviceName();
                                        VersionUtils.entries.get(m).setResultCode(1);
                                        break;
                                    }
                                j = m;
                                break;
                            }
                        }
                    } else if (count >= 2) {
                        // With two or more marked, the first one still at status 1 is reused.
                        for (j = 0; j < VersionUtils.entries.size(); j++)
                            if (VersionUtils.entries.get(j).getResultCode() == 1 && VersionUtils.entries.get(j).getStatus() == 1) {
                                VersionUtils.lastVersion = VersionUtils.entries.get(j).getDeviceName();
                                break;
                            }
                    }
                    if (dispatch()) {
                        return RequestResult.PROCESSED;
                    } else {
                        // If no entry matched, j ends at the list size, so no status is changed.
                        if(j>=0 && j<VersionUtils.entries.size())
                            VersionUtils.entries.get(j).setStatus(0);
                    }

                }
            }else{
                // Without entries there is exactly one attempt.
                if(dispatch())
                    return RequestResult.PROCESSED;
                else
                    return RequestResult.FAILED;
            }

            // Reached only after both attempts have failed.
            return RequestResult.FAILED;
        }
    }

    /**
     * Runs on the executor thread, and the Future from ConnectionManager.submit yields this
     * RequestResult.
     */
    @Override
    public Object call() {
        return execute();
    }
}
