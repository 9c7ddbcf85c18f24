/*
 * Lets the user pick one of their cattle and post it to the server as a market animal with a sale
 * date, mother, sire, dam, reason and price. Each time the fragment resumes, it downloads the
 * user's cattle into list in the order bulls, then cows, then calves. The tag picker shows those
 * tags in the same order, and a pick stores the chosen animal's server id in the id field. Done
 * checks that a tag and a price are present and then posts the form for that id. On success, the
 * returned cattle id is appended to the cached user record and the fragment pops itself off the
 * back stack.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddCattle;
import com.elbedex.farmersapp.WebServices.Pojo.PojoMarketCattleData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoMarketCattleGet;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the back, done, date and tag views, and as the date picker's
 * callback.
 */
public class AddMarketCattleFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {


    TextView tvAnimalTag, tvDOB, tvMotherId;
    RelativeLayout relativeDOB;
    EditText edSireId, edDamId, edPrice, edReason;
    Button btnBack, btnDone, btnDOB;

    String cameraImagePath;
    boolean isEdit = false;

    /**
     * year, month and day hold the date captured in onViewCreated and are the date picker's
     * starting values; month uses Calendar's 0-based numbering.
     */
    int year, month, day, pos = -1;

    /**
     * Cattle fetched by callGetCattlesApi; a row position in the tag picker indexes straight into
     * this list, so the picker's labels must be built in this list's order.
     */
    List<PojoMarketCattleData> list;
    /**
     * Server id of the animal chosen in the tag picker; it is the path argument of the edit call
     * and stays null until a pick is made.
     */
    String id = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Initializes the Fresco image pipeline with this fragment's context before the layout is
        // inflated.
        Fresco.initialize(getContext());
        return inflater.inflate(R.layout.fragment_add_market_cattle, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvAnimalTag = (TextView) view.findViewById(R.id.tvAnimalTag);
        tvDOB = (TextView) view.findViewById(R.id.tvDOB);
        btnDOB = (Button) view.findViewById(R.id.btnDOB);
        tvMotherId = (TextView) view.findViewById(R.id.tvMotherId);
        edDamId = (EditText) view.findViewById(R.id.edDamId);
        relativeDOB = (RelativeLayout) view.findViewById(R.id.relativeDOB);
        edSireId = (EditText) view.findViewById(R.id.edSireId);
        edPrice = (EditText) view.findViewById(R.id.edPrice);
        edReason = (EditText) view.findViewById(R.id.edReason);

        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);

        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvAnimalTag.setOnClickListener(this);
        btnDOB.setOnClickListener(this);

