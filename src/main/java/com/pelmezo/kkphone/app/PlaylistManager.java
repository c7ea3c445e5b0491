/*
 * Keeps one shared playlist as an array of song ids: the first id is the song now playing and the
 * rest form the queue shown through the mediaQueue adapter. setMediaIds replaces the ids, picks
 * the current id and calls refresh. refresh turns each id into a full SongInfo, either from the
 * id-keyed cache or through a blocking MediaByIdRequest sent via the connection manager. Listener
 * notifications are posted to the application's mainHandler as MediaChangedTask and
 * SizeChangedTask. They are only posted when a listener is already set.
 */
package com.pelmezo.kkphone.app;

import android.util.SparseArray;

import com.pelmezo.kkphone.adapter.SelectedSongAdapter;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.request.MediaByIdRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 点歌队列的管理类
 *
 */
public class PlaylistManager {

    /**
     * Created on the first getInstance call; the app passed on later calls is not used.
     */
    private static PlaylistManager instance;

    // 已添加的歌曲列表的适配器
    public SelectedSongAdapter mediaQueue;
    // 当前播放的歌曲
    SongInfo currentMedia;
    // 播放管理器界面监听器
    PlaylistListener listener;
    // 此管理器所属的 App
    private GalaxyApplication application;
    // 按 id 缓存的歌曲
    private SparseArray mediaById;
    // 歌曲的完整度缓存
    private SparseArray loadedFlags;
    // 播放列表中歌曲的 id
    private int[] mediaIds;
    // 当前播放的歌曲的 id
    private int currentId;

    public static PlaylistManager getInstance(GalaxyApplication app) {
        if (instance == null)
            instance = new PlaylistManager(app);
        return instance;
    }

    @SuppressWarnings("unchecked")
    private PlaylistManager(GalaxyApplication app) {
        application = app;
        mediaQueue = new SelectedSongAdapter(application, new ArrayList<SongInfo>());
        mediaById = new SparseArray();
        loadedFlags = new SparseArray();
        mediaIds = new int[0];
        currentId = -1;
    }

    /**
     * 获取完整的歌曲对象，优先使用缓存，否则向服务器查询
     *
     * @param mediaId 歌曲id
     * @return 完整的歌曲对象
     */
    private SongInfo loadMedia(int mediaId) {
        // A true flag marks the cached object as complete. If the flag is set but the object is
        // missing, the flag is reset and the song is fetched again.
        if (loadedFlags.get(mediaId) != null && (Boolean) loadedFlags.get(mediaId)) {
            SongInfo media = (SongInfo) mediaById.get(mediaId);
            if (media != null)
                return media;
            else
                loadedFlags.put(mediaId, false);
        }

        // Blocks the calling thread until the request's future finishes. Interruption and
        // execution failures are only printed, and then getMedia() may be null, so null is
        // returned and not cached.
        MediaByIdRequest request = new MediaByIdRequest(mediaId);
        Future future = ConnectionManager.getInstance(application).submit(
                request);
        try {
            future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if (request.getMedia() != null)
            cacheMedia(request.getMedia());
        return request.getMedia();
    }

    // 创建当前歌曲之后的点歌队列
    private ArrayList buildQueue() {
        ArrayList queue = new ArrayList();
        // Index 0 is the current song, so the queue starts at index 1. For example, ids [5,7,9]
        // give a queue of songs 7 and 9, and fewer than two ids give an empty list.
        if (mediaIds.length < 2)
            return queue;
        for (int i = 1; i < mediaIds.length; i++) {
            queue.add(loadMedia(mediaIds[i]));
        }
        return queue;
    }

    /**
     * 刷新当前播放的歌曲和点歌队列，并通知界面歌曲改变
     */
    public void refresh() {
        if (mediaIds == null)
            return;
        // A currentId of -1 means the list is empty; it gives a null current song without a server
        // query.
        currentMedia = (currentId == -1 ? null : loadMedia(currentId));
        if (listener != null)
            application.mainHandler.post(new MediaChangedTask(this));
        mediaQueue.setSongs(buildQueue());
    }

    // 设置此播放列表管理器的监听器，这样播放列表发生改变时此管理器可以通知界面
    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    /**
     * 把歌曲缓存到 SparseArray 中
     *
     * @param media 歌曲对象
     */
    public void cacheMedia(SongInfo media) {
        // Entries are keyed by media id, so a later song with the same id replaces the earlier one
        // and marks it complete.
        int id = media.getMediaId();
        mediaById.put(id, media);
        loadedFlags.put(id, true);
    }

    /**
     * 设置歌曲列表 id
     *
     * @param ids 要设置的歌曲 id 列表
     */
    public synchronized void setMediaIds(int[] ids) {
        if (ids == null)
            ids = new int[0];
        // If the same ids are set again, for example [5,7] twice, the method returns with no
        // notification and no refresh.
        if (Arrays.equals(mediaIds, ids))
            return;
        int newSize = ids.length;
        // The size task is posted only when the length differs. Going from [5,7] to [7,9] keeps
        // size 2, so no size task is posted, but refresh still runs.
        if (newSize != mediaIds.length) {
            if (listener != null)
                application.mainHandler
                        .post(new SizeChangedTask(this, newSize));
        }
        mediaIds = ids;
        for (int i : ids) {
        }
        // The first id becomes the current song; [5,7,9] makes 5 current.
        if (mediaIds.length > 0)
            currentId = mediaIds[0];
        else
            currentId = -1;
        refresh();
    }

    /**
     * 判断播放列表中是否已有 id 为某值的歌曲
     *
     * @param mediaId 歌曲id
     * @return 如果列表中已有此歌曲，返回 true；否则，返回 false
     */
    public boolean containsMediaId(int mediaId) {
        // Linear scan over every id, including the current song at index 0.
        for (int i = 0; i < mediaIds.length; i++) {
            if (mediaIds[i] == mediaId)
                return true;
        }
        return false;
    }

    // 获取播放列表中的歌曲数量
    public int getMediaCount() {
        return mediaIds == null ? 0 : mediaIds.length;
    }

    // 获取当前播放的歌曲
    public SongInfo getCurrentMedia() {
        return currentMedia;
    }
}
