/*
 * Shows a two-tab screen over a ViewPager and keeps member data cached on the device. The first
 * tab is TarikTunaiFragment and the second is TarikTunaiRiwFragment. onCreate loads the member,
 * links the tabs to the pager in both directions, and starts a background task. That task posts
 * the member's phone, id and stored latitude to remote endpoints and saves each JSON result
 * through SharedPref. The two bottom-sheet builders store their dialog in the shared dialogOptions
 * field, which their close buttons dismiss. The deposit sheet's picker is filled from payment
 * categories that loadKategoriPayment parses from SharedPref.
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
import com.dalsavia.app.fragment.TarikTunaiFragment;
import com.dalsavia.app.fragment.TarikTunaiRiwFragment;
import com.dalsavia.app.model.KategoriPaymentModel;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.SharedPref;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TarikTunaiActivity extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    /**
     * Starts as an empty model and is replaced in onCreate by the member from Utils.getMember.
     * showInputTransferDeposit reads its address to prefill the sheet.
     */
    MemberModel member = new MemberModel();

    /**
     * Both sheet builders assign a new dialog here, so every close listener dismisses whichever
     * sheet was created most recently.
     */
    BottomSheetDialog dialogOptions;

    EditText inpPIN;
    EditText inpHP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Loaded before any sheet can be opened, because showInputTransferDeposit depends on this
        // field rather than reloading the member.
        member = Utils.getMember(TarikTunaiActivity.this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("PENCAIRAN DEPOSIT");

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // These two listeners keep the tabs and pages in step both ways: swiping a page moves the
        // tab indicator, and tapping a tab changes the page.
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

        // Cancels any task still held in the field before replacing it, so the field only ever
        // references one refresh.
        if ( getOrderTransferMemberAsync != null) {
            getOrderTransferMemberAsync.cancel(true);
        }
        getOrderTransferMemberAsync = new GetOrderTransferMemberAsync();
        // From Honeycomb on, plain execute() runs AsyncTasks one after another on a single shared
        // thread. The thread pool lets this refresh run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getOrderTransferMemberAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            getOrderTransferMemberAsync.execute();
        }
    }

    AutoCompleteTextView spinPayment;
    AutoCompleteTextView spinNominal;

    /**
     * Payment category currently chosen in the picker. It stays at the first category until the
     * user selects another.
     */
    KategoriPaymentModel defKdPayment;
    /**
     * Display labels, where label i is katPayments entry i, so a picked position maps straight
     * back to its model.
     */
    String[] kategPayment;
    TextView lblPayment;
    TextView admPayment;
    /**
     * Rebuilds the payment categories from SharedPref, then builds a bottom sheet with an address
     * field and a category picker, and shows it. It needs at least one cached category, because it
     * reads the first entry as the default.
     */
    void showInputTransferDeposit(){
        loadKategoriPayment();
        kategPayment = new String[katPayments.size()];
        for (int i = 0 ; i < katPayments.size(); i++) {
            KategoriPaymentModel kpm = katPayments.get(i);
            // Names are trimmed and upper-cased for display only; for example " bank a " becomes
            // "BANK A". The models themselves are left unchanged.
            kategPayment[i] = kpm.getNm().trim().toUpperCase();
        }

        View view = getLayoutInflater().inflate(R.layout.order_sheet_next, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc =  (TextView) view.findViewById(R.id.desc);

        EditText address =  (EditText) view.findViewById(R.id.address);

        lblPayment = (TextView) view.findViewById(R.id.lblPayment);
        admPayment = (TextView) view.findViewById(R.id.admPayment);


        // The member's address is used only when it is longer than two characters; otherwise the
        // field starts empty. Any exception while reading it is ignored.
        String homeAdrs = "";
        try {
            if ( member.getAddress() != null && member.getAddress().length() > 2 ) {
                homeAdrs = member.getAddress();
            }
        }catch (Exception e){}
        address.setText(""+homeAdrs);

        defKdPayment = katPayments.get(0);
        spinPayment = (AutoCompleteTextView)view.findViewById(R.id.spin_bank);
        ArrayAdapter adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, kategPayment);
        spinPayment.setAdapter(adapter);
        // Because the field is not focusable, no keyboard opens and no text is typed. A tap opens
        // the full dropdown, so the field behaves like a spinner.
        spinPayment.setFocusable(false);
        spinPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinPayment.showDropDown();
            }
        });
        spinPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    // With no typed filter, the dropdown's position matches the index in
                    // katPayments. If anything throws, the old selection and fee label are kept.
                    defKdPayment = katPayments.get(pos);
                    // The fee is formatted by Utils.numberFormat after the "Adm. Rp. " prefix. It
                    // is only shown after the user picks a category.
                    admPayment.setText("Adm. Rp. "+ Utils.numberFormat( defKdPayment.getBiaya_admin()));
                }catch (Exception e){}
            }
        });

        Button submit = (Button) view.findViewById(R.id.submit);
        Button close = (Button) view.findViewById(R.id.close);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.log("get tipe kode payment: "+defKdPayment.getKd());

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });

        ImageView iclose = (ImageView) view.findViewById(R.id.iclose);
        iclose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();

            }
        });

        // A fresh dialog is built on each call. It can be cancelled with the back key or by
        // touching outside it.
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();

    }


    /**
     * Replaced as a whole, not cleared, by every loadKategoriPayment call. The getter and the
     * deposit sheet both read it.
     */
    ArrayList<KategoriPaymentModel> katPayments = new ArrayList<>();
    GetOrderTarikTunaiMemberAsync getOrderTarikTunaiMemberAsync;
    GetOrderTransferMemberAsync getOrderTransferMemberAsync;

    /**
     * Reloads from SharedPref on every call. The list returned reflects the cache, not anything
     * passed to setKatPayments earlier.
     */
    public ArrayList<KategoriPaymentModel> getKatPayments() {
        loadKategoriPayment();
        return katPayments;
    }

    public void setKatPayments(ArrayList<KategoriPaymentModel> katPayments) {
        this.katPayments = katPayments;
    }

    /**
     * Resets the list to empty first, then parses the cached JSON array. Strings of five
     * characters or fewer, such as "" or "[]", are skipped. Any exception is swallowed, leaving
     * the entries parsed before it.
     */
    public void loadKategoriPayment() {
        try {
            katPayments = new ArrayList<>();
            String json_str = SharedPref.getTipePayPref(TarikTunaiActivity.this);
            if (json_str.length() > 5) {
                JSONArray jArr = new JSONArray(json_str);
                for (int i = 0; i < jArr.length(); i++) {
                    KategoriPaymentModel m = KategoriPaymentModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                    katPayments.add(m);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Shows read-only information in a bottom sheet. Prefixing "" turns the Spanned from
     * Html.fromHtml into a plain String, so HTML tags are removed and styling is dropped; only the
     * text is shown.
     */
    void showInformation(String html){

        View view = getLayoutInflater().inflate(R.layout.info_sheet, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc =  (TextView) view.findViewById(R.id.desc);

        title.setText("Informasi");
        desc.setText(""+ Html.fromHtml(html) );
        Button submit = (Button) view.findViewById(R.id.submit);
        Button close = (Button) view.findViewById(R.id.close);
        // The submit button is hidden, so the sheet is dismissed only through the close button,
        // the close icon, the back key or an outside touch.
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
        ImageView iclose = (ImageView) view.findViewById(R.id.iclose);
        iclose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });
        dialogOptions = new BottomSheetDialog(this);
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no extra items appear. The Up arrow still
        // reaches onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
     * when a position has no fragment yet. Each newInstance receives the 1-based section number.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if ( position == 0 ) {
                return TarikTunaiFragment.newInstance(position + 1);
            }else if ( position == 1 ) {
                return TarikTunaiRiwFragment.newInstance(position + 1);
            }


            // Fallback for positions other than 0 and 1. With getCount at 2, the pager never asks
            // for one.
            return TarikTunaiFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * Posts the member's phone, id and latitude to the withdrawal endpoint's get_bymember action
     * and caches the result array in the withdrawal preference.
     */
    class GetOrderTarikTunaiMemberAsync extends AsyncTask<Void, Void, Void> {
        public GetOrderTarikTunaiMemberAsync() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Reads the member again on the background thread. The request is skipped when
                // there is no member id.
                MemberModel member = Utils.getMember(TarikTunaiActivity.this);
                if ( member != null
                        && member.getId() != null
                        && member.getId().length() > 0
                        ) {

                    SystemClock.sleep(50);

                    JSONObject jsonObject = new JSONObject();
                    // The "" prefix turns each value into a string, so a null phone number is sent
                    // as the text "null".
                    jsonObject.accumulate("hp", ""+member.getNo_hp());
                    jsonObject.accumulate("im", ""+member.getId());
                    jsonObject.accumulate("lat", ""+ SharedPref.getLatitudePref(TarikTunaiActivity.this));

                    String paramObj = jsonObject.toString();
                    String uri = "https://api.example/api/withdrawal_api.php?action=get_bymember";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+paramObj);
                    String result = PushServer.post(uri, paramObj);
                    JSONObject jobj = new JSONObject(result);
                    Utils.log("code: "+jobj.getString("code"));
                    // The code is compared as a string. A 200 reply with a non-empty result
                    // replaces the cache. A 200 reply with an empty result leaves the previous
                    // cache. Any other code clears it to "".
                    if ("200".equals(jobj.getString("code"))) {
                        JSONArray jArr = jobj.getJSONArray("result");
                        if (jArr.length() > 0) {
                            SharedPref.saveWithdrawalPref(TarikTunaiActivity.this, jArr.toString());
                        }
                    }else{
                        SharedPref.saveWithdrawalPref(TarikTunaiActivity.this, "");
                    }

                }
            } catch (Exception e) {}

            return null;
        }
    }

    /**
     * Runs its requests one after another, each in its own try block, so a failure in one does not
     * stop the next. Results go only to SharedPref; nothing is sent back to the UI thread.
     */
    class GetOrderTransferMemberAsync extends AsyncTask<Void, Void, Void> {
        public GetOrderTransferMemberAsync() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                MemberModel member = Utils.getMember(TarikTunaiActivity.this);
                if ( member != null
                        && member.getId() != null
                        && member.getId().length() > 0
                        ) {

                    SystemClock.sleep(50);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("hp", ""+member.getNo_hp());
                    jsonObject.accumulate("im", ""+member.getId());
                    jsonObject.accumulate("lat", ""+ SharedPref.getLatitudePref(TarikTunaiActivity.this));

                    String paramObj = jsonObject.toString();
                    String uri = "https://api.example/api/withdrawal_api.php?action=get_bymember";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+paramObj);
                    String result = PushServer.post(uri, paramObj);
                    JSONObject jobj = new JSONObject(result);
                    Utils.log("code: "+jobj.getString("code"));
                    if ("200".equals(jobj.getString("code"))) {
                        JSONArray jArr = jobj.getJSONArray("result");
                        if (jArr.length() > 0) {
                            SharedPref.saveWithdrawalPref(TarikTunaiActivity.this, jArr.toString());
                        }
                    }else{
                        SharedPref.saveWithdrawalPref(TarikTunaiActivity.this, "");
                    }

                }
            } catch (Exception e) {}


            try {
                MemberModel member = Utils.getMember(TarikTunaiActivity.this);
                if ( member != null
                        && member.getId() != null
                        && member.getId().length() > 0
                        ) {

                    SystemClock.sleep(50);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("hp", ""+member.getNo_hp());
                    jsonObject.accumulate("im", ""+member.getId());
                    jsonObject.accumulate("lat", ""+ SharedPref.getLatitudePref(TarikTunaiActivity.this));

                    String paramObj = jsonObject.toString();
                    // Fetches the member's deposit transfers. The result is saved to the
                    // status-trans preference, using the same save, keep and clear rules as the
                    // withdrawal request.
                    String uri = "https://api.example/api/deposit_api.php?action=get_transfer";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+paramObj);
                    String result = PushServer.post(uri, paramObj);
                    JSONObject jobj = new JSONObject(result);
                    Utils.log("code: "+jobj.getString("code"));
                    if ("200".equals(jobj.getString("code"))) {
                        JSONArray jArr = jobj.getJSONArray("result");
                        if (jArr.length() > 0) {
                            SharedPref.saveStatusTransPref(TarikTunaiActivity.this, jArr.toString());
                        }
                    }else{
                        SharedPref.saveStatusTransPref(TarikTunaiActivity.this, "");
                    }

                }
            } catch (Exception e) {}

            try {
                MemberModel member = Utils.getMember(TarikTunaiActivity.this);
                if ( member != null
                        && member.getId() != null
                        && member.getId().length() > 0
                        ) {

                    SystemClock.sleep(50);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("hp", ""+member.getNo_hp());
                    jsonObject.accumulate("im", ""+member.getId());
                    jsonObject.accumulate("lat", ""+ SharedPref.getLatitudePref(TarikTunaiActivity.this));

                    String paramObj = jsonObject.toString();
                    String uri = "https://api.example/api/withdrawal_api.php?action=get_bymember";
                    Utils.log("uri: "+uri);
                    Utils.log("data: "+paramObj);
                    String result = PushServer.post(uri, paramObj);
                    JSONObject jobj = new JSONObject(result);
                    Utils.log("code: "+jobj.getString("code"));
                    if ("200".equals(jobj.getString("code"))) {
                        JSONArray jArr = jobj.getJSONArray("result");
                        if (jArr.length() > 0) {
                            SharedPref.saveWithdrawalPref(TarikTunaiActivity.this, jArr.toString());
                        }
                    }else{
                        SharedPref.saveWithdrawalPref(TarikTunaiActivity.this, "");
                    }

                }
            } catch (Exception e) {}


            // The settings request sends only the latitude and has no member check. A non-200
            // reply leaves the saved settings in place instead of clearing them.
            try {
                Utils.setPolicyThread();
                SystemClock.sleep(50);
                System.gc();
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("lat", ""+SharedPref.getLatitudePref(TarikTunaiActivity.this));

                String paramObj = jsonObject.toString();
                String uri = "https://api.example/api/setting_api.php?action=get_setting_all";
                Utils.log("uri: "+uri);
                Utils.log("data: "+paramObj);
                String result = PushServer.post(uri, paramObj);
                JSONObject jobj = new JSONObject(result);
                Utils.log("code: "+jobj.getString("code"));
                if ("200".equals(jobj.getString("code"))) {
                    JSONArray jArr = jobj.getJSONArray("result");
                    Utils.log("jArr.length() saveSettingPref: "+jArr.length());
                    if ( jArr.length() > 0 ) {
                        SharedPref.saveSettingPref(TarikTunaiActivity.this, jArr.toString());
                        Utils.log("jArr.length(): save saveSettingPref async");
                    }
                }

            }catch (Exception e) {}

            return null;
        }
    }
}
