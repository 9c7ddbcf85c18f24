/*
 * Fills imagePaths once from MediaStore, newest first, and hands it to the inner GalleryAdapter,
 * which draws one cell per path. A tap only toggles that path in selectedPaths and asks for a
 * redraw. getView derives each checkbox from selectedPaths, so the list is the single record of
 * what is picked. onClick either finishes with no result (Back) or returns the picked paths in tap
 * order (Select).
 */
package com.elbedex.farmersapp.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import com.elbedex.farmersapp.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks several pictures from the device's media: a grid of the pictures MediaStore lists, each
 * checked or unchecked by a tap. Done hands the checked files' paths back joined by "|" in the
 * "data" extra.
 */
public class CustomPhotoGalleryActivity extends AppCompatActivity implements View.OnClickListener {
    GridView gridGallery;
    Button btnSelect, btnBack;
    /**
     * Grid positions index straight into this list, so it must not change after the adapter is
     * set.
     */
    List<String> imagePaths = new ArrayList<>();
    /**
     * Kept in tap order, so the returned string follows the order of taps, not the grid's order.
     */
    List<String> selectedPaths = new ArrayList<>();
    GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        gridGallery = (GridView) findViewById(R.id.gridGallery);
        btnSelect = (Button) findViewById(R.id.btnSelect);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnSelect.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Only the DATA column is asked for, so getString(0) reads the file path. A null cursor
        // leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext())
                imagePaths.add(cursor.getString(0));
            cursor.close();
        }
        adapter = new GalleryAdapter();
        gridGallery.setAdapter(adapter);
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped path: it is removed if present, otherwise appended. Tapping
                // A, B, A leaves [B].
                if (selectedPaths.contains(imagePaths.get(position)))
                    selectedPaths.remove(imagePaths.get(position));
                else
                    selectedPaths.add(imagePaths.get(position));
                // The checkboxes are only set in getView, so without this redraw a tap would not
                // show.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
        } else if (v == btnSelect) {
            // With nothing picked, the screen stays open and only a toast is shown.
            if (selectedPaths.isEmpty()) {
                Toast.makeText(this, "Please select atleast one image", Toast.LENGTH_SHORT).show();
            } else {
                Intent data = new Intent();
                // Example: picks "/a.jpg" then "/b.jpg" give "/a.jpg|/b.jpg".
                data.putExtra("data", TextUtils.join("|", selectedPaths));
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private class GalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell still shows another position's picture and check, so both are set
            // again on every call below.
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gallery_image, parent, false);
            ((SimpleDraweeView) convertView.findViewById(R.id.imgPhoto)).setImageURI(Uri.fromFile(new File(imagePaths.get(position))));
            ((CheckBox) convertView.findViewById(R.id.chkSelect)).setChecked(selectedPaths.contains(imagePaths.get(position)));
            return convertView;
        }
    }
}
