/*
 * Drives the employee features end to end through real HomeActivity screens under Robolectric.
 * Accounts are made with AccountsTest.signUp, a user is signed in by saving it in Prefs, and
 * fragments are committed into the container and left to load. Every check looks at the screen, at
 * the records in SERVER.store, or at both. The static helpers share one pattern: start an action,
 * then wait on dialogs, the main looper or the store before asserting, because answers arrive
 * asynchronously. Several tests pause, stop, restart or recreate the activity while a request is
 * open, then check what the screens show once the answer lands.
 */
package com.elbedex.farmersapp;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Fragments.AddTaskFragment;
import com.elbedex.farmersapp.Fragments.EmployeeFragments;
import com.elbedex.farmersapp.Fragments.EmployeeManagementFragment;
import com.elbedex.farmersapp.Fragments.EmployeeRequestsFragment;
import com.elbedex.farmersapp.Fragments.ShowTaskFragment;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EmployeesTest extends AppTestCase {

    /**
     * The account is saved as UserDetails under "user_data" before the activity is built, so the
     * HomeActivity that setup() creates, starts and resumes comes up as that user. A later call
     * replaces the saved user, which is how a test switches between owner and employee.
     */
    static HomeActivity signIn(JsonObject user) {
        Prefs.with(RuntimeEnvironment.getApplication()).save("user_data", new Gson().fromJson(user, UserDetails.class));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Commits the fragment into container_layout, waits for its view to exist, then waits for any
     * progress dialog to close, so callers can read the view at once. The same fragment object is
     * returned, now with its view.
     */
    static <T extends Fragment> T show(HomeActivity activity, T fragment) throws Exception {
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        waitFor(() -> fragment.getView() != null);
        settle();
        return fragment;
    }

    /** Waits until the server answered and the progress dialog is gone. */
    static void settle() throws Exception {
        // Also passes when no dialog has ever been shown, because getLatestDialog is then null.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Measures and lays the view out at a fixed 1080 by 1920 pixels, since nothing under test is
     * drawn; without this a RecyclerView has created no view holders for its rows.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Lays the list out first so the holder for the position exists; a position beyond what fits,
     * or beyond the adapter's count, gives a null holder and .itemView throws.
     */
    static View row(RecyclerView recycler, int position) {
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Delivers the local broadcasts the rows send. */
    static void idle() {
        // Runs every task queued on the main looper. Tests call it after a tap whose effect is
        // delivered that way, such as the message button opening a chat or a selection in the
        // employee picker.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Says Yes in the open confirmation (a progress dialog may have opened after it). */
    static void yes() throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand back the dialog it found.
        Dialog[] confirmation = new Dialog[1];
        waitFor(() -> {
            // Scans every dialog shown so far rather than only the latest, and keeps the last one
            // that is still open and has a Yes button; waitFor repeats the scan until one is
            // found.
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.isShowing() && dialog.findViewById(R.id.btnYes) != null) confirmation[0] = dialog;
            return confirmation[0] != null;
        });
        confirmation[0].findViewById(R.id.btnYes).performClick();
    }

    /** The status the first row of the task list shows, once laid out. */
    static String shownStatus(RecyclerView tasks) {
        // Goes through row(), which lays the list out first, so the text read is the one bound to
        // the current data.
        return ((TextView) row(tasks, 0).findViewById(R.id.tvValue5)).getText().toString();
    }

    /**
     * Acts on whichever dialog is newest, so two calls in a row act on two different dialogs when
     * the first choice opens another one, as with the task type.
     */
    static void pick(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, position, position);
    }

    static String friendStatus(JsonObject employee) {
        // Looks up the employee's "friends" records by its _id and returns the first one's status,
        // or null when there is none. The tests expect "0" for a request still open, "1" after
        // accepting and "2" after rejecting.
        JsonArray friends = SERVER.store.where("friends", "user_id", employee.get("_id").getAsString());
        return friends.size() == 0 ? null : friends.get(0).getAsJsonObject().get("status").getAsString();
    }

    @Test
    public void requestAcceptedThenTaskAssignedDoneAndDeleted() throws Exception {
        // Owners sign up with false and no code; employees sign up with true and the owner's
        // referral code.
        JsonObject owner = AccountsTest.signUp("Olga", "olga@employees.test", false, null);
        HomeActivity activity = signIn(owner);

        // the owner's Employees screen shows the whole employer code; the employee signs up with it
        View screen = show(activity, new EmployeeManagementFragment()).getView();
        String code = ((TextView) screen.findViewById(R.id.tvEmployerCode)).getText().toString();
        // The code on screen must equal the owner's full referralCode, since the employee signs up
        // with exactly this text.
        assertEquals(owner.get("referralCode").getAsString(), code);
        JsonObject employee = AccountsTest.signUp("Emil", "emil@employees.test", true, code);

        // the employee who signed up is a request; the owner, on the Requests tab, accepts it
        screen.findViewById(R.id.tvRequests).performClick();
        // The Requests tab's recycler only becomes visible after the tap, so the screen is laid
        // out again before rows are read.
        layout(screen);
        RecyclerView recyclerRequests = screen.findViewById(R.id.recyclerRequests);
        waitFor(() -> recyclerRequests.getAdapter().getItemCount() == 1);
        View request = row(recyclerRequests, 0);
        assertEquals("Emil Test", ((TextView) request.findViewById(R.id.tvName)).getText().toString());
        // Accept opens a confirmation; only after yes() does the row leave the list and the friend
        // record's status change to "1".
        request.findViewById(R.id.btnAccept).performClick();
        yes();
        waitFor(() -> recyclerRequests.getAdapter().getItemCount() == 0);
        assertEquals("1", friendStatus(employee));

        // it is now on the employees page, under its designation; its message button opens a chat
        screen.findViewById(R.id.tvEmployees).performClick();
        ExpandableListView list = screen.findViewById(R.id.expandableView);
        // The accepted employee lands in group 1 of the expandable list, while group 0 stays
        // empty.
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
        // getChildView builds the row straight from the adapter, so its button can be clicked
        // without expanding the group or laying the list out; idle() then lets the chat open, and
        // the chat is whatever fragment now occupies container_layout.
        list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(R.id.btnMessage).performClick();
        idle();
        Fragment chat = activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
        assertEquals("Emil Test", ((TextView) chat.getView().findViewById(R.id.tvName)).getText().toString());

        // the owner assigns it a task
        AddTaskFragment add = show(activity, new AddTaskFragment());
        View form = add.getView();
        ((TextView) form.findViewById(R.id.edTaskName)).setText("Mend the fence");
        form.findViewById(R.id.tvPriority).performClick();
        // The first priority entry is stored as "High".
        pick(0);
        form.findViewById(R.id.tvType).performClick();
        // Two picks: the second acts on the dialog opened by the first, and together they store
        // the type "Animal".
        pick(1);
        pick(0);
        form.findViewById(R.id.tvCompletedBy).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so a current year Y gives the stored completeBy "(Y+1)/01/15", as
        // asserted below.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.tvAssignedTo).performClick();
        Dialog pickEmployee = ShadowDialog.getLatestDialog();
        // Selects the first employee in the picker; idle() delivers the selection before the
        // picker's Done closes it.
        row(pickEmployee.findViewById(R.id.recyclerView), 0).findViewById(R.id.btnSelect).performClick();
        idle();
        pickEmployee.findViewById(R.id.btnDone).performClick();
        form.findViewById(R.id.btnDone).performClick();
        // The task is found in the store by assignTo equal to the employee's _id, so a task that
        // reached the server under any other assignee fails this wait.
        waitFor(() -> SERVER.store.where("tasks", "assignTo", employee.get("_id").getAsString()).size() == 1);
        JsonObject task = SERVER.store.where("tasks", "assignTo", employee.get("_id").getAsString()).get(0).getAsJsonObject();
        assertEquals("Mend the fence", task.get("name").getAsString());
        assertEquals("High", task.get("priority").getAsString());
        assertEquals("Animal", task.get("type").getAsString());
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "/01/15", task.get("completeBy").getAsString());
        assertEquals("Emil Test", task.get("assignToName").getAsString());
        // A new task starts with status "0".
        assertEquals("0", task.get("status").getAsString());

        // the employee now sees the dashboard's tiles, and the task: starts it and marks it done
        activity = signIn(SERVER.store.byId("users", employee.get("_id").getAsString()));
        // Both tiles depend on answers from the server, so all pending answers are awaited before
        // their visibility is checked.
        waitForAnswers();
        assertEquals(View.GONE, activity.findViewById(R.id.relativeApproval).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeField).getVisibility());
        ShowTaskFragment mine = show(activity, new ShowTaskFragment());
        RecyclerView recyclerTasks = mine.getView().findViewById(R.id.recyclerTaskDetails);
        waitFor(() -> recyclerTasks.getAdapter().getItemCount() == 1);
        View item = row(recyclerTasks, 0);
        assertEquals("Mend the fence", ((TextView) item.findViewById(R.id.tvTittle)).getText().toString());
        // For the employee's new task, the tvDelete slot reads "Start"; tapping it and confirming
        // sets status "1".
        assertEquals("Start", ((TextView) item.findViewById(R.id.tvDelete)).getText().toString());
        item.findViewById(R.id.tvDelete).performClick();
        yes();
        // Completed is offered once the app has the answer, not already when the server stored it
        waitFor(() -> "1".equals(task.get("status").getAsString()) && "Started".equals(shownStatus(recyclerTasks)));
        // The tvEdit slot then marks the task done; confirming it sets status "2".
        row(recyclerTasks, 0).findViewById(R.id.tvEdit).performClick();
        yes();
        waitFor(() -> "2".equals(task.get("status").getAsString()) && "Completed".equals(shownStatus(recyclerTasks)));

        // the owner sees the new status among the tasks it made, and deletes the task
        activity = signIn(owner);
        ShowTaskFragment tasks = show(activity, new ShowTaskFragment());
        RecyclerView ownerTasks = tasks.getView().findViewById(R.id.recyclerTaskDetails);
        // The tvCreatedBy tab lists the tasks this owner made; the count is read without a wait,
        // after show() has already waited for the progress dialog.
        tasks.getView().findViewById(R.id.tvCreatedBy).performClick();
        assertEquals(1, ownerTasks.getAdapter().getItemCount());
        View done = row(ownerTasks, 0);
        assertEquals("Completed", ((TextView) done.findViewById(R.id.tvValue5)).getText().toString());
        // tvValue3 shows the assignee's name and tvValue5 the status.
        assertEquals("Emil Test", ((TextView) done.findViewById(R.id.tvValue3)).getText().toString());
        done.findViewById(R.id.tvDelete).performClick();
        yes();
        waitFor(() -> ownerTasks.getAdapter().getItemCount() == 0);
        // After the delete is confirmed and the row is gone, the task must be absent from the
        // store as well.
        assertNull(SERVER.store.byId("tasks", task.get("_id").getAsString()));
    }

    @Test
    public void rejectedRequestLeavesBothListsAndTaskNeedsAName() throws Exception {
        JsonObject owner = AccountsTest.signUp("Omar", "omar@employees.test", false, null);
        JsonObject employee = AccountsTest.signUp("Eve", "eve@employees.test", true, owner.get("referralCode").getAsString());
        JsonObject other = AccountsTest.signUp("Otto", "otto@employees.test", false, null);
        // A second owner with an employee of its own; the count of 1 below shows that its request
        // is left out of Omar's list.
        AccountsTest.signUp("Other", "other@employees.test", true, other.get("referralCode").getAsString());
        HomeActivity activity = signIn(owner);

        EmployeeRequestsFragment requests = show(activity, new EmployeeRequestsFragment());
        RecyclerView recycler = requests.getView().findViewById(R.id.recyclerRequests);
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        row(recycler, 0).findViewById(R.id.btnReject).performClick();
        yes();
        waitFor(() -> recycler.getAdapter().getItemCount() == 0);
        // Rejecting sets the friend status to "2", and Eve must not appear in group 0 of the
        // employees list either.
        assertEquals("2", friendStatus(employee));
        EmployeeFragments employees = show(activity, new EmployeeFragments());
        ExpandableListView list = employees.getView().findViewById(R.id.expandableView);
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));

        // The count is taken first so the check does not depend on how many tasks other steps
        // stored.
        int before = SERVER.store.all("tasks").size();
        AddTaskFragment add = show(activity, new AddTaskFragment());
        // Done with no task name shows a toast and sends nothing, so the store's task count stays
        // the same.
        add.getView().findViewById(R.id.btnDone).performClick();
        assertEquals("Please add task name", ShadowToast.getTextOfLatestToast());
        assertEquals(before, SERVER.store.all("tasks").size());
    }

    @Test
    public void employeeListThatArrivesWhileAwayIsReadyOnReturn() throws Exception {
        JsonObject owner = AccountsTest.signUp("Orla", "orla@employees.test", false, null);
        AccountsTest.signUp("Ezra", "ezra@employees.test", true, owner.get("referralCode").getAsString());
        HomeActivity activity = signIn(owner);
        RecyclerView requests = show(activity, new EmployeeRequestsFragment()).getView().findViewById(R.id.recyclerRequests);
        row(requests, 0).findViewById(R.id.btnAccept).performClick();
        yes();
        waitFor(() -> requests.getAdapter().getItemCount() == 0);

        // the task form asks for the employees, and the owner leaves the app before they come
        Prefs.with(RuntimeEnvironment.getApplication()).save("user_data", new Gson().fromJson(owner, UserDetails.class));
        // Uses an ActivityController instead of signIn so this activity can later be paused,
        // stopped and restarted.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        AddTaskFragment add = new AddTaskFragment();
        GeneralFunctions.startFragmentTransaction(home.get().getSupportFragmentManager(), add, "", R.id.container_layout, true, true, 3).commit();
        // Runs the transaction directly instead of through show(), which would wait the loading
        // dialog away; here the dialog is captured while its request is still out.
        home.get().getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The activity is stopped before the answers come in, and is only restarted and resumed
        // after they have all arrived.
        home.pause().stop();
        waitForAnswers();
        home.restart().resume();

        // The answer that came while the screen was stopped must have closed the loading dialog
        // and filled the picker with the one accepted employee.
        assertFalse(loading.isShowing());
        add.getView().findViewById(R.id.tvAssignedTo).performClick();
        RecyclerView employees = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(1, employees.getAdapter().getItemCount());
    }

    @Test
    public void messageButtonOpensOneChatAfterReturningFromAChat() throws Exception {
        JsonObject owner = AccountsTest.signUp("Odin", "odin@employees.test", false, null);
        AccountsTest.signUp("Enzo", "enzo@employees.test", true, owner.get("referralCode").getAsString());
        HomeActivity activity = signIn(owner);
        EmployeeManagementFragment management = show(activity, new EmployeeManagementFragment());
        management.getView().findViewById(R.id.tvRequests).performClick();
        layout(management.getView());
        RecyclerView requests = management.getView().findViewById(R.id.recyclerRequests);
        waitFor(() -> requests.getAdapter().getItemCount() == 1);
        // All answers are in before Accept, so no late load can refill or reorder the list after
        // the tap.
        waitForAnswers();
        row(requests, 0).findViewById(R.id.btnAccept).performClick();
        yes();
        waitFor(() -> requests.getAdapter().getItemCount() == 0);
        // The back stack size after accepting; each message tap must raise it by exactly one.
        int screens = activity.getSupportFragmentManager().getBackStackEntryCount();

        // Two visits: the second runs after coming back from a chat, where a tap that opened a
        // second chat would leave two extra entries instead of one.
        for (int visit = 0; visit < 2; visit++) {
            View screen = management.getView();
            screen.findViewById(R.id.tvEmployees).performClick();
            ExpandableListView list = screen.findViewById(R.id.expandableView);
            waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) == 1);
            list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(R.id.btnMessage).performClick();
            idle();
            assertEquals(screens + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
            // back from the chat to the employees
            activity.getSupportFragmentManager().popBackStack();
            idle();
            waitFor(() -> management.getView() != null);
            settle();
        }
    }

    @Test
    public void requestAnsweredWhileAwayLeavesTheOtherRequest() throws Exception {
        JsonObject owner = AccountsTest.signUp("Oona", "oona@employees.test", false, null);
        JsonObject elsa = AccountsTest.signUp("Elsa", "elsa@employees.test", true, owner.get("referralCode").getAsString());
        JsonObject ezio = AccountsTest.signUp("Ezio", "ezio@employees.test", true, owner.get("referralCode").getAsString());
        Prefs.with(RuntimeEnvironment.getApplication()).save("user_data", new Gson().fromJson(owner, UserDetails.class));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView requests = show(home.get(), new EmployeeRequestsFragment()).getView().findViewById(R.id.recyclerRequests);
        waitFor(() -> requests.getAdapter().getItemCount() == 2);
        // The order of the two requests is not fixed, so the name in row 1 is kept and row 0 is
        // the one accepted.
        String other = ((TextView) row(requests, 1).findViewById(R.id.tvName)).getText().toString();

        // the owner accepts the first, and leaves and comes back before the answer is in
        row(requests, 0).findViewById(R.id.btnAccept).performClick();
        yes();
        // The whole pause, stop, restart and resume happens before the answer to the acceptance
        // arrives.
        home.pause().stop().restart().resume();
        waitForAnswers();
        // If row 1 showed Elsa, row 0 was Ezio, so Ezio's status is "1" and Elsa's stays "0";
        // otherwise the other way round.
        assertEquals(other.equals("Elsa Test") ? "1" : "0", friendStatus(ezio));
        assertEquals(other.equals("Elsa Test") ? "0" : "1", friendStatus(elsa));
        // The last row of the list must still be the request that was not answered.
        assertEquals(other, ((TextView) row(requests, requests.getAdapter().getItemCount() - 1).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void callAllowedAfterTheScreenTurnedDialsTheTappedEmployee() throws Exception {
        JsonObject owner = AccountsTest.signUp("Orin", "orin@employees.test", false, null);
        AccountsTest.signUp("Ivo", "ivo@employees.test", true, owner.get("referralCode").getAsString());
        HomeActivity activity = signIn(owner);
        RecyclerView requests = show(activity, new EmployeeRequestsFragment()).getView().findViewById(R.id.recyclerRequests);
        row(requests, 0).findViewById(R.id.btnAccept).performClick();
        yes();
        waitFor(() -> requests.getAdapter().getItemCount() == 0);

        // A second activity is built without saving a user again; Prefs still hold the owner saved
        // by signIn.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ExpandableListView list = show(home.get(), new EmployeeFragments()).getView().findViewById(R.id.expandableView);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) == 1);
        list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(R.id.btnCall).performClick();

        // the screen turns while the permission is asked for, then the user allows the call
        home.recreate();
        Fragment employees = home.get().getSupportFragmentManager().findFragmentById(R.id.container_layout);
        waitFor(() -> ((ExpandableListView) employees.getView().findViewById(R.id.expandableView)).getExpandableListAdapter().getChildrenCount(1) == 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Grants CALL_PHONE to the application, then hands the recreated fragment a granted result
        // under request code 13; the activity it starts must carry the tapped employee's tel: URI.
        employees.onRequestPermissionsResult(13, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:5550100", shadowOf(home.get()).getNextStartedActivity().getData().toString());
    }
}
