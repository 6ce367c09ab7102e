/*
 * Drives the Packages tab of the main screen for student 1001 under Robolectric: the list of
 * packages on sale, its exam and subject filters, the toolbar search, and buying a package through
 * the checkout. packagesTab opens the tab and waits for the list. packages finds the
 * PackageFragment in frame_container, and page finds one of that fragment's child fragments by
 * type, so every test reaches the buy list or My courses through the same chain. The two payment
 * tests differ only in the checkout. By default its answer leaves the package unbought.
 * PaidCheckout replaces PayUCheckoutPro.open to report success, after which the purchase is
 * recorded and the result is handed back to the main screen.
 */
package com.tech.humanperitus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.paymentgateway.PackageDescription;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.utils.PayUCheckoutProListener;
import com.syvelio.fragment.BuyPackageFragment;
import com.syvelio.fragment.MyPackageChildFragment;
import com.syvelio.fragment.PackageFragment;
import com.syvelio.fragment.ProductContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp-tall screen gives the lists room to lay out more rows at once, which matters because
 * tapGroup and the text checks only see rows that exist as child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PackagesTest extends AppHost {

    /**
     * Test code standing in for a checkout the billing service answers paid (the app's stand-in
     * never does).
     */
    @Implements(PayUCheckoutPro.class)
    public static class PaidCheckout {
        @Implementation
        protected static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProListener listener) {
            // Posting delivers the success only when the main looper next runs, after open has
            // returned; the reply text carries the transaction id taken from params.
            new Handler(Looper.getMainLooper()).post(() -> listener.onPaymentSuccess("paid " + params.getTransactionId()));
        }
    }

    /** The "Packages" tab of a new login's main screen, once the packages on sale have arrived. */
    private static Activity packagesTab() throws Exception {
        // Mobile 9876543210 and student 1001 are the login whose purchases the payment tests check
        // through backend.hasBought.
        Activity main = mainScreen("9876543210", "1001");
        ((BottomNavigationView) main.findViewById(R.id.nav_bottom_view)).setSelectedItemId(R.id.navigation_buy_package);
        // Runs the fragment transaction the selection queued, so PackageFragment and its child
        // pages exist before page looks for them.
        idle();
        // The packages arrive after the tab opens; one known title in the buy page's texts marks
        // the list as filled.
        waitFor("the packages on sale", () -> texts(page(main, BuyPackageFragment.class)).contains("JEE Maths Advanced"));
        return main;
    }

    private static PackageFragment packages(Activity main) {
        // The cast holds only after the Packages tab has been selected; with another fragment in
        // frame_container it throws ClassCastException.
        return (PackageFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static View page(Activity main, Class<? extends Fragment> type) {
        // The buy and My courses pages are children of PackageFragment, so they are looked up in
        // its child fragment manager, not the activity's; the first fragment of the type wins, and
        // its view may still be null if it has not been created.
        for (Fragment fragment : packages(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void select(Spinner spinner, int position) {
        // A Spinner passes a new selection to its listener around layout, so measuring and laying
        // it out after setSelection makes the selection take effect, and idle then runs what it
        // posts.
        spinner.setSelection(position);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 400, 100);
        idle();
    }

    /** Taps a package row of My courses, which opens its products. */
    private static void tapGroup(View myCourses, String name) {
        // Only laid-out rows are children of the list, so a package below them is reported as
        // missing; the position passed on is the first visible position plus the child index, e.g.
        // child 1 with first visible 0 gives position 1.
        ExpandableListView list = myCourses.findViewById(R.id.lvTestList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(name)) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no package row " + name);
    }

    @Test
    public void thePackagesTabListsPackagesOfBothExamsAndFiltersThemByExamAndSubject() throws Exception {
        Activity main = packagesTab();
        View buy = page(main, BuyPackageFragment.class);
        assertTrue(texts(buy).containsAll(Arrays.asList("NEET Biology Complete", "NEET Physics Crash Course",
                "JEE Maths Advanced", "JEE Physics Mock Tests", "₹ 1800.00")));
        // The free starter package is not on sale; it shows under My courses, as the payment tests
        // check.
        assertFalse(texts(buy).contains("NEET Free Starter"));

        // filer_icon opens the filter dialog, which getLatestDialog then returns.
        buy.findViewById(R.id.filer_icon).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Position 2 of the exam spinner is the one that leaves JEE as the shown exam name.
        select(dialog.findViewById(R.id.exam), 2);
        dialog.findViewById(R.id.buttonSubmit).performClick();
        idle();
        assertEquals("JEE", ((TextView) buy.findViewById(R.id.exam_name)).getText().toString());
        List<String> shown = texts(buy.findViewById(R.id.lvTestList));
        assertTrue(shown.containsAll(Arrays.asList("JEE Maths Advanced", "JEE Physics Mock Tests")));
        assertFalse(shown.contains("NEET Biology Complete"));

        Spinner subject = buy.findViewById(R.id.subject);
        // Checking the item first makes sure the selection below lands on Physics.
        assertEquals("Physics", subject.getAdapter().getItem(2));
        select(subject, 2);
        shown = texts(buy.findViewById(R.id.lvTestList));
        assertTrue(shown.contains("JEE Physics Mock Tests"));
        assertFalse(shown.contains("JEE Maths Advanced"));
    }

    @Test
    public void theToolbarSearchNarrowsThePackagesOnSaleAndClearingItShowsAllAgain() throws Exception {
        Activity main = packagesTab();
        View buy = page(main, BuyPackageFragment.class);
        // The lowercase query still matches the JEE titles, and the empty query afterwards brings
        // back the full list.
        search(main, R.id.toolbar, "jee");
        assertTrue(texts(buy).containsAll(Arrays.asList("JEE Maths Advanced", "JEE Physics Mock Tests")));
        assertFalse(texts(buy).contains("NEET Biology Complete") || texts(buy).contains("NEET Physics Crash Course"));
        search(main, R.id.toolbar, "");
        assertTrue(texts(buy).containsAll(Arrays.asList("NEET Biology Complete", "JEE Maths Advanced")));
    }

    @Test
    public void payingGoesThroughTheCheckoutWhichAnswersUnpaidSoThePackageStaysUnbought() throws Exception {
        Activity main = packagesTab();
        // Tapping a row starts PackageDescription for that package, which next returns.
        click(page(main, BuyPackageFragment.class), "NEET Physics Crash Course");
        Activity description = next(main);
        assertTrue(description instanceof PackageDescription);
        assertTrue(texts(description).containsAll(Arrays.asList("Six weeks of NEET physics practice", "₹ 1500.00")));

        click(description.getWindow().getDecorView(), "Pay Now");
        // The checkout's reply comes later; without PaidCheckout the screen shows this message and
        // stays open instead of closing.
        waitFor("the checkout's answer", () -> texts(description).contains("Payment not completed. The package is not bought."));
        assertFalse(description.isFinishing());
        // P102 is the package id of NEET Physics Crash Course, as the paid test shows by the same
        // check coming true.
        assertFalse(backend.hasBought("1001", "P102"));
        View mine = page(main, MyPackageChildFragment.class);
        // Waiting for the owned free package first proves My courses has loaded, so the absence
        // checked next is not just an empty list.
        waitFor("My courses", () -> texts(mine).contains("NEET Free Starter"));
        assertFalse(texts(mine).contains("NEET Physics Crash Course"));
    }

    @Test
    @Config(shadows = PaidCheckout.class)
    public void aPaidCheckoutRecordsThePurchaseAndThePackageOpensUnderMyCourses() throws Exception {
        Activity main = packagesTab();
        click(page(main, BuyPackageFragment.class), "NEET Physics Crash Course");
        // peek leaves the started activity queued for next(main); the intent is kept so it can be
        // handed back together with the result.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(301, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        Activity description = next(main);
        click(description.getWindow().getDecorView(), "Pay Now");
        // A paid answer makes the description screen finish itself once the purchase is stored.
        waitFor("the purchase", description::isFinishing);
        assertTrue(backend.hasBought("1001", "P102"));

        // Robolectric does not carry a finished activity's result back to its caller, so it is
        // delivered here by hand with the description's result code and intent.
        shadowOf(main).receiveResult(started, shadowOf(description).getResultCode(), shadowOf(description).getResultIntent());
        idle();
        // The result switches the Packages pager to the My courses page.
        assertEquals(PackageFragment.MY_COURSES, ((ViewPager) packages(main).getView().findViewById(R.id.assign_pager)).getCurrentItem());
        View mine = page(main, MyPackageChildFragment.class);
        waitFor("the bought package under My courses", () -> texts(mine).contains("NEET Physics Crash Course"));
        assertTrue(texts(mine).contains("NEET Free Starter"));

        // Expanding the bought package shows its products, and tapping one opens its contents in
        // place of PackageFragment.
        tapGroup(mine, "NEET Physics Crash Course");
        click(mine, "Physics Practice Tests");
        waitFor("the product's contents", () -> texts(main).contains("Kinematics Test (Test)"));
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ProductContentFragment);
    }
}
