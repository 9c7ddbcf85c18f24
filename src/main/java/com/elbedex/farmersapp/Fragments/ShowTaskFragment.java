/*
 * Shows a user's farm tasks as two tabbed lists, one assigned and one created, loaded page by page
 * from the server. onViewCreated reads the stored user, picks the owner or employee endpoint and
 * requests the first page. The bottom-pull handler sets one cursor to the last item's id and
 * requests again. Each response callback rebuilds or appends to both lists and shows the one for
 * the active tab. onClick and onResume switch or restyle the tabs. All of these share the two
 * lists, the two cursors (lastId, lastCreatedId) and the isAssigned flag.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.TaskDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetOwnerTask;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetTasks;
import com.elbedex.farmersapp.WebServices.Pojo.PojoTaskData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment registers itself as click listener for the add and back buttons and both tab
 * labels, and onClick tells them apart by comparing the clicked view with each field.
 */
public class ShowTaskFragment extends Fragment implements View.OnClickListener {

    //Widgets
    TextView tvAssignedTo, tvCreatedBy, tvTittle;
    Button btnAddTask, btnBack;
    /**
     * Placeholder shown instead of the list whenever the active list is empty. Every branch that
     * sets it visible also sets the RecyclerView invisible, and the reverse, so only one of the
     * two is shown at a time.
     */
    RelativeLayout relativeDefault;
    UserDetails userDetails;
    RecyclerView recyclerTaskDetails;
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Container of the two tab labels. Only the employee branches set its visibility, so for an
     * owner it keeps whatever the layout declares.
     */
    LinearLayout linearTabs;

