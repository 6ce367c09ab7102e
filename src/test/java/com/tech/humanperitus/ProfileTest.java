/*
 * Tests the Profile tab under Robolectric: the stored profile being shown and its photo opening, a
 * field edited through EditProfileActivity, invalid values being refused, and a new student
 * registering from the login screen through the OTP page to the main screen. profileTab and edit
 * are the shared steps. The first selects the tab and waits until a given name is shown. The
 * second opens the edit screen from a button, types the text and presses update, leaving the
 * caller to check whether the screen finished.
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.OpenImageFileActivity;
import com.cytalor.Activity.EditProfileActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.login.Activity.MainActivity;
import com.login.Activity.RegisterActivity;
import com.login.Activity.SelectCourseActivity;
import com.login.Activity.Verification_code;
import com.zenvinex.Activity.BottomNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric decode images into real bitmaps, and the photo viewer
 * check reads the decoded drawable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppHost {

    /** The "Profile" tab of the main screen, once the profile has arrived. */
    private static Activity profileTab(Activity main, String name) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_bottom_view)).setSelectedItemId(R.id.navigation_myprofile);
        idle();
        // The profile comes from the server after the tab opens; the name appearing marks it as
        // loaded.
        waitFor("the profile", () -> texts(main).contains(name));
        return main;
    }

    /** The edit screen of one field, opened from its Edit button, with the text typed in. */
    private static Activity edit(Activity main, int button, String text) throws Exception {
        main.findViewById(button).performClick();
        idle();
        // next returns the activity the click started, and any screen other than
        // EditProfileActivity fails here.
        Activity edit = next(main);
        assertTrue(edit instanceof EditProfileActivity);
        EditText field = edit.findViewById(R.id.et_update_txt);
        field.setText(text);
        edit.findViewById(R.id.update_botton).performClick();
        idle();
        return edit;
    }

    @Test
    public void theProfileTabShowsTheStudentsProfileAndItsPhotoOpensInTheViewer() throws Exception {
        Activity main = profileTab(mainScreen("9876543210", "1001"), "Asha Verma");
        assertTrue(texts(main).containsAll(Arrays.asList("HP1001", "NEET 2025 Batch", "9876543210",
                "asha@example.com", "12 Park Street, Kolkata")));
        // The profile is also stored locally, and the first stored row holds the name shown.
        assertEquals("Asha Verma", db().profileDetailsDao().fetchProfileData().get(0).FullName);

        ImageView photo = main.findViewById(R.id.profile_photo);
        // Each try clicks the photo again and stops once a click has queued the start of an
        // activity.
        waitFor("the photo", () -> {
            photo.performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Activity viewer = next(main);
        assertTrue(viewer instanceof OpenImageFileActivity);
        ImageView image = viewer.findViewById(R.id.open_image_file_image_view);
        assertTrue(image.isShown());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void anEditedFieldIsStoredOnTheServerAndShown() throws Exception {
        Activity main = profileTab(mainScreen("9876543210", "1001"), "Asha Verma");
        main.findViewById(R.id.edit_email).performClick();
        idle();
        // Peeking keeps the start queued for next(main) and keeps the intent so the result can be
        // returned later.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity edit = next(main);
        ((EditText) edit.findViewById(R.id.et_update_txt)).setText("asha.verma@example.org");
        edit.findViewById(R.id.update_botton).performClick();
        // The edit screen finishes once the server has stored the new email, which the backend
        // then reports.
        waitFor("the update", edit::isFinishing);
        assertEquals("asha.verma@example.org", backend.student("1001").get("Email").getAsString());

        // Hands the edit screen's result back to the main screen by hand, after which the main
        // screen shows the new email.
        shadowOf(main).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor("the changed profile", () -> texts(main).contains("asha.verma@example.org"));
    }

    @Test
    public void anInvalidMobileNumberOrEmailIsRefused() throws Exception {
        // Student 1002 is used here, so the email edit made for 1001 does not touch the values
        // compared at the end.
        Activity main = profileTab(mainScreen("9123456780", "1002"), "Rahul Mehta");
        // A five-digit number and an address without a domain ending are both expected to be
        // refused with a toast, leaving the edit screen open.
        Activity mobile = edit(main, R.id.edit_mobile, "98765");
        assertEquals("Enter Valid Mobile Number.", ShadowToast.getTextOfLatestToast());
        assertFalse(mobile.isFinishing());
        // Leaving the first edit screen lets next(main) return the second one.
        leave(mobile);
        Activity email = edit(main, R.id.edit_email, "rahul@example");
        assertEquals("Enter Valid Email ID.", ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());
        // Neither refused value reached the server.
        assertEquals("9123456780", backend.student("1002").get("MobileNumber").getAsString());
        assertEquals("rahul@example.com", backend.student("1002").get("Email").getAsString());
    }

    @Test
    public void aNewStudentRegistersInABatchFromTheLoginScreenAndLandsOnTheMainScreen() throws Exception {
        // afterSplash gives the first screen after the splash, which here is the login screen.
        Activity login = afterSplash();
        assertTrue(login instanceof MainActivity);
        click(login.getWindow().getDecorView(), "New student? Register");
        Activity courses = next(login);
        assertTrue(courses instanceof SelectCourseActivity);
        waitFor("the batches", () -> texts(courses).contains("JEE 2025 Batch"));
        click(courses.getWindow().getDecorView(), "JEE 2025 Batch");
        click(courses.getWindow().getDecorView(), "Next");
        Activity register = next(courses);
        assertTrue(register instanceof RegisterActivity);
        ((EditText) register.findViewById(R.id.reg_name)).setText("Meera Nair");
        ((EditText) register.findViewById(R.id.reg_mobile)).setText("9000011111");
        ((EditText) register.findViewById(R.id.reg_email)).setText("meera@example.com");
        register.findViewById(R.id.btn_register).performClick();
        waitFor("the OTP page", () -> shadowOf(register).peekNextStartedActivity() != null);
        Activity otp = next(register);
        assertTrue(otp instanceof Verification_code);

        // The session holds the id the registration created, and the backend is asked about that
        // id.
        String studentId = session().getStudentId();
        assertEquals("9000011111", backend.student(studentId).get("MobileNumber").getAsString());
        // The code the backend last issued for the new student is entered on the OTP page.
        enterCode(otp, backend.lastCode(studentId));
        waitFor("the main screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        Activity main = next(otp);
        assertTrue(main instanceof BottomNavigationActivity);
        profileTab(main, "Meera Nair");
        assertTrue(texts(main).containsAll(Arrays.asList("JEE 2025 Batch", "meera@example.com")));
    }
}
