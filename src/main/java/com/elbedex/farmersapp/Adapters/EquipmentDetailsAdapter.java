/*
 * Displays equipment records of one kind in a RecyclerView and turns row taps and swipe-menu
 * actions into an edit screen or a server delete. The equipmentType chosen at construction drives
 * four mappings that must stay in step: column titles in the view holder, values bound per row,
 * the request object and type string sent to the edit fragment, and the delete endpoint plus
 * cached collection. Edits open a fragment whose Bundle carries the record as JSON. Deletes run
 * through Retrofit and, when the server returns a success flag of 1, update the cached user data
 * in Prefs and the shared list, then redraw.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddEquipmentFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoEquipmentData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddEquipment;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddMiscellaneous;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddTractor;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists one kind of equipment per adapter instance, where equipmentType selects the kind. It binds
 * three summary columns per row and offers edit and delete from a swipe menu.
 */
public class EquipmentDetailsAdapter extends RecyclerView.Adapter<EquipmentDetailsAdapter.MyViewHolder> {

    /**
     * Backing list held by reference, since the constructor and notifyAdapter assign it without
     * copying; successful deletes remove from this same list, so the caller's list shrinks too.
     */
    List<PojoEquipmentData> arrList;
    /**
     * Serves as the Context for connectivity checks, the progress dialog, toasts and Prefs access
     * in the delete methods.
     */
    FragmentActivity activity;
    /**
     * Fragment manager that the edit navigation commits its transactions to.
     */
    FragmentManager manager;
    /**
     * Selects the kind of equipment: 1, 2 and 3 have their own branches, and any other value, such
     * as 0 or 4, falls to the miscellaneous branch wherever it is tested.
     */
    int equipmentType;

