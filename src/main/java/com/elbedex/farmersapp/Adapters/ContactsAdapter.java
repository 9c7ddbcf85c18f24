/*
 * Backs an animated expandable list of contacts grouped under header titles, where each group row
 * shows its title and each child row shows one contact's name, phone and profile image with swipe
 * actions. The call, message and email buttons send the child position, group position and a flag
 * of 1, 2 or 3 back through SelectItem. Tapping the row or Edit opens AddContactFragment in edit
 * mode with the contact as JSON. Delete calls the delete API and, on success, removes the contact
 * from the child map and redraws. The header list and child map are stored by reference, so the
 * adapter and the caller share them.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddContactFragment;
import com.elbedex.farmersapp.Fragments.ShowContactsFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.AnimatedExpandableListView;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoContactsData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Receives the call, message and email actions; the constructor assigns it from the
     * ShowContactsFragment.
     */
    SelectItem selectItem;
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data keyed by header title
    private HashMap<String, List<PojoContactsData>> _listDataChild;
    /**
     * Used only to push AddContactFragment when a contact is edited.
     */
    FragmentManager fragmentManager;

    /**
     * showContactsFragment receives the row actions as the SelectItem it implements.
     * Every header in _listDataHeader needs a key in _listDataChild, because child lookups assume
     * the key exists.
     */
    public ContactsAdapter(Context _context, ShowContactsFragment showContactsFragment, FragmentManager fragmentManager, List<String> _listDataHeader, HashMap<String, List<PojoContactsData>> _listDataChild) {
        this.selectItem = showContactsFragment;
        this._context = _context;
        this._listDataHeader = _listDataHeader;
        this.fragmentManager = fragmentManager;
        this._listDataChild = _listDataChild;
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the title at the group position, then that title's contact list, then the
        // contact at the child position; for example, group 1 titled "B" with children [X, Y] and
        // child 1 gives Y.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position within its group, so ids repeat across groups; hasStableIds
        // returning false matches this.
        return childPosition;
    }

    /**
     * Binds one contact row and wires its buttons to the contact and positions known at bind time.
     */
    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final PojoContactsData childData;
        childData = (PojoContactsData) getChild(groupPosition, childPosition);

        // A recycled row is reused as is; inflating with a null root means the row does not take
        // layout params from the parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.adapter_contacts, null);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
        RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
        SimpleDraweeView imgProfile = (SimpleDraweeView) convertView.findViewById(R.id.imgProfile);
        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_layout);
        tvName.setText(childData.getFullName());
        tvPhone.setText(childData.getPhoneNumber());
        swipeLayout.setClickToClose(true);
        // The image name is appended to the API base URL, so an image named "a.jpg" loads from
        // BASE_URL followed by "image/a.jpg".
        imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + childData.getImage()));

        ImageButton btnMessage = (ImageButton) convertView.findViewById(R.id.btnMessage);
        ImageButton btnEmail = (ImageButton) convertView.findViewById(R.id.btnEmail);
        ImageButton btnCall = (ImageButton) convertView.findViewById(R.id.btnCall);

        // The child position is passed first, matching the order of SelectItem.onClick; flags are
        // 1 for call, 2 for message and 3 for email.
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem.onClick(childPosition, groupPosition, 1);
            }
        });

        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem.onClick(childPosition, groupPosition, 2);
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem.onClick(childPosition, groupPosition, 3);
            }
        });

        // Tapping anywhere on the row opens the same edit screen as Edit, with the contact
        // serialized by Gson under "data" and "isEdit" set to true.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddContactFragment fragment = new AddContactFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                String jsonObj = new Gson().toJson(childData);
                bundle.putString("data", jsonObj);
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(
                        fragmentManager,
                        fragment, "",
                        R.id.container_layout, true, true,
                        3).commit();
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddContactFragment fragment = new AddContactFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                String jsonObj = new Gson().toJson(childData);
                bundle.putString("data", jsonObj);
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(
                        fragmentManager,
                        fragment, "",
                        R.id.container_layout, true, true,
                        3).commit();
            }
        });
        // Deletion needs both the server id and the row's positions, which are used to find the
        // contact to remove locally.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDeleteContactApi(childData.getId(), groupPosition, childPosition);
            }
        });
        return convertView;
    }

    /**
     * Without a connection it only shows a toast and sends no request; otherwise it shows a
     * progress dialog that every callback path dismisses.
     */
    private void callDeleteContactApi(String id, final int gPos, final int cPos) {
        if (GeneralFunctions.isOnline(_context)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(_context);
            // The header and the contact object are captured before the asynchronous call, so the
            // removal later works on the object rather than on positions that could change while
            // the request is pending.
            final String header = _listDataHeader.get(gPos);
            final Object child = getChild(gPos, cPos);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteContact(id);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only success equal to 1 changes the list; any other value, or an
                            // unsuccessful HTTP response, just closes the dialog without a
                            // message.
                            if (response.body().getSuccess() == 1) {
                                // List.remove(Object) removes the first element equal to the child
                                // captured when the request was sent, then the list is redrawn.
                                _listDataChild.get(header).remove(child);
                                notifyDataSetChanged();
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            mProgressDialog.dismiss();
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(_context, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(_context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Uses the same title-then-list lookup as getChild, so each header needs a list in the
        // map.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its position, so it changes whenever headers are reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Header entries are titles, so the cast to String always holds.
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.tvTittle);
        lblListHeader.setText(headerTitle);


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The position parameter is the child position within the group given by groupPosition.
     */
    public interface SelectItem {
        public void onClick(int position, int groupPosition, int flag);
    }
}
