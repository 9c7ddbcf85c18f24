/*
 * Shows six preset drawables in a two-column grid and saves the tapped one as the chat wallpaper.
 * A tap writes "Wallpaper" as the source and the drawable's resource id, as decimal text, as the
 * path, using the same "chat_wallpaper" keys as ChatWallpaperOptionsFragment. The screen then pops
 * itself. The back button only pops.
 */
package com.elbedex.farmersapp.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elbedex.farmersapp.Adapters.WallpaperAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.RecyclerItemClickListener;

public class ChatWallpapersFragment  extends Fragment implements View.OnClickListener {
    RecyclerView recyclerView;
    Button btnBack;
    WallpaperAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * The adapter receives this array, and tap positions index straight into it, so the grid order
     * and the array order must stay the same.
     */
    int[] arr = {R.drawable.elevator_bg,R.drawable.barn_bg,R.drawable.corn_bg,R.drawable.cow_bg,R.drawable.tractor1_bg,R.drawable.tractor2_bg};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_library,container,false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerWallpapers);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        // Two vertical spans, so the six images fill three rows.
        layoutManager = new  GridLayoutManager(getContext(),2, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WallpaperAdapter(getActivity(),arr);
        recyclerView.setAdapter(adapter);
        // Taps are caught by a touch listener on the RecyclerView, which passes the adapter
        // position to onItemClick.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SharedPreferences sharedPref = getContext().getSharedPreferences("chat_wallpaper",getContext().MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("chat_wallpaper_from","Wallpaper");
                // For example, position 2 stores String.valueOf(R.drawable.corn_bg), the integer
                // id as text, which a reader must parse back to an int.
                editor.putString("chat_wallpaper_path", String.valueOf(arr[position]));
                editor.commit();

                 // The pop comes after commit, so the new value is already saved when the previous
                 // screen reappears.
                 getFragmentManager().popBackStack();
            }
        }));

        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==btnBack){
            getFragmentManager().popBackStack();

        }
    }
}
