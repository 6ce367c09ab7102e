/*
 * Fills the screen from the intent extras and, on pay, opens the PayU checkout with a transaction
 * id built from the student id and the current time. A successful payment is followed by a GET to
 * the purchase endpoint with that same id; only an answer whose first object has Status "1" counts
 * as recorded, and then the returned Package object is saved locally through keep before the
 * screen finishes. A failed or cancelled payment or an unrecorded purchase re-enables the pay
 * button and shows a status text; the button stays disabled while a checkout or the recording is
 * in progress.
 */
package com.paymentgateway;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.utils.PayUCheckoutProListener;
import com.syvelio.adapter.BuyPackageListAdapter;
import com.syvelio.model.MyPackageModel;
import com.syvelio.model.ProductDetail;
import com.tech.humanperitus.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ParentActivity;
import com.zalvitec.RoomDatabase.MainDatabase;
import com.zalvitec.prefrence.DatabaseManager;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A package on sale (extras from BuyPackageListAdapter.toBundle) with its pay button. Payment goes
 * through the PayU checkout; a paid checkout is recorded on the server, the package it answers is
 * kept among the student's own, and the screen answers RESULT_OK (with the packageID) to its caller.
 */
public class PackageDescription extends ParentActivity {

    private Bundle pack;
    private TextView status;
    private Button pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_description);
        // With no extras an empty Bundle is used, so the reads below give null or 0 instead of
        // throwing.
        pack = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setTitle(pack.getString("name"));
        ((TextView) findViewById(R.id.package_name)).setText(pack.getString("name"));
        ((TextView) findViewById(R.id.package_exam)).setText(pack.getString("examname") + " · "
                + pack.getString("coursename") + " · " + pack.getString("subjectname"));
        ((TextView) findViewById(R.id.package_description)).setText(pack.getString("description"));
        ((TextView) findViewById(R.id.package_tests)).setText(getString(R.string.package_items, pack.getInt("noofTest")));
        TextView price = findViewById(R.id.package_price);
        // Above 0 the text shows the original price, the percent and the discounted price, e.g.
        // 20.0 printed as "20" by %.0f; otherwise only priceafterDiscount is shown.
        double discount = pack.getDouble("discountInPercent");
        price.setText(discount > 0
                ? getString(R.string.package_discounted, BuyPackageListAdapter.price(pack.getDouble("price")),
                String.format(Locale.US, "%.0f", discount), BuyPackageListAdapter.price(pack.getDouble("priceafterDiscount")))
                : BuyPackageListAdapter.price(pack.getDouble("priceafterDiscount")));
        status = findViewById(R.id.payment_status);
        pay = findViewById(R.id.pay_button);
        findViewById(R.id.backbtn).setOnClickListener(v -> finish());
        // An already bought package (IsBuy 1) hides the pay button and shows the purchased text.
        if (pack.getInt("IsBuy") == 1) {
            pay.setVisibility(View.GONE);
            status.setText(R.string.package_purchased);
        }
        pay.setOnClickListener(v -> checkout());
    }

    private void checkout() {
        if (!Connection.getInstance(this).isOnline()) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        SessionManager session = SessionManager.getInstance(this);
        // "HP", the student id, "T" and the epoch milliseconds, so student 42 at 1000 ms gives
        // HP42T1000; recordPurchase sends the same id so the server can tie the purchase to the
        // payment.
        String transactionId = "HP" + session.getStudentId() + "T" + System.currentTimeMillis();
        PayUPaymentParams params = new PayUPaymentParams.Builder()
                .setAmount(String.format(Locale.US, "%.2f", pack.getDouble("priceafterDiscount")))
                .setProductInfo(pack.getString("name"))
                .setTransactionId(transactionId)
                .setFirstName(session.getStudentName())
                .setEmail(session.getStudentEmail())
                .setPhone(session.getUserName())
                .build();
        // Disabled before the checkout opens so a second tap cannot start another payment; every
        // outcome that does not finish the screen enables it again.
        pay.setEnabled(false);
        status.setText("");
        showProgressDialog(false);
        PayUCheckoutPro.open(this, params, new PayUCheckoutProListener() {
            @Override
            public void onPaymentSuccess(Object response) {
                // Payment alone does not end the flow; the progress dialog stays up until the
                // server has answered the purchase record.
                recordPurchase(transactionId);
            }

            @Override
            public void onPaymentFailure(Object response) {
                unpaid(R.string.payment_failed);
            }

            @Override
            public void onPaymentCancel(boolean isTxnInitiated) {
                unpaid(R.string.payment_cancelled);
            }
        });
    }

    /**
     * Shared end of a payment that did not go through: hides the progress, lets the student try
     * again and shows why.
     */
    private void unpaid(int message) {
        closeProgressDialog();
        pay.setEnabled(true);
        status.setText(message);
    }

    private void recordPurchase(String transactionId) {
        String packageId = pack.getString("packageID");
        // The student id, package id and transaction id are each URL-encoded with Uri.encode.
        String url = "https://webapi.exam-service.example/api/PurchasePackage?StudentId="
                + Uri.encode(SessionManager.getInstance(this).getStudentId()) + "&PackageId=" + Uri.encode(packageId)
                + "&TxnId=" + Uri.encode(transactionId) + "&PartnerID=YOUR_PARTNER_ID";
        RestApiController.getInstance(this).get(url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray jsonArray) {
                closeProgressDialog();
                JSONObject answer = jsonArray.optJSONObject(0);
                // Anything but Status "1" counts as not recorded; the server's Message is shown
                // when there is an answer object, the local text when there is none.
                if (answer == null || !"1".equals(answer.optString("Status"))) {
                    pay.setEnabled(true);
                    status.setText(answer == null ? getString(R.string.payment_not_recorded) : answer.optString("Message"));
                    return;
                }
                // keep runs before finish, so the package is already stored when the caller
                // receives RESULT_OK.
                keep(answer.optJSONObject("Package"));
                Toast.makeText(PackageDescription.this, answer.optString("Message"), Toast.LENGTH_LONG).show();
                // The caller learns which package was bought through the packageID extra.
                setResult(Activity.RESULT_OK, new Intent().putExtra("packageID", packageId));
                finish();
            }

            @Override
            public void onErrorResponse(String error) {
                closeProgressDialog();
                pay.setEnabled(true);
                status.setText(R.string.payment_not_recorded);
            }
        });
    }

    /**
     * Keeps the bought package and its products among the student's own.
     */
    private void keep(JSONObject owned) {
        // With no Package object in the answer nothing is stored locally, but the purchase still
        // counts and the screen still finishes.
        if (owned == null)
            return;
        Gson gson = new Gson();
        MyPackageModel model = gson.fromJson(owned.toString(), MyPackageModel.class);
        // isNew is set to 1 for every package stored here.
        model.isNew = 1;
        List<ProductDetail> products = new ArrayList<>();
        JSONArray list = owned.optJSONArray("products");
        for (int i = 0; list != null && i < list.length(); i++)
            products.add(gson.fromJson(list.optJSONObject(i).toString(), ProductDetail.class));
        MainDatabase db = DatabaseManager.getInstance(this).getMainDatabase();
        // The package is inserted before its products, on whatever thread the response callback
        // runs on.
        db.myPackageDao().insertPackage(model);
        db.myProductDao().insertProducts(products);
    }
}
