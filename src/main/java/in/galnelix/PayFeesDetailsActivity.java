/*
 * Takes a fee amount, purpose and student name for one listing and charges the amount plus the
 * listing's handling charge through PaymentGateway, then posts the fee to the backend. onCreate
 * starts LoadHandlingCharge at once, and the pay button refuses to charge until that request has
 * answered, so the charged total never uses a rate that hasn't loaded. A successful charge is kept
 * in paidResult and the form is locked, so a failed post can be retried with the same transaction
 * and the same field values instead of charging again. Backend success moves on to
 * PaymentSummaryActivity; a declined charge moves on to OrderFailureActivity.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import gateway.PaymentGateway;
import in.galnelix.utils.Constants;

import org.json.JSONObject;

/**
 * Fee payment to a school or class (from ListingDetailsActivity): amount, purpose and student,
 * paid through the gateway. A paid fee is recorded by the backend and shown by
 * PaymentSummaryActivity; an unpaid one ends on OrderFailureActivity.
 */
public class PayFeesDetailsActivity extends AppCompatActivity {

	ImageView iv_back;
	TextView txt_appName, txt_listingName, txt_ihcMsg;
	EditText et_amount, et_purpose, et_studentName;
	Button btn_pay;
	SharedPreferences sharedPref = null;
	/**
	 * Filled from the launching intent's extras in onCreate; each one stays empty when its extra
	 * is missing.
	 */
	String listingID = "", listingName = "", listSlug = "", listingType = "", ihcMsg = "";
	/** The listing's handling charge as a fraction of the amount; 0 when it has none. */
	double handlingCharge = 0;
	/**
	 * Set only when the ticket-settings request reaches onSuccess; a network failure leaves it
	 * false, and the pay button then reloads instead of charging.
	 */
	boolean handlingChargeLoaded = false;
	// The charge already made for this fee, so a retried post records it instead of charging again
	PaymentGateway.Result paidResult = null;
	ProgressDialog pd;
	Dialog d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_pay_fees_details);
			sharedPref = getSharedPreferences("GalneLixPref", Context.MODE_PRIVATE);

			iv_back = (ImageView) findViewById(R.id.iv_back);
			txt_appName = (TextView) findViewById(R.id.txt_appName);
			txt_listingName = (TextView) findViewById(R.id.txt_listingName);
			txt_ihcMsg = (TextView) findViewById(R.id.txt_ihcMsg);
			et_amount = (EditText) findViewById(R.id.et_amount);
			et_purpose = (EditText) findViewById(R.id.et_purpose);
			et_studentName = (EditText) findViewById(R.id.et_studentName);
			btn_pay = (Button) findViewById(R.id.btn_pay);

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				listingID = extras.getString("listingID", "");
				listingName = extras.getString("listingName", "");
				listSlug = extras.getString("listSlug", "");
				listingType = extras.getString("listingType", "");
				ihcMsg = extras.getString("ihcMsg", "");
			}

			txt_appName.setText("Pay Fees");
			txt_listingName.setText(listingName);
			txt_ihcMsg.setText(ihcMsg);
			LoadHandlingCharge();
			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A post that failed after a successful charge is retried with the kept
					// transaction, skipping validation and the gateway.
					if (paidResult != null) {
						PostFeePayment(paidResult.txnid, paidResult.cardnum);
					} else if (!handlingChargeLoaded) {
						// The rate is unknown until LoadHandlingCharge answers, so this click only
						// starts another load and the user must tap again.
						d = CommonUtilityClass.createAlertBox("Something went wrong", "Please try again", PayFeesDetailsActivity.this);
						d.show();
						LoadHandlingCharge();
					} else if (validateFields()) {
						// The gateway gets the entered amount raised by the handling charge: 1000
						// at a taxpercentage of 5 gives 1000 × 1.05 = 1050. PostFeePayment later
						// sends the plain entered amount. validateFields has already shown that
						// the amount parses.
						PaymentGateway.Result result = PaymentGateway.charge(Constants.stringFormat(
								Double.parseDouble(et_amount.getText().toString().trim()) * (1 + handlingCharge)),
								et_purpose.getText().toString(), sharedPref.getString("email", ""));
						if (result.paid) {
							paidResult = result;
							// Locking the fields keeps a retried PostFeePayment sending the same
							// values that were charged.
							et_amount.setEnabled(false);
							et_purpose.setEnabled(false);
							et_studentName.setEnabled(false);
							PostFeePayment(result.txnid, result.cardnum);
						} else {
							// The listing's type is both stored in GalneLixPref and passed as an
							// extra, with the listing's id sent under "eventID".
							sharedPref.edit().putString("listingType", listingType).apply();
							Intent intent = new Intent(PayFeesDetailsActivity.this, OrderFailureActivity.class);
							intent.putExtra("eventID", listingID);
							intent.putExtra("listingType", listingType);
							startActivity(intent);
							finish();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The listing's handling charge ("ih", "taxpercentage"), read from its ticket settings as the ticket screens do. */
	private void LoadHandlingCharge() {
		RequestParams params = new RequestParams();
		params.add("userID", sharedPref.getString("userId", ""));
		params.add("listID", listingID);
		params.add("platform", Constants.device);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("key", Constants.sitekey);
		client.get(Constants.GetListingTicketTypes, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// Set before parsing, so a malformed body still counts as loaded and the fee is
				// then charged with no handling charge.
				handlingChargeLoaded = true;
				try {
					JSONObject data = new JSONObject(new String(response)).getJSONObject("data");
					// The handling charge applies only when "ih" is "1" and "taxpercentage" is
					// non-empty, and the percentage becomes a fraction: "18" gives 0.18. In every
					// other case handlingCharge stays 0.
					if (data.optString("ih").equals("1") && !data.optString("taxpercentage").isEmpty()) {
						handlingCharge = Double.parseDouble(data.getString("taxpercentage")) / 100;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			}
		});
	}

	/** An amount above zero, a purpose and the student's name are needed. */
	private boolean validateFields() {
		String amount = et_amount.getText().toString().trim();
		double value = 0;
		try {
			// Text that isn't a number leaves value at 0, so "abc", "0" and "-5" all fail the
			// check below.
			value = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
		}
		// The checks stop at the first failing field, so only one error shows at a time.
		if (amount.isEmpty() || value <= 0) {
			et_amount.setError("Enter the amount");
			return false;
		}
		if (et_purpose.getText().toString().trim().isEmpty()) {
			et_purpose.setError("Enter the purpose of the payment");
			return false;
		}
		if (et_studentName.getText().toString().trim().isEmpty()) {
			et_studentName.setError("Enter the student's name");
			return false;
		}
		return true;
	}

	/** Asks the backend to record the paid fee and its transaction, then shows the payment. */
	protected void PostFeePayment(String txnid, String cardnum) {
		try {
			RequestParams params = new RequestParams();
			params.add("userID", sharedPref.getString("userId", ""));
			params.add("listingID", listingID);
			params.add("amount", et_amount.getText().toString().trim());
			params.add("paymentPurpose", et_purpose.getText().toString().trim());
			params.add("studentName", et_studentName.getText().toString().trim());
			params.add("txnid", txnid);
			params.add("cardnum", cardnum);
			params.add("platform", Constants.device);

			// The dialog is shown before the post starts and is cancelled in both callbacks.
			pd = ProgressDialog.show(PayFeesDetailsActivity.this, "", "Please Wait");
			AsyncHttpClient client = new AsyncHttpClient();
			// Twelve seconds, given in milliseconds.
			client.setTimeout(12000);
			client.addHeader("key", Constants.sitekey);
			client.post(Constants.PostFeePayment, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					pd.cancel();
					try {
						JSONObject jsonObject = new JSONObject(new String(response));
						// Only a "msg" of "success", in any case, leaves the screen. Any other
						// answer keeps paidResult, so the next tap retries this post.
						if (jsonObject.getString("msg").equalsIgnoreCase("success")) {
							// PaymentSummaryActivity is started without extras; the backend's
							// "txnid" and the listing type are written to GalneLixPref first.
							sharedPref.edit().putString("txn_id", jsonObject.getString("txnid"))
									.putString("listingType", listingType).apply();
							startActivity(new Intent(PayFeesDetailsActivity.this, PaymentSummaryActivity.class));
							finish();
						} else {
							d = CommonUtilityClass.createAlertBox("Something went wrong", "Please try again", PayFeesDetailsActivity.this);
							d.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A body that isn't the expected JSON is handled the same way as a
						// refusal.
						d = CommonUtilityClass.createAlertBox("Something went wrong", "Please try again", PayFeesDetailsActivity.this);
						d.show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					pd.cancel();
					d = CommonUtilityClass.createAlertBox("Something went wrong", "Please try again", PayFeesDetailsActivity.this);
					d.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
