package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Ximalaya audiobook SDK's player (com.ximalaya.ting.android.opensdk), whose
 * content server can't be had: a play list played with Android's MediaPlayer (a track's "asset:"
 * sound is taken from the app's assets), reporting to the status listeners on the main thread;
 * progress is reported every second while playing.
 */
public class XmPlayerManager {
    private static XmPlayerManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private List<Track> playList = new ArrayList<>();
    private int currentIndex = -1;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private MediaPlayer player;
    private boolean prepared;
    private boolean connected;

    public interface IConnectListener {
        void onConnected();
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                for (IXmPlayerStatusListener listener : statusListeners) {
                    listener.onPlayProgress(player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    private XmPlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager(context);
        }
        return instance;
    }

    /**
     * Stops playing and forgets the player; the next getInstance makes a new one.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.stopPlayer();
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    /**
     * Unlike the SDK, which starts and binds its player service here, this stub starts no service.
     * It marks itself connected and calls the connect listeners on the main thread.
     */
    public void init() {
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IConnectListener listener : connectListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * The notification and its id are ignored in this stub, whereas the SDK uses them for its
     * player service's notification.
     */
    public void init(int notificationId, Notification notification) {
        init();
    }

    public boolean isConnected() {
        return connected;
    }

    public void addOnConnectedListerner(IConnectListener listener) {
        connectListeners.add(listener);
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void setOnConnectedListerner(IConnectListener listener) {
        connectListeners.clear();
        if (listener != null) {
            connectListeners.add(listener);
        }
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        statusListeners.add(listener);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        statusListeners.remove(listener);
    }

    /**
     * The listener is ignored in this stub, so no advertisement callback ever arrives, unlike the
     * SDK, which registers ad status listeners.
     */
    public void addAdsStatusListener(IXmAdsStatusListener listener) {
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        playMode = mode;
    }

    public List<Track> getPlayList() {
        return playList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PlayableModel getCurrSound() {
        return currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    /**
     * Takes the list and the track to start from, without playing.
     */
    public void setPlayList(List<Track> list, int startIndex) {
        stopPlayer();
        playList = new ArrayList<>(list);
        currentIndex = playList.isEmpty() ? -1 : Math.max(0, Math.min(startIndex, playList.size() - 1));
    }

    public void playList(List<Track> list, int startIndex) {
        PlayableModel last = getCurrSound();
        setPlayList(list, startIndex);
        start(last);
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void play() {
        if (player != null && prepared) {
            player.start();
            notifyStart();
        } else if (getCurrSound() != null) {
            start(null);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            handler.removeCallbacks(progress);
            for (IXmPlayerStatusListener listener : statusListeners) {
                listener.onPlayPause();
            }
        }
    }

    public void playNext() {
        move(1);
    }

    public void playPre() {
        move(-1);
    }

    /**
     * Goes to the next or previous track; past an end of the list it wraps in list-loop mode and
     * stays otherwise.
     */
    private void move(int step) {
        if (playList.isEmpty()) {
            return;
        }
        int next = currentIndex + step;
        if (next < 0 || next >= playList.size()) {
            if (playMode != XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
                return;
            }
            next = (next + playList.size()) % playList.size();
        }
        PlayableModel last = getCurrSound();
        stopPlayer();
        currentIndex = next;
        start(last);
    }

    public void seekToByPercent(float percent) {
        if (player != null && prepared) {
            player.seekTo((int) (player.getDuration() * Math.max(0f, Math.min(1f, percent))));
        }
    }

    private void start(PlayableModel last) {
        final Track track = (Track) getCurrSound();
        if (track == null) {
            return;
        }
        if (last != null && !last.equals(track)) {
            for (IXmPlayerStatusListener listener : statusListeners) {
                listener.onSoundSwitch(last, track);
            }
        }
        player = new MediaPlayer();
        prepared = false;
        final MediaPlayer current = player;
        try {
            player.setDataSource(source(track.getPlayUrl()));
        } catch (Exception e) {
            fail(e);
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                prepared = true;
                for (IXmPlayerStatusListener listener : statusListeners) {
                    listener.onSoundPrepared();
                }
                mp.start();
                notifyStart();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                handler.removeCallbacks(progress);
                for (IXmPlayerStatusListener listener : statusListeners) {
                    listener.onSoundPlayComplete();
                }
                if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP) {
                    mp.seekTo(0);
                    mp.start();
                } else {
                    playNext();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new Exception("playback error " + what + "/" + extra));
                return true;
            }
        });
        current.prepareAsync();
    }

    private void notifyStart() {
        for (IXmPlayerStatusListener listener : statusListeners) {
            listener.onPlayStart();
        }
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    private void fail(Exception e) {
        stopPlayer();
        for (IXmPlayerStatusListener listener : statusListeners) {
            listener.onError(new XmPlayerException(e.getMessage()));
        }
    }

    private void stopPlayer() {
        handler.removeCallbacks(progress);
        if (player != null) {
            boolean wasPlaying = prepared && player.isPlaying();
            player.release();
            player = null;
            prepared = false;
            if (wasPlaying) {
                for (IXmPlayerStatusListener listener : statusListeners) {
                    listener.onPlayStop();
                }
            }
        }
    }

    /**
     * An "asset:" sound is copied out of the app's assets once, so the player can open it as a file.
     */
    private String source(String url) throws Exception {
        if (url == null || !url.startsWith("asset:")) {
            return url;
        }
        String name = url.substring("asset:".length());
        File file = new File(context.getCacheDir(), "xmly_" + name);
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(name); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file.getAbsolutePath();
    }
}
