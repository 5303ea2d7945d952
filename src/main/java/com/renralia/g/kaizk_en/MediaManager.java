/*
 * Plays one sound effect and one looping background track at a time, each through its own
 * MediaPlayer, and reads the audio from files in the app's private storage. Starting a new effect
 * stops the current one. Starting BGM does nothing if that track name is already playing and
 * otherwise replaces the current track. Both players share one volume, GameDataMan.op_volume
 * divided by 10. The stop methods release the players and clear their references.
 */
package com.renralia.g.kaizk_en;

import android.content.Context;
import android.media.MediaPlayer;

import com.renralia.AndroidSystem;

import java.io.FileInputStream;
import java.io.IOException;

public class MediaManager implements MediaPlayer.OnCompletionListener {

    private MediaPlayer soundplayer;
    private Context con;
    /**
     * Name of the track bgmplayer is playing, or "" when none; startSoundBgm compares against it
     * to detect a repeat request.
     */
    private String bgm = "";
    private MediaPlayer bgmplayer;

    public MediaManager(Context aCon) {
        con = aCon;
        soundplayer = null;
        bgmplayer = null;
    }

    //指定音量
    public void setSoundVolume(float aVol) {
        // Applies to whichever players exist, so both channels always share one level.
        if (soundplayer != null) {
            soundplayer.setVolume(aVol, aVol);
        }
        if (bgmplayer != null) {
            bgmplayer.setVolume(aVol, aVol);
        }
    }

    //効果音
    public void startSoundEffect(int aPlayID) {
        // Only one effect player is kept, so a new effect always cuts off the previous one.
        stopSoundEffect();
        FileInputStream fis = null;
        try {
            soundplayer = new MediaPlayer();
            // Runs after the new player is assigned, so the effect and any running BGM both get
            // op_volume/10, e.g. 7 gives 0.7.
            setSoundVolume(GameDataMan.op_volume / 10f);
            // Each resource id selects the private file with the same name. An id matching none of
            // the three leaves no data source, so prepare throws and the catch releases the
            // player.
            if (R.raw.se_01 == aPlayID) {
                fis = con.openFileInput("se_01");
                soundplayer.setDataSource(fis.getFD());
            } else if (R.raw.se_02 == aPlayID) {
                fis = con.openFileInput("se_02");
                soundplayer.setDataSource(fis.getFD());
            } else if (R.raw.se_03 == aPlayID) {
                fis = con.openFileInput("se_03");
                soundplayer.setDataSource(fis.getFD());
            }

            soundplayer.prepare();
            soundplayer.start();
            soundplayer.setOnCompletionListener(this);
        } catch (Exception e) {
            AndroidSystem.LogE("startSoundEffect", e.toString());
            soundplayer.release();
            soundplayer = null;
        } finally {
            close(fis);
        }
    }

    //BGM関係
    public void startSoundBgm(String abgmname) {
        // A null or empty name stops the current track.
        if (abgmname == null || abgmname.equals("")) {
            stopSoundBgm();
            return;
        }
        // A request for the track already playing returns early, so that track continues without
        // restarting.
        if(!bgm.equals(abgmname)){
            stopSoundBgm();
        }else{
            return;
        }
        FileInputStream fis = null;
        try {
            bgmplayer = new MediaPlayer();
            setSoundVolume(GameDataMan.op_volume / 10f);
            fis = con.openFileInput(abgmname);
            bgmplayer.setDataSource(fis.getFD());

            bgmplayer.prepare();
            bgmplayer.setOnCompletionListener(this);
            bgmplayer.setLooping(true);
            bgmplayer.start();
            // The name is recorded only after start succeeds; after a failed start bgm stays ""
            // and the same name can be requested again.
            bgm = abgmname;
        } catch (Exception e) {
            AndroidSystem.LogE("startSoundBgm", e.toString());
            bgmplayer.release();
            bgmplayer = null;
        } finally {
            close(fis);
        }
    }

    /**
     * Used by both start methods in their finally blocks; close errors are only logged.
     */
    private static void close(FileInputStream aFis) {
        try {
            if (aFis != null) {
                aFis.close();
            }
        } catch (IOException e) {
            AndroidSystem.LogE("close", e.toString());
        }
    }

    public void stopSoundEffect() {
        try {
            if (soundplayer != null) {
                soundplayer.stop();
                soundplayer.setOnCompletionListener(null);
                soundplayer.release();
                // Setting the field to null lets the next start create a fresh player and keeps
                // the stop call from running twice on a released player.
                soundplayer = null;
            }
        } catch (Exception e) {
            AndroidSystem.LogE("stopSoundEffect", e.toString());
        }
    }

    public void stopSoundBgm() {
        try {
            if (bgmplayer != null) {
                bgmplayer.stop();
                bgmplayer.setOnCompletionListener(null);
                bgmplayer.release();
                bgmplayer = null;
                bgm = "";
            }
        } catch (Exception e) {
            AndroidSystem.LogE("stopSoundBgm", e.toString());
        }
    }

    /* (非 Javadoc)
     * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
     */
    public void onCompletion(MediaPlayer aMediaPlayer) {
        // Identifies which channel finished by comparing against the stored player references.
        if (aMediaPlayer.equals(soundplayer)) {

        } else if (aMediaPlayer.equals(bgmplayer)) {

        }
    }
}
