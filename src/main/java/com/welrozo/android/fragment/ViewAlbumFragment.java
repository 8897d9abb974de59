/*
 * Lists the organisation's albums as name (type) rows. They are read once through the delegate by
 * the session's organisation id, and the activity title is set. Tapping a row passes that album's
 * id and name to a ShareAlbumFragment. It replaces the content frame and goes on the back stack,
 * so back returns to this list. The screen uses the platform android.app.Fragment and its fragment
 * manager.
 */
package com.welrozo.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gyangangaacademy.R;
import com.welrozo.android.centraldelegate.RTCentralDelegate;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.model.GalleryModel;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.RTSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation's albums with their type; tapping one opens its share screen.
 */
public class ViewAlbumFragment extends Fragment {

    private static final String TAG = "ViewAlbumFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_view_album, container, false);
        getActivity().setTitle(R.string.albums);
        // Starting with an empty list means a failed read shows an empty list instead of stopping
        // the screen.
        List<GalleryModel> albums = new ArrayList<>();
        try {
            albums = new RTCentralDelegate(getActivity()).getAllGalleriesByOrgId(new RTSessionManager(getActivity()).getOrgnizationId());
        } catch (BusinessException e) {
            Log.e(TAG, "Albums not read", e);
        }
        List<String> rows = new ArrayList<>();
        for (GalleryModel album : albums) {
            rows.add(album.getGalleryName() + " (" + album.getGalleryType() + ")");
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // The click lambda needs an effectively final reference, and albums is reassigned above.
        // Row positions equal this list's indices because the rows were built from it in order.
        final List<GalleryModel> shown = albums;
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle args = new Bundle();
            args.putLong(ShareAlbumFragment.ARG_GALLERY_ID, shown.get(position).getGalleryId());
            args.putString(ShareAlbumFragment.ARG_GALLERY_NAME, shown.get(position).getGalleryName());
            Fragment share = new ShareAlbumFragment();
            share.setArguments(args);
            // addToBackStack(null) makes back return to the album list.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, share).addToBackStack(null).commit();
        });
        return list;
    }
}
