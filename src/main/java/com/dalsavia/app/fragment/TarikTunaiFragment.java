/*
 * Collects a cash-withdrawal request (amount, bank, account number, account holder name, PIN) and
 * sends it to the server in the background through WithdrawalAsync. The two dropdowns store their
 * choices in the nominal and bank fields, and the process button reads those together with the
 * text inputs at click time. The task posts the request, then fetches the member's withdrawal
 * history and caches it through SharedPref.saveWithdrawalPref, which is where
 * TarikTunaiRiwFragment reads its list from. When the task finishes, any server or error message
 * is shown in a bottom sheet built by showInfo.
 */
package com.dalsavia.app.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.Constant;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONArray;
import org.json.JSONObject;

public class TarikTunaiFragment extends Fragment{
    /**
     * Key under which newInstance stores the section number in the arguments bundle.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Looked up through the activity's view hierarchy in onViewCreated, so these stay null until
     * then and depend on the fragment layout already being attached.
     */
    EditText inpNorek, inpPIN, inpAnBank;
    AutoCompleteTextView spinPayment, spinNominal;
    Button btnProcess;
    TextView saldo, admPayment;
    MemberModel member = new MemberModel();
    /**
     * The most recently started task, kept so that a new click can cancel the previous one before
     * starting another.
     */
    WithdrawalAsync withdrawalAsync;
    /**
     * Filled only by the dropdown item listeners; while a field is still empty, the click handler
     * treats that choice as missing.
     */
    String nominal = "", bank = "";
    /**
     * Replaced on every showInfo call; both close handlers dismiss whichever sheet this field
     * holds at the moment of the click.
     */
    BottomSheetDialog dialogOptionsInfo;

