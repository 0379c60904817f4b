/*
 * Plays one video full-screen: a playing fragment is set up with a listener and the URI from the
 * "video" extra, then placed in the content area, and the back key reaches that fragment before
 * the activity handles it.
 */
package cn.torsaza.golfmaster.headlines.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cn.torsaza.golfmaster.headlines.fragment.VideoViewPlayingFragment;

public class VideoActivity extends FragmentActivity {
	private VideoViewPlayingFragment playingFragment;
	
	@Override
	public void onBackPressed() {
		playingFragment.back();
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
	    // A new fragment is built on every onCreate, and replace() swaps out whatever fragment
	    // already sits in the content container.
	    playingFragment = new VideoViewPlayingFragment();
		playingFragment.setListen(new PlayingListener(this));
        playingFragment.setUriString(getIntent().getStringExtra("video"));
        playingFragment.setVideolayout(2);
         fragmentManager.beginTransaction()
        .replace(android.R.id.content, playingFragment)
        .commit();
	}
	

}
