/*
 * Group order comes from _listDataHeader, and each title is the key into _listDataChild for that
 * group's employees. The animated base class calls getRealChildView and getRealChildrenCount for
 * the rows. Every header must have a list in the map; otherwise getChild and the count fail on a
 * null list. Each row's call button reports its positions to SelectItem, and the message button
 * broadcasts the employee's name, id and picture.
 */
package com.elbedex.farmersapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.AnimatedExpandableListView;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

/**
 * Backs the expandable employee list: one group per header title, its employees looked up in
 * _listDataChild under that title. The call button goes to SelectItem, the message button asks
 * for a chat with a "chat_intent" broadcast.
 */
public class EmployeeDetailAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    SelectItem selectItem;
    private Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, List<UserDetails>> _listDataChild;
    FragmentManager fragmentManager;

    public EmployeeDetailAdapter(Context _context, SelectItem selectItem, FragmentManager fragmentManager, List<String> _listDataHeader, HashMap<String, List<UserDetails>> _listDataChild) {
        this.selectItem = selectItem;
        this._context = _context;
        this.fragmentManager = fragmentManager;
        this._listDataHeader = _listDataHeader;
        this._listDataChild = _listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // A header missing from the map gives a null list here and a NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The row is rebuilt from this employee on every call, because convertView may hold
        // another employee's row.
        final UserDetails childData = (UserDetails) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.adapter_employee_details, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
        SimpleDraweeView imgProfile = (SimpleDraweeView) convertView.findViewById(R.id.imgProfile);
        ImageButton btnCall = (ImageButton) convertView.findViewById(R.id.btnCall);
        ImageButton btnMessage = (ImageButton) convertView.findViewById(R.id.btnMessage);
        tvName.setText(childData.getFirstName() + " " + childData.getLastName());
        tvPhone.setText(childData.getPhoneNumber());
        // Example: a stored picture name "p.jpg" loads from BASE_URL + "image/p.jpg".
        imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + childData.getUserPic()));

        // Listeners are set again on every bind, so a recycled row acts for the employee it now
        // shows, not the one it was made for.
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the child index first and the group index second, the order SelectItem
                // declares.
                selectItem.onClick(childPosition, groupPosition);
            }
        });
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the same keys "name", "id" and "pic" that ChatFragment reads from
                // its arguments.
                Intent intent = new Intent("chat_intent");
                intent.putExtra("isChat", true);
                intent.putExtra("name", childData.getFirstName() + " " + childData.getLastName());
                intent.putExtra("id", childData.getId());
                intent.putExtra("pic", childData.getUserPic());
                LocalBroadcastManager.getInstance(_context).sendBroadcast(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Has the same precondition as getChild: the group's title must be a key in the map.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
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
        // Ids are plain positions; hasStableIds returns false because positions shift when the
        // lists change.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.tvTittle);
        lblListHeader.setText((String) getGroup(groupPosition));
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

    public interface SelectItem {
        /** childPos is the employee's index in its group groupPos. */
        public void onClick(int childPos, int groupPos);
    }
}
