package com.welrozo.android.activity;

import android.os.Bundle;

import com.gyangangaacademy.R;
import com.welrozo.android.fragment.ViewAlbumFragment;

/**
 * The teacher's albums: the album list, and the share screen of the album tapped.
 */
public class AlbumsActivity extends RTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        // Only on a fresh start. After a recreation the fragment manager restores the fragment
        // itself, and replacing it here would throw away its state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.content_frame, new ViewAlbumFragment()).commit();
        }
    }

    @Override
    public void refreshView() {
    }
}