    /**
     * No code in this class reassigns equipmentType after construction, which lets the view holder
     * set its column titles once.
     */
    public EquipmentDetailsAdapter(List<PojoEquipmentData> arr, FragmentActivity activity, FragmentManager manager, int equipmentType) {
        this.arrList = arr;
        this.equipmentType = equipmentType;
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Swaps in a list and redraws every row without per-item change events, so RecyclerView plays
     * no insert or remove animation. The delete callbacks pass back the same list they just
     * shrank, using this only to trigger the redraw.
     */
    public void notifyAdapter(List<PojoEquipmentData> arr) {
        this.arrList = arr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so the item gets the right layout parameters, but attachToRoot is
        // false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_field_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The row heading always shows the record's name; only the three value columns depend on
        // the kind.
        holder.tvCropName.setText(arrList.get(position).getName());
        // Picks the three values for the kind; for example equipmentType 3 shows type, make and
        // year, while equipmentType 7 takes the last branch and shows description, location and
        // notes, the same columns as kind 2.
        if (equipmentType == 1) {
            holder.tvValue1.setText(arrList.get(position).getOilFilterPartno());
            holder.tvValue2.setText(arrList.get(position).getMake());
            holder.tvValue3.setText(arrList.get(position).getYear());

        } else if (equipmentType == 2) {
            holder.tvValue1.setText(arrList.get(position).getDescription());
            holder.tvValue2.setText(arrList.get(position).getLocation());
            holder.tvValue3.setText(arrList.get(position).getAddNotes());
        } else if (equipmentType == 3) {
            holder.tvValue1.setText(arrList.get(position).getType());
            holder.tvValue2.setText(arrList.get(position).getMake());
            holder.tvValue3.setText(arrList.get(position).getYear());
        } else {
            holder.tvValue1.setText(arrList.get(position).getDescription());
            holder.tvValue2.setText(arrList.get(position).getLocation());
            holder.tvValue3.setText(arrList.get(position).getAddNotes());
        }

        // Swipe settings are reapplied on every bind; with click-to-close on, tapping the row
        // surface while the menu is open closes the menu.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);

        // Forces the details area visible on each bind, so it is shown for every bound row
        // whatever state the reused holder was in.
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);
        // Listeners are created on every bind and replace those left by whichever row this holder
        // showed before; each closes over the position passed to this bind.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch builds a new AddEquipmentFragment with isEdit set to true, a type
                // string naming the kind, the record as JSON under data and its id under id, then
                // commits a transaction placing it in container_layout.
                if (equipmentType == 1) {
                    AddEquipmentFragment fragment = new AddEquipmentFragment();
                    Bundle extras = new Bundle();
                    extras.putBoolean("isEdit", true);
                    extras.putString("type", "tractor");
                    // Kind 1 copies the full tractor field set, including oil and fuel filter part
                    // numbers, into an ApiAddTractor request object.
                    ApiAddTractor addEquipment = new ApiAddTractor();
                    addEquipment.setName(arrList.get(position).getName());
                    addEquipment.setOilFilterPartno(arrList.get(position).getOilFilterPartno());
                    addEquipment.setMake(arrList.get(position).getMake());
                    addEquipment.setYear(arrList.get(position).getYear());
                    addEquipment.setMileagePerHour(arrList.get(position).getMileagePerHour());
                    addEquipment.setModel(arrList.get(position).getModel());
                    addEquipment.setFuelFilterPartno(arrList.get(position).getFuelFilterPartno());
                    addEquipment.setPlateNumber(arrList.get(position).getPlateNumber());
                    addEquipment.setEngineSize(arrList.get(position).getEngineSize());
                    addEquipment.setEngineType(arrList.get(position).getEngineType());
                    addEquipment.setTransimissionType(arrList.get(position).getTransimissionType());
                    addEquipment.setTransimissionSize(arrList.get(position).getTransimissionSize());
                    addEquipment.setOwnership(arrList.get(position).getOwnership());
                    addEquipment.setWhere(arrList.get(position).getWhere());
                    addEquipment.setDate(arrList.get(position).getDate());
                    addEquipment.setPrice(arrList.get(position).getPrice());
                    addEquipment.setAddNotes(arrList.get(position).getAddNotes());
                    // The request object travels as a JSON string produced by Gson rather than as
                    // an object in the Bundle.
                    extras.putString("data", new Gson().toJson(addEquipment));
                    // The id is not set on the request object, so this separate key is the only
                    // place the Bundle carries it.
                    extras.putString("id", (arrList.get(position).getId()));
                    fragment.setArguments(extras);
                    // The booleans and the trailing 3 are passed straight to
                    // GeneralFunctions.startFragmentTransaction, and commit() runs the transaction
                    // it returns.
                    GeneralFunctions.startFragmentTransaction(manager, fragment,
                            "", R.id.container_layout, true, true, 3).commit();
                } else if (equipmentType == 2) {
                    // Kind 2 uses ApiAddMiscellaneous, so only name, description, location and
                    // notes are copied, under the type string tractor attachment.
                    AddEquipmentFragment fragment = new AddEquipmentFragment();
                    Bundle extras = new Bundle();
                    extras.putBoolean("isEdit", true);
                    extras.putString("type", "tractor attachment");
                    ApiAddMiscellaneous addMiscellaneous = new ApiAddMiscellaneous();
                    addMiscellaneous.setName(arrList.get(position).getName());
                    addMiscellaneous.setDescription(arrList.get(position).getDescription());
                    addMiscellaneous.setLocation(arrList.get(position).getLocation());
                    addMiscellaneous.setAddNotes(arrList.get(position).getAddNotes());
                    extras.putString("data", new Gson().toJson(addMiscellaneous));
                    extras.putString("id", (arrList.get(position).getId()));
                    fragment.setArguments(extras);
                    GeneralFunctions.startFragmentTransaction(manager, fragment,
                            "", R.id.container_layout, true, true, 3).commit();
                } else if (equipmentType == 3) {
                    // Kind 3 on the Edit button reuses ApiAddTractor with the same fields as kind
                    // 1; only the type string, vehicle, differs.
                    AddEquipmentFragment fragment = new AddEquipmentFragment();
                    Bundle extras = new Bundle();
                    extras.putBoolean("isEdit", true);
                    extras.putString("type", "vehicle");
                    ApiAddTractor addEquipment = new ApiAddTractor();
                    addEquipment.setName(arrList.get(position).getName());
                    addEquipment.setOilFilterPartno(arrList.get(position).getOilFilterPartno());
                    addEquipment.setMake(arrList.get(position).getMake());
                    addEquipment.setYear(arrList.get(position).getYear());
                    addEquipment.setMileagePerHour(arrList.get(position).getMileagePerHour());
                    addEquipment.setModel(arrList.get(position).getModel());
                    addEquipment.setFuelFilterPartno(arrList.get(position).getFuelFilterPartno());
                    addEquipment.setPlateNumber(arrList.get(position).getPlateNumber());
                    addEquipment.setEngineSize(arrList.get(position).getEngineSize());
                    addEquipment.setEngineType(arrList.get(position).getEngineType());
                    addEquipment.setTransimissionType(arrList.get(position).getTransimissionType());
                    addEquipment.setTransimissionSize(arrList.get(position).getTransimissionSize());
                    addEquipment.setOwnership(arrList.get(position).getOwnership());
                    addEquipment.setWhere(arrList.get(position).getWhere());
                    addEquipment.setDate(arrList.get(position).getDate());
                    addEquipment.setPrice(arrList.get(position).getPrice());
                    addEquipment.setAddNotes(arrList.get(position).getAddNotes());
                    extras.putString("data", new Gson().toJson(addEquipment));
                    extras.putString("id", (arrList.get(position).getId()));
                    fragment.setArguments(extras);
                    GeneralFunctions.startFragmentTransaction(manager, fragment,
                            "", R.id.container_layout, true, true, 3).commit();
                } else {
                    // Any other equipmentType builds the same four-field ApiAddMiscellaneous as
                    // kind 2 but labels it miscellaneous.
                    AddEquipmentFragment fragment = new AddEquipmentFragment();
                    Bundle extras = new Bundle();
                    extras.putBoolean("isEdit", true);
                    extras.putString("type", "miscellaneous");
                    ApiAddMiscellaneous addMiscellaneous = new ApiAddMiscellaneous();
                    addMiscellaneous.setName(arrList.get(position).getName());
                    addMiscellaneous.setDescription(arrList.get(position).getDescription());
                    addMiscellaneous.setLocation(arrList.get(position).getLocation());
                    addMiscellaneous.setAddNotes(arrList.get(position).getAddNotes());
                    extras.putString("data", new Gson().toJson(addMiscellaneous));
                    extras.putString("id", (arrList.get(position).getId()));
                    fragment.setArguments(extras);
                    GeneralFunctions.startFragmentTransaction(manager, fragment,
                            "", R.id.container_layout, true, true, 3).commit();
                }
            }
        });
        // Tapping the row body also opens the edit screen, with the same Bundle keys per kind as
        // the Edit button, so both listeners have to be changed together.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (equipmentType == 1) {
                    AddEquipmentFragment fragment = new AddEquipmentFragment();
                    Bundle extras = new Bundle();
                    extras.putBoolean("isEdit", true);
                    extras.putString("type", "tractor");
                    ApiAddTractor addEquipment = new ApiAddTractor();
                    addEquipment.setName(arrList.get(position).getName());
                    addEquipment.setOilFilterPartno(arrList.get(position).getOilFilterPartno());
                    addEquipment.setMake(arrList.get(position).getMake());
                    addEquipment.setYear(arrList.get(position).getYear());
                    addEquipment.setMileagePerHour(arrList.get(position).getMileagePerHour());
                    addEquipment.setModel(arrList.get(position).getModel());
                    addEquipment.setFuelFilterPartno(arrList.get(position).getFuelFilterPartno());
                    addEquipment.setPlateNumber(arrList.get(position).getPlateNumber());
                    addEquipment.setEngineSize(arrList.get(position).getEngineSize());
                    addEquipment.setEngineType(arrList.get(position).getEngineType());
                    addEquipment.setTransimissionType(arrList.get(position).getTransimissionType());
                    addEquipment.setTransimissionSize(arrList.get(position).getTransimissionSize());
                    addEquipment.setOwnership(arrList.get(position).getOwnership());
                    addEquipment.setWhere(arrList.get(position).getWhere());
                    addEquipment.setDate(arrList.get(position).getDate());
                    addEquipment.setPrice(arrList.get(position).getPrice());
                    addEquipment.setAddNotes(arrList.get(position).getAddNotes());
                    extras.putString("data", new Gson().toJson(addEquipment));
                    extras.putString("id", (arrList.get(position).getId()));
                    fragment.setArguments(extras);
                    GeneralFunctions.startFragmentTransaction(manager, fragment,
                            "", R.id.container_layout, true, true, 3).commit();
                } else if (equipmentType == 2) {
                    AddEquipmentFragment fragment = new AddEquipmentFragment();
                    Bundle extras = new Bundle();
                    extras.putBoolean("isEdit", true);
                    extras.putString("type", "tractor attachment");
                    ApiAddMiscellaneous addMiscellaneous = new ApiAddMiscellaneous();
                    addMiscellaneous.setName(arrList.get(position).getName());
                    addMiscellaneous.setDescription(arrList.get(position).getDescription());
                    addMiscellaneous.setLocation(arrList.get(position).getLocation());
                    addMiscellaneous.setAddNotes(arrList.get(position).getAddNotes());
                    extras.putString("data", new Gson().toJson(addMiscellaneous));
                    extras.putString("id", (arrList.get(position).getId()));
                    fragment.setArguments(extras);
                    GeneralFunctions.startFragmentTransaction(manager, fragment,
                            "", R.id.container_layout, true, true, 3).commit();
                } else if (equipmentType == 3) {
                    AddEquipmentFragment fragment = new AddEquipmentFragment();
                    Bundle extras = new Bundle();
                    extras.putBoolean("isEdit", true);
                    extras.putString("type", "vehicle");
                    // For kind 3 this path sends an ApiAddEquipment, copying type and serial
                    // number in place of the oil and fuel filter part numbers that the Edit
                    // button's kind 3 branch copies.
                    ApiAddEquipment addEquipment = new ApiAddEquipment();
                    addEquipment.setName(arrList.get(position).getName());
                    addEquipment.setType(arrList.get(position).getType());
                    addEquipment.setMake(arrList.get(position).getMake());
                    addEquipment.setYear(arrList.get(position).getYear());
                    addEquipment.setMileagePerHour(arrList.get(position).getMileagePerHour());
                    addEquipment.setModel(arrList.get(position).getModel());
                    addEquipment.setSerialNumber(arrList.get(position).getSerialNumber());
                    addEquipment.setPlateNumber(arrList.get(position).getPlateNumber());
                    addEquipment.setEngineSize(arrList.get(position).getEngineSize());
                    addEquipment.setEngineType(arrList.get(position).getEngineType());
                    addEquipment.setTransimissionType(arrList.get(position).getTransimissionType());
                    addEquipment.setTransimissionSize(arrList.get(position).getTransimissionSize());
                    addEquipment.setOwnership(arrList.get(position).getOwnership());
                    addEquipment.setWhere(arrList.get(position).getWhere());
                    addEquipment.setDate(arrList.get(position).getDate());
                    addEquipment.setPrice(arrList.get(position).getPrice());
                    addEquipment.setAddNotes(arrList.get(position).getAddNotes());
                    extras.putString("data", new Gson().toJson(addEquipment));
                    extras.putString("id", (arrList.get(position).getId()));
                    fragment.setArguments(extras);
                    GeneralFunctions.startFragmentTransaction(manager, fragment,
                            "", R.id.container_layout, true, true, 3).commit();
                } else {
                    AddEquipmentFragment fragment = new AddEquipmentFragment();
                    Bundle extras = new Bundle();
                    extras.putBoolean("isEdit", true);
                    extras.putString("type", "miscellaneous");
                    ApiAddMiscellaneous addMiscellaneous = new ApiAddMiscellaneous();
                    addMiscellaneous.setName(arrList.get(position).getName());
                    addMiscellaneous.setDescription(arrList.get(position).getDescription());
                    addMiscellaneous.setLocation(arrList.get(position).getLocation());
                    addMiscellaneous.setAddNotes(arrList.get(position).getAddNotes());
                    extras.putString("data", new Gson().toJson(addMiscellaneous));
                    extras.putString("id", (arrList.get(position).getId()));
                    fragment.setArguments(extras);
                    GeneralFunctions.startFragmentTransaction(manager, fragment,
                            "", R.id.container_layout, true, true, 3).commit();
                }
            }
        });
        // Each kind has its own delete endpoint and its own collection in the cached user data, so
        // the dispatch must use the same equipmentType mapping as binding.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Worked example: equipmentType 2 routes to the attachment endpoint and cached
                // attachment collection, while 0 or any value above 3 routes to the miscellaneous
                // ones.
                if (equipmentType == 1) {
                    callTractorDeleteApi(position);
                } else if (equipmentType == 2) {
                    callTractorAttachmentDeleteApi(position);
                } else if (equipmentType == 3) {
                    callEquipmentDeleteApi(position);
                } else {
                    callMiscellaneousEquipmentDeleteApi(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the current list, so a row removed after a successful delete drops out
        // once notifyAdapter redraws.
        return arrList.size();
    }


    /**
     * Deletes the record at pos on the server through the equipment endpoint and, only when the
     * server reports success 1, removes it from the cached user data and the list. Every path
     * through both callbacks dismisses the progress dialog; messages appear only for network
     * failure or offline state, and server rejections end silently.
     */
    private void callEquipmentDeleteApi(final int pos) {
        // When offline, no request and no dialog are created; the user only gets a toast.
        if (GeneralFunctions.isOnline(activity)) {
            // Shown before the request is queued, so progress stays visible until a callback
            // dismisses it.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            // The id is read now, when the request is built, from the row at pos.
            Call<PojoCommon> call = RestClient.get().apiDeleteEquipment(arrList.get(pos).getId());
            // enqueue runs the request off the main thread; Retrofit on Android delivers these
            // callbacks on the main thread, which the adapter and toast updates need.
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        // A non-2xx HTTP status only closes the dialog, leaving list and cache as
                        // they were.
                        if (response.isSuccessful()) {
                            // A missing response body makes getSuccess() throw a
                            // NullPointerException, handled by the catch below; any success value
                            // other than 1 changes nothing.
                            if (response.body().getSuccess() == 1) {
                                // Loads the cached user record under user_data, edits it and saves
                                // it back under the same key before the list changes, keeping
                                // cache and list in step.
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                // The id must be read before arrList.remove(pos), because
                                // afterwards pos names the next row; with rows A, B, C and pos 1,
                                // reading after removal would remove C's id instead of B's.
                                userDetails.getAddEquipment().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", userDetails);
                                // Removing shifts later rows down by one; with three rows and pos
                                // 1, getItemCount drops to 2 and the old third row becomes
                                // position 1.
                                arrList.remove(pos);
                                // Passes the same list back only to redraw every row.
                                notifyAdapter(arrList);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            mProgressDialog.dismiss();
                        }
                    } catch (NullPointerException npe) {
                        // Any NullPointerException in the response handling, such as a null body
                        // or a null cached collection, ends here with the dialog closed and the
                        // trace printed; no message is shown.
                        mProgressDialog.dismiss();
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Reached on transport errors such as no connection or a timeout and other
                    // failures Retrofit reports here; list and cache stay untouched.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline branch: unlike onFailure, no dialog was shown, so nothing needs dismissing.
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as callEquipmentDeleteApi, using the miscellaneous endpoint and cached
     * miscellaneous collection; it serves every equipmentType other than 1, 2 and 3.
     */
    private void callMiscellaneousEquipmentDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteMiscellaneousEquipment(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                // Only the miscellaneous collection in the cache changes; the rest
                                // of the user record is saved back as loaded.
                                userDetails.getMiscellaneous().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", userDetails);
                                arrList.remove(pos);
                                notifyAdapter(arrList);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            mProgressDialog.dismiss();
                        }
                    } catch (NullPointerException npe) {
                        mProgressDialog.dismiss();
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for kind 1, against the tractor endpoint and the cached tractor collection.
     */
    private void callTractorDeleteApi(final int pos) {

        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteTractor(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                // As in the other delete methods, the id is taken before the row
                                // leaves arrList.
                                userDetails.getTractor().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", userDetails);
                                arrList.remove(pos);
                                notifyAdapter(arrList);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            mProgressDialog.dismiss();
                        }
                    } catch (NullPointerException npe) {
                        mProgressDialog.dismiss();
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for kind 2, against the tractor attachment endpoint and the collection returned by
     * getAttatchment.
     */
    private void callTractorAttachmentDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteTractorAttachment(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                userDetails.getAttatchment().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", userDetails);
                                arrList.remove(pos);
                                notifyAdapter(arrList);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            mProgressDialog.dismiss();
                        }
                    } catch (NullPointerException npe) {
                        mProgressDialog.dismiss();
                        npe.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Column titles are set once, when the holder is created, not on each bind. This works because
     * equipmentType never changes for an adapter instance.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * tvTittle through tvTittle3 hold the header and column labels; tvCropName and tvValue1 to
         * tvValue3 hold the per-row data written in onBindViewHolder.
         */
        TextView tvCropName, tvValue1, tvValue2, tvValue3, tvTittle, tvTittle1, tvTittle2, tvTittle3;
        TextView tvEdit, tvDelete;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;
        /**
         * Part of the inflated layout but hidden for every row of this adapter.
         */
        Button btnAdd;

        /**
         * As an inner rather than static class, the holder can read the enclosing adapter's
         * equipmentType while it is constructed.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            // The layout must contain each looked-up id with a matching view type; a missing id
            // yields null and the setText calls below would throw.
            tvCropName = (TextView) itemView.findViewById(R.id.tvCropName);
            tvTittle = (TextView) itemView.findViewById(R.id.tvTittle);
            tvTittle1 = (TextView) itemView.findViewById(R.id.tvTittle1);
            tvTittle2 = (TextView) itemView.findViewById(R.id.tvTittle2);
            tvTittle3 = (TextView) itemView.findViewById(R.id.tvTittle3);
            tvValue1 = (TextView) itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView) itemView.findViewById(R.id.tvValue3);

            // These titles label the values bound in onBindViewHolder and must follow the same
            // mapping from equipmentType.
            if (equipmentType == 1) {
                tvTittle.setText("Tractor");
                tvTittle1.setText(R.string.strOilFilterNum);
                tvTittle2.setText("Make");
                tvTittle3.setText("Year Manufactured");

            } else if (equipmentType == 2) {
                tvTittle.setText("Attachment");
                tvTittle1.setText("Description");
                tvTittle2.setText("Location");
                tvTittle3.setText("Notes");

            } else if (equipmentType == 3) {
                tvTittle.setText("Vehicle");
                tvTittle1.setText("Type");
                tvTittle2.setText("Make");
                tvTittle3.setText("Year Manufactured");
            } else {
                tvTittle.setText("Miscellaneous");
                tvTittle1.setText("Description");
                tvTittle2.setText("Location");
                tvTittle3.setText("Notes");
            }
            // Action views and containers are only looked up here; their listeners and swipe
            // settings are attached on each bind.
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            // Hidden for every kind, since this list adds nothing from its rows.
            btnAdd.setVisibility(View.GONE);

        }
    }
}