    public static TarikTunaiFragment newInstance(int sectionNumber){
        TarikTunaiFragment fragment = new TarikTunaiFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_inp_tariktunai, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The member is loaded here only to display the balance; doInBackground reloads it before
        // each request.
        member = Utils.getMember(getActivity());
        saldo = getActivity().findViewById(R.id.saldo);
        saldo.setText("Rp. " + Utils.numberFormat(member.getSaldo()));
        inpNorek = getActivity().findViewById(R.id.norek);
        inpPIN = getActivity().findViewById(R.id.pin);
        inpAnBank = getActivity().findViewById(R.id.anbank);
        btnProcess = getActivity().findViewById(R.id.processTransfer);
        admPayment = getActivity().findViewById(R.id.admPayment);
        spinPayment = getActivity().findViewById(R.id.spin_payment);
        spinNominal = getActivity().findViewById(R.id.spin_nominal);

        btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String norek = inpNorek.getText().toString().trim();
                String pin   = inpPIN.getText().toString().trim();
                String anbank = inpAnBank.getText().toString().trim();
                // The checks run in a fixed order, so only the first missing value is reported.
                // Amount and bank come from the dropdown fields, while the text inputs are
                // trimmed, so an input of only spaces counts as empty.
                if(nominal == null || nominal.length() < 1){
                    Utils.toast(getActivity(), "Pilih nominal belum lengkap...");
                } else if(bank == null || bank.length() < 1) {
                    Utils.toast(getActivity(), "Pilih BANK belum lengkap...");
                } else if(norek.length() < 1) {
                    Utils.toast(getActivity(), "No Rekening belum lengkap...");
                } else if(anbank.length() < 1) {
                    Utils.toast(getActivity(), "Atas nama Bank belum lengkap...");
                } else if(pin.length() < 1) {
                    Utils.toast(getActivity(), "PIN belum lengkap...");
                }  else{
                    if(withdrawalAsync !=null){
                        // cancel(true) also requests interruption of the old task; AsyncTask then
                        // skips that task's onPostExecute, so its hud and message are not handled
                        // there.
                        withdrawalAsync.cancel(true);
                    }
                    withdrawalAsync = new WithdrawalAsync();
                    // From HONEYCOMB on, execute() runs tasks one after another on a single
                    // thread, so the thread-pool executor is used to let tasks run in parallel.
                    // The argument order must match params[0] to params[4] in doInBackground:
                    // amount, bank, account number, holder name, PIN.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        withdrawalAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nominal + "", bank + "", norek + "", anbank + "", pin + "");
                    else
                        withdrawalAsync.execute(nominal + "", bank + "", norek + "", anbank + "", pin + "");
                }
            }
        });

        ArrayAdapter<String> adapterBank = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, new String[]{"BCA", "MANDIRI", "BRI", "BNI"});
        spinPayment.setAdapter(adapterBank);
        // Made non-focusable so a tap opens the list through the click listener instead of
        // starting text entry.
        spinPayment.setFocusable(false);
        spinPayment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                spinPayment.showDropDown();
            }
        });
        spinPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The bank value is the displayed entry text (for example "BRI"), read from
                    // the field after the selection has filled it in.
                    bank = spinPayment.getText().toString().trim();
                } catch (Exception e) {
                }
            }
        });

        ArrayAdapter<String> adapterNominal = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.nominal_infaq));
        spinNominal.setAdapter(adapterNominal);
        spinNominal.setFocusable(false);
        spinNominal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                spinNominal.showDropDown();
            }
        });
        spinNominal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The stored amount is not the displayed label but the entry at the same index
                    // in Constant.NOMINALS, so that array must line up with R.array.nominal_infaq.
                    // An index past its end throws, the exception is swallowed, and nominal keeps
                    // its previous value.
                    nominal = Constant.NOMINALS[position];
                } catch (Exception e) {
                }
            }
        });

        inpNorek.clearFocus();
        inpPIN.clearFocus();
        // After 800 ms the focus is cleared a second time and the soft keyboard is hidden, once
        // the view has settled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inpNorek.clearFocus();
                inpPIN.clearFocus();
                Utils.hideKeyboard(getActivity());
            }
        }, 800L);
    }

    /**
     * Runs two POSTs in sequence on a worker thread: the withdrawal itself, then a history
     * refresh. hud and defMessage are reset in onPreExecute and read in onPostExecute.
     */
    class WithdrawalAsync extends AsyncTask<String,Void,Void> {
        KProgressHUD hud;
        boolean check = false;
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress HUD is created on the UI thread before the background work starts;
            // onPostExecute dismisses it.
            hud = Utils.createProgressHUD(getActivity());
            check = false; defMessage = "";
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                member = Utils.getMember(getActivity());
                // Without a member id no request is sent and defMessage stays empty, so
                // onPostExecute shows no sheet.
                if(member !=null && member.getId()!=null && member.getId().length()>0){

                    SystemClock.sleep(50L);
                    // Keys map the click-handler arguments in order: nom amount, bk bank, nr
                    // account number, an holder name, pin PIN. im is the member id and lat comes
                    // from SharedPref.
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.accumulate("im", member.getId() + "");
                    jsonParam.accumulate("nom", params[0] + "");
                    jsonParam.accumulate("bk", params[1] + "");
                    jsonParam.accumulate("nr", params[2] + "");
                    jsonParam.accumulate("an", params[3] + "");
                    jsonParam.accumulate("pin", params[4] + "");
                    jsonParam.accumulate("lat", SharedPref.getLatitudePref(getActivity()) + "");

                    String json = jsonParam.toString();
                    String uri = "https://backend.example/api/withdrawal_api.php?action=withdrawal_member";
                    Utils.log("uri: " + uri);

                    // Making a request to url and getting response
                    String jsonStr = PushServer.post(uri, json);

                    if (jsonStr != null) {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        Utils.log("code: " + jsonObj.getString("code"));
                        // The message is kept from any parsed reply, whatever its code, so error
                        // replies are displayed as well.
                        defMessage = jsonObj.getString("message");
                        // The code is compared as the string "200". A numeric 200 in the JSON also
                        // passes, because getString converts it.
                        if("200".equals(jsonObj.getString("code"))){
                            check = true;
                            JSONArray result = jsonObj.getJSONArray("result");
                        }
                    } else {
                        defMessage = "Gagal menghubungi server, silakan coba lagi...";
                    }
                }
            } catch (Exception e) {
                // A message already read from the server is kept. For example, a 200 reply without
                // "result" throws after defMessage has been set, and the server's message is still
                // shown.
                if(defMessage == null || defMessage.length() < 1){
                    defMessage = "Gagal memproses penarikan, silakan coba lagi...";
                }
            }

            // riwayat tarik tunai
            try {
                // Runs even when the withdrawal step failed, using its own freshly loaded member.
                MemberModel member = Utils.getMember(getActivity());
                if (member != null && member.getId() != null && member.getId().length() > 0) {
                    SystemClock.sleep(50L);
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.accumulate("hp", member.getNo_hp() + "");
                    jsonParam.accumulate("im", member.getId() + "");
                    jsonParam.accumulate("lat", SharedPref.getLatitudePref(getActivity()) + "");

                    String json = jsonParam.toString();
                    String uri = "https://backend.example/api/withdrawal_api.php?action=get_bymember";
                    Utils.log("uri: " + uri);
                    Utils.log("data: " + json);

                    // Making a request to url and getting response
                    String jsonStr = PushServer.post(uri, json);

                    if (jsonStr != null) {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        Utils.log("code: " + jsonObj.getString("code"));
                        // A non-200 reply stores an empty string, which the history screen fails
                        // to parse, so it shows an empty list. A 200 reply with an empty array, or
                        // no reply at all, leaves the previous cache in place.
                        if ("200".equals(jsonObj.getString("code"))) {
                            JSONArray result = jsonObj.getJSONArray("result");
                            int jmlData = result.length();
                            if(result!=null && jmlData > 0){
                                SharedPref.saveWithdrawalPref(getActivity(), result.toString());
                            }
                        } else {
                            SharedPref.saveWithdrawalPref(getActivity(), "");
                        }
                    }
                }
            } catch (Exception e) { }
            // Any exception in the history step is ignored, so it never changes the message shown
            // to the user.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The HUD is dismissed before the message is shown, so the spinner is already gone
                // even if showInfo throws into the catch below.
                hud.dismiss();

                // Only messages longer than five characters are shown. For example, a
                // two-character message such as "OK" is neither shown nor treated as empty.
                if(defMessage!=null && defMessage.length()>5){
                    showInfo(defMessage);
                }
                // The member is reloaded only when the message is null or at most five characters
                // long.
                if(defMessage==null || defMessage.length()<=5){
                    member = Utils.getMember(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the message in an HTML page and renders it with Html.fromHtml, so markup inside the
     * message is rendered as formatting rather than shown as text. The appended empty paragraph
     * adds blank space below it.
     */
    void showInfo(String message){
        View view = getLayoutInflater().inflate(R.layout.info_sheet, null);
        TextView txtTitle = view.findViewById(R.id.title);
        TextView txtDesc = view.findViewById(R.id.desc);

        String str = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /></head><body><div id=\"editor\" contenteditable=\"true\">___REPLACE___</div></body></html>";
        str = str.replace("___REPLACE___", message + "<p>&nbsp;</p>");
        Spanned htmlStr = Html.fromHtml(str);

        txtDesc.setText(htmlStr);
        txtTitle.setText("Informasi");
        Button btn_booking = (Button) view.findViewById(R.id.submit);
        Button btn_close = (Button) view.findViewById(R.id.close);
        btn_booking.setText("BAYAR");
        // The submit button is hidden, so the close button and close icon are the only ways out
        // apart from tapping outside or pressing back.
        btn_booking.setVisibility(View.GONE);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionsInfo.dismiss();
            }
        });
        ImageView close = (ImageView) view.findViewById(R.id.iclose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionsInfo.dismiss();
            }
        });

        // A new sheet is created on every call and replaces the previous reference.
        dialogOptionsInfo = new BottomSheetDialog(getActivity());
        dialogOptionsInfo.setContentView(view);
        dialogOptionsInfo.setCanceledOnTouchOutside(true);
        dialogOptionsInfo.setCancelable(true);
        dialogOptionsInfo.show();
    }
}
