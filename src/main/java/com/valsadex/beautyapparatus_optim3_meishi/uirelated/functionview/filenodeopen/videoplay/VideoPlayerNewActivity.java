/*
 * Full-screen player for one video. It reads the node stored in FileNodeOpenInstance, shows its
 * name, and gives its device path to a VideoView with a MediaController. Playback starts in
 * onCreate, pauses in onPause and is stopped in onDestroy; the return text finishes the screen.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.videoplay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.FileNodeOpenInstance;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.persmax.R;

/**
 * 播放相册中打开的视频（FileNodeOpenInstance 记下的视频文件）
 */
public class VideoPlayerNewActivity extends Activity implements View.OnClickListener {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_new);

        TextView back = (TextView) findViewById(R.id.video_player_back);
        back.setText(Strings.getString(R.string.App_Button_Return, this));
        back.setOnClickListener(this);

        // A video node must be stored before this activity starts, because it is dereferenced
        // straight away.
        FileNode fileNode = FileNodeOpenInstance.getInstance().getmOpenVideoNode();
        ((TextView) findViewById(R.id.video_player_name)).setText(fileNode.getmFileName());
        LogWD.writeMsg(this, 8, "play video: " + fileNode.getmFileDevPath());

        mVideoView = (VideoView) findViewById(R.id.video_player_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the controller bar over the video view.
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        mVideoView.setVideoPath(fileNode.getmFileDevPath());
        // VideoView holds this start request until the media is prepared.
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping releases the player when the screen goes away.
        mVideoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        // Only the return text is wired to this listener.
        if (v.getId() == R.id.video_player_back) {
            finish();
        }
    }
}
