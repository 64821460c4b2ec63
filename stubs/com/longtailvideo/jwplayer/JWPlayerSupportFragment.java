// Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer), not served anywhere: called members only.
package com.longtailvideo.jwplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;

/** Holds a JWPlayerView, made when the fragment is added. */
public class JWPlayerSupportFragment extends Fragment {
    private PlayerConfig config;
    private JWPlayerView player;

    public static JWPlayerSupportFragment newInstance(PlayerConfig config) {
        JWPlayerSupportFragment fragment = new JWPlayerSupportFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        player = new JWPlayerView(getContext(), config);
        return player;
    }

    /** Null until the fragment is added. */
    public JWPlayerView getPlayer() {
        return player;
    }
}