        // Created once per view; callGetCattlesApi clears and refills this same instance instead
        // of replacing it.
        list = new ArrayList<>();

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here means the animal list is reloaded every time the fragment comes back to
        // the foreground.
        callGetCattlesApi();
    }

    private void callGetCattlesApi() {

        // When offline, only a toast is shown and list keeps whatever it held before.
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            mProgressDialog.show();

            // The logged-in user is read back from the preferences cache under "user_data"; its id
            // selects whose cattle are fetched.
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

            String userId = userDetails.getId();

            Call<PojoMarketCattleGet> call = RestClient.get().apiGetCattles(userId);
            // Retrofit delivers these callbacks on the Android main thread by default, so list and
            // the views are touched directly.
            call.enqueue(new Callback<PojoMarketCattleGet>() {
                @Override
                public void onResponse(Call<PojoMarketCattleGet> call, Response<PojoMarketCattleGet> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {

                                if (response.body().getData() != null) {

                                    // The list is cleared only when the response carries data; a
                                    // success with null data leaves the previous entries in place.
                                    list.clear();

                                    // The order is bulls, then cows, then calves. With two bulls
                                    // and one cow, the cow lands at index 2, and picker row 2
                                    // selects it.
                                    if (response.body().getData().getBulls() != null && response.body().getData().getBulls().size() != 0) {

                                        list.addAll(response.body().getData().getBulls());
                                    }

                                    if (response.body().getData().getCows() != null && response.body().getData().getCows().size() != 0) {

                                        list.addAll(response.body().getData().getCows());

                                    }

                                    if (response.body().getData().getCalves() != null && response.body().getData().getCalves().size() != 0) {

                                        list.addAll(response.body().getData().getCalves());

                                    }
                                }

                                mProgressDialog.dismiss();

                            } else {
                                mProgressDialog.dismiss();
                                // A success flag other than 1 shows the server's message in a
                                // snackbar and leaves list unchanged.
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);

                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoMarketCattleGet> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnDone) {
            // Only the tag and the price are required; date, sire, dam, reason and mother may be
            // sent empty.
            if (TextUtils.isEmpty(tvAnimalTag.getText())) {
                Toast.makeText(getActivity(), "Please add animal tag", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edPrice.getText())) {
                Toast.makeText(getActivity(), "Please add price", Toast.LENGTH_SHORT).show();
            } else {
                callEditCattleApi();
            }
        } else if (view == btnDOB) {
            showDatePickerDialog();
        } else if (view == tvAnimalTag) {

            showAnimalIds("Select Animal Tag");
        }
    }

    private void showAnimalIds(String title) {

        // The dialog has no title and a transparent window background, so the layout draws its own
        // frame; a touch outside closes it without changing the selection.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);
        // Labels are built in list order, so the clicked position picks the same animal out of
        // list.
        List<String> arr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            arr.add(list.get(i).getAnimalTag());
        }
        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking an animal overwrites the mother field with that animal's stored value.
                // The date field holds the date of sale, so the animal's birth date stays out of it.
                tvAnimalTag.setText(list.get(position).getAnimalTag());
                tvMotherId.setText(list.get(position).getMotherId());
                // Qualified with the outer class because the callback's own id parameter shadows
                // the field.
                AddMarketCattleFragment.this.id = list.get(position).getId();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void callEditCattleApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<>();

            // Each value is sent as its own text part built by RestClient.StringToRequestBody;
            // isMarketCattle is always the fixed value "1".
            hashMap.put("isMarketCattle", RestClient.StringToRequestBody("1"));
            // The sale date is whatever text tvDOB holds, which onDateSet writes as
            // month-day-year.
            hashMap.put("dateOfSale", RestClient.StringToRequestBody(tvDOB.getText().toString()));
            hashMap.put("motherId", RestClient.StringToRequestBody(tvMotherId.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSireId.getText().toString()));
            hashMap.put("dam", RestClient.StringToRequestBody(edDamId.getText().toString()));
            hashMap.put("reason", RestClient.StringToRequestBody(edReason.getText().toString()));
            hashMap.put("price", RestClient.StringToRequestBody(edPrice.getText().toString()));

            // id comes from the last tag-picker selection; the tag check in onClick ensures a tag
            // was picked before this runs.
            Call<PojoAddCattle> call = RestClient.get().apiEditMarketCattle(id, hashMap);
            call.enqueue(new Callback<PojoAddCattle>() {
                @Override
                public void onResponse(Call<PojoAddCattle> call, Response<PojoAddCattle> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();


                                // On success, the cached user is read again, the id of the cattle
                                // the server returns is appended to its market-cattle list, and
                                // the object is saved back under the same key. This keeps the
                                // local copy in step without another fetch.
                                UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

                                userDetails.getMarketCattle().add(response.body().getCattle().getId());

                                Prefs.with(getContext()).save("user_data", userDetails);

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
                    }
                }

                @Override
                public void onFailure(Call<PojoAddCattle> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A general form of the picker: it lists the toString of each item in arr, and when the title
     * contains "Animal" it copies the picked text into the tag view. Unlike showAnimalIds, it sets
     * neither the mother field nor id.
     */
    public void showOptionsDialog(Context activity, final List arr, final String title) {

        final Dialog dialog = new Dialog(activity);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (title.contains("Animal")) {
                    tvAnimalTag.setText(arr.get(position).toString());
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showDatePickerDialog() {
        // Opens on the fields year, month and day, which keep the date captured in onViewCreated.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), AddMarketCattleFragment.this, year, month, day);
        datePickerDialog.show();
    }

    /**
     * The parameters shadow the fields with the same names, so a pick is not stored back and the
     * next dialog opens on the initial date again.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String y = String.valueOf(year);

        String m;
        // month is 0-based, so month<9 is the same test as month+1<10. Index 8 becomes "09" and
        // index 9 becomes "10".
        if (month < 9) {
            m = "0" + String.valueOf(month + 1);
        } else {
            m = String.valueOf((month + 1));
        }

        String d;
        // Pads single-digit days: 7 gives "07", and 15 stays "15".
        if (dayOfMonth < 10) {
            d = "0" + String.valueOf(dayOfMonth);
        } else {
            d = String.valueOf(dayOfMonth);
        }

        // The result reads month-day-year with hyphens, for example "03-07-" followed by the year,
        // and this text is sent as dateOfSale.
        tvDOB.setText(m + "-" + d + "-" + y);
    }

}
