/*
 * Lists the audio files of the music folder, sorted by path, and plays them one at a time with a
 * single MediaPlayer. The play button asks for storage permission first, then starts, pauses or
 * resumes; next and previous move a wrapping index and restart playback only if it was playing.
 * When a song ends, the completion listener advances the index and plays on. Owners should call
 * releaseMediaPlayer when the widget goes away, because the player holds native resources.
 */
package desktop.widget;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.icon.MusicThumbHandler;
import com.pc2021.launcher.util.LauncherUtils;
import com.squareup.picasso.Picasso;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Desktop music player for the audio files of the Music folder, with their album art. Without
 * storage access it asks for it (request 38, which calls prepareWidget once granted).
 */
public class MusicWidget extends LinearLayout {

    /**
     * File extensions accepted when scanning the folder.
     */
    private static final String[] AUDIO_TYPES = {"mp3", "m4a", "aac", "wav", "ogg", "flac"};

    private final Activity activity;
    private final Picasso picasso;
    private final ImageView iv_art, iv_play;
    private final TextView tv_title;
    private final ArrayList<File> songs = new ArrayList<>();
    /**
     * Index into songs; prepareWidget keeps it unless the list has become shorter than it.
     */
    private int current = 0;
    /**
     * Null while nothing is loaded; play creates it and releaseMediaPlayer frees it and sets it
     * back to null.
     */
    private MediaPlayer mediaPlayer;

    public MusicWidget(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.desktop_widget_bg);
        LayoutInflater.from(activity).inflate(R.layout.widget_music, this, true);
        iv_art = findViewById(R.id.iv_widget_music_art);
        iv_play = findViewById(R.id.iv_widget_music_play);
        tv_title = findViewById(R.id.tv_widget_music_title);
        // A Picasso instance with MusicThumbHandler added, so the URIs from
        // MusicThumbHandler.getUri load album art.
        picasso = new Picasso.Builder(activity).addRequestHandler(new MusicThumbHandler(activity)).build();
        iv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: permission, an empty list, no player yet (a fresh start), then
                // pause or resume of the existing player.
                if (!LauncherUtils.hasPermissions(MusicWidget.this.activity, MainActivity.STORAGE_PERMISSION)) {
                    EasyPermissions.requestPermissions(MusicWidget.this.activity, MusicWidget.this.activity.getString(R.string.rationale_storage), 38, MainActivity.STORAGE_PERMISSION);
                } else if (songs.isEmpty()) {
                    Toast.makeText(MusicWidget.this.activity, R.string.desktop_no_music, Toast.LENGTH_SHORT).show();
                } else if (mediaPlayer == null) {
                    play();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    iv_play.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    mediaPlayer.start();
                    iv_play.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });
        findViewById(R.id.iv_widget_music_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(1);
            }
        });
        findViewById(R.id.iv_widget_music_previous).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(-1);
            }
        });
        prepareWidget();
    }

    /**
     * Reads the songs of the Music folder again. A song that is playing keeps playing.
     */
    public void prepareWidget() {
        // Cleared before the permission check, so without permission the list is empty and next or
        // previous do nothing.
        songs.clear();
        if (!LauncherUtils.hasPermissions(activity, MainActivity.STORAGE_PERMISSION)) {
            tv_title.setText(R.string.desktop_music_permission);
            return;
        }
        File[] files = LauncherUtils.getMusicFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && LauncherUtils.hasExtension(file, AUDIO_TYPES)) {
                    songs.add(file);
                }
            }
        }
        // File ordering compares paths, so songs are in name order within the folder.
        Collections.sort(songs);
        if (current >= songs.size()) {
            current = 0;
        }
        showSong();
    }

    private void showSong() {
        if (songs.isEmpty()) {
            tv_title.setText(R.string.desktop_no_music);
            iv_art.setImageResource(R.drawable.album_cover);
            return;
        }
        String name = songs.get(current).getName();
        tv_title.setText(name.substring(0, name.lastIndexOf('.')));
        picasso.load(MusicThumbHandler.getUri(songs.get(current).getAbsolutePath()))
                .placeholder(R.drawable.album_cover).into(iv_art);
    }

    private void skip(int step) {
        if (songs.isEmpty()) {
            return;
        }
        boolean wasPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
        // Adding the size keeps the result non-negative: with 5 songs, index 0 and step -1 give (0
        // - 1 + 5) % 5 = 4.
        current = (current + step + songs.size()) % songs.size();
        showSong();
        if (wasPlaying) {
            play();
        } else {
            // Releasing here stops the next press of play from resuming a paused player that still
            // holds the previous song.
            releaseMediaPlayer();
        }
    }

    private void play() {
        // Frees any earlier player first, so only one is ever playing.
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(songs.get(current).getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Wraps to the first song after the last.
                    current = (current + 1) % songs.size();
                    showSong();
                    play();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            iv_play.setImageResource(android.R.drawable.ic_media_pause);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // The failed player is released and set back to null, and the button shows play, so
            // the next press tries play again.
            releaseMediaPlayer();
            Toast.makeText(activity, R.string.desktop_music_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        iv_play.setImageResource(android.R.drawable.ic_media_play);
    }
}
