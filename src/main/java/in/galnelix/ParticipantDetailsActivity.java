/*
 * Collects one participant's answers for a ticket on a form whose fields the server defines, then
 * writes the result into shared selection state. onCreate checks for a connection and a stored
 * session, and reads the ticket, event and slot positions from the starting intent. It then either
 * shows a closing alert when an ID is missing or calls getTicketDetails. That request builds one
 * EditText per server field into ll_fields, keeping allEds and arrayList_TicketFormDetailsBean in
 * the same order, and only then attaches the done handler. validateFields reads both lists by
 * index, publishes the answers through Constants.map_arrayList and marks the matching
 * ParticipantSelectionBean filled, and the activity returns RESULT_OK with the slot positions.
 */
package in.galnelix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.galnelix.beans.ParticipantSelectionBean;
import in.galnelix.beans.TicketDetailsBeans;
import in.galnelix.beans.TicketFormDetailsBean;
import in.galnelix.utils.ConnectivityReceiver;
import in.galnelix.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantDetailsActivity extends AppCompatActivity {

    EditText et_firstName, et_lastName, et_emailId, et_age, et_phone, et_school;
    TextView lbl_ticketName, txt_appName;
    Button btn_done;
    RecyclerView rv_ticketFormDetails;
    /**
     * Null until onCreate finds a connection; checkSession reads it, so it may only run after the
     * preferences are loaded.
     */
    SharedPreferences sharedPref = null;
    LinearLayout ll_fields, InnerRelativeLayout;
    ImageView iv_back;
    /**
     * Shown when the field request starts and cancelled on success, on a parse error, on failure
     * and when sending the request throws.
     */
    private ProgressDialog pd;

    // Network check declarations
    private NetworkInfo netinfo = null;
    private NetworkInfo wifiinfo = null;

    SharedPreferences.Editor editor;
    private String[] stringParticipants;
    Typeface tf;

    ParticipantSelectionBean participantSelectionBean;
    TicketDetailsBeans ticketDetailsBean;
    TicketFormDetailsBean ticketFormDetailsBean;
    private ArrayList<TicketDetailsBeans> arrayList_TicketDetailsBean;
    private ArrayList<TicketFormDetailsBean> arrayList_TicketFormDetailsBean;
    RecyclerView.LayoutManager ticketFormDetailsLM;
    InputMethodManager imm = null;
    private EditText et_field;
    /**
     * EditTexts built from the server's field list in response order; index i matches index i of
     * arrayList_TicketFormDetailsBean.
     */
    private ArrayList<EditText> allEds;
    private boolean isValidate = false;
    /**
     * These default to empty strings so the empty-ID checks in onCreate still work when the intent
     * carries no extras.
     */
    String ticketID = "", eventID = "", ticketName = "";
    HashMap<String, String> participantMap = new HashMap<>();
    private Map<String, ArrayList<String>> product;
    private ArrayList<Object> ticketDetails = new ArrayList<>();
    /**
     * The participant slot: parentPosition picks the selected ticket and childPosition the
     * participant within it. Both stay null without extras, and Bundle.getInt gives 0 for a
     * missing key.
     */
    private Integer parentPosition, childPosition;
    private int position;
    private ArrayList<String> buildProduct;
    private ArrayList<Object> al;
    private ArrayList<ArrayList<String>> addProduct;

    private Dialog finishAlert(String title, String msg) {

        // OK ends the activity and resets Constants.participantsCount to 0. The callers make the
        // dialog non-cancellable, so OK is the only way to dismiss it.
        Dialog b =new AlertDialog.Builder(ParticipantDetailsActivity.this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                                Constants.participantsCount = 0;
                            }
                        }).create();
        return b;
    }

    /**
     * Returns true only when a userId key exists and both userId and profileSlug are non-empty. A
     * missing userId key, or either value empty, counts as logged out.
     */
    public boolean checkSession() {
        Boolean isLoggedIn = false;
        if (sharedPref.contains("userId")) {
            if (sharedPref.getString("userId", "").isEmpty()
                    || sharedPref.getString("profileSlug", "").isEmpty()) {
                isLoggedIn = false;
            } else {
                isLoggedIn = true;
            }
        }
        return isLoggedIn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_participant_details);

            // With no connection nothing below runs: the layout shows, but no views are bound, no
            // listeners are set and no request is made.
            if (ConnectivityReceiver.isConnected()) {

                // Mode 0 is Context.MODE_PRIVATE.
                sharedPref = getSharedPreferences("GalneLixPref", 0);
                // finish() does not end onCreate, so it returns here to skip setup after the
                // redirect to sign-in.
                if (!checkSession()) {
                    Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }

                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Replaces the shared participant list with a new empty one each time this screen
                // is created.
                Constants.arrayList_Participants = new ArrayList<>();

                et_firstName = (EditText) findViewById(R.id.et_firstName);
                et_lastName = (EditText) findViewById(R.id.et_lastName);
                et_emailId = (EditText) findViewById(R.id.et_emailId);
                et_phone = (EditText) findViewById(R.id.et_phone);
                et_age = (EditText) findViewById(R.id.et_age);
                et_school = (EditText) findViewById(R.id.et_school);
                InnerRelativeLayout = (LinearLayout) findViewById(R.id.InnerRelativeLayout);
                btn_done = (Button) findViewById(R.id.btn_done);
                lbl_ticketName = (TextView) findViewById(R.id.lbl_ticketName);
                rv_ticketFormDetails = (RecyclerView) findViewById(R.id.rv_ticketFormDetails);
                txt_appName = (TextView) findViewById(R.id.txt_appName);
                ll_fields = (LinearLayout) findViewById(R.id.ll_fields);
                iv_back = (ImageView) findViewById(R.id.iv_back);
                arrayList_TicketDetailsBean = new ArrayList<TicketDetailsBeans>();

                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                txt_appName.setText("Participant Details");

                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    ticketID = extras.getString("ticketID");
                    eventID = extras.getString("eventID");
                    ticketName = extras.getString("ticketName");
                    parentPosition = extras.getInt("parentPosition");
                    childPosition = extras.getInt("childPosition");

                }

                // childPosition is zero-based, so a ticketName of "camp" in slot 0 shows as "Camp
                // - Participant1". StringUtils.capitalize upper-cases only the first letter.
                if (!"".equalsIgnoreCase(ticketName)) {
                    lbl_ticketName.setText(StringUtils.capitalize(ticketName) + " - Participant" + String.valueOf(childPosition + 1));
                }

                // A missing ID shows a non-cancellable alert whose OK closes the screen instead of
                // requesting fields.
                if (ticketID.equalsIgnoreCase("") ||
                        eventID.equalsIgnoreCase("")) {

                    Dialog alert = finishAlert("Something went wrong", "Please try again");
                    alert.setCancelable(false);
                    alert.show();
                }

                else {
                    getTicketDetails();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the form fields for ticketID, builds one input per field and wires the done button.
     * The HTTP callbacks run later, so this method returns before any field exists.
     */
    private void getTicketDetails() {
        try {

            arrayList_TicketFormDetailsBean = new ArrayList<TicketFormDetailsBean>();
            RequestParams params = new RequestParams();
            pd = ProgressDialog.show(ParticipantDetailsActivity.this, "", "Please Wait");
            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout is in milliseconds, so 6 seconds; a timeout is reported through
            // onFailure.
            client.setTimeout(6000);

            // The single ticket ID is sent under the key ticketIDs, and the response's data object
            // is keyed by that same ID.
            params.add("ticketIDs", ticketID);
            params.add("eventID", eventID);
            params.add("platform", Constants.device);
            client.addHeader("key", Constants.sitekey);
            client.get(Constants.GetTicketColumnDetails, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {

                        String response = new String(responseBody);

                        // Cancelled before parsing so the dialog closes even when the JSON is
                        // malformed.
                        pd.cancel();

                        JSONObject json = new JSONObject(response);

                        // Anything but msg "success" with a data object, or data without this
                        // ticketID, leaves the form empty and btn_done without a click handler.
                        if (json.getString("msg").equalsIgnoreCase("success") &&
                                json.has("data")) {

                            JSONObject data = json.getJSONObject("data");

                            if (data.has(ticketID)) {

                                JSONArray ja_ticketID = data.getJSONArray(ticketID);

                                // To dynamically populate the filds based on ticketID
                                allEds = new ArrayList<EditText>();
                                isRequired = new ArrayList<Boolean>();

                                for (int i = 0; i < ja_ticketID.length(); i++) {
                                    JSONObject jo_ticketFormDetail = ja_ticketID.getJSONObject(i);

                                    et_field = new EditText(ParticipantDetailsActivity.this);

                                    allEds.add(et_field);

                                    // check the field is mandatory or not
                                    if (jo_ticketFormDetail.getString("isRequired").equalsIgnoreCase("1")) {
                                        isRequired.add(true);
                                    }
                                    else {
                                        isRequired.add(false);
                                    }

                                    et_field.setHint(jo_ticketFormDetail.getString("field_label"));
                                    // fieldID must be a numeric string because it becomes the view
                                    // ID; validateFields also uses it as the key for this field's
                                    // answer.
                                    et_field.setId(Integer.parseInt(jo_ticketFormDetail.getString("fieldID")));
                                    et_field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                    // Each field except the last gets Next on the keyboard, and
                                    // the last gets Done. With three fields, indexes 0 and 1 show
                                    // Next and 2 shows Done.
                                    if (i == ja_ticketID.length() -1) {
                                        et_field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                    }
                                    et_field.setMaxLines(1);
                                    et_field.setInputType(InputType.TYPE_CLASS_TEXT);

                                    // Views are added in response order, so the on-screen order
                                    // matches allEds and the bean list.
                                    ll_fields.addView(et_field);

                                    ticketFormDetailsBean = new TicketFormDetailsBean();
                                    ticketFormDetailsBean.setFieldID(jo_ticketFormDetail.getString("fieldID"));

                                    if (jo_ticketFormDetail.getString("isRequired").equalsIgnoreCase("1")) {
                                        ticketFormDetailsBean.setRequired(true);
                                    }
                                    else {
                                        ticketFormDetailsBean.setRequired(false);
                                    }

                                    if (jo_ticketFormDetail.has("isName")) {
                                        if (jo_ticketFormDetail.getString("isName").equalsIgnoreCase("1")) {
                                            ticketFormDetailsBean.setIsName("1");
                                        } else {
                                            ticketFormDetailsBean.setIsName("0");
                                        }
                                    }
                                    // The bean's ticket ID comes from the field's own id value,
                                    // not from the ticketID extra.
                                    ticketFormDetailsBean.setTicketID(jo_ticketFormDetail.getString("id"));
                                    arrayList_TicketFormDetailsBean.add(ticketFormDetailsBean);
                                }

                                // The handler is attached only after every field has been built,
                                // so validateFields always sees the two parallel lists at full
                                // length.
                                btn_done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (validateFields()) {
                                                Intent intent = new Intent();
                                                // The positions tell the caller which participant
                                                // slot was filled; the answers themselves are
                                                // already in Constants.
                                                intent.putExtra("parentPosition", parentPosition);
                                                intent.putExtra("childPosition", childPosition);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        }
                                        catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            }
                        }
                    }
                    catch (JSONException e) {
                        // A malformed response is only logged. The screen stays open with whatever
                        // fields were added before the error.
                        e.printStackTrace();
                        pd.cancel();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

                    // responseBody is null when the request fails without a response (e.g. timeout)
                    String response = responseBody != null ? new String(responseBody) : "";
                    // Any HTTP or network failure closes the screen through the same
                    // non-cancellable alert used for missing IDs.
                    pd.cancel();
                    Dialog alert = finishAlert("Something went wrong", "Please try again");
                    alert.setCancelable(false);
                    alert.show();
                }
            });
        }
        catch (Exception e) {
            // Catches errors thrown while the request is built or sent, not errors inside the
            // callbacks, which run later.
            pd.cancel();
            e.printStackTrace();
        }

    }


    /**
     * Parallel to allEds: true where the server's isRequired was "1", in the same field order.
     */
    private ArrayList<Boolean> isRequired;

    /**
     * Checks only fields marked required, stopping at the first empty one. It returns true when
     * no required field is empty. Optional field values go into the submitted map as they are.
     */
    private boolean validateFields() throws JSONException {

        // The result starts true, so a form with no required fields is valid.
        isValidate = true;

        // Cleared before checking, so a failed validation leaves the shared map empty rather than
        // holding an earlier participant's answers.
        Constants.map_arrayList = new HashMap<String, String>();

        HashMap<String, String> _map_arrayList = new HashMap<String, String>();

        // The map holds the ticket ID under the key "ticketID", plus one entry per fieldID with
        // the typed text.
        _map_arrayList.put("ticketID", ticketID);

        for(int fieldCount = 0; fieldCount < arrayList_TicketFormDetailsBean.size(); fieldCount++) {

            ticketFormDetailsBean = arrayList_TicketFormDetailsBean.get(fieldCount);

            if (ticketFormDetailsBean.getRequired()) {
                if (allEds.get(fieldCount).getText().toString().equalsIgnoreCase("")) {

                    // The error reuses the server's label from the hint, so a field labelled Email
                    // shows "Email field is mandatory".
                    String err = allEds.get(fieldCount).getHint().toString() + " field is mandatory";
                    allEds.get(fieldCount).setError(err);
                    isValidate = false;
                    // Stops at the first empty required field, so only that field shows an error
                    // and the fields after it are not added to the map.
                    break;
                }
                else {
                    _map_arrayList.put(ticketFormDetailsBean.getFieldID(), allEds.get(fieldCount).getText().toString());
                    // Set as soon as any required field has text, and it stays set even if a later
                    // required field turns out empty.
                    Constants.isParticipantAdded = true;
                    isValidate = true;
                }
            }
            else {
                _map_arrayList.put(ticketFormDetailsBean.getFieldID(), allEds.get(fieldCount).getText().toString());
            }
        }

        if (isValidate) {

            // With the first two fields holding "Asha" and "Rao", the name becomes "Asha Rao";
            // with a single field it is just "Asha".
            ticketDetailsBean = new TicketDetailsBeans();
            // The participant name is taken from the first two dynamic fields, whatever the server
            // labelled them, or from the only one.
            ticketDetailsBean.setParticipantName(allEds.get(0).getText().toString() + (allEds.size() > 1 ? " " + allEds.get(1).getText().toString() : ""));
            ticketDetailsBean.setTicketID(ticketID);

            // This reads the bean left from the last loop iteration, which is the last required
            // field checked or the last field overall. getIsName is only set when the server sent
            // "isName"; otherwise it stays "", which counts as not a name.
            if (ticketFormDetailsBean.getIsName().equalsIgnoreCase("1")) {
                ticketDetailsBean.setIsName(true);
            }
            else {
                ticketDetailsBean.setIsName(false);
            }

            ticketDetailsBean.setTicketName(ticketName);
            ticketDetailsBean.setEventID(eventID);

            // Setting the details to participant Bean

            participantSelectionBean = Constants.arrayList_selectedTicketsBean.get(parentPosition).getArrayList_ParticipantSelectionBean().get(childPosition);
            {
                // Updates, in place, the shared bean stored in
                // Constants.arrayList_selectedTicketsBean at parentPosition and then
                // childPosition, and marks that slot filled.
                participantSelectionBean.setEventID(ticketDetailsBean.getEventID());
                participantSelectionBean.setTicketID(ticketDetailsBean.getTicketID());
                participantSelectionBean.setIsName(ticketDetailsBean.getIsName());
                participantSelectionBean.setTicketName(ticketDetailsBean.getTicketName());
                participantSelectionBean.setParticipantName(ticketDetailsBean.getParticipantName());
                participantSelectionBean.setFilled(true);
                // The filled map replaces the empty one only when validation succeeds.
                Constants.map_arrayList = _map_arrayList;
            }
        }
        // False means a required field was empty; the done handler then keeps the activity open
        // with that field's error showing.
        return isValidate;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
