/*
 * Checks StartingActivity's screen flow and its routing of a stored user. With no saved user, the
 * splash fragment in flContainer gives way to login once three seconds of main-looper time pass.
 * The signup link then opens the signup options, and Back first returns to login and then finishes
 * the activity. With a user saved under "user_data" in Prefs, the activity starts another
 * activity, and the test reads which one from the next started intent. An owner with no farm goes
 * to the map, while an owner with a farm or an employee goes home.
 */
package com.elbedex.farmersapp;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Activities.MapActivity;
import com.elbedex.farmersapp.Activities.StartingActivity;
import com.elbedex.farmersapp.Fragments.LoginFragment;
import com.elbedex.farmersapp.Fragments.SignupOptionsFragment;
import com.elbedex.farmersapp.Fragments.SplashFragment;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartingActivityTest extends AppTestCase {

    private static Fragment shown(StartingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    @Test
    public void withNoUserShowsSplashThenLoginThenSignupOptions() {
        StartingActivity activity = Robolectric.setupActivity(StartingActivity.class);
        assertTrue(shown(activity) instanceof SplashFragment);

        // Advancing the looper's clock three seconds runs any delayed message due by then,
        // including the splash's switch to login.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(activity) instanceof LoginFragment);

        activity.findViewById(R.id.tvSignup).performClick();
        // The click's fragment transaction is posted to the main looper, so the looper is idled
        // before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SignupOptionsFragment);

        // Back returns to the first screen, and Back there leaves the app
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof LoginFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The user is saved first so StartingActivity reads it during setup. The intent returned is
     * the next one the activity started, or null if it started none.
     */
    private static Intent routeOf(UserDetails user) {
        Prefs.with(RuntimeEnvironment.getApplication()).save("user_data", user);
        ActivityController<StartingActivity> controller = Robolectric.buildActivity(StartingActivity.class).setup();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void storedUsersAreRoutedToMapOrHome() {
        UserDetails owner = new UserDetails();
        owner.setIsEmployee("0");
        assertEquals(MapActivity.class.getName(), routeOf(owner).getComponent().getClassName());

        owner.setFarm(Collections.singletonList("farm1"));
        assertEquals(HomeActivity.class.getName(), routeOf(owner).getComponent().getClassName());

        UserDetails employee = new UserDetails();
        employee.setIsEmployee("1");
        assertEquals(HomeActivity.class.getName(), routeOf(employee).getComponent().getClassName());
    }
}
