/*
 * Builds the help screen, where five rows open a contact through Utils.sendWhatApps, a comment
 * sheet, two WebviewActivity pages and a NewsActivity list of type "KONSULTASI", and a label shows
 * the app version. Comments are typed into a BottomSheetDialog built by showInputKomentar and
 * posted by InsertCommentAsync, which sends the member id and text as JSON through PushServer.post
 * and reports the outcome with a toast. Click listeners are attached in onViewCreated, after
 * onCreateView has bound the row views. The comment row also needs BottomMainActivity to report a
 * logged-in user.
 */
package com.dalsavia.app.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalsavia.app.App;
import com.dalsavia.app.BottomMainActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.SettingModel;
import com.dalsavia.app.page.NewsActivity;
import com.dalsavia.app.page.WebviewActivity;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONObject;

public class HelpFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    LinearLayout laycall;
    LinearLayout laycomment;
    LinearLayout layhelp;
    LinearLayout layconsul;
    LinearLayout layweb;
    MemberModel member = new MemberModel();
    BottomSheetDialog dialogOptions;
    InsertCommentAsync insertCommentAsync;

    /**
     * Stores the section number under ARG_SECTION_NUMBER in the arguments bundle so it survives
     * fragment recreation.
     */
    public static HelpFragment newInstance(int sectionNumber) {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to re-instantiate the fragment.
     */
    public HelpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        laycall = (LinearLayout) rootView.findViewById(R.id.laycall);
        laycomment = (LinearLayout) rootView.findViewById(R.id.laycomment);
        layhelp = (LinearLayout) rootView.findViewById(R.id.layhelp);
        layconsul = (LinearLayout) rootView.findViewById(R.id.layconsul);
        layweb = (LinearLayout) rootView.findViewById(R.id.layweb);

        // Analytics errors are discarded so they never prevent the view from being returned.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "003032019");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Help");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Bantuan");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
            App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
        }catch (Exception xe){
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The member is read here because InsertCommentAsync later sends its id with each comment.
        member = Utils.getMember(getActivity());

        laycall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact value comes from the setting named "KONTAK_THOYYIBAN" through
                // getNilai_persen, turned into a string by concatenation before Utils.sendWhatApps
                // receives it.
                SettingModel sett = Utils.getSettingModelPrefByName(getActivity(), "KONTAK_THOYYIBAN");
                Utils.sendWhatApps(getActivity(), ""+sett.getNilai_persen(), null);
            }
        });
        laycomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be BottomMainActivity; when checkIsLogin
                // returns false, the click does nothing further here.
                boolean isLogin = ((BottomMainActivity)getActivity()).checkIsLogin();
                if(isLogin){
                    showInputKomentar();
                }
            }
        });
        layhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent = new Intent(getActivity(), WebviewActivity.class);
                mintent.putExtra("url", "http://www.site.example/bantuan");
                startActivity(mintent);
            }
        });
        layconsul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inews = new Intent(getActivity(), NewsActivity.class);
                inews.putExtra("tipe", "KONSULTASI");
                startActivity(inews);
            }
        });
        layweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mintent = new Intent(getActivity(), WebviewActivity.class);
                mintent.putExtra("url", "http://www.site.example/");
                startActivity(mintent);
            }
        });
        // vers stays empty if the package lookup fails, leaving the label blank. Otherwise it
        // reads "Apps. Version <versionName> [<versionCode>]".
        String vers = "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            vers = "Apps. Version " + pInfo.versionName + " [" + pInfo.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label is looked up through the host activity rather than through the fragment's own
        // view.
        TextView txtVersi = (TextView) getActivity().findViewById(R.id.appversion);
        txtVersi.setText(vers + "");

    }

    /**
     * A new sheet is built on each call and stored in dialogOptions. The button listeners read
     * that field only when clicked, which is after it is assigned and shown at the end. The shared
     * input_sheet layout has its password field hidden, so only the note field is used.
     */
    void showInputKomentar(){
        View view = getLayoutInflater().inflate(R.layout.input_sheet, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        TextInputLayout tinote  = (TextInputLayout) view.findViewById(R.id.ti_note);
        TextInputLayout tipasw  = (TextInputLayout) view.findViewById(R.id.ti_password);
        tipasw.setVisibility(View.GONE);
        tinote.setVisibility(View.VISIBLE);
        final EditText noted = (EditText) view.findViewById(R.id.note);
        txtTitle.setText("Kritik & Saran");

        Button buy  = (Button) view.findViewById(R.id.submit);
        Button close  = (Button) view.findViewById(R.id.close);

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before validation, so text shorter than three characters ("ab")
                // gets a warning toast and must be typed again in a new sheet; "abc" is accepted.
                dialogOptions.dismiss();
                String notes = noted.getText().toString();

                if(notes.length() < 3 ){
                    Utils.toast(getActivity(), "Komentar masih belum lengkap...");
                } else{
                    // An earlier upload that is still running is cancelled with interruption
                    // before a new task replaces it, so the field always refers to the latest
                    // submission.
                    if(insertCommentAsync != null){
                        insertCommentAsync.cancel(true);
                    }
                    insertCommentAsync = new InsertCommentAsync();
                    // From API 11 onward plain execute runs tasks one after another, so
                    // executeOnExecutor with THREAD_POOL_EXECUTOR lets this upload run alongside
                    // other AsyncTasks.
                    if (Build.VERSION.SDK_INT >= 11){
                        insertCommentAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notes);
                    } else {
                        insertCommentAsync.execute(notes);
                    }

                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });

        ImageView icc = (ImageView) view.findViewById(R.id.iclose);
        icc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOptions.dismiss();
            }
        });

        dialogOptions = new BottomSheetDialog(getActivity());
        dialogOptions.setContentView(view);
        dialogOptions.setCanceledOnTouchOutside(true);
        dialogOptions.setCancelable(true);
        dialogOptions.show();
    }

    /**
     * An inner, non-static task, so it can read member and getActivity from the fragment. sent
     * starts false and is set only when the server replies with code "200".
     */
    class InsertCommentAsync extends AsyncTask<String, Void, Void> {
        KProgressHUD hud;
        boolean sent;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress HUD is created before background work begins and is dismissed in
            // onPostExecute on the UI thread.
            hud = Utils.createProgressHUD(getActivity());

        }
        @Override
        protected Void doInBackground(String... param) {
            try {
                SystemClock.sleep(50);
                System.gc();
                // Errors from the request are logged by the inner catch, the outer catch drops
                // anything else silently, and the task always returns null.
                try {
                    String uri = "https://api.example/api/komentar_api.php?action=insert_komentar";

                    // The body holds two string fields: "im" for the member id and "kom" for the
                    // comment text. accumulate on a new object just sets each key once.
                    JSONObject jsonObject = new JSONObject( );
                    jsonObject.accumulate("im", ""+member.getId());
                    jsonObject.accumulate("kom", ""+param[0]);
                    final String finaljson =jsonObject.toString();

                    Utils.log("uri: " + uri);
                    Utils.log("data: " + finaljson);

                    String result = PushServer.post(uri, finaljson);

                    // The thank-you toast is shown only when the server returns code 200; any
                    // network or parse error leaves sent false.
                    JSONObject json = new JSONObject(result);
                    Utils.log("code: " + json.getString("code"));

                    // The code is compared as a string, so a numeric 200 in the response also
                    // matches once getString has turned it into "200".
                    if("200".equals(json.getString("code"))){
                        sent = true;
                        SystemClock.sleep(50);
                    }
                } catch (Exception e){
                    Utils.log("insert_komentar error: " + e);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            super.onPostExecute(results);
            // Any exception while dismissing the HUD or showing the toast is discarded.
            try {
                hud.dismiss();
                if (sent) {
                    Utils.toast(getActivity(), "Terima kasih atas kritik dan saran anda, akan menjadi evaluasi kami dalam pengembangan aplikasi selanjutnya...");
                } else {
                    Utils.toast(getActivity(), "Komentar gagal dikirim, silakan coba lagi...");
                }
            } catch (Exception e) {

            }
        }
    }

}
