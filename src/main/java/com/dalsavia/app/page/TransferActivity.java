/*
 * Hosts a two-tab transfer screen, a transfer page and a history page, and refreshes cached server
 * data when it opens. onCreate wires the tabs to a ViewPager and starts
 * GetOrderTransferMemberAsync. That task makes three POST requests in turn and stores each JSON
 * result in SharedPref, where other screens read it. Two bottom sheets can be built here: one
 * lists payment categories parsed from a cached JSON string, and one shows an HTML message. Both
 * sheets share the dialogOptions field, so every close button dismisses whichever sheet was built
 * last.
 */
package com.dalsavia.app.page;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.fragment.TransferFragment;
import com.dalsavia.app.fragment.TransferRiwFragment;
import com.dalsavia.app.model.KategoriPaymentModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Holds the running background refresh so it can be cancelled before a new one is started.
     */
    GetOrderTransferMemberAsync getOrderTransferMemberAsync = null;
    MemberModel member = new MemberModel();
    /**
     * Reassigned each time a sheet is built, and the close listeners read it at click time, so
     * they act on the most recently created sheet.
     */
    BottomSheetDialog dialogOptions;
    /**
     * The chosen payment category: the first loaded entry by default, replaced when a dropdown
     * item is picked.
     */
    KategoriPaymentModel defKdPayment;
    /**
     * loadKategoriPayment replaces this list wholesale, and its order matches kategPayment index
     * for index.
     */
    ArrayList<KategoriPaymentModel> katPayments = new ArrayList<KategoriPaymentModel>();
    TextView lblPayment, admPayment;
    EditText inpHP, inpPIN;
    /**
     * Upper-cased category names shown in the dropdown, built in the same order as katPayments.
     */
    String[] kategPayment;
    AutoCompleteTextView spinNominal, spinPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        member = Utils.getMember(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("TRANSFER DEPOSIT");
        // Create the adapter that will return a fragment for each section
        // of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in parallel instead of on the
        // default serial executor, but it exists only from API 11, so older devices fall back to
        // execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(getOrderTransferMemberAsync != null){
                getOrderTransferMemberAsync.cancel(true);
            }
            getOrderTransferMemberAsync =  new GetOrderTransferMemberAsync();
            getOrderTransferMemberAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            if(getOrderTransferMemberAsync != null){
                getOrderTransferMemberAsync.cancel(true);
            }
            getOrderTransferMemberAsync = new GetOrderTransferMemberAsync();
            getOrderTransferMemberAsync.execute();
        }
    }

    /**
     * Reloads categories from preferences on every call, so the sheet always reflects the latest
     * cached JSON, e.g. a name " bank transfer " is shown as "BANK TRANSFER".
     */
    void showInputTransferDeposit(){
        loadKategoriPayment();
        this.kategPayment = new String[katPayments.size()];
        for (int i = 0; i < this.katPayments.size(); i++) {
            KategoriPaymentModel model = this.katPayments.get(i);
            this.kategPayment[i] = model.getNm().trim().toUpperCase();
        }
        View sheetView = getLayoutInflater().inflate(R.layout.order_sheet_next, null);
        TextView title = sheetView.findViewById(R.id.title);
        TextView desc = sheetView.findViewById(R.id.desc);
        EditText address = sheetView.findViewById(R.id.address);
        this.lblPayment = sheetView.findViewById(R.id.lblPayment);
        this.admPayment = sheetView.findViewById(R.id.admPayment);
        // Both payment labels start hidden.
        this.lblPayment.setVisibility(View.GONE);
        this.admPayment.setVisibility(View.GONE);

        // The member address is used only when it is longer than two characters, so "AB" or null
        // leaves the field empty; any exception while reading it is swallowed with the same
        // result.
        String addr = "";
        try {
            if(this.member.getAddress() != null) {
                if(this.member.getAddress().length() > 2){
                    addr = this.member.getAddress();
                }
            }
        }
        catch (Exception e){}
        address.setText("" + addr);
        // When loadKategoriPayment produced an empty list there is no payment type to offer,
        // so the sheet is not built or shown.
        if (this.katPayments.isEmpty()) {
            return;
        }
        this.defKdPayment = this.katPayments.get(0);
        // The dropdown is hidden, and it is made non-focusable so that a tap opens the list
        // instead of the keyboard.
        spinPayment = (AutoCompleteTextView) sheetView.findViewById(R.id.spin_bank);
        spinPayment.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.kategPayment);
        spinPayment.setAdapter(adapter);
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
                    // The position indexes katPayments directly because the adapter was built from
                    // kategPayment in the same order; if the lookup fails, the previous selection
                    // stays.
                    defKdPayment = katPayments.get(position);
                    admPayment.setText("Adm. Rp. " + Utils.numberFormat(defKdPayment.getBiaya_admin()));
                }
                catch (Exception e){
                }
            }
        });

        Button submit = sheetView.findViewById(R.id.submit);
        Button close = sheetView.findViewById(R.id.close);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting only logs the selected category code; the sheet is not dismissed
                // here.
                Utils.log("get tipe kode payment: " + defKdPayment.getKd());
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogOptions is assigned below before show(), so by the time any click arrives
                // the field points at this sheet.
                dialogOptions.dismiss();
            }
        });
        ImageView iclose = sheetView.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(sheetView);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * Re-reads preferences on each call, so a list set through setKatPayments is discarded and
     * replaced by the parsed one.
     */
    public ArrayList<KategoriPaymentModel> getKatPayments() {
        this.loadKategoriPayment();
        return katPayments;
    }

    public void setKatPayments(ArrayList<KategoriPaymentModel> katPayments) {
        // Stores the reference as given; the next loadKategoriPayment call replaces it.
        this.katPayments = katPayments;
    }

    public void loadKategoriPayment(){
        try {
            // The list is replaced before parsing, so a failure leaves it empty or holding only
            // the entries parsed before the error; a null preference string throws on length() and
            // also leaves it empty.
            this.katPayments = new ArrayList<KategoriPaymentModel>();
            String str = SharedPref.getTipePayPref(this);
            // Strings of five characters or fewer are skipped as holding no categories; for
            // example "[]" (length 2) gives an empty list.
            if(str.length() > 5){
                JSONArray jArr = new JSONArray(str);
                for (int i = 0; i < jArr.length(); i++) {
                    // Each array element is turned back into a string and parsed by
                    // KategoriPaymentModel.setModelFromJSON.
                    KategoriPaymentModel model = KategoriPaymentModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                    this.katPayments.add(model);
                }
            }
        }
        catch (Exception e){}
    }
    /**
     * Shows a read-only information sheet. The HTML is converted with Html.fromHtml, and
     * concatenating the result with "" keeps only its text, not the styling spans.
     */
    void showInformation(String info){
        View sheetView = getLayoutInflater().inflate(R.layout.info_sheet, null);
        TextView title = sheetView.findViewById(R.id.title);
        TextView desc = sheetView.findViewById(R.id.desc);
        title.setText("Informasi");
        desc.setText("" + Html.fromHtml(info));

        Button submit = sheetView.findViewById(R.id.submit);
        Button close = sheetView.findViewById(R.id.close);
        // The submit button is hidden, leaving the close button and the icon to dismiss the sheet.
        submit.setVisibility(View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });


        ImageView iclose = sheetView.findViewById(R.id.iclose);
        iclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });
        // Overwrites dialogOptions, so the earlier sheet's close buttons would now dismiss this
        // one.
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(sheetView);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the action bar shows no overflow items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; Home/Up closes the activity.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }
        else if (id == android.R.id.home){
            // Up/Home finishes this activity instead of navigating to a declared parent.
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the two pages: position 0 gives TransferFragment.newInstance(1) and position 1
     * gives TransferRiwFragment.newInstance(2), since each page number is its position plus one.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            if(position == 0)
                return TransferFragment.newInstance(position + 1);
            else if(position == 1)
                return TransferRiwFragment.newInstance(position + 1);
            else
                return TransferFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }
    }

    /**
     * Runs three independent requests in sequence, each in its own try block so a failure in one
     * does not stop the next. It returns null and has no onPostExecute, so results reach the rest
     * of the app only through SharedPref.
     */
    class GetOrderTransferMemberAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Reads the member again here rather than using the activity field.
                MemberModel memberModel = Utils.getMember(TransferActivity.this);
                if(memberModel != null){
                    if(memberModel.getId() != null){
                        // The request is sent only for a member whose id is non-empty.
                        if(memberModel.getId().length() > 0) {
                            SystemClock.sleep(50);
                            JSONObject jobj = new JSONObject();
                            // Each field is sent as a string, so a null value goes out as the text
                            // "null".
                            jobj.accumulate("hp", "" + memberModel.getNo_hp());
                            jobj.accumulate("im", "" + memberModel.getId());
                            jobj.accumulate("lat", "" + SharedPref.getLatitudePref(TransferActivity.this));

                            String result = "";
                            String data = jobj.toString();
                            String uri = "https://shop-backend.example/api/deposit_api.php?action=get_transfer";
                            Utils.log("uri: " + uri);
                            Utils.log("data: " + data);
                            result = PushServer.post(uri, data);
                            // A response that is not JSON or has no "code" throws here; the
                            // exception is caught and nothing is saved.
                            JSONObject json = new JSONObject(result);
                            Utils.log("code: " + json.getString("code"));
                            // With code "200" and a non-empty result, the array is cached; with
                            // "200" and an empty array, the old cached value is kept; any other
                            // code clears it to "".
                            if ("200".equals(json.getString("code"))) {
                                JSONArray jArr = json.getJSONArray("result");
                                if (jArr.length() > 0) {
                                    SharedPref.saveStatusTransPref(TransferActivity.this, jArr.toString());
                                }
                            } else {
                                SharedPref.saveStatusTransPref(TransferActivity.this, "");
                            }
                        }
                    }
                }
            }
            catch (Exception e){}
            try {
                MemberModel memberModel = Utils.getMember(TransferActivity.this);
                if(memberModel != null){
                    if(memberModel.getId() != null){
                        if(memberModel.getId().length() > 0) {
                            SystemClock.sleep(50);
                            JSONObject jobj = new JSONObject();
                            jobj.accumulate("hp", "" + memberModel.getNo_hp());
                            jobj.accumulate("im", "" + memberModel.getId());
                            jobj.accumulate("lat", "" + SharedPref.getLatitudePref(TransferActivity.this));

                            String result = "";
                            String data = jobj.toString();
                            // Same request shape as the transfer call, but it fetches withdrawals
                            // for the member.
                            String uri = "https://shop-backend.example/api/withdrawal_api.php?action=get_bymember";
                            Utils.log("uri: " + uri);
                            Utils.log("data: " + data);
                            result = PushServer.post(uri, data);
                            JSONObject json = new JSONObject(result);
                            Utils.log("code: " + json.getString("code"));
                            if ("200".equals(json.getString("code"))) {
                                JSONArray jArr = json.getJSONArray("result");
                                if (jArr.length() > 0) {
                                    // The withdrawal list is cached through
                                    // saveResponseWisataPref.
                                    SharedPref.saveResponseWisataPref(TransferActivity.this, jArr.toString());
                                }
                            } else {
                                SharedPref.saveResponseWisataPref(TransferActivity.this, "");
                            }
                        }
                    }
                }
            }
            catch (Exception e){}
            try {
                Utils.setPolicyThread();
                SystemClock.sleep(50);
                // Only asks the VM to collect garbage; the request does not depend on it.
                System.gc();
                JSONObject jobj = new JSONObject();
                // Settings are requested with the latitude alone and need no member, so this step
                // runs even when the two member steps were skipped.
                jobj.accumulate("lat", ""+SharedPref.getLatitudePref(TransferActivity.this));
                String result = "";
                String data = jobj.toString();
                String uri = "https://shop-backend.example/api/setting_api.php?action=get_setting_all";
                Utils.log("uri: "+uri);
                Utils.log( "data: " + data);
                result = PushServer.post(uri, data);
                JSONObject json = new JSONObject(result);
                Utils.log("code: "+json.getString("code"));
                // Unlike the two earlier steps, a code other than "200" does not clear the cached
                // settings, so the previous value stays.
                if("200".equals(json.getString("code"))){
                    JSONArray jArr = json.getJSONArray("result");
                    Utils.log("jArr.length() saveSettingPref: " + jArr.length());
                    if(jArr.length() > 0){
                        SharedPref.saveSettingPref(TransferActivity.this, jArr.toString());
                        Utils.log("jArr.length(): save saveSettingPref async");
                    }
                }
            }
            catch (Exception e){}
            return null;
        }
    }

}
