/*
 * Lets the user set the chat wallpaper in one of three ways: open the grid of preset wallpapers,
 * pick a photo from the device gallery, or clear the current choice. Each choice is stored as two
 * strings in the "chat_wallpaper" SharedPreferences file, a source and a path, and the screen then
 * pops itself off the back stack. On API 23 and later the gallery route first goes through a
 * storage permission check. Request code 12 links the permission request, the granted callback and
 * the activity result. onRequestPermissionsResult forwards the raw permission results to
 * EasyPermissions so that its callbacks fire.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ChatWallpaperOptionsFragment extends Fragment implements  View.OnClickListener ,EasyPermissions.PermissionCallbacks{
    TextView tvDefaultWallpaper,tvGallery,tvReset;
    Button btnBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_options,container,false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDefaultWallpaper = (TextView) view.findViewById(R.id.tvDefaultWallpaper);
        tvGallery = (TextView) view.findViewById(R.id.tvGallery);
        tvReset = (TextView) view.findViewById(R.id.tvReset);

        btnBack = (Button) view.findViewById(R.id.btnBack);

        btnBack.setOnClickListener(this);
        tvGallery.setOnClickListener(this);
        tvDefaultWallpaper.setOnClickListener(this);
        tvReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so each branch matches only the exact widget found in
        // onViewCreated.
        if(v == btnBack)
        {
            getFragmentManager().popBackStack();
        }
        else if(v==tvDefaultWallpaper){
            // Pushes the preset grid into container_layout; that screen writes its own choice and
            // pops itself.
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ChatWallpapersFragment(), "",R.id.container_layout, true, true, 3).commit();

        }
        else if(v==tvGallery){
            // Runtime permissions exist only from Marshmallow on. Older versions grant storage
            // access at install time, so the picker opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                galleryPermission();
            }
            else{
                openGallery();
            }
        }
        else if(v==tvReset){
            // Reset writes empty strings instead of removing the keys, so readers get "" for both
            // the source and the path.
            SharedPreferences sharedPref = getContext().getSharedPreferences("chat_wallpaper",getContext().MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("chat_wallpaper_from","");
            editor.putString("chat_wallpaper_path","");
            // commit writes synchronously, so the cleared values are saved before the screen is
            // popped.
            editor.commit();

            getFragmentManager().popBackStack();
        }
    }
    private void galleryPermission() {
        // Read and write storage are requested together. The rationale shown is the
        // camera_permission string.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            openGallery();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,getString(R.string.camera_permission),12, perms);
        }
    }
    private void openGallery(){
        // ACTION_PICK on the external images URI returns the chosen image as a content Uri in the
        // result Intent's data.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i,12);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the gallery request code reopens the picker after a grant.
        if(requestCode==12){
            openGallery();
        }
    }

    /**
     * A denial stores nothing and leaves this screen open.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    public void  onActivityResult (final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed. RESULT_OK means the user actually picked an image, and code 12
        // filters out results that belong to other requests.
        if ((resultCode == getActivity().RESULT_OK) && (requestCode == 12)) {
            Uri selectedImageUri = data.getData();
            // Only the DATA column is queried, so the stored path is the image's file path, not
            // its content Uri.
            String[] projection = { MediaStore.Images.Media.DATA };
            CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri, projection, null,
                    null, null);
            // Called directly like this, loadInBackground runs the query synchronously on the
            // calling thread.
            Cursor cursor = cursorLoader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // A single pick yields one row, so the cursor is moved onto it before the column is
            // read.
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();

            SharedPreferences sharedPref = getContext().getSharedPreferences("chat_wallpaper",getContext().MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // The source "Gallery" marks the path as a file path. ChatWallpapersFragment writes
            // "Wallpaper" with a drawable resource id under the same keys.
            editor.putString("chat_wallpaper_from","Gallery");
            editor.putString("chat_wallpaper_path",path);
            editor.commit();

            getFragmentManager().popBackStack();
        }
    }
}
