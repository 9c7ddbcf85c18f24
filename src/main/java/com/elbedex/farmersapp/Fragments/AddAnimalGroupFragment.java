/*
 * Lets the user create a new animal group or edit an existing one. It collects a name, location,
 * description, notes, date, category and either a typed head count or a set of picked animals,
 * posts them to the add or edit web call, and pops itself off the back stack on success. Choosing
 * a category loads that category's animals into animalNames. The picker dialog filters them into
 * searchAnimals, and taps in it come back as local broadcasts that toggle entries in
 * selectedAnimals, which feeds both the horizontal chip strip and the request body. A category
 * must be chosen and its animals loaded before the picker will open.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.AnimalNamesAdapter;
import com.elbedex.farmersapp.Adapters.AnimalsAdapter;
import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddAnimalGroup;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAnimalGroupData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimalData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimals;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddAnimalGroup;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click handler for every tappable view and as the date-picker callback, so onClick
 * dispatches by comparing the clicked view against the stored widget references.
 */
public class AddAnimalGroupFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    Button btnAddAnimal, btnBack, btnDone;
    LinearLayout linearAnimals;
    RecyclerView recyclerAnimals;
    AnimalsAdapter animalsAdapter;
    TextView tvDate,tvAnimals,tvAnimalType;
    EditText edName,edLocation,edTotalAnimals,edDescription,edNotes;
    /**
     * Year, zero-based month and day of the most recent date; seeded with today in onViewCreated
     * and overwritten in onDateSet, so the picker reopens on the last choice.
     */
    int day,month,year;
    RelativeLayout relativeDate,relativeAnimalType;
    AnimalNamesAdapter adapterAnimalNames;
    UserDetails userDetails;
    /**
     * Chooses between the edit request (true only when the "isEdit" argument is true) and the add
     * request when Done is pressed.
     */
    boolean isEdit=false;
    /**
     * Animals of the current category as returned by the server. callGetAnimalsApi replaces the
     * list object rather than mutating it, and each picker session copies it into searchAnimals.
     */
    List<PojoGetAnimalData> animalNames = new ArrayList<>() ;
    /**
     * Animals chosen for the group, shared by the chip adapter, the picker adapter and the
     * broadcast receiver. Whenever this field is reassigned, the chip adapter is rebuilt around
     * the new list so it keeps showing the same object the receiver edits.
     */
    List<PojoGetAnimalData> selectedAnimals =new ArrayList<>() ;
    /**
     * Filtered rows shown in the picker. While typing it is cleared and refilled in place, so
     * positions carried by picker broadcasts always index the list the picker adapter is currently
     * showing.
     */
    List<PojoGetAnimalData> searchAnimals = new ArrayList<>() ;
    /**
     * Server ID of the group being edited. It is set only in edit mode and keys both the
     * group-animals call and the edit call.
     */
    String Id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_animal_group,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edDescription = (EditText)view. findViewById(R.id.edDescription);
        edName = (EditText)view. findViewById(R.id.edName);
        edNotes = (EditText)view. findViewById(R.id.edNotes);
        edLocation = (EditText)view. findViewById(R.id.edLocation);
        edTotalAnimals = (EditText)view. findViewById(R.id.edTotalAnimals);
        tvAnimals = (TextView)view. findViewById(R.id.tvAnimals);
        tvAnimalType = (TextView)view. findViewById(R.id.tvAnimalType);
        tvDate= (TextView)view. findViewById(R.id.tvDate);
        linearAnimals= (LinearLayout) view.findViewById(R.id.linearAnimals);

        recyclerAnimals= (RecyclerView) view.findViewById(R.id.recyclerAnimals);

        relativeDate = (RelativeLayout) view.findViewById(R.id.relativeDate);
        btnAddAnimal = (Button) view.findViewById(R.id.btnAddAnimals);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        relativeAnimalType = (RelativeLayout) view.findViewById(R.id.relativeAnimalType);
        relativeDate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddAnimal.setOnClickListener(this);
        tvAnimals.setOnClickListener(this);
        tvAnimalType.setOnClickListener(this);

        // Logged-in user read from preferences; its ID keys the category animal list call and the
        // add call.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Picker taps and chip removals both arrive as broadcasts with this action; the matching
        // unregister is in onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever, new IntentFilter("select_crop_name"));

        Bundle bundle = getArguments();
        if (bundle!=null){
           // Edit mode: the group arrives as JSON under "data", is parsed with Gson and prefills
           // every form field.
           if(bundle.getBoolean("isEdit",false)==true){
               isEdit = true;
               Gson gson = new Gson();
               PojoAnimalGroupData data = gson.fromJson(bundle.getString("data"),PojoAnimalGroupData.class);
               Id = data.getId();
               edDescription.setText(data.getGroupDescription());
               edName.setText(data.getGroupName());
               edNotes.setText(data.getNotes());
               edLocation.setText(data.getGroupLocation());
               tvAnimalType.setText(data.getAnimalType());
               tvDate.setText(data.getDate());
               edTotalAnimals.setText(data.getTotalAnimals());

               tvAnimals.setVisibility(View.VISIBLE);
               linearAnimals.setVisibility(View.GONE);
               // A grid with one span and horizontal orientation lays the chips out as a single
               // sideways-scrolling row.
               recyclerAnimals.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false));
               animalsAdapter = new AnimalsAdapter(getActivity(),selectedAnimals);
               recyclerAnimals.setAdapter(animalsAdapter);
               // Both lists are fetched only when a category was saved. Otherwise the picker stays
               // blocked until a category is chosen through the options dialog.
               if (data.getAnimalType()!=null){
                   // The two calls run concurrently: the first fills animalNames for the picker,
                   // the second fills selectedAnimals with the group's current members.
                   callGetAnimalsApi(data.getAnimalType());
                   callGetGroupAnimalsApi();
               }

           }
           else {
               // Create mode, reached with arguments that lack the edit flag: the empty chip strip
               // is bound to selectedAnimals and hidden behind the placeholder text.
               isEdit = false;
               tvAnimals.setVisibility(View.VISIBLE);
               linearAnimals.setVisibility(View.GONE);
               recyclerAnimals.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false));
               animalsAdapter = new AnimalsAdapter(getActivity(),selectedAnimals);
               recyclerAnimals.setAdapter(animalsAdapter);
           }
        }
        else{
            // Same setup when there are no arguments at all.
            isEdit = false;
            tvAnimals.setVisibility(View.VISIBLE);
            linearAnimals.setVisibility(View.GONE);
            recyclerAnimals.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false));
            animalsAdapter = new AnimalsAdapter(getActivity(),selectedAnimals);
            recyclerAnimals.setAdapter(animalsAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        // Balances the registration in onViewCreated, so broadcasts stop reaching the receiver
        // once this fragment's views are gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (view == btnBack){
            getFragmentManager().popBackStack();
        }
        else if (view==tvAnimals){

            // A category must be chosen, and its animal list must have loaded with at least one
            // entry, before the picker opens; otherwise a toast says which condition failed.
            if (TextUtils.isEmpty(tvAnimalType.getText())){
                Toast.makeText(getActivity(), "Please select group category", Toast.LENGTH_SHORT).show();

            }
            else {
                if (animalNames == null ||  animalNames.size() == 0){
                    Toast.makeText(getActivity(), "No animmals found in this category", Toast.LENGTH_SHORT).show();
                }
                else {
                    String strTittle = "Select Animal(s) ";
                    showSelectAnimalDialog(strTittle);
                }

            }
        }
        else if (view == relativeDate){
            showDatePickerDialog();
        }
        else if (view == btnAddAnimal){
            // Same two guards as the placeholder text, so both entry points behave alike.
            if (TextUtils.isEmpty(tvAnimalType.getText())){
                Toast.makeText(getActivity(), "Please select group category", Toast.LENGTH_SHORT).show();

            }
            else {
                if (animalNames == null ||  animalNames.size() == 0){
                    Toast.makeText(getActivity(), "No animmals found in this category", Toast.LENGTH_SHORT).show();
                }
                else {
                    String strTittle = "Select Animal(s) ";
                    showSelectAnimalDialog(strTittle);
                }

            }


        }
        else if (view==tvAnimalType) {
            // The seven fixed categories. The chosen string is sent unchanged to the animal list
            // call and later saved as the group's animal type.
            List arr = new ArrayList();
            arr.add("Cattle");
            arr.add("Horse");
            arr.add("Goat");
            arr.add("Chicken");
            arr.add("Sheep");
            arr.add("Pigs");
            arr.add("Turkey");

            String strOption = "Select Group Category";
            showOptionsDialog(getActivity(), arr, strOption);
        }
        else if (view== btnDone){
            // The name is required. Animals can be given either as picked entries or as a typed
            // total, and at least one of the two must be present.
            if (TextUtils.isEmpty(edName.getText())){
                Toast.makeText(getActivity(), "Please add group name", Toast.LENGTH_SHORT).show();
            }
            else if (selectedAnimals.size()==0&&TextUtils.isEmpty(edTotalAnimals.getText())){
                Toast.makeText(getActivity(), "Please add animals", Toast.LENGTH_SHORT).show();
            }
            else {
                // isEdit and Id were both set from the arguments, so an edit always targets the
                // group that was passed in.
                if (isEdit==true){
                    callEditAnimalGroupApi();

                }
                else {
                    callAddAnimalGroupApi();

                }

            }



        }
        else if (view == relativeDate){
            showDatePickerDialog();
        }

    }
    /**
     * Shows a title-less dialog listing arr under the given title; picking a row switches the
     * group category and closes the dialog.
     */
    public void showOptionsDialog(Context context, final List arr, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A new category discards earlier picks: selection restarts as an empty list, the
                // chip adapter is rebuilt around it, and the placeholder text is shown again.
                selectedAnimals = new ArrayList<>();
                tvAnimals.setVisibility(View.VISIBLE);
                linearAnimals.setVisibility(View.GONE);
                recyclerAnimals.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false));
                animalsAdapter = new AnimalsAdapter(getActivity(),selectedAnimals);
                recyclerAnimals.setAdapter(animalsAdapter);
                // Empties animalNames, then loads the animals of the new category into it. The
                // picker can only open once this has returned a non-empty list.
                animalNames = new ArrayList<>();
                callGetAnimalsApi((String) arr.get(position));

                // The label is set right away, but animalNames fills only when the asynchronous
                // call returns, so the picker is blocked until then.
                tvAnimalType.setText((String) arr.get(position));
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Fetches the animals of a category for the current user behind a progress dialog. Only a
     * success flag of 1 with non-empty data replaces animalNames; every other outcome leaves the
     * list as it was. After a category switch that list is empty, so the picker refuses to open. A
     * null body throws NullPointerException, which is caught so the dialog is still dismissed.
     */
    private void callGetAnimalsApi(String category) {
        if (GeneralFunctions.isOnline(getActivity())) {
            Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            mProgressDialog.show();

            Call<PojoGetAnimals> call = RestClient.get().apiGetAnimals(userDetails.getId(),category);
            call.enqueue(new Callback<PojoGetAnimals>() {
                @Override
                public void onResponse(Call<PojoGetAnimals> call, Response<PojoGetAnimals> response) {
                    try {
                        if (response.isSuccessful()) {
                            mProgressDialog.dismiss();

                            if (response.body().getSuccess() == 1) {
                                if (response.body().getData() != null && response.body().getData().size() != 0) {
                                    animalNames = new ArrayList<>();
                                    animalNames.addAll(response.body().getData());

                                }
                            }
                        } else {
                            mProgressDialog.dismiss();
                            // An HTTP error status is reported through the shared helper against
                            // this fragment's root view.
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<PojoGetAnimals> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loads the current members of the group identified by Id into selectedAnimals, with no
     * progress dialog. When data comes back, the chip strip replaces the placeholder, and the chip
     * adapter is rebuilt because selectedAnimals now refers to a new list object.
     */
    private void callGetGroupAnimalsApi() {
        if (GeneralFunctions.isOnline(getActivity())) {

            Call<PojoGetAnimals> call = RestClient.get().apiGetGroupAnimals(Id);
            call.enqueue(new Callback<PojoGetAnimals>() {
                @Override
                public void onResponse(Call<PojoGetAnimals> call, Response<PojoGetAnimals> response) {
                    try {
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess() == 1) {
                                if (response.body().getData() != null && response.body().getData().size() != 0) {

                                    selectedAnimals = new ArrayList<>();
                                    selectedAnimals.addAll(response.body().getData());
                                    if (!selectedAnimals.isEmpty()){


                                        tvAnimals.setVisibility(View.INVISIBLE);
                                        linearAnimals.setVisibility(View.VISIBLE);
                                        recyclerAnimals.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false));
                                        animalsAdapter = new AnimalsAdapter(getActivity(),selectedAnimals);
                                        recyclerAnimals.setAdapter(animalsAdapter);
                                    }

                                }
                            }
                        } else {

                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<PojoGetAnimals> call, Throwable t) {
                    Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the animal picker. searchAnimals starts as a full copy of animalNames, and the picker
     * adapter is handed both that list and selectedAnimals so it can mark which rows are already
     * picked.
     */
    private void showSelectAnimalDialog(String tittle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_crop_names);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        searchAnimals = new ArrayList<>();
        searchAnimals.addAll(animalNames);

        final TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        // The adapter keeps these two list references. The receiver mutates them and then asks the
        // adapter to refresh, which is why both lists must stay the same objects while the dialog
        // is open.
        adapterAnimalNames = new AnimalNamesAdapter(getActivity(), searchAnimals,selectedAnimals);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(adapterAnimalNames);

        Button btnDone = dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done requires at least one pick, then shows the chip strip and refreshes it.
                // Picks toggled before the dialog is dismissed by an outside touch also stay in
                // selectedAnimals, because each tap edits that list directly.
                if (selectedAnimals.size()==0){
                    Toast.makeText(getContext(), "Please add atleast one animal", Toast.LENGTH_SHORT).show();

                }
                else {
                    tvAnimals.setVisibility(View.INVISIBLE);
                    linearAnimals.setVisibility(View.VISIBLE);
                    animalsAdapter.notifyAdapter(selectedAnimals);
                    dialog.dismiss();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty sequence, which restores the
                // full list. The dialog itself stays open.
                autoCompleteTextView.setText(null);
                GeneralFunctions.hideKeyboard(getActivity());

            }
        });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Keeps animals whose tag contains the typed text, case-sensitively. For example,
                // with tags "A12" and "B7", typing "12" keeps only "A12", typing "a" keeps none,
                // and empty text restores both.
                searchAnimals.clear();
                if (charSequence.length() == 0) {
                    searchAnimals.addAll(animalNames);
                } else {
                    for (int j = 0; j < animalNames.size(); j++) {
                        if (animalNames.get(j).getAnimalTag().contains(charSequence.toString())) {

                            searchAnimals.add(animalNames.get(j));
                        }
                    }
                }
                adapterAnimalNames.notifyAdapter(searchAnimals,selectedAnimals);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();
    }

    /**
     * Handles both broadcast kinds on the shared action. With "isRemoveAnimals" true, "position"
     * indexes selectedAnimals and that chip is removed; when the last one goes, the placeholder
     * returns. Otherwise "position" indexes searchAnimals, the filtered picker rows, and that
     * animal is toggled in or out of selectedAnimals. Any exception, such as an out-of-range
     * position, is caught and printed.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            try {
                if (bundle != null) {
                    if (bundle.getBoolean("isRemoveAnimals",false)==true){
                        int position = bundle.getInt("position");
                        selectedAnimals.remove(position);

                        if (selectedAnimals.size()!=0){
                            animalsAdapter.notifyAdapter(selectedAnimals);
                        }
                        else {
                            // The chip adapter is not refreshed on this path, because the empty
                            // strip is hidden instead.
                            linearAnimals.setVisibility(View.GONE);
                            tvAnimals.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        int position = bundle.getInt("position");

                        // contains and remove(Object) match through PojoGetAnimalData.equals, so
                        // the toggle depends on how that class defines equality.
                        if (selectedAnimals.contains(searchAnimals.get(position))) {
                            selectedAnimals.remove(searchAnimals.get(position));
                        } else {
                            selectedAnimals.add(searchAnimals.get(position));
                        }
                        adapterAnimalNames.notifyAdapter(searchAnimals,selectedAnimals);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Builds the request from the form and posts it under the user's ID. A success flag of 1
     * closes the screen; any other flag shows the server's message in a snackbar, and a null body
     * falls into the NullPointerException handler.
     */
    private void callAddAnimalGroupApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddAnimalGroup addAnimalGroupPh = new ApiAddAnimalGroup();
            addAnimalGroupPh.setNotes(edNotes.getText().toString());
            addAnimalGroupPh.setDate(tvDate.getText().toString());
            addAnimalGroupPh.setGroupDescription(edDescription.getText().toString());
            addAnimalGroupPh.setAnimalType(tvAnimalType.getText().toString());
            addAnimalGroupPh.setGroupLocation(edLocation.getText().toString());
            addAnimalGroupPh.setGroupName(edName.getText().toString());
            // Picked animals take precedence over the typed total. With 3 picked and "10" typed,
            // totalAnimals is "3" and three IDs are sent; with none picked, the typed text is sent
            // and no IDs are set.
            if (selectedAnimals!=null&&selectedAnimals.size()!=0){
                addAnimalGroupPh.setTotalAnimals(String.valueOf(selectedAnimals.size()));
                String[] animalIds = new String[selectedAnimals.size()];
                for(int i=0;i<selectedAnimals.size();i++){
                    animalIds[i] = selectedAnimals.get(i).getId();
                }
                addAnimalGroupPh.setAddAnimals(animalIds);
            }
            else if (!TextUtils.isEmpty(edTotalAnimals.getText())){
                addAnimalGroupPh.setTotalAnimals(edTotalAnimals.getText().toString());


            }

            Call<PojoAddAnimalGroup> call = RestClient.get().apiAddAnimalGroup(userDetails.getId(), addAnimalGroupPh);
            call.enqueue(new Callback<PojoAddAnimalGroup>() {
                @Override
                public void onResponse(Call<PojoAddAnimalGroup> call, Response<PojoAddAnimalGroup> response) {
                    try {
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                getFragmentManager().popBackStack();
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        // getActivity returns null once the fragment is detached, so the toast is
                        // skipped in that case.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Could not add the group, please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddAnimalGroup> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same form payload as the add request, but against the group's Id and with a common
     * response type. Success, error and null-body handling mirror the add call.
     */
    private void callEditAnimalGroupApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddAnimalGroup addAnimalGroupPh = new ApiAddAnimalGroup();
            addAnimalGroupPh.setNotes(edNotes.getText().toString());
            addAnimalGroupPh.setDate(tvDate.getText().toString());
            addAnimalGroupPh.setGroupDescription(edDescription.getText().toString());
            addAnimalGroupPh.setAnimalType(tvAnimalType.getText().toString());
            addAnimalGroupPh.setGroupLocation(edLocation.getText().toString());
            addAnimalGroupPh.setGroupName(edName.getText().toString());
            // The edit request carries the picked animal IDs and sets the total count the same way
            // as the add request.
            if (selectedAnimals!=null&&selectedAnimals.size()!=0){
                addAnimalGroupPh.setTotalAnimals(String.valueOf(selectedAnimals.size()));
                String[] animalIds = new String[selectedAnimals.size()];
                for(int i=0;i<selectedAnimals.size();i++){
                    animalIds[i] = selectedAnimals.get(i).getId();
                }
                addAnimalGroupPh.setAddAnimals(animalIds);
            }
            else if (!TextUtils.isEmpty(edTotalAnimals.getText())){
                addAnimalGroupPh.setTotalAnimals(edTotalAnimals.getText().toString());
            }
            Call<PojoCommon> call = RestClient.get().apiEditAnimalGroup(Id, addAnimalGroupPh);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                getFragmentManager().popBackStack();
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Could not confirm the update, please check and try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void showDatePickerDialog() {
        // The keyboard is hidden before the picker is shown.
        GeneralFunctions.hideKeyboard(getActivity());

        // Opens on the stored year, month and day: today at first, then the last date picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Stores the picked values so the next picker opens on them, then writes MM-DD-YYYY.
     * DatePicker months are zero-based, so m = 8 gives "09", m = 9 gives "10", and day 5 gives
     * "05".
     */
    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        year = y;
        month = m;
        day = d;
        String Year = String.valueOf(year);
        String Month;
        String Day;

        if (month < 9) {
            Month = "0" + String.valueOf(month + 1);
        } else {
            Month = String.valueOf(month + 1);
        }
        if (day < 10) {
            Day = "0" + String.valueOf(day);
        } else {
            Day = String.valueOf(day);
        }
        tvDate.setText(Month + "-" + Day + "-" + Year);
    }
}
