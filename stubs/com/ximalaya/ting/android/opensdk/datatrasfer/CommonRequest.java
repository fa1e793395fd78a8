package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistoryAlbum;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistoryList;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;
import com.ximalaya.ting.android.opensdk.model.metadata.MetaData;
import com.ximalaya.ting.android.opensdk.model.metadata.MetaDataList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Ximalaya audiobook SDK's requests (com.ximalaya.ting.android.opensdk), whose
 * content server can't be had. Each request is answered from catalogue.json beside this class
 * (categories, their filters, albums with their filter values, tracks and related albums),
 * filtered and paged as asked; the play history uploaded is kept for the history request. The
 * callback hears on the main thread, as from the server.
 */
public class CommonRequest {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static JSONObject catalogue;
    private static final List<PlayHistory> HISTORY = new ArrayList<>();

    private static synchronized JSONObject catalogue() throws Exception {
        if (catalogue == null) {
            try (InputStream in = CommonRequest.class.getResourceAsStream("catalogue.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                catalogue = new JSONObject(bytes.toString("UTF-8"));
            }
        }
        return catalogue;
    }

    private interface Answer<T> {
        T answer() throws Exception;
    }

    private static <T> void respond(final Answer<T> answer, final IDataCallBack<T> callBack) {
        // The answer, including the first read of catalogue.json, runs on the main thread here,
        // whereas the SDK does its network work off that thread and only reports back on it.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = answer.answer();
                } catch (Exception e) {
                    // Every failure, a missing parameter or an unknown album alike, is reported
                    // with code 400 here, rather than the code the SDK gets from its server.
                    callBack.onError(400, String.valueOf(e.getMessage()));
                    return;
                }
                callBack.onSuccess(result);
            }
        });
    }

    private static String required(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing parameter " + key);
        }
        return value;
    }

    private static int number(Map<String, String> params, String key, int defaultValue) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> params) {
        int page = Math.max(1, number(params, "page", 1));
        int count = Math.max(1, number(params, "count", 20));
        int from = Math.min(all.size(), (page - 1) * count);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private static Album album(JSONObject a) {
        JSONObject announcer = a.optJSONObject("announcer");
        return new Album(a.optLong("id"), a.optString("album_title"), a.optString("album_intro"), a.optString("cover_url_middle"),
                a.optLong("play_count"), a.optLong("updated_at"),
                announcer == null ? null : new Announcer(announcer.optString("nickname"), announcer.optString("avatar_url")));
    }

    private static JSONObject albumJson(long id) throws Exception {
        JSONArray albums = catalogue().getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            if (albums.getJSONObject(i).optLong("id") == id) {
                return albums.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no album " + id);
    }

    private static List<Track> tracks(JSONObject album) {
        List<Track> tracks = new ArrayList<>();
        JSONArray array = album.optJSONArray("tracks");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject t = array.optJSONObject(i);
            tracks.add(new Track(t.optLong("id"), album.optLong("id"), t.optString("track_title"), t.optString("track_intro"),
                    t.optString("cover_url_large"), t.optInt("duration"), t.optLong("updated_at"), t.optInt("play_count"),
                    t.optString("play_url")));
        }
        return tracks;
    }

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        respond(new Answer<CategoryList>() {
            @Override
            public CategoryList answer() throws Exception {
                List<Category> categories = new ArrayList<>();
                JSONArray array = catalogue().getJSONArray("categories");
                for (int i = 0; i < array.length(); i++) {
                    categories.add(new Category(array.getJSONObject(i).getLong("id"), array.getJSONObject(i).getString("category_name")));
                }
                return new CategoryList(categories);
            }
        }, callBack);
    }

    public static void getMetadataList(final Map<String, String> params, IDataCallBack<MetaDataList> callBack) {
        respond(new Answer<MetaDataList>() {
            @Override
            public MetaDataList answer() throws Exception {
                List<MetaData> list = new ArrayList<>();
                JSONArray array = catalogue().getJSONObject("metadata").optJSONArray(required(params, "category_id"));
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject m = array.getJSONObject(i);
                    List<Attributes> attributes = new ArrayList<>();
                    JSONArray values = m.getJSONArray("attributes");
                    for (int j = 0; j < values.length(); j++) {
                        JSONObject v = values.getJSONObject(j);
                        attributes.add(new Attributes(v.getString("attr_key"), v.getString("attr_value"), v.getString("display_name")));
                    }
                    list.add(new MetaData(m.getString("display_name"), attributes));
                }
                return new MetaDataList(list);
            }
        }, callBack);
    }

    /**
     * The category's albums, sorted by calc_dimension (1 hottest, 2 newest, 3 most played), paged.
     */
    public static void getAlbumList(final Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        getMetadataAlbumList(params, callBack);
    }

    /**
     * As getAlbumList, keeping the albums that have every "key:value" of metadata_attributes
     * (separated by ";").
     */
    public static void getMetadataAlbumList(final Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        respond(new Answer<AlbumList>() {
            @Override
            public AlbumList answer() throws Exception {
                String category = required(params, "category_id");
                List<String> wanted = new ArrayList<>();
                String filter = params.get("metadata_attributes");
                if (filter != null) {
                    for (String part : filter.split(";")) {
                        if (!part.trim().isEmpty()) {
                            wanted.add(part.trim());
                        }
                    }
                }
                List<JSONObject> matching = new ArrayList<>();
                JSONArray albums = catalogue().getJSONArray("albums");
                for (int i = 0; i < albums.length(); i++) {
                    JSONObject a = albums.getJSONObject(i);
                    List<String> has = new ArrayList<>();
                    JSONArray attributes = a.optJSONArray("attributes");
                    for (int j = 0; attributes != null && j < attributes.length(); j++) {
                        has.add(attributes.getString(j));
                    }
                    if (category.equals(a.optString("category_id")) && has.containsAll(wanted)) {
                        matching.add(a);
                    }
                }
                // Only "2" changes the order here; "1" and "3" both sort by play count, though the
                // service ranks hottest and most played apart.
                final String order = "2".equals(params.get("calc_dimension")) ? "updated_at" : "play_count";
                Collections.sort(matching, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject x, JSONObject y) {
                        return Long.compare(y.optLong(order), x.optLong(order));
                    }
                });
                List<Album> result = new ArrayList<>();
                for (JSONObject a : page(matching, params)) {
                    result.add(album(a));
                }
                return new AlbumList(result);
            }
        }, callBack);
    }

    public static void getTracks(final Map<String, String> params, IDataCallBack<TrackList> callBack) {
        respond(new Answer<TrackList>() {
            @Override
            public TrackList answer() throws Exception {
                return new TrackList(page(tracks(albumJson(Long.parseLong(required(params, "album_id")))), params));
            }
        }, callBack);
    }

    /**
     * The page of the album (count tracks a page) that holds track_id.
     */
    public static void getLastPlayTracks(final Map<String, String> params, IDataCallBack<LastPlayTrackList> callBack) {
        respond(new Answer<LastPlayTrackList>() {
            @Override
            public LastPlayTrackList answer() throws Exception {
                List<Track> all = tracks(albumJson(Long.parseLong(required(params, "album_id"))));
                long trackId = Long.parseLong(required(params, "track_id"));
                int count = Math.max(1, number(params, "count", 20));
                int index = 0;
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getDataId() == trackId) {
                        index = i;
                    }
                }
                int pageId = index / count + 1;
                Map<String, String> paging = new HashMap<>();
                paging.put("page", String.valueOf(pageId));
                paging.put("count", String.valueOf(count));
                return new LastPlayTrackList(pageId, all.size(), page(all, paging));
            }
        }, callBack);
    }

    public static void getRelativeAlbumsUseTrackId(final Map<String, String> params, IDataCallBack<RelativeAlbums> callBack) {
        respond(new Answer<RelativeAlbums>() {
            @Override
            public RelativeAlbums answer() throws Exception {
                long trackId = Long.parseLong(required(params, "trackId"));
                JSONArray albums = catalogue().getJSONArray("albums");
                List<Album> related = new ArrayList<>();
                for (int i = 0; i < albums.length(); i++) {
                    JSONObject a = albums.getJSONObject(i);
                    for (Track track : tracks(a)) {
                        if (track.getDataId() == trackId) {
                            JSONArray ids = a.optJSONArray("related");
                            for (int j = 0; ids != null && j < ids.length(); j++) {
                                related.add(album(albumJson(ids.getLong(j))));
                            }
                        }
                    }
                }
                return new RelativeAlbums(page(related, params));
            }
        }, callBack);
    }

    /**
     * Keeps the track played as the album's latest history entry.
     */
    public static void uploadHistory(final Map<String, String> params, IDataCallBack<PostResponse> callBack) {
        respond(new Answer<PostResponse>() {
            @Override
            public PostResponse answer() throws Exception {
                long albumId = Long.parseLong(required(params, "album_id"));
                long trackId = Long.parseLong(required(params, "track_id"));
                JSONObject album = albumJson(albumId);
                String trackTitle = null;
                for (Track track : tracks(album)) {
                    if (track.getDataId() == trackId) {
                        trackTitle = track.getTrackTitle();
                    }
                }
                if (trackTitle == null) {
                    throw new IllegalArgumentException("no track " + trackId + " in album " + albumId);
                }
                // History lives only in this static list, so it is empty again after the process
                // restarts, unlike history uploaded to the server.
                synchronized (HISTORY) {
                    for (int i = HISTORY.size() - 1; i >= 0; i--) {
                        if (HISTORY.get(i).getHistoryAlbum().getAlbumId() == albumId) {
                            HISTORY.remove(i);
                        }
                    }
                    HISTORY.add(0, new PlayHistory(number(params, "content_type", 1),
                            new PlayHistoryAlbum(albumId, trackId, album.optString("cover_url_middle"), trackTitle, album.optString("album_title"))));
                }
                return new PostResponse();
            }
        }, callBack);
    }

    public static void getPlayHistoryByUid(Map<String, String> params, IDataCallBack<PlayHistoryList> callBack) {
        respond(new Answer<PlayHistoryList>() {
            @Override
            public PlayHistoryList answer() {
                // The uid and any paging in params are ignored here; every entry uploaded in this
                // process comes back, newest first.
                synchronized (HISTORY) {
                    return new PlayHistoryList(new ArrayList<>(HISTORY));
                }
            }
        }, callBack);
    }

    /**
     * Nothing is held for the server here; the history stays for the next screen.
     */
    public static void release() {
    }
}