    //localVariables
    List<PojoTaskData> assignedList = new ArrayList<>();
    /**
     * Tasks for the second tab. Both lists are filled by the same response, so switching tabs
     * needs no request.
     */
    List<PojoTaskData> createdList = new ArrayList<>();
    TaskDetailsAdapter taskDetailsAdapter;
    /**
     * isAssigned selects the active tab and decides which cursor a pull advances. isOwner selects
     * the endpoint: callGetOwnerTask when true, callGetAllTask when false.
     */
    boolean isAssigned = true, isOwner = false;
    /**
     * Paging cursor for the assigned list: the id of its last loaded item, or "" to ask for the
     * first page. The callbacks read "" as "replace the list" rather than "append".
     */
    String lastId = "";
    /**
     * Paging cursor for the created list, with the same "" meaning as lastId.
     */
    String lastCreatedId = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_show_tasks, container, false);
    }

    /**
     * Binds the widgets, chooses the role from the stored user, sets up bottom paging and starts
     * the first fetch. The request is asynchronous, so the lists are still empty when onResume
     * runs right after this.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAddTask = (Button) view.findViewById(R.id.btnAddTask);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        tvAssignedTo = (TextView) view.findViewById(R.id.tvAssignedTo);
        tvCreatedBy = (TextView) view.findViewById(R.id.tvCreatedBy);

        recyclerTaskDetails = (RecyclerView) view.findViewById(R.id.recyclerTaskDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);
        // Starts with the placeholder showing until a response says there are items.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerTaskDetails.setVisibility(View.INVISIBLE);

        linearTabs = (LinearLayout) view.findViewById(R.id.linearTabs);

        // Fresh lists are made each time the view is created, so a recreated view starts with no
        // stale items and its first response fills them.
        assignedList = new ArrayList<>();
        createdList = new ArrayList<>();
        // The adapter is built around this first assignedList object. Later code replaces the list
        // fields with new objects, so every display path passes the current list to notifyAdapter
        // again.
        taskDetailsAdapter = new TaskDetailsAdapter(getActivity(), getFragmentManager(), assignedList);
        recyclerTaskDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerTaskDetails.setAdapter(taskDetailsAdapter);

        btnAddTask.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // Relies on a stored user. A null employee flag counts as an owner; the designation is
        // read without a null check.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        tvAssignedTo.setOnClickListener(this);
        tvCreatedBy.setOnClickListener(this);

        // Only an employee flag equal to "1" takes the employee branch. Any other value, such as
        // "0", leads to the owner branch with its own endpoint and tab labels.
        if ("1".equals(userDetails.getIsEmployee())) {
            isOwner = false;

            // The match is exact and case-sensitive. For example, "management" would take the else
            // branch, which hides the add button and the tabs.
            if (userDetails.getDesignation().equals("Management")) {
                btnAddTask.setVisibility(View.VISIBLE);
                linearTabs.setVisibility(View.VISIBLE);
            } else {
                // A non-management employee gets no tabs. isAssigned therefore stays true, and
                // only the assigned list can be shown or paged.
                btnAddTask.setVisibility(View.GONE);
                relativeDefault.setVisibility(View.VISIBLE);
                recyclerTaskDetails.setVisibility(View.INVISIBLE);
                linearTabs.setVisibility(View.GONE);
            }
        } else {
            // Owners always get the add button. The tabs are left as the layout has them.
            isOwner = true;
            btnAddTask.setVisibility(View.VISIBLE);
        }

        // Both cursors start empty, so the first request below asks for the first page of both
        // lists.
        lastId = "";
        lastCreatedId = "";
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // Only pulls at the bottom of the list are enabled, so the handler acts as "load more" and
        // not as a refresh from the top.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // Any direction other than BOTTOM is ignored. The layout is set to BOTTOM
                        // only, so this is the only case expected.
                        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {

                            // The active tab's cursor becomes the id of its last item and the
                            // other cursor is cleared. For example, with assigned tasks 10, 11, 12
                            // loaded, lastId becomes the id of 12 and lastCreatedId becomes "". As
                            // a result the inactive tab's list is replaced by the first page that
                            // comes back with this response.
                            if (isAssigned) {
                                // Paging needs an item to take its id from. With an empty active
                                // list no request is made, and the spinner is simply stopped.
                                if (assignedList != null && assignedList.size() != 0) {
                                    lastId = assignedList.get(assignedList.size() - 1).getId();
                                    lastCreatedId = "";

                                    if (isOwner) {
                                        callGetOwnerTask();
                                    } else {
                                        callGetAllTask();
                                    }

                                } else {
                                    // Without this call the pull spinner would keep spinning,
                                    // because no callback is pending to stop it.
                                    swipyRefreshLayout.setRefreshing(false);
                                }
                            } else {

                                // The same cursor logic applies for the created tab: its last id
                                // moves forward and the assigned cursor is reset to "".
                                if (createdList != null && createdList.size() != 0) {
                                    lastCreatedId = createdList.get(createdList.size() - 1).getId();
                                    lastId = "";

                                    if (isOwner) {
                                        callGetOwnerTask();
                                    } else {
                                        callGetAllTask();
                                    }

                                } else {
                                    swipyRefreshLayout.setRefreshing(false);
                                }
                            }
                        }
                    }
                }
        );

        // Tab labels depend on the role. For an owner the first tab holds manager-created tasks,
        // and for an employee it holds the owner's tasks. This matches which response field each
        // callback puts into assignedList.
        if (isOwner) {
            tvAssignedTo.setText("By Manager");
            tvCreatedBy.setText("By Farm Owner");
            callGetOwnerTask();
        } else {
            tvAssignedTo.setText("By Farm Owner");
            tvCreatedBy.setText("By Manager");
            callGetAllTask();
        }

    }

    /**
     * Fetches one page of both lists for an employee, using lastId and lastCreatedId as cursors.
     * Results are written into assignedList and createdList, and the active one is shown.
     */
    private void callGetAllTask() {
        // When offline no dialog is created and no request is sent. Only the spinner is stopped
        // and a toast is shown (see the else branch at the end).
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());

            // The blocking progress dialog appears only when the active list is empty, as on a
            // first load. A "load more" pull on a filled list relies on the pull spinner instead.
            if (isAssigned) {
                if (assignedList == null || assignedList.size() == 0)
                    mProgressDialog.show();
            } else {
                if (createdList == null || createdList.size() == 0)
                    mProgressDialog.show();
            }
            // This local copy, reread from prefs, hides the userDetails field. Only its id is
            // sent.
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();

            // The first-page flags are captured as final values before the asynchronous call. The
            // callback then acts on the cursors as they were when the request was made, even if a
            // later pull has changed the fields.
            final boolean firstAssignedPage = lastId.equals("");
            final boolean firstCreatedPage = lastCreatedId.equals("");
            // Both cursors are sent together. Example: after a pull on the assigned tab, lastId is
            // the id of the last item and lastCreatedId is "", so this response appends to
            // assignedList and replaces createdList.
            Call<PojoGetTasks> call = RestClient.get().apiGetTasks(userId, lastId, lastCreatedId);
            call.enqueue(new Callback<PojoGetTasks>() {
                @Override
                public void onResponse(Call<PojoGetTasks> call, Response<PojoGetTasks> response) {
                    try {
                        // The dialog is dismissed before the visibility check, so it is closed
                        // even if the fragment is no longer shown. The later dismiss calls then
                        // act on a dialog that is already closed.
                        mProgressDialog.dismiss();
                        // Callbacks can arrive after the user has left the fragment. When it is
                        // not visible, all widget and list updates are skipped, and the data from
                        // this response is dropped.
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                // The body carries its own status. A success value other than 1
                                // takes the else branch, which shows the server's message in a
                                // snackbar.
                                if (response.body().getSuccess() == 1) {

                                    if (response.body().getData() != null) {

                                        // On a first page the list is replaced with a new object
                                        // instead of being cleared. The adapter may still hold the
                                        // old object, so notifyAdapter below is given the new one.
                                        if (firstAssignedPage)
                                            assignedList = new ArrayList<>();

                                        if (firstCreatedPage)
                                            createdList = new ArrayList<>();

                                        // The server returns both lists in one response. Here
                                        // "assigned" comes from getAssignTo. A null list is
                                        // skipped and adds nothing.
                                        if (response.body().getData().getAssignTo() != null)
                                            assignedList.addAll(response.body().getData().getAssignTo());
                                        if (response.body().getData().getCreatedById() != null)
                                            createdList.addAll(response.body().getData().getCreatedById());

                                        // Only the active tab's list is handed to the adapter and
                                        // chosen between list and placeholder. The other list is
                                        // updated silently and shown when its tab is clicked.
                                        if (isAssigned) {
                                            taskDetailsAdapter.notifyAdapter(assignedList);
                                            if (assignedList == null || assignedList.size() == 0) {
                                                relativeDefault.setVisibility(View.VISIBLE);
                                                recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                            } else {
                                                relativeDefault.setVisibility(View.INVISIBLE);
                                                recyclerTaskDetails.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            taskDetailsAdapter.notifyAdapter(createdList);
                                            if (createdList == null || createdList.size() == 0) {
                                                relativeDefault.setVisibility(View.VISIBLE);
                                                recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                            } else {
                                                relativeDefault.setVisibility(View.INVISIBLE);
                                                recyclerTaskDetails.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        // A success response with no data leaves the lists
                                        // untouched. The placeholder is forced only on a first
                                        // page, so a "load more" that returns nothing keeps the
                                        // items already on screen.
                                        if (isAssigned) {
                                            if (firstAssignedPage) {
                                                relativeDefault.setVisibility(View.VISIBLE);
                                                recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            if (firstCreatedPage) {
                                                relativeDefault.setVisibility(View.VISIBLE);
                                                recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // The placeholder rule is the same for a failure status: only
                                    // a first page clears the view, and later pages keep what is
                                    // shown.
                                    if (isAssigned) {
                                        if (firstAssignedPage) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        if (firstCreatedPage) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                    // The snackbar text is taken straight from the server's msg
                                    // field.
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                mProgressDialog.dismiss();
                                // A non-2xx HTTP response changes no lists and leaves the
                                // visibility as it was. Only the error is shown.
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException, such as from a null body on a successful
                        // response, ends up here. The spinner and dialog are then closed instead
                        // of being left open.
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetTasks> call, Throwable t) {
                    // Network failures close the dialog and then, if the fragment is still
                    // visible, stop the spinner and show a toast. The lists and cursors stay as
                    // they were, so a later pull retries from the same cursor.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // The offline branch never touches the lists or the visibility of the placeholder.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Owner version of callGetAllTask. It uses the same cursors, dialog rule, visibility checks
     * and error handling, but calls apiGetOwnerTasks and maps different response fields.
     */
    private void callGetOwnerTask() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());

            // As in the employee path, the dialog blocks the screen only when the active list has
            // nothing to show yet.
            if (isAssigned) {
                if (assignedList == null || assignedList.size() == 0)
                    mProgressDialog.show();
            } else {
                if (createdList == null || createdList.size() == 0)
                    mProgressDialog.show();
            }
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();

            // The first-page flags are captured before enqueueing, so the callback replaces or
            // appends based on the cursors at request time.
            final boolean firstAssignedPage = lastId.equals("");
            final boolean firstCreatedPage = lastCreatedId.equals("");
            // For an owner, the first tab's data comes from getCreatedByManager and the second
            // tab's data from getCreatedById.
            Call<PojoGetOwnerTask> call = RestClient.get().apiGetOwnerTasks(userId, lastId, lastCreatedId);
            call.enqueue(new Callback<PojoGetOwnerTask>() {
                @Override
                public void onResponse(Call<PojoGetOwnerTask> call, Response<PojoGetOwnerTask> response) {
                    try {
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {

                                    if (response.body().getData() != null) {

                                        if (firstAssignedPage)
                                            assignedList = new ArrayList<>();

                                        if (firstCreatedPage)
                                            createdList = new ArrayList<>();

                                        // Null fields are skipped, so a response that lacks one
                                        // list adds nothing to it. On a first page that list is
                                        // still left empty, because it was just replaced.
                                        if (response.body().getData().getCreatedByManager() != null)
                                            assignedList.addAll(response.body().getData().getCreatedByManager());
                                        if (response.body().getData().getCreatedById() != null)
                                            createdList.addAll(response.body().getData().getCreatedById());

                                        // Only the active list is shown and the placeholder
                                        // toggled. The inactive list waits for a tab click.
                                        if (isAssigned) {
                                            taskDetailsAdapter.notifyAdapter(assignedList);
                                            if (assignedList == null || assignedList.size() == 0) {
                                                relativeDefault.setVisibility(View.VISIBLE);
                                                recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                            } else {
                                                relativeDefault.setVisibility(View.INVISIBLE);
                                                recyclerTaskDetails.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            taskDetailsAdapter.notifyAdapter(createdList);
                                            if (createdList == null || createdList.size() == 0) {
                                                relativeDefault.setVisibility(View.VISIBLE);
                                                recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                            } else {
                                                relativeDefault.setVisibility(View.INVISIBLE);
                                                recyclerTaskDetails.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        // An empty data section clears the view only on a first
                                        // page of the active tab. Loaded items stay otherwise.
                                        if (isAssigned) {
                                            if (firstAssignedPage) {
                                                relativeDefault.setVisibility(View.VISIBLE);
                                                recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            if (firstCreatedPage) {
                                                relativeDefault.setVisibility(View.VISIBLE);
                                                recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // A non-1 success code follows the same first-page rule and
                                    // then shows the server message.
                                    if (isAssigned) {
                                        if (firstAssignedPage) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        if (firstCreatedPage) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerTaskDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    } catch (NullPointerException e) {
                        // This catch covers NullPointerExceptions raised while reading the
                        // response, such as a null body, and makes sure the spinner and dialog are
                        // closed.
                        if(isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetOwnerTask> call, Throwable t) {
                    // The dialog is closed whether or not the fragment is visible. The spinner and
                    // toast need a visible fragment.
                    mProgressDialog.dismiss();
                    if(isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // No request is made while offline. The spinner is stopped so a bottom pull does not
            // hang.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // The add button opens AddTaskFragment with an empty argument bundle, placed in
        // R.id.container_layout through the shared transaction helper and committed at once.
        if (view == btnAddTask) {

            AddTaskFragment taskFragment = new AddTaskFragment();
            Bundle extras = new Bundle();
            taskFragment.setArguments(extras);

            GeneralFunctions.startFragmentTransaction(getFragmentManager(), taskFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnBack) {
            // Back returns to the previous fragment by popping the back stack instead of finishing
            // the activity.
            getFragmentManager().popBackStack();
        } else if (view == tvAssignedTo) {
            // Switching to the first tab swaps the filled and outline backgrounds and the text
            // colours so the active tab looks selected. It then shows the already loaded list
            // without a request.
            tvAssignedTo.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_left_curve));
            tvCreatedBy.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_right_curve_outline));
            tvAssignedTo.setTextColor(getResources().getColor(R.color.colorWhite));
            tvCreatedBy.setTextColor(getResources().getColor(R.color.colorGreen));
            // From here on, bottom pulls page the assigned list using lastId.
            isAssigned = true;

            // The current list object is passed because the callbacks may have replaced
            // assignedList since the adapter was built.
            taskDetailsAdapter.notifyAdapter(assignedList);

            if (assignedList == null || assignedList.size() == 0) {
                relativeDefault.setVisibility(View.VISIBLE);
                recyclerTaskDetails.setVisibility(View.INVISIBLE);
            } else {
                relativeDefault.setVisibility(View.INVISIBLE);
                recyclerTaskDetails.setVisibility(View.VISIBLE);
            }

        } else if (view == tvCreatedBy) {
            // The created tab gets the filled right-curve background and white text, and the
            // assigned tab gets the outline style. This is the mirror of the branch above.
            tvAssignedTo.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_left_curve_outline));
            tvCreatedBy.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_right_curve));
            tvAssignedTo.setTextColor(getResources().getColor(R.color.colorGreen));
            tvCreatedBy.setTextColor(getResources().getColor(R.color.colorWhite));
            // From here on, bottom pulls page the created list (lastCreatedId) instead of the
            // assigned one.
            isAssigned = false;

            // No fetch happens here. The created list was filled by the same responses that filled
            // the assigned list.
            taskDetailsAdapter.notifyAdapter(createdList);
            if (createdList == null || createdList.size() == 0) {
                relativeDefault.setVisibility(View.VISIBLE);
                recyclerTaskDetails.setVisibility(View.INVISIBLE);
            } else {
                relativeDefault.setVisibility(View.INVISIBLE);
                recyclerTaskDetails.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the keyboard, resets both cursors and reapplies the tab styling and list or
     * placeholder state for the current isAssigned value. No request is made.
     */
    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.hideKeyboard(getActivity());

        // Both cursors return to "", the value that marks a first page. A pull sets one of them
        // again before the next request, so the next response replaces the inactive list.
        lastId = "";
        lastCreatedId = "";

        // The tab styling matches onClick exactly, so the selected look survives a resume. With
        // lists still empty, as right after onViewCreated, the placeholder stays visible until a
        // response arrives.
        if (isAssigned) {
            tvAssignedTo.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_left_curve));
            tvCreatedBy.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_right_curve_outline));
            tvAssignedTo.setTextColor(getResources().getColor(R.color.colorWhite));
            tvCreatedBy.setTextColor(getResources().getColor(R.color.colorGreen));

            taskDetailsAdapter.notifyAdapter(assignedList);

            if (assignedList == null || assignedList.size() == 0) {
                relativeDefault.setVisibility(View.VISIBLE);
                recyclerTaskDetails.setVisibility(View.INVISIBLE);
            } else {
                relativeDefault.setVisibility(View.INVISIBLE);
                recyclerTaskDetails.setVisibility(View.VISIBLE);
            }
        } else {
            tvAssignedTo.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_left_curve_outline));
            tvCreatedBy.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_right_curve));
            tvAssignedTo.setTextColor(getResources().getColor(R.color.colorGreen));
            tvCreatedBy.setTextColor(getResources().getColor(R.color.colorWhite));

            taskDetailsAdapter.notifyAdapter(createdList);

            if (createdList == null || createdList.size() == 0) {
                relativeDefault.setVisibility(View.VISIBLE);
                recyclerTaskDetails.setVisibility(View.INVISIBLE);
            } else {
                relativeDefault.setVisibility(View.INVISIBLE);
                recyclerTaskDetails.setVisibility(View.VISIBLE);
            }
        }

    }
}
