/*
 * Robolectric tests that drive the app's start-up path from first launch to the main screen,
 * against the test backend and the stored session that `AppHost` provides. They cover accepting
 * the terms, the splash permission request and its denial dialog, and checking the phone number on
 * the login screen. They also cover requesting and verifying a one-time code, resending it, going
 * back to login, resuming on a later start, and the main screen's tabs, drawer and logout. Each
 * test asserts both the screen that was reached and the session flags left behind, because later
 * starts take their route from those flags.
 */
package com.tech.humanperitus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.login.Activity.MainActivity;
import com.login.Activity.SplashActivity;
import com.login.Activity.TermsAndConditionsActivity;
import com.login.Activity.TermsConditionsActivity;
import com.login.Activity.Verification_code;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;
import com.zenvinex.Activity.BottomNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric simulates the Android framework on the JVM, so activities, dialogs, toasts and
 * permissions can be checked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends AppHost {

    @Test
    public void firstStartShowsTermsAndTickingGoesOnToSplash() throws Exception {
        // With nothing stored in the session, launching is expected to stop at the terms screen
        // before the splash.
        Activity terms = launch();
        assertTrue(terms instanceof TermsConditionsActivity);
        assertTrue(texts(terms).contains("Terms and Conditions"));

        // The `ttextView3` link opens the full terms as a page that loads a bundled asset into a
        // `WebView`.
        terms.findViewById(R.id.ttextView3).performClick();
        Activity page = next(terms);
        assertTrue(page instanceof TermsAndConditionsActivity);
        WebView webView = page.findViewById(R.id.course_text_Message);
        assertEquals("file:///android_asset/termsandcon.html", shadowOf(webView).getLastLoadedUrl());
        // `read()` returns -1 on an empty stream, so a value above 0 shows that the asset exists
        // and that its first byte is not zero.
        try (InputStream asset = app().getAssets().open("termsandcon.html")) {
            assertTrue(asset.read() > 0);
        }

        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the box is enough to move on to the splash, with no separate confirm step, and
        // the agreement is saved so the terms are not shown again.
        assertTrue(next(terms) instanceof SplashActivity);
        assertTrue(session().getAgreeStatus());
    }

    @Test
    public void splashAsksForMissingPermissionsAndOffersTryAgainOrExitOnDenial() throws Exception {
        // Every permission the splash needs is granted except `WRITE_EXTERNAL_STORAGE`, so the
        // request must list exactly that one missing permission.
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity splash = splash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(1, request.requestedPermissions.length);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The denial is delivered by calling the result callback directly with the request's own
        // code, as the system would.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Permission Denied!", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());

        // The permission is granted before "try again" is tapped, so the recheck finds it granted
        // and moves on to the login screen.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void exitOnThePermissionDialogClosesTheApp() throws Exception {
        // No permissions are granted here, so the request lists every permission that is missing.
        Activity splash = splash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The results array must match the request in length, with one `PERMISSION_DENIED` for
        // each requested permission.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button is the exit choice, and after posted work runs it should leave the
        // splash finishing.
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginRefusesAMalformedNumberOnScreen() throws Exception {
        Activity login = afterSplash();
        EditText mobile = login.findViewById(R.id.et_mobile);
        // An empty field and a five-digit number are both rejected, with the error shown on the
        // field itself.
        for (String wrong : new String[]{"", "98765"}) {
            mobile.setText(wrong);
            login.findViewById(R.id.btn_login).performClick();
            idle();
            assertEquals("Please Enter valid Mobile Number", mobile.getError().toString());
        }
        // No login request is made for a bad number, so no screen is started and the code-page
        // flag stays unset.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(session().isOtpPage());
    }

    @Test
    public void loginReportsAnUnreachableServerAndStaysOnTheLoginPage() throws Exception {
        Activity login = afterSplash();
        // Loopback port 1 normally refuses the connection, so the login request fails quickly.
        System.setProperty(RestApiController.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            ((EditText) login.findViewById(R.id.et_mobile)).setText("9876543210");
            login.findViewById(R.id.btn_login).performClick();
            waitFor("the error", () -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // System properties are shared by the whole JVM, so the real test backend URL is
            // restored even if the wait fails, keeping later tests unaffected.
            System.setProperty(RestApiController.SERVER_PROPERTY, backend.url());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(session().isOtpPage());
    }

    @Test
    public void loginWithTheRightCodeOpensTheMainScreen() throws Exception {
        // The test backend maps this number to student 1001, and the id is stored as soon as the
        // code page opens.
        Activity otp = requestOtp("9876543210");
        assertTrue(otp instanceof Verification_code);
        assertTrue(session().isOtpPage());
        assertEquals("1001", session().getStudentId());

        // `backend.lastCode` gives the code the backend last issued to that student, so this is
        // the correct code.
        enterCode(otp, backend.lastCode("1001"));
        waitFor("the main screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        // `peek` leaves the intent queued so that `next` can still take it, and the main screen is
        // opened with `position` -1.
        assertEquals(-1, shadowOf(otp).peekNextStartedActivity().getIntExtra("position", 0));
        Activity main = next(otp);
        assertTrue(main instanceof BottomNavigationActivity);
        assertTrue(session().isLoggedIn());
        assertFalse(session().isOtpPage());
        // The user name comes from the verification reply, which sets it to "asha1001" for student
        // 1001.
        assertEquals("asha1001", session().getUserName());
        assertEquals("Your account is verified", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(main).contains("Home"));
    }

    @Test
    public void aNewNumberIsRegisteredAndAWrongOrEmptyCodeIsRefused() throws Exception {
        // An unknown number is registered as a new student with a fresh id, and a code is issued
        // for it.
        Activity otp = requestOtp("9000000001");
        String studentId = session().getStudentId();
        assertNotEquals("1001", studentId);
        assertNotNull(backend.lastCode(studentId));

        // An empty code is refused at once, without a server round trip, which is why no wait is
        // needed.
        enterCode(otp, "");
        assertEquals("Please Enter valid Code", ShadowToast.getTextOfLatestToast());

        // Picks a code that cannot match: if the issued code is "0000" the test sends "1111",
        // otherwise "0000".
        String wrong = backend.lastCode(studentId).equals("0000") ? "1111" : "0000";
        enterCode(otp, wrong);
        waitFor("the server's answer", () -> "Invalid OTP, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void resendIsOfferedAfterSixtySecondsAndSendsANewCode() throws Exception {
        Activity otp = requestOtp("9123456780");
        View resend = otp.findViewById(R.id.resend_otp);
        // Resend starts disabled, with no click listener and dimmed to half alpha.
        assertFalse(resend.hasOnClickListeners());
        assertEquals(0.5f, resend.getAlpha(), 0.01);

        // Advances the main looper's clock by 61 seconds, just past the 60-second resend timer.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(1f, resend.getAlpha(), 0.01);
        resend.performClick();
        waitFor("the resent code", () -> "OTP sent again".equals(ShadowToast.getTextOfLatestToast()));
        // After one resend the link is disabled again until its next timer runs out.
        assertFalse(resend.hasOnClickListeners());

        // This number is expected to be registered as student 1002, so its newest code must still
        // log in after the resend.
        enterCode(otp, backend.lastCode("1002"));
        waitFor("the main screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        assertTrue(next(otp) instanceof BottomNavigationActivity);
    }

    @Test
    public void backToLoginLogsOutAndReturnsToLogin() throws Exception {
        Activity otp = requestOtp("9876543210");
        ((Button) otp.findViewById(R.id.back_to_login)).performClick();
        idle();
        assertTrue(next(otp) instanceof MainActivity);
        assertFalse(session().isOtpPage());
        assertNull(session().getStudentId());
        assertTrue(session().getAgreeStatus());
    }

    @Test
    public void aLaterStartGoesStraightToTheMainScreenOrBackToThePendingCode() throws Exception {
        // Simulates an earlier completed login, so the splash routes straight to the main screen.
        session().createLoginSession("1001");
        assertTrue(afterSplash() instanceof BottomNavigationActivity);

        // With a logged-in session and the code-page flag both set, the pending code screen takes
        // priority.
        session().setIsOtPPage(true);
        assertTrue(afterSplash() instanceof Verification_code);
    }

    @Test
    public void mainScreenHasTabsAndDrawerAndLogsOutFromTheDrawer() throws Exception {
        session().createLoginSession("1001");
        session().setStudentName("asha1001");
        Activity main = afterSplash();
        BottomNavigationView tabs = main.findViewById(R.id.nav_bottom_view);
        // The bottom bar has five tabs, and selecting one sets the action bar title, here "Tests".
        assertEquals(5, tabs.getMenu().size());
        tabs.setSelectedItemId(R.id.navigation_test_center);
        assertEquals("Tests", ((BottomNavigationActivity) main).getSupportActionBar().getTitle().toString());

        TextView name = main.findViewById(R.id.student_name_text_view);
        assertEquals("asha1001", name.getText().toString());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing `false` opens the drawer without animation, so it is already open when back is
        // pressed.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertFalse("back closes the open drawer first", main.isFinishing());

        NavigationView navigation = main.findViewById(R.id.base_nav_drawer_view);
        // `performIdentifierAction` runs the logout item as if it had been tapped in the drawer
        // menu.
        navigation.getMenu().performIdentifierAction(R.id.logout, 0);
        idle();
        // Logout clears the login, returns to the login screen and finishes the main screen.
        assertTrue(next(main) instanceof MainActivity);
        assertFalse(session().isLoggedIn());
        assertTrue(main.isFinishing());
    }
}
