/*
 * Shows every device image in a three-column selectable grid and returns the chosen ones to the
 * hosting activity. Images load on a worker thread after the activity is created, and any images
 * passed in the arguments are marked selected again by id. The list shared with AlbumAdapter is
 * then replaced on the main thread before the adapter is notified. The confirm button puts the
 * flagged images into the activity's intent with RESULT_OK; the back button just leaves. Cached
 * bitmaps are recycled when the fragment is destroyed.
 */
package cn.torsaza.golfmaster.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.album.adapter.AlbumAdapter;
import cn.torsaza.golfmaster.album.bean.AlbumImage;
import cn.torsaza.golfmaster.album.model.AlbumHelper;

import java.util.ArrayList;

public class AlbumFragment extends StatFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Passed to the adapter by reference; it is changed only on the main thread, where the adapter
     * reads it.
     */
    private final ArrayList<AlbumImage> imageArray = new ArrayList<AlbumImage>();
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    private TextView tv_title;
    public static final String INTENT_SELECTED_IMAGE_ARRAY = "selected_image_array";
    private ArrayList<AlbumImage> selectedImageArray;
    /**
     * Upper bound on selected images, read by AlbumAdapter each time a box is checked; it is
     * public and mutable, so changing it affects later checks.
     */
    public static int MAX_CHOSE_COUNT = 6;

    @Override
    public String getPageName() {
        return "相册";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_album, container, false);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        rootView.findViewById(R.id.image_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_right).setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The adapter starts with an empty list; loadAllImages fills it later.
        adapter = new AlbumAdapter(getActivity(), imageArray);
        recyclerView.setHasFixedSize(true);
        // Three spans match the adapter's cell height of a third of the screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments() != null)
        selectedImageArray = (ArrayList<AlbumImage>) getArguments().get(INTENT_SELECTED_IMAGE_ARRAY);
        tv_title.setText("0/" + MAX_CHOSE_COUNT);
        loadAllImages();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; each message triggers a full
     * adapter refresh, which also recounts the selections.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Queries MediaStore on a worker thread; imageArray is the adapter's list, so the results are
     * copied into it on the main thread and the adapter is notified only after the whole load.
     */
    public void loadAllImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AlbumImage> loaded = new ArrayList<AlbumImage>();
                // Queries MediaStore afresh each time, because refresh is true.
                loaded.addAll(AlbumHelper.getHelper(getActivity()).getAlbumImages(true));
                if (selectedImageArray != null) {
                    // Matches by imageId and stops at the first match; earlier selections no
                    // longer present in MediaStore are skipped.
                    for (int i = 0; i < selectedImageArray.size(); i++) {
                        AlbumImage selectedImage = selectedImageArray.get(i);
                        for (int j = 0; j < loaded.size(); j++) {
                            AlbumImage albumImage = loaded.get(j);
                            if (selectedImage.imageId == albumImage.imageId) {
                                albumImage.isSelected = selectedImage.isSelected;
                                break;
                            }
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageArray.clear();
                        imageArray.addAll(loaded);
                    }
                });
                // The copy posted above and this message go through the same handler queue and run
                // in order, so the adapter refreshes only after the list has been replaced.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_right:
                // Rebuilt from the current flags, so images unchecked since the last pick drop out
                // and the order follows the grid.
                selectedImageArray = new ArrayList<AlbumImage>();
                for (int i = 0; i < imageArray.size(); i++) {
                    AlbumImage image = imageArray.get(i);
                    if (image.isSelected) {
                        selectedImageArray.add(image);
                    }
                }
                Intent intent = getActivity().getIntent();
                // AlbumImage is Serializable, so the list can travel as an intent extra; the
                // activity's own launching intent is reused as the result.
                intent.putExtra(INTENT_SELECTED_IMAGE_ARRAY, selectedImageArray);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().onBackPressed();
                break;

        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // Recycles the cached thumbnails before the fragment is torn down.
            adapter.clearBitmap();
        }
        super.onDestroy();
    }
}
