/*
 * Shows the user's contacts in an expandable list with one group per category, and lets a tapped
 * contact be dialled, texted or emailed. onViewCreated first fills the list from contacts cached
 * in Prefs under "contacts". callGetAllContacts then fetches the contacts from the server, caches
 * them again and rebuilds the groups and the adapter. prepareListData splits the flat list into
 * listDataHeader and listDataChild, which both the adapter and the open* methods read.
 * ContactsAdapter reports a tap through onClick(childPos, groupPos, type), which stores both
 * positions before any open* method or the permission callback reads them.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.ContactsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.AnimatedExpandableListView;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoContactsData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetContacts;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowContactsFragment extends Fragment implements EasyPermissions.PermissionCallbacks, View.OnClickListener, ContactsAdapter.SelectItem {

    Button btnBack;
    Button btnAdd;
    private AnimatedExpandableListView expandableListView;
    Button btnAddFirst;
    RelativeLayout relativeDefault;


    /**
     * Group titles in display order; the title at index i is the key of the i-th child list in
     * listDataChild.
     */
    List<String> listDataHeader = new ArrayList<>();
    HashMap<String, List<PojoContactsData>> listDataChild = new HashMap<>();
    /**
     * Index of the group expanded last, so it can be collapsed when another group opens; -1 means
     * no group has been opened yet.
     */
    int previousPos = -1;
    /**
     * Flat contact list, taken from the Prefs cache or the latest server reply, that
     * prepareListData splits into groups.
     */
    List<PojoContactsData> list = new ArrayList<>();
    UserDetails userDetails;
    /**
     * Child and group index of the contact last tapped in the adapter; both are -1 until the first
     * tap, are set by onClick(int, int, int) and are read by openDialPad, openMessages and
     * openEmail.
     */
    int childPosition = -1;
    int groupPosition = -1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        btnAddFirst = (Button) view.findViewById(R.id.btnAddFirst);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);
        expandableListView = (AnimatedExpandableListView) view.findViewById(R.id.expandableView);
        btnBack.setOnClickListener(this);
        btnAddFirst.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        // The empty-state layout shows by default and is swapped for the list only once cached or
        // fetched contacts exist.
        relativeDefault.setVisibility(View.VISIBLE);
        expandableListView.setVisibility(View.INVISIBLE);

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // Cached contacts are shown at once, so the screen is filled before the server answers;
        // with no cache the groups stay empty.
        if (Prefs.with(getContext()).getContacts("contacts")!=null){
            list = Prefs.with(getContext()).getContacts("contacts");
            relativeDefault.setVisibility(View.INVISIBLE);
            expandableListView.setVisibility(View.VISIBLE);
            prepareListData();
        }

        // The adapter holds the header and child collections that exist now; prepareListData
        // replaces them with new objects, so a later rebuild must also set a new adapter, as
        // onResponse does.
        expandableListView.setAdapter(new ContactsAdapter(getContext(), this, getFragmentManager(), listDataHeader, listDataChild));

        // setIndicatorBoundsRelative exists only from API 18 (Jelly Bean MR2); both branches place
        // the group indicator between the GetDipsFromPixel values for 50 and 20, measured from the
        // screen's right edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableListView.setIndicatorBounds(width - GeneralFunctions.GetDipsFromPixel(getContext(), 50), width - GeneralFunctions.GetDipsFromPixel(getContext(), 20));
        } else {
            expandableListView.setIndicatorBoundsRelative(width - GeneralFunctions.GetDipsFromPixel(getContext(), 50), width - GeneralFunctions.GetDipsFromPixel(getContext(), 20));
        }

        // Children draw no indicator, and groups use the custom drawable.
        expandableListView.setChildIndicator(null);
        expandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.custom_expandable_indicator));

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Expansion is animated here by hand; returning true below stops the list's own
                // non-animated toggle.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroupWithAnimation(groupPosition);

                } else {
                    expandableListView.expandGroupWithAnimation(groupPosition);

                }

                // Collapses the group opened before. For example, with group 0 open, tapping group
                // 2 expands 2 and collapses 0, then previousPos becomes 2; tapping group 2 again
                // only collapses it.
                if (previousPos >= 0 && previousPos != groupPosition && expandableListView.isGroupExpanded(previousPos)) {
                    expandableListView.collapseGroupWithAnimation(previousPos);

                }

                previousPos = groupPosition;

                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Returning false leaves child taps to default handling; contact actions arrive
                // through the adapter's SelectItem callback instead.
                return false;
            }
        });

        callGetAllContacts();

    }

    /**
     * method for preparing list data
     */
    private void prepareListData() {
        // New collections are built on each call, so groups never keep entries from an earlier
        // run.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.add("Employee");
        listDataHeader.add("Veterinarian");
        listDataHeader.add("Nutritionist");
        listDataHeader.add("Grain Store");
        listDataHeader.add("Equipment Dealer");
        listDataHeader.add("Other");

        List<PojoContactsData> childList1 = new ArrayList<>();
        List<PojoContactsData> childList2 = new ArrayList<>();
        List<PojoContactsData> childList3 = new ArrayList<>();
        List<PojoContactsData> childList4 = new ArrayList<>();
        List<PojoContactsData> childList5 = new ArrayList<>();
        List<PojoContactsData> childList6 = new ArrayList<>();

        // Matching is exact and case-sensitive against the first five titles, and any other
        // category, "Other" included, lands in the last group; for example, "grain store" in lower
        // case goes to Other.
        for(int i = 0; i < list.size(); i++) {
            if (list.get(i).getCategory().equals("Employee")) {
                childList1.add(list.get(i));
            }else if (list.get(i).getCategory().equals("Veterinarian")){
                childList2.add(list.get(i));
            }else if (list.get(i).getCategory().equals("Nutritionist")){
                childList3.add(list.get(i));
            }else if (list.get(i).getCategory().equals("Grain Store")){
                childList4.add(list.get(i));
            }else if (list.get(i).getCategory().equals("Equipment Dealer")){
                childList5.add(list.get(i));
            }
            else {
                childList6.add(list.get(i));
            }

        }

        // Every title gets a list, even an empty one, so a lookup by any header finds an entry.
        listDataChild.put(listDataHeader.get(0), childList1);
        listDataChild.put(listDataHeader.get(1), childList2);
        listDataChild.put(listDataHeader.get(2), childList3);
        listDataChild.put(listDataHeader.get(3), childList4);
        listDataChild.put(listDataHeader.get(4), childList5);
        listDataChild.put(listDataHeader.get(5), childList6);

    }

    @Override
    public void onClick(View view) {
        // Both add buttons open AddContactFragment in container_layout through the same
        // transaction helper.
        if (view == btnBack)
            getFragmentManager().popBackStack();
        else if (view == btnAdd)
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new AddContactFragment(), "",
                    R.id.container_layout, true, true, 3).commit();
        else if (view == btnAddFirst)
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new AddContactFragment(), "",
                    R.id.container_layout, true, true, 3).commit();
    }

    private void callGetAllContacts() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());

            // The progress dialog appears only when nothing is on screen yet; with cached contacts
            // the refresh runs without it.
            if (list == null || list.size() == 0) {
                mProgressDialog.show();
            }
            final UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            // Contacts are requested for the id of the user saved in Prefs under "user_data".
            final String user_ID = userDetails.getId();
            Call<PojoGetContacts> call = RestClient.get().apiGetContact(user_ID);
            call.enqueue(new Callback<PojoGetContacts>() {
                @Override
                public void onResponse(Call<PojoGetContacts> call, Response<PojoGetContacts> response) {
                    try {
                        if (response.isSuccessful()) {
                            mProgressDialog.dismiss();
                            // A success of 1 with no data shows the empty state; with data, the
                            // list is cached, regrouped and given a new adapter over the new
                            // collections.
                            if (response.body().getSuccess() == 1) {
                                if (response.body().getData() == null || response.body().getData().size() == 0) {
                                    relativeDefault.setVisibility(View.VISIBLE);
                                    expandableListView.setVisibility(View.INVISIBLE);
                                } else {
                                    list = response.body().getData();
                                    // Saving here lets the next opening of this screen show these
                                    // contacts before its own request returns.
                                    Prefs.with(getContext()).save("contacts", list);
                                    relativeDefault.setVisibility(View.INVISIBLE);
                                    expandableListView.setVisibility(View.VISIBLE);
                                    prepareListData();
                                    ContactsAdapter contactsAdapter = new ContactsAdapter(getContext(), ShowContactsFragment.this, getFragmentManager(), listDataHeader, listDataChild);
                                    expandableListView.setAdapter(contactsAdapter);
                                }
                            } else {
                                // A success value other than 1 shows the empty state and puts the
                                // server's msg in a snackbar.
                                relativeDefault.setVisibility(View.VISIBLE);
                                expandableListView.setVisibility(View.INVISIBLE);
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }

                        } else {
                            // An HTTP status outside 200–299 leaves the current content in place
                            // and shows the Retrofit error from GeneralFunctions.
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());

                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException while handling the reply, such as one from a null
                        // body, lands here; the dialog is still dismissed so it does not stay on
                        // screen.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoGetContacts> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // The fragment may be detached by the time the request fails, so the toast
                    // first checks for a context.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any soft keyboard still open each time this screen resumes.
        GeneralFunctions.hideKeyboard(getActivity());
    }

    /**
     * method for call permission request
     */
    private void callPermission() {
        // CALL_PHONE is checked before dialling, and request code 13 ties the request to
        // onPermissionsGranted.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            openDialPad();
        } else {
            // Ask for one permission

            EasyPermissions.requestPermissions(
                    this, getString(R.string.call_permission),
                    13, perms);
        }
    }

    /**
     * method for  opening dial pad in app for call
     */
    private void openDialPad() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Reads the contact at the stored group and child positions and puts its number in a tel:
        // URI; ACTION_DIAL then opens the dialler with the number filled in.
        String number=listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getPhoneNumber();
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    private void openMessages() {
        String number=listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getPhoneNumber();
        // An smsto: URI with ACTION_SENDTO targets messaging apps, and the sms_body extra
        // pre-fills the text.
        Uri uri = Uri.parse("smsto:"+number);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", "Farmer Made:-");
        startActivity(it);
    }

    private void openEmail() {
        final String to=listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getEmailAddress();
        // A mailto URI with ACTION_SENDTO limits the choice to email apps; the chooser lets the
        // user pick one, with subject and body already filled in.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(         "mailto",to, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Farmer Made");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request 13, the call permission from callPermission, leads to dialling.
        if (requestCode == 13) {
            openDialPad();
        }
    }

    /**
     * Denial does nothing, and no dialler is opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Adapter callback where type 1 dials, 2 texts and 3 emails; any other value only stores the
     * positions. The positions are saved first because openDialPad may run later, after the
     * permission dialog.
     */
    @Override
    public void onClick(int childPos, int groupPos, int type) {
        this.childPosition=childPos;
        this.groupPosition=groupPos;
        if (type==1){

            // Below Android M, permissions are granted at install time, so the dialler opens
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                callPermission();
            else
                openDialPad();
        }else if(type==2){
            openMessages();
        }else if (type==3){
            openEmail();
        }

    }


}
