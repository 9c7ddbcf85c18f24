/*
 * Runs the farm gallery as a signed-in owner. An album is made from two pictures picked in the
 * app's own picture picker, then listed, edited and deleted, and each step is checked against the
 * test server's store. A content provider answers the picker's media query with two temporary
 * files whose bytes differ. That way each picture the server later serves can be matched to its
 * file.
 */
package com.elbedex.farmersapp;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.CustomPhotoGalleryActivity;
import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Fragments.ShowFarmGalleryFragment;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.elbedex.farmersapp.ChatTest.readAll;
import static com.elbedex.farmersapp.ChatTest.shown;
import static com.elbedex.farmersapp.EmployeesTest.idle;
import static com.elbedex.farmersapp.EmployeesTest.row;
import static com.elbedex.farmersapp.EmployeesTest.show;
import static com.elbedex.farmersapp.EmployeesTest.signIn;
import static com.elbedex.farmersapp.EmployeesTest.yes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends AppTestCase {

    /** The device's media as MediaStore lists it: two pictures. */
    public static class Media extends ContentProvider {
        /**
         * Must be set before the provider is queried; a null array would make query throw a
         * NullPointerException.
         */
        static String[] paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Inserts, updates and deletes change nothing and report nothing changed.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Downloads a stored picture from the server's image path, using the name the album records,
     * and returns all of its bytes; the stream is closed afterwards.
     */
    static byte[] served(String name) throws Exception {
        try (InputStream in = new URL(RestClient.BASE_URL + "image/" + name).openStream()) {
            return readAll(in);
        }
    }

    /** The album list once it shows the album under that name (the cached page shows first). */
    static RecyclerView listed(HomeActivity activity, String name) throws Exception {
        waitFor(() -> shown(activity) instanceof ShowFarmGalleryFragment && shown(activity).getView() != null);
        RecyclerView albums = shown(activity).getView().findViewById(R.id.recyclerAnimalDetails);
        // Requires exactly one album with this name in its first row, so an extra album, or a page
        // still showing the old name, keeps it waiting.
        waitFor(() -> albums.getAdapter().getItemCount() == 1
                && name.equals(((TextView) row(albums, 0).findViewById(R.id.tvName)).getText().toString()));
        return albums;
    }

    @Test
    public void albumMadeEditedAndDeleted() throws Exception {
        // The two files get different contents so that the bytes the server serves tell which
        // picture is which.
        File barn = File.createTempFile("barn", ".jpg"), field = File.createTempFile("field", ".jpg");
        Files.write(barn.toPath(), new byte[]{1, 1, 1});
        Files.write(field.toPath(), new byte[]{2, 2, 2});
        Media.paths = new String[]{barn.getPath(), field.getPath()};
        // Registered under the MediaStore authority, so the picker's query for images is answered
        // by Media.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject owner = AccountsTest.signUp("Gina", "gina@gallery.test", false, null);
        String ownerId = owner.get("_id").getAsString();
        HomeActivity activity = signIn(owner);

        // an album without a name is refused; with a name and two pictures it is stored
        show(activity, new ShowFarmGalleryFragment()).getView().findViewById(R.id.btnAddFirstAnimal).performClick();
        idle();
        View form = shown(activity).getView();
        form.findViewById(R.id.btnDone).performClick();
        assertEquals("Please add album name", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.edName)).setText("Harvest");
        RecyclerView pictures = form.findViewById(R.id.recyclerImages);
        row(pictures, 0).findViewById(R.id.imgAnimal).performClick();
        idle();
        // Row 0's click started the picker for a result. The test builds the picker from that same
        // intent and hands its result back to home, as the system would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        CustomPhotoGalleryActivity gallery = Robolectric.buildActivity(CustomPhotoGalleryActivity.class, pick).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // Grid positions 0 and 1 are the provider's two rows, barn then field.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        gallery.findViewById(R.id.btnSelect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // Three rows: the two picked pictures and one more.
        assertEquals(3, pictures.getAdapter().getItemCount());
        form.findViewById(R.id.btnDone).performClick();
        waitFor(() -> SERVER.store.where("gallery", "userId", ownerId).size() == 1);
        JsonObject album = SERVER.store.where("gallery", "userId", ownerId).get(0).getAsJsonObject();
        JsonArray images = album.get("image").getAsJsonArray();
        assertEquals(2, images.size());
        // The server keeps the pictures in the order they were picked, barn first and field
        // second.
        assertArrayEquals(new byte[]{1, 1, 1}, served(images.get(0).getAsString()));
        assertArrayEquals(new byte[]{2, 2, 2}, served(images.get(1).getAsString()));

        // it is listed; one picture is taken out and the album renamed
        RecyclerView albums = listed(activity, "Harvest");
        row(albums, 0).findViewById(R.id.imgCover).performClick();
        idle();
        View edit = shown(activity).getView();
        RecyclerView stored = edit.findViewById(R.id.recyclerImages);
        // The edit form again has one row more than the album's two pictures. Removing its row 0
        // takes out the barn picture, as the field's bytes that remain below show.
        assertEquals(3, stored.getAdapter().getItemCount());
        row(stored, 0).findViewById(R.id.btnRemove).performClick();
        idle();
        ((TextView) edit.findViewById(R.id.edName)).setText("Harvest 2025");
        edit.findViewById(R.id.btnDone).performClick();
        // listed under the new name once the app has the answer, so the server is done with the
        // edit (it renames before it takes the picture out)
        RecyclerView list = listed(activity, "Harvest 2025");
        assertEquals("Harvest 2025", album.get("name").getAsString());
        assertEquals(1, images.size());
        assertArrayEquals(new byte[]{2, 2, 2}, served(images.get(0).getAsString()));

        // a long press deletes it
        row(list, 0).findViewById(R.id.imgCover).performLongClick();
        // Confirms the delete dialog; the album then leaves both the list and the store.
        yes();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, SERVER.store.where("gallery", "userId", ownerId).size());
    }
}
