/*
 * Shows a list of songs and plays the chosen song's video from a remote URL in a VideoView above
 * the list. onViewCreated sizes the video area and spinner, fills the list from
 * FragmentHolder.songs and installs a click handler. Each click swaps row icons, updates the
 * shared static FragmentHolder.currentIndex (the playing row as a decimal string, or null) and
 * calls playVideo. playVideo's listeners hide the spinner and attach a controller once playback is
 * ready, and on completion they reset the row, the index and the orientation.
 * onConfigurationChanged switches between a full-screen landscape video and the portrait layout
 * whose height was computed in onViewCreated.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.LinkedList;
import java.util.List;

public final class KaraokeFragment extends Fragment {
    /**
     * Multiplies the quarter-width in onViewCreated, so the video area is 2.5 times a quarter of
     * the screen width.
     */
    double aspectRatio = 2.5d;
    VideoView videoView;
    MediaController mediaController;
    ImageView posterImage;
    ProgressBar progressBar;
    /**
     * Portrait height in pixels of both the video and the spinner. It is set once in onViewCreated
     * and reapplied when the device returns to portrait.
     */
    int videoHeight;
    /**
     * Only an intermediate value in onViewCreated; its truncated value becomes videoHeight.
     */
    double videoWidth;
    ListView songList;
    /**
     * Rows are in the same order as FragmentHolder.songs, so a list position, a song index and the
     * number in the video file name are the same value.
     */
    List<ListItem> songItems;
    RowAdapter songAdapter;
    RelativeLayout contentLayout;
    /**
     * Last URL passed to playVideo from a click; the catch block in playVideo reads this field.
     */
    String currentUrl = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.karaoke, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // a quarter of the usable width (integer division), scaled by the aspect ratio
        videoWidth = (metrics.widthPixels - 10) / 4;
        videoWidth *= aspectRatio;
        // Example: a width of 1080 px gives (1080 - 10) / 4 = 267, times 2.5 = 667.5, truncated to
        // a height of 667.
        videoHeight = (int) videoWidth;
        videoView = (VideoView) getView().findViewById(R.id.video);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        lp.height = videoHeight;
        videoView.setLayoutParams(lp);
        songList = (ListView) getView().findViewById(R.id.lista);
        posterImage = (ImageView) getView().findViewById(R.id.imageView3);
        // This placeholder background shows until a video is prepared or renders its first frame,
        // when playVideo clears it.
        videoView.setBackgroundResource(R.drawable.sfondoplay);
        contentLayout = (RelativeLayout) getView().findViewById(R.id.conten);
        progressBar = (ProgressBar) getView().findViewById(R.id.barrakar);
        // The spinner gets the same height as the video so it covers the same area, and it is
        // drawn at half opacity.
        RelativeLayout.LayoutParams prlp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        prlp.height = videoHeight;
        progressBar.setLayoutParams(prlp);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
        progressBar.setAlpha(0.5f);

        // Every row starts with the play icon; only the row of the playing song carries the stop
        // icon.
        songItems = new LinkedList<ListItem>();
        for (int j = 0; j < FragmentHolder.songs.length; j++) {
            songItems.add(new ListItem(FragmentHolder.songs[j], R.drawable.ic_media_play_light));
        }
        songAdapter = new RowAdapter(getActivity(), songItems);
        songList.setAdapter(songAdapter);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The loop only acts on the index equal to position, so a position outside
                // FragmentHolder.songs does nothing.
                for (int j = 0; j < FragmentHolder.songs.length; j++) {
                    if (position == j) {
                        // Tapping the playing row stops playback, restores its play icon, returns
                        // to portrait and clears currentIndex.
                        if (FragmentHolder.currentIndex != null && j == Integer.parseInt(FragmentHolder.currentIndex)) {
                            videoView.setMediaController(null);
                            videoView.stopPlayback();
                            // A row is replaced by removing it and reinserting a new item at the
                            // same position, which is how its icon is swapped.
                            songAdapter.remove(songAdapter.getItem(position));
                            songAdapter.insert(new ListItem(FragmentHolder.songs[position], R.drawable.ic_media_play_light), position);
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            FragmentHolder.currentIndex = null;
                            videoView.setBackgroundResource(R.drawable.sfondoplay);
                            progressBar.setVisibility(View.GONE);
                        } else if (FragmentHolder.currentIndex != null && j != Integer.parseInt(FragmentHolder.currentIndex)) {
                            // The sensor chooses the orientation while a video plays.
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            // The old row is reset while currentIndex still holds the old index,
                            // and currentIndex is overwritten only afterwards. Example: with song
                            // 2 playing, tapping row 5 resets row 2 to play, sets currentIndex to
                            // "5", then gives row 5 the stop icon.
                            songAdapter.remove(songAdapter.getItem(Integer.parseInt(FragmentHolder.currentIndex)));
                            songAdapter.insert(new ListItem(FragmentHolder.songs[Integer.parseInt(FragmentHolder.currentIndex)], R.drawable.ic_media_play_light), Integer.parseInt(FragmentHolder.currentIndex));
                            FragmentHolder.currentIndex = Integer.toString(j);
                            songAdapter.remove(songAdapter.getItem(position));
                            songAdapter.insert(new ListItem(FragmentHolder.songs[position], R.drawable.ic_media_stop_light), position);
                            // The old video is stopped and the placeholder restored before the new
                            // one loads, so the spinner shows over the placeholder.
                            videoView.setMediaController(null);
                            videoView.stopPlayback();
                            videoView.setBackgroundResource(R.drawable.sfondoplay);
                            progressBar.setVisibility(View.VISIBLE);
                            // The song index goes straight into the file name, so row j requests
                            // videoj.mp4.
                            currentUrl = "http://www.club.example/video/video" + j + ".mp4";
                            playVideo(currentUrl);
                        } else if (FragmentHolder.currentIndex == null) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            FragmentHolder.currentIndex = Integer.toString(j);
                            songAdapter.remove(songAdapter.getItem(position));
                            songAdapter.insert(new ListItem(FragmentHolder.songs[position], R.drawable.ic_media_stop_light), position);
                            progressBar.setVisibility(View.VISIBLE);
                            currentUrl = "http://www.club.example/video/video" + j + ".mp4";
                            playVideo(currentUrl);
                        }
                    }
                }
            }
        });

    }

    /**
     * Sets the URI and registers prepared, completion and info listeners; playback starts in
     * onPrepared, not here. The parameter shadows the field of the same name, so the catch block
     * reads the field.
     */
    public final void playVideo(String currentUrl) {
        try {
            Uri video = Uri.parse(currentUrl);
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(final MediaPlayer player) {
                    // Resource 0 removes the placeholder background so the video frames show.
                    videoView.setBackgroundResource(0);
                    progressBar.setVisibility(View.GONE);
                    // A new controller, anchored to the video view, is attached each time the
                    // video size is reported.
                    player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            mediaController = new MediaController(getActivity(), false);
                            videoView.setMediaController(mediaController);
                            mediaController.setAnchorView(videoView);
                        }
                    });
                    videoView.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mp) {
                    // Completion returns the screen to its idle state: no controller, placeholder
                    // shown, portrait, spinner gone.
                    videoView.setMediaController(null);
                    videoView.stopPlayback();
                    videoView.setBackgroundResource(R.drawable.sfondoplay);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    progressBar.setVisibility(View.GONE);
                    // Guarded because currentIndex can already be null here; otherwise the playing
                    // row gets its play icon back and the index is cleared.
                    if(FragmentHolder.currentIndex != null) {
                        songAdapter.remove(songAdapter.getItem(Integer.parseInt(FragmentHolder.currentIndex)));
                        songAdapter.insert(new ListItem(FragmentHolder.songs[Integer.parseInt(FragmentHolder.currentIndex)], R.drawable.ic_media_play_light), Integer.parseInt(FragmentHolder.currentIndex));
                        FragmentHolder.currentIndex = null;
                    }
                }
            });
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public final boolean onInfo(MediaPlayer mp, int what, int extra) {
                    boolean result=false;
                    // The first rendered frame hides the spinner and shows a new controller at
                    // once. Returning true reports the event as handled, and any other info
                    // returns false.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView.setBackgroundResource(0);
                        progressBar.setVisibility(View.GONE);
                        mediaController = new MediaController(getActivity(),false);
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);
                        mediaController.show();
                        result=true;
                    }
                    return result;
                }
            });
        }
        catch (Exception e) {
            videoView.setMediaController(null);
            videoView.stopPlayback();
            // retry with the last selected URL
            playVideo(this.currentUrl);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation values other than these two match neither case and change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Landscape hides the list and poster, drops the padding and stretches the video
                // and spinner to the full display height.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                songList.setVisibility(View.GONE);
                posterImage.setVisibility(View.GONE);
                ((android.support.v7.app.e) getActivity()).d().a().c();
                contentLayout.setPadding(0, 0, 0, 0);
                DisplayMetrics dimension = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dimension);
                RelativeLayout.LayoutParams lpland = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                lpland.height = dimension.heightPixels;
                videoView.setLayoutParams(lpland);
                RelativeLayout.LayoutParams prlpland = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                prlpland.height = dimension.heightPixels;
                progressBar.setLayoutParams(prlpland);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                songList.setVisibility(View.VISIBLE);
                posterImage.setVisibility(View.VISIBLE);
                ((android.support.v7.app.e) getActivity()).d().a().b();
                // 5 dp converted to pixels and rounded: at density 2.0, 5 * 2.0 + 0.5 = 10.5 gives
                // a 10 px margin on the left, right and bottom.
                final float densityport = NetworkChecker.appContext.getResources().getDisplayMetrics().density;
                final int margin = (int) (5 * densityport + 0.5f);
                contentLayout.setPadding(margin, 0, margin, margin);
                RelativeLayout.LayoutParams lpport = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                // Back to the height computed in onViewCreated.
                lpport.height = videoHeight;
                videoView.setLayoutParams(lpport);
                RelativeLayout.LayoutParams prlpport = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                prlpport.height = videoHeight;
                progressBar.setLayoutParams(prlpport);
                break;
        }
    }
}
