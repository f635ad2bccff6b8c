/*
 * Singleton that owns one MediaPlayer and drives lesson playback; init must run before other calls
 * because it creates the player, handler, focus manager and noisy receiver. A lesson is played by
 * optionally caching its cover (prepareAndPlay), confirming it with the server (playSingle),
 * replacing the playlist with that lesson and preparing it asynchronously in playAt. A state
 * machine (idle, preparing, playing, paused) gates start, pause, stop and seek, and transitions
 * are pushed to listeners, the media session and the notification. The playlist and current index
 * live in preferences so getPlayPosition can rebuild them after a restart. Next and previous
 * follow the lesson's nextId and beforeId through the server rather than moving within the list.
 */
package com.calvato.ui.audioplayer.service;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.ContextUtil;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.FileUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.AudioPathRequest;
import com.calvato.model.response.AudioPathResponse;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.ui.audioplayer.playmode.PlayMode;
import com.calvato.ui.audioplayer.receiver.NoisyAudioStreamReceiver;
import com.calvato.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class AudioPlayer {

    /**
     * Listeners get a progress update about every 300 ms while playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 300L;
    /**
     * PREPARE is set right after prepareAsync and is the only state in which onPrepared starts
     * playback.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARE = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private Context appContext;

    /**
     * Filled with one lesson by playSingle and restored from preferences by getPlayPosition when
     * empty; the index into it is kept only in preferences, not in a field.
     */
    private List<Music> playlist;
    private AudioFocusManager audioFocusManager;
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private int state = STATE_IDLE;
    /**
     * Registered in start and unregistered in pauseInternal, so unplugging headphones toggles
     * playback only while it is playing.
     */
    private NoisyAudioStreamReceiver noisyReceiver;
    private IntentFilter noisyFilter;
    /**
     * Reposts itself unconditionally. pauseInternal() removes it; start() and a failed playAt()
     * clear it too, so only one chain runs.
     */
    private Runnable progressTicker=new Runnable() {
        @Override
        public void run() {
            // The chain can still be running in other states, for example during a new
            // preparation, so this check keeps it from reporting stale positions.
            if (isPlaying()) {
                for(MusicPlayerListener listener:listeners){
                    listener.onProgress(mediaPlayer.getCurrentPosition());
                }
            }
            handler.postDelayed(this,PROGRESS_INTERVAL_MS);
        }
    };

    private AudioPlayer(){

    }
    /**
     * Created on first use through the holder class, which the JVM initializes once.
     */
    public static AudioPlayer getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private static class InstanceHolder{
        private static AudioPlayer INSTANCE=new AudioPlayer();
    }
    /**
     * Uses the application context, so the singleton does not keep an activity alive.
     */
    public void init(Context context){
        this.appContext=context.getApplicationContext();
        playlist=new ArrayList<>();
        audioFocusManager=new AudioFocusManager(context);
        mediaPlayer=new MediaPlayer();
        handler =new Handler(Looper.getMainLooper());
        noisyReceiver=new NoisyAudioStreamReceiver();
        noisyFilter=new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                next();
            }
        });
        // Playback starts only if the state is still preparing, so a stop during preparation
        // (state back to idle) wins over a late prepared callback.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if(isPreparing()){
                    start();
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                for(MusicPlayerListener listener:listeners){
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        // When a lesson ends, the server is asked for the lesson named by its nextId; with no
        // nextId, playback stops and a toast says there is no next lesson.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Music curret=getCurrentMusic();
                if(TextUtils.isEmpty(curret.getNextId())){
                    stop();
                    ToastUtils.show(ContextUtil.getContext(),"没有下一课了");
                    return;
                }
                loadAndPlayById(curret.getNextId());
            }
        });

    }

    /**
     * Duplicates are ignored by equals, so each listener gets each event once.
     */
    public void addListener(MusicPlayerListener listener){
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    public void removeListener(MusicPlayerListener listener){
        listeners.remove(listener);
    }
    /**
     * Restores the saved playlist first if it is empty. A new play happens only when nothing is
     * playing or a different lesson id is requested, so asking for the lesson already playing does
     * nothing.
     */
    public void play(Music music){
        if (playlist == null || playlist.size() == 0) {
            getPlayPosition();
        }
        if (!isPlaying() || !TextUtils.equals(music.getId(), getCurrentMusic().getId())) {
            prepareAndPlay(music);
        }
    }
    /**
     * Fetches a lesson by id and hands the returned Music to play. Status 1 with data counts as
     * success, and anything else, including a network error, shows a retry toast. Used by next,
     * previous and completion.
     */
    public void loadAndPlayById(String id){
        AudioPathRequest ApRequest = new AudioPathRequest();
        ApRequest.setUserId((String) PrefsUtil.get(appContext, CacheKey.USER_ID.name(), ""));
        ApRequest.setId(id);
        NetworkManager.getInstance(App.getApp(appContext)).
                postJson(ApRequest, new ResponseCallback<AudioPathResponse>(appContext, "获取系列课课时详情数据") {
                    @Override
                    public void onResponse(AudioPathResponse response, int id) {
                        if(null!=response&&response.getStatus() == 1&&null!=response.getData()){
                            LogUtil.logError(TAG,response.getMessage());
                            play(response.getData());
                        }else{

                            ToastUtils.show(getContext(),"获取音频出错，请重试!");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(TAG, e.getMessage()+"");
                        ToastUtils.show(getContext(),"获取音频出错，请重试!");
                    }

                });
    }

    // download the cover once, then request the audio
    public void prepareAndPlay(final Music music){
        // The cover is saved under the album directory with a name built from the info name and
        // lesson name; if that file already exists, or there is no cover URL, the download is
        // skipped.
        File file = new File(FileUtil.getAlbumDir() + "/" + FileUtil.getAudioFileName(music.getInfoName(), music.getName()));
        if(file.exists()){
            playSingle(music);
            return;
        }
        if(TextUtils.isEmpty(music.getCover())){
            playSingle(music);
            return;
        }
        LogUtil.logError("课程封面",music.getCover());
        OkHttpUtils
                .get()
                .url(music.getCover())
                .build()
                .execute(new FileCallBack(FileUtil.getAlbumDir(),  FileUtil.getAudioFileName(music.getInfoName(), music.getName())) {
                    @Override
                    public void onResponse(File response, int id) {
                        playSingle(music);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        playSingle(music);
                    }
                });
    }
    /**
     * Asks the server about the lesson, but on success plays the Music that was passed in; the
     * response only decides between playing and showing a retry toast.
     */
    public void playSingle(final Music music) {
        AudioPathRequest ApRequest = new AudioPathRequest();
        ApRequest.setUserId((String) PrefsUtil.get(appContext, CacheKey.USER_ID.name(), ""));
        ApRequest.setId(music.getId());
        NetworkManager.getInstance(App.getApp(appContext)).
                postJson(ApRequest, new ResponseCallback<AudioPathResponse>(appContext, "获取系列课课时详情数据") {
                    @Override
                    public void onResponse(AudioPathResponse response, int id) {
                        if(null!=response&&response.getStatus() == 1&&null!=response.getData()){
                            LogUtil.logError(TAG,response.getMessage());
                            playlist.indexOf(music);
                            playlist.clear();
                            playlist.add(music);
                            // This is 0, since the list holds exactly one lesson after the clear
                            // and add.
                            int newPosition=playlist.size()-1;
                            playAt(newPosition);
                        }else{

                            ToastUtils.show(getContext(),"获取音频出错，请重试!");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(TAG, e.getMessage()+"");
                        ToastUtils.show(getContext(),"获取音频出错，请重试!");
                    }

                });
    }
    /**
     * Iterated directly in every notification, so a listener must not add or remove listeners from
     * inside its callback, or the ArrayList iterator throws.
     */
    private final List<MusicPlayerListener> listeners = new ArrayList<>();
    /**
     * Out-of-range indexes wrap: with 3 entries, -1 becomes 2 and 3 becomes 0.
     */
    public void playAt(int localPosition){
        if (playlist == null || playlist.size() == 0) return;
        if (localPosition < 0) {
            localPosition = playlist.size() - 1;
        } else if (localPosition >= playlist.size()) {
            localPosition = 0;
        }
        // The position is saved before getCurrentMusic because that method reads the index back
        // from preferences.
        savePosition(localPosition);
        final Music music = getCurrentMusic();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getRadioUrl());
            // Preparation finishes later and the prepared listener then calls start, so listeners
            // get onMusicChanged here and onPlayStart afterwards.
            mediaPlayer.prepareAsync();
            state=STATE_PREPARE;
            for (MusicPlayerListener listener : listeners) {
                listener.onMusicChanged(music);
            }
            MediaSessionController.getInstance().updateMusic(music);
            NotificationController.getInstance().show(music);
            NotificationController.getInstance().refresh();
        } catch (IOException e) {
            e.printStackTrace();
            state=STATE_IDLE;
            handler.removeCallbacks(progressTicker);
            ToastUtils.show(App.getInstance(), "当前歌曲无法播放", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Keeps the stored index on the same lesson: removing an entry before it shifts the index down
     * by one (current 2, remove 0, stored index becomes 1).
     */
    public void removeAt(int localPosition){
        if (playlist == null || playlist.size() == 0) return;
        int currentPlayPosition = getPlayPosition();
        Music music = playlist.remove(localPosition);
        if (currentPlayPosition > localPosition) { // 移除了当前音频前面的音频
            currentPlayPosition = currentPlayPosition - 1;
            savePosition(currentPlayPosition);
        } else if (currentPlayPosition == localPosition) { // 移除的是当前正在播放的音频
            if (isPlaying() || isPreparing()) { // 如果在播放则播放下一条
                currentPlayPosition = currentPlayPosition - 1;
                savePosition(currentPlayPosition);
                next();
            } else { // 否则停止播放并通知更新UI
                // Removing the current lesson while paused or idle stops playback and tells
                // listeners what is now at the stored index.
                stop();
                for (MusicPlayerListener listener : listeners) {
                    listener.onMusicChanged(getCurrentMusic());
                }
            }
        }
    }

    /**
     * Acts by state: preparing stops, which cancels the pending start; playing pauses; paused
     * resumes; idle prepares the stored index again.
     */
    public void togglePlayPause(){
        if(isPreparing()){
            stop();
        }else if(isPlaying()){
            pause();
        }else if(isPaused()){
            start();
        }else{
            playAt(getPlayPosition());
        }
    }
    /**
     * Runs only from preparing or paused and only when audio focus is granted; if focus is
     * refused, nothing changes.
     */
    public void start(){
        if(!isPreparing()&&!isPaused()) return;
        if(audioFocusManager.requestFocus()){
            mediaPlayer.start();
            state=STATE_PLAYING;
            // Removing before posting keeps a single ticker chain even if start runs twice.
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
            MediaSessionController.getInstance().startSession(getCurrentMusic());
            NotificationController.getInstance().refresh();
            // Unplugging headphones from now on reaches NoisyAudioStreamReceiver, which toggles,
            // and so pauses, playback.
            appContext.registerReceiver(noisyReceiver,noisyFilter);
            for(MusicPlayerListener listener:listeners){
                listener.onPlayStart();
            }
        }
    }
    public void pause(){
        pauseInternal(true);
    }
    /**
     * abandonAudioFocus is false only when AudioFocusManager handles a transient loss, so that it
     * can still receive the gain and resume.
     */
    public void pauseInternal(boolean abandonAudioFocus){
        try {
            if (!isPlaying()) return;
            mediaPlayer.pause();
            state=STATE_PAUSED;
            handler.removeCallbacks(progressTicker);
            MediaSessionController.getInstance().updateMusic(getCurrentMusic());
            NotificationController.getInstance().refresh();
            // Unregistering throws if the receiver is not registered; that is logged and the pause
            // carries on.
            try {
                appContext.unregisterReceiver(noisyReceiver);
            } catch (Exception e) {
                LogUtil.logError(e.getMessage());
            }
            if (abandonAudioFocus) {
                audioFocusManager.abandonFocus();
            }
            for (MusicPlayerListener listener : listeners) {
                listener.onPause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * From preparing, pause does nothing, so reset alone cancels the preparation; listeners get
     * onPause only when stopping from playing.
     */
    public void stop() {
        if (isIdle()) return;
        pause();
        mediaPlayer.reset();
        state = STATE_IDLE;
    }
    /**
     * Moves along the server-side chain of lessons, not the playlist: a lesson with a nextId is
     * fetched and played; otherwise a toast says there is no next lesson.
     */
    public void next() {
        Music music =getCurrentMusic(); 
        if(music!=null&&!TextUtils.isEmpty(music.getNextId())){
            loadAndPlayById(music.getNextId());
        }else{
            ToastUtils.show(ContextUtil.getContext(),"没有下一课了");
        }
    }
    /**
     * Same as next, but follows beforeId, and the toast says there is no previous lesson.
     */
    public void previous() {
        Music music =getCurrentMusic();
        if(music!=null&&!TextUtils.isEmpty(music.getBeforeId())){
            loadAndPlayById(music.getBeforeId());
        }else{
            ToastUtils.show(ContextUtil.getContext(),"没有上一课了");
        }
    }

    /**
     * Chooses an index from the play_mode preference: shuffle picks a random index, single replays
     * the current one, and any other mode steps back one, which playAt wraps (index 0 becomes the
     * last).
     */
    public void playByMode() {
        if (playlist == null || playlist.size() == 0) return;
        int mode = (Integer) PrefsUtil.get(App.getAppContext(), "play_mode", 0);
        PlayMode playMode = PlayMode.fromValue(mode);
        switch (playMode) {
            case SHUFFLE:
                int position = new Random().nextInt(playlist.size());
                playAt(position);
                break;
            case SINGLE:
                playAt(getPlayPosition());
                break;
            default:
                int localPosition = getPlayPosition() - 1;
                playAt(localPosition);
                break;
        }
    }

    /**
     * Ignored unless playing or paused, when the MediaPlayer has a prepared source; listeners get
     * the target position at once instead of waiting for the ticker.
     */
    public void seekTo(int position){
        if(isPlaying()||isPaused()){
            mediaPlayer.seekTo(position);
            NotificationController.getInstance().refresh();
            for(MusicPlayerListener listener:listeners){
                listener.onProgress(position);
            }
        }
    }
    public int getAudioSessionId(){
        return mediaPlayer.getAudioSessionId();
    }
    /**
     * Returns 0 while idle or preparing; the same rule applies to getDuration.
     */
    public long getCurrentPosition(){
        return isPlaying()||isPaused()?mediaPlayer.getCurrentPosition():0;
    }
    public long getDuration(){
        return isPlaying()||isPaused()?mediaPlayer.getDuration():0;
    }

    /**
     * getPlayPosition reloads an empty playlist first, so this returns null only when the list is
     * still empty after that reload.
     */
    public Music getCurrentMusic(){
        int palyPosition = getPlayPosition();
        return playlist == null || playlist.size() == 0 ? null : playlist.get(palyPosition);
    }
    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }
    public List<Music> getPlaylist(){
        return playlist;
    }
    public boolean isPlaying(){
        return state==STATE_PLAYING;
    }

    public boolean isPaused(){
        return state==STATE_PAUSED;
    }

    public boolean isPreparing(){
        return state==STATE_PREPARE;
    }

    public boolean isIdle(){
        return state==STATE_IDLE;
    }
    /**
     * 获取Music存储的下标
     * */
    public int getPlayPosition(){
        // Besides returning the index, this restores an empty playlist from the saved JSON; Gson
        // returns null for an empty saved string, which becomes an empty list.
        int position = (Integer) PrefsUtil.get(App.getAppContext(), "play_position", 0);
        if (playlist == null || playlist.size() == 0) {
            playlist = GsonUtil.getInstance().fromJson((String) PrefsUtil.get(App.getAppContext(), "play_music_list", ""), new TypeToken<List<Music>>(){}.getType());
            playlist = (playlist == null) ? new ArrayList<Music>() : playlist;
        }
        // A stored index outside the list is reset to 0 and written back, for example index 3 with
        // one lesson gives 0.
        if (position < 0 || position >= playlist.size()) {
            position = 0;
            PrefsUtil.put(App.getAppContext(), "play_position", position);
        }
        return position;
    }
    /**
     * Also saves the whole playlist as JSON so getPlayPosition can rebuild it; an empty list is
     * not written, which leaves any earlier JSON in place.
     */
    private void  savePosition(int localPosition){
        PrefsUtil.put(App.getAppContext(), "play_position", localPosition);
        if (playlist != null && playlist.size() > 0) {
            String json = GsonUtil.getInstance().toJson(playlist);
            PrefsUtil.put(App.getAppContext(), "play_music_list", json);
        }
    }

    /**
     * Stops playback, empties the list and its saved copy, resets the index and clears the media
     * session.
     */
    public void clearPlaylist(){
        stop();
        if (playlist != null) {
            playlist.clear();
        }
        PrefsUtil.put(App.getAppContext(), "play_music_list","");
        PrefsUtil.put(App.getAppContext(),"play_position",0);
        MediaSessionController.getInstance().clearSession();

    }
}
