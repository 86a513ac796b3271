/*
 * Lets a member send a deposit transfer to another phone number and then refreshes the stored
 * transfer history. onViewCreated reads the member and payment categories, fills two tap-to-open
 * dropdowns, and wires the process button. The button checks that a nominal, a phone number and a
 * PIN are present, then starts TransferDepositAsync with them in that order. The task posts the
 * transfer, fetches the history into shared preferences, and shows the server's message in a
 * bottom sheet through showInfo. The nominal field links the nominal dropdown to the button: it
 * stays empty until an item is picked.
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
import com.dalsavia.app.model.KategoriPaymentModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.page.TransferActivity;
import com.dalsavia.app.util.Constant;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Both are used as dropdowns and made non-focusable below, so a tap opens the list instead of
     * the keyboard.
     */
    AutoCompleteTextView spinPayment, spinNominal;
    TextView admPayment;
    EditText inpHP, inpPIN;
    Button btnProcess;
    TextView saldo;
    /**
     * Set only by the nominal dropdown; while empty it blocks the process button.
     */
    String nominal = "";

    MemberModel member = new MemberModel();
    ArrayList<KategoriPaymentModel> listKdPayment = new ArrayList<>();
    /**
     * Chosen payment category; stays null until a category is picked.
     */
    KategoriPaymentModel defKdPayment;

    TransferDepositAsync transferDepositAsync;
    BottomSheetDialog dialogOptionsInfo;

    public TransferFragment() {
    }

    public static TransferFragment newInstance(int sectionNumber) {
        TransferFragment fragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInst) {
        return inflater.inflate(R.layout.fragment_inp_transfer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle svInst) {
        super.onViewCreated(v, svInst);

        member = Utils.getMember(getActivity());

        saldo = (TextView) getActivity().findViewById(R.id.saldo);
        saldo.setText("Rp. " + Utils.numberFormat(member.getSaldo()));

        inpHP = (EditText) getActivity().findViewById(R.id.phone);
        inpPIN = (EditText) getActivity().findViewById(R.id.pin);

        btnProcess = (Button) getActivity().findViewById(R.id.processTransfer);

        // Requires the host activity to be TransferActivity; any other host makes this cast throw
        // ClassCastException.
        listKdPayment = ((TransferActivity)getActivity()).getKatPayments();

        admPayment = (TextView) getActivity().findViewById(R.id.admPayment);
        spinPayment = (AutoCompleteTextView) getActivity().findViewById(R.id.spin_payment);
        spinNominal = (AutoCompleteTextView) getActivity().findViewById(R.id.spin_nominal);
        // The payment picker and its fee label are hidden here, yet still populated below, so a
        // selection would update the fee text.
        admPayment.setVisibility(View.GONE);
        spinPayment.setVisibility(View.GONE);

        btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = inpHP.getText().toString().trim();
                String pin = inpPIN.getText().toString().trim();

                // Checks run in this order and stop at the first failure with a toast: nominal,
                // then destination phone, then PIN. Phone and PIN are trimmed, so whitespace alone
                // counts as empty.
                if (nominal == null || nominal.length() < 1) {
                    Utils.toast(getActivity(), "Pilih nominal belum lengkap...");
                    return;
                }

                if (phone.length() < 1) {
                    Utils.toast(getActivity(), "No Handphone tujuan belum lengkap...");
                    return;
                }

                if (pin.length() < 1) {
                    Utils.toast(getActivity(), "PIN belum lengkap...");
                    return;
                }

                // An earlier task that is still running is cancelled before a new one starts, so
                // only the newest task reaches onPostExecute; AsyncTask calls onCancelled instead
                // for a cancelled one.
                if (transferDepositAsync != null) transferDepositAsync.cancel(true);
                transferDepositAsync = new TransferDepositAsync();
                // From API 11 on, THREAD_POOL_EXECUTOR runs tasks in parallel where plain execute
                // would queue them serially. Parameters arrive in doInBackground as params[0]
                // nominal, params[1] phone and params[2] pin.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    transferDepositAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nominal, phone, pin);
                else
                    transferDepositAsync.execute(nominal, phone, pin);
            }
        });

        // Category names are trimmed and uppercased for display, and index i here matches index i
        // in listKdPayment, which the selection listener relies on.
        kategPayment = new String[listKdPayment.size()];
        for (int i=0; i<listKdPayment.size(); i++) {
            KategoriPaymentModel data = listKdPayment.get(i);
            kategPayment[i] = data.getNm().trim().toUpperCase();
        }
        ArrayAdapter<String> adapterPayment = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, kategPayment);
        spinPayment.setAdapter(adapterPayment);
        spinPayment.setFocusable(false);
        spinPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinPayment.showDropDown();
            }
        });
        spinPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes the display array, so it maps straight to listKdPayment;
                    // any exception is swallowed and the fee label keeps its old text.
                    defKdPayment = listKdPayment.get(position);
                    admPayment.setText("Adm. Rp. " + Utils.numberFormat(defKdPayment.getBiaya_admin()));
                } catch (Exception ex) {}
            }
        });

        // Labels come from the nominal_arrays resource, but the value sent is Constant.NOMINALS at
        // the same index, so both arrays must list amounts in the same order.
        ArrayAdapter<String> adapterNominal = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.nominal_arrays));
        spinNominal.setAdapter(adapterNominal);
        spinNominal.setFocusable(false);
        spinNominal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinNominal.showDropDown();
            }
        });
        spinNominal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // If NOMINALS is shorter than the displayed list, the index exception is
                    // swallowed and nominal keeps its previous value.
                    nominal = Constant.NOMINALS[position];
                } catch (Exception ex) {}
            }
        });

        inpHP.clearFocus();
        inpPIN.clearFocus();

        // Clears focus again after 800 ms and hides the keyboard, so neither field opens with the
        // keyboard showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inpHP.clearFocus();
                inpPIN.clearFocus();
                Utils.hideKeyboard(getActivity());
            }
        }, 800);
    }

    /**
     * Display names for the payment dropdown, built in onViewCreated from listKdPayment.
     */
    String[] kategPayment;

    /**
     * Inserts message into an HTML template at the ___REPLACE___ marker, adds an empty paragraph
     * after it for bottom space, and renders the result with Html.fromHtml, so message may carry
     * HTML tags. The submit button is hidden, leaving only the two close controls. Each call
     * builds a new sheet and stores it in dialogOptionsInfo. The close listeners read that field
     * when tapped, so they dismiss the sheet most recently created here.
     */
    void showInfo (final String message){
        View view = getLayoutInflater().inflate(R.layout.info_sheet, null);

        TextView title = (TextView)view.findViewById(R.id.title);
        TextView desc = (TextView)view.findViewById(R.id.desc);
        desc.setText(Html.fromHtml("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"initial-scale=1.0\" /></head><body><div id=\"editor\" contenteditable=\"true\">___REPLACE___</div></body></html>"
                .replace("___REPLACE___", message + "<p>&nbsp;</p>")));
        title.setText("Informasi");
        Button submit = (Button)view.findViewById(R.id.submit);
        Button close = (Button)view.findViewById(R.id.close);
        submit.setText("BAYAR");
        submit.setVisibility(View.GONE);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptionsInfo.dismiss();
            }
        });
        ImageView iclose = (ImageView) view.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptionsInfo.dismiss();
            }
        });
        dialogOptionsInfo = new BottomSheetDialog(getActivity());
        dialogOptionsInfo.setContentView(view);
        dialogOptionsInfo.setCanceledOnTouchOutside(true);
        dialogOptionsInfo.setCancelable(true);
        dialogOptionsInfo.show();
    }

    /**
     * Makes two requests in a row: first the transfer, then a fetch of the transfer history, which
     * is saved for the history screen. A transfer error is reported to the user, errors in the
     * history step are swallowed, and the history step runs even when the transfer fails.
     */
    class TransferDepositAsync extends AsyncTask<String, Void, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        KProgressHUD hud;
        /**
         * Set to true only when the transfer response code is the text "200".
         */
        boolean check = false;
        /**
         * Holds the server message or the connection-error text; onPostExecute uses its length to
         * decide whether a sheet is shown.
         */
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            hud = Utils.createProgressHUD(getActivity());
            check = false;
            defMessage = "";
        }

        @Override
        protected Void doInBackground(String... params) {
            // send the transfer request
            try {
                member = Utils.getMember(getActivity());
                // With no member id the transfer is skipped and defMessage stays empty, so no
                // sheet appears; the history step below checks the same condition and returns
                // early.
                if (member != null && member.getId() != null && member.getId().length() > 0) {
                    SystemClock.sleep(50);
                    JSONObject postdata = new JSONObject();

                    // Each value is prefixed with "" so it is sent as a string, and a null becomes
                    // the text "null". On a fresh object with distinct keys, accumulate acts like
                    // put.
                    postdata.accumulate("hpa", "" + member.getNo_hp());
                    postdata.accumulate("nom", "" + params[0]);
                    postdata.accumulate("hpt", "" + params[1]);
                    postdata.accumulate("pin", "" + params[2]);
                    postdata.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));

                    String data = postdata.toString();
                    Utils.log("uri: " + "https://api.example/api/deposit_api.php?action=transfer");
                    String json = PushServer.post("https://api.example/api/deposit_api.php?action=transfer", data);
                    // A missing "code" or "message" key makes getString throw, which lands in the
                    // catch below just like a network failure.
                    JSONObject response = new JSONObject(json);
                    Utils.log("code: " + response.getString("code"));
                    defMessage = response.getString("message");
                    if ("200".equals(response.getString("code"))) {
                        check = true;
                    }
                }
            } catch (Exception jex) {
                // Any failure here, including an unreadable response body, replaces the server
                // message with a notice that the transfer outcome is unknown.
                check = false;
                defMessage = "Gagal terhubung ke server. Status transfer belum diketahui, periksa riwayat transfer sebelum mencoba lagi.";
            }

            // refresh the stored transfer history
            try {
                // This local member shadows the field, so this step leaves the field that
                // onPostExecute sees untouched.
                MemberModel member = Utils.getMember(getActivity());
                if (member == null || member.getId() == null || member.getId().length() < 1) return null;

                SystemClock.sleep(50);
                JSONObject postdata = new JSONObject();

                postdata.accumulate("hp", "" + member.getNo_hp());
                postdata.accumulate("im", "" + member.getId());
                postdata.accumulate("lat", "" + SharedPref.getLatitudePref(getActivity()));

                String data = postdata.toString();
                Utils.log("uri: " + "https://api.example/api/deposit_api.php?action=get_transfer");
                Utils.log("data: " + data);
                String json = PushServer.post("https://api.example/api/deposit_api.php?action=get_transfer", data);
                JSONObject response = new JSONObject(json);
                Utils.log("code: " + response.getString("code"));
                // On "200" the history is stored only when it is non-empty, so an empty result
                // keeps the previously stored history. Any other code stores an empty string,
                // which fails JSONArray parsing in TransferRiwFragment and leaves its list empty.
                if ("200".equals(response.getString("code"))) {
                    JSONArray json1 = response.getJSONArray("result");
                    if (json1.length() > 0) {
                        SharedPref.saveStatusTransPref(getActivity(), json1.toString());
                    }
                } else {
                    SharedPref.saveStatusTransPref(getActivity(), "");
                }

            } catch (Exception jex) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // Any exception in this block is printed, and the steps after it are skipped.
                hud.dismiss();

                // The two conditions are complementary. Messages over five characters are shown in
                // a sheet, while empty or short ones such as "OK" instead reload the member
                // through Utils.getMember.
                if (defMessage != null && defMessage.length() > 5)
                    showInfo(defMessage);

                if (defMessage == null || defMessage.length() <= 5) {
                    member = Utils.getMember(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
