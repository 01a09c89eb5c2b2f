package com.pc2021.launcher.icon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.pc2021.launcher.util.LauncherUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Picasso handler for "music-thumb" URIs. The scheme-specific part is a file path read with
 * MediaMetadataRetriever.
 */
public class MusicThumbHandler extends RequestHandler
{
    private static final String SCHEME_MUSIC_THUMB = "music-thumb";

    private final Context context;

    /**
     * One retriever serves every load, one load at a time. Each setDataSource call replaces the
     * previous source.
     */
    private final MediaMetadataRetriever mmr;

    /**
     * The context must be an Activity, because the fallback cover casts it to one.
     */
    public MusicThumbHandler(Context context)
    {
        this.context = context;
        mmr=new MediaMetadataRetriever();
    }

    public static Uri getUri(String uri)
    {
        return Uri.fromParts(SCHEME_MUSIC_THUMB, uri, null);
    }

    @Override
    public boolean canHandleRequest(Request data)
    {
        return SCHEME_MUSIC_THUMB.equals(data.uri.getScheme());
    }


    @Override
    public RequestHandler.Result load(Request request, int networkPolicy)
    {

        final String uri=request.uri.getSchemeSpecificPart();

        byte[] artBytes;
        // Picasso runs loads on parallel workers: each holds the retriever from setting its source
        // to reading the art, so no other load replaces the source in between.
        synchronized (mmr)
        {
            mmr.setDataSource(uri);
            artBytes =  mmr.getEmbeddedPicture();
        }

        Bitmap songImage=null;
        if(artBytes!=null)
        {
            // Bytes that do not decode give null, which falls through to the default cover.
            songImage= BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length);
        }


        // This handler never returns null. Without embedded art it still returns the album cover.
        if(songImage!=null)
        {

            return new RequestHandler.Result(songImage, Picasso.LoadedFrom.DISK);

        }

        // no embedded art: fall back to the default album cover
        Bitmap cover = LauncherUtils.drawableToBmp((Activity) context,ContextCompat.getDrawable(context,R.drawable.album_cover),30);

        return new RequestHandler.Result(cover, Picasso.LoadedFrom.DISK);


    }



}
