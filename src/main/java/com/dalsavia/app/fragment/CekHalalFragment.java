/*
 * Lets the user search products by typed text and one of three search types, then lists the
 * matches in a two-column bottom sheet. The button handler checks the text, maps the checked radio
 * button to a type code and starts GetCekHalalAsync. That task resets the shared prods list, posts
 * the query and fills prods from a "200" response, or records the server message otherwise.
 * onPostExecute dismisses the progress HUD and then either builds a fresh sheet over prods or
 * shows a not-found toast.
 */
package com.dalsavia.app.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.adapter.ProductLabsAdapter;
import com.dalsavia.app.extend.EmptyRecyclerView;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.util.PushServer;
import com.dalsavia.app.util.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CekHalalFragment extends Fragment {
    /**
     * Replaced for each search in onPreExecute, filled on the background thread and read by
     * showBottomSheetProduct.
     */
    ArrayList<ProductModel> prods = new ArrayList<>();
    BottomSheetDialog dialogProduct;
    RadioGroup myRadioGroup;
    ProductLabsAdapter adapterContact;
    Button button;
    EditText berita;

    /**
     * Kept so a new search can cancel the previous one before it finishes.
     */
    GetCekHalalAsync getCekHalalAsync;
    KProgressHUD hud;

    public CekHalalFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cekhalal, container, false);

        ImageView backLogo = (ImageView) view.findViewById(R.id.back_logo);
        backLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up through the activity hierarchy, not the inflated view.
        myRadioGroup = (RadioGroup) getActivity().findViewById(R.id.myRadioGroup);

        berita = (EditText) getActivity().findViewById(R.id.berita);
        button = (Button) getActivity().findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so text made only of whitespace counts as empty.
                String etext = berita.getText().toString().trim();
                if(etext.length()<1){
                    Utils.toast(getActivity(), "Data keterangan tidak boleh kosong...");
                }else{
                    // Defaults to "1" when neither named button is checked; sertifikat gives "3"
                    // and produsen "2".
                    String type = "1";
                    if(myRadioGroup.getCheckedRadioButtonId()==R.id.sertifikat){
                        type = "3";
                    }else if(myRadioGroup.getCheckedRadioButtonId()==R.id.produsen){
                        type = "2";
                    }

                    if(getCekHalalAsync!=null)getCekHalalAsync.cancel(true);
                    getCekHalalAsync = new GetCekHalalAsync();
                    // From API 11 the task runs on the thread pool executor, so it need not queue
                    // behind other AsyncTasks on the serial executor.
                    if (Build.VERSION.SDK_INT >= 11) {
                        getCekHalalAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, etext);
                    } else {
                        getCekHalalAsync.execute(type, etext);
                    }
                }
            }
        });


    } //onViewCreated

    /**
     * Builds a new sheet, adapter and grid on every call over the current prods list, replacing
     * dialogProduct. The send button is hidden, and outside touches are ignored, so only the close
     * button or back dismisses it.
     */
    public void showBottomSheetProduct() {
        View view = getLayoutInflater().inflate(R.layout.pick_sheet, null);

        ImageButton ibclose = (ImageButton) view.findViewById(R.id.iclose);
        ibclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProduct.dismiss();
            }
        });

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("Sertifikasi Hasil Uji Lab");
        adapterContact = new ProductLabsAdapter(getActivity(), prods);
        EmptyRecyclerView mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.pick_recycleview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapterContact);

        Button send = (Button) view.findViewById(R.id.send);
        send.setVisibility(View.GONE);

        dialogProduct = new BottomSheetDialog(getActivity());
        dialogProduct.setContentView(view);
        dialogProduct.setCanceledOnTouchOutside(false);
        dialogProduct.setCancelable(true);

        dialogProduct.show();
    }


    class GetCekHalalAsync extends AsyncTask<String, Void, Void> {
        /**
         * Empty after a "200" response or an exception; non-empty only when the server answered
         * with another code.
         */
        String defMessage = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new list for each search; an adapter built for an earlier sheet keeps the old
            // list.
            prods = new ArrayList<ProductModel>();
            defMessage = "";
            hud = Utils.createProgressHUD(getActivity());
        }

        @Override
        protected Void doInBackground(String... params) {

            // Any exception leaves defMessage empty, so onPostExecute still opens the sheet with
            // whatever items were parsed before the failure.
            try {
                JSONObject jBack = new JSONObject();
                jBack.accumulate("tp", "" + params[0]);
                jBack.accumulate("qy", "" + params[1]);
                // Fixed "lt" of "50" sent with every search.
                jBack.accumulate("lt", "50");

                String data = jBack.toString();
                String uri = "https://app-server.example/api/produk_api.php?action=cek_produk";
                Utils.log("uri: " +uri);
                Utils.log("data: " +data);


                String response = PushServer.post(uri, data);
                JSONObject jObj = new JSONObject(response);
                Utils.log("code: " +jObj.getString("code"));

                if ("200".equals(jObj.getString("code"))) {

                    JSONArray jArr = jObj.getJSONArray("result");
                    Utils.log("jArr.length(): " +jArr.length());

                    if(jArr.length()>0){
                        for(int i = 0; i < jArr.length(); i++){
                            ProductModel mdl = ProductModel.setModelFromJSON(jArr.getJSONObject(i).toString());
                            prods.add(mdl);
                        }
                    }
                }else{
                    // Example: code "404" with a non-empty message leads to the toast. A non-200
                    // response whose message is an empty string still opens an empty sheet.
                    defMessage = jObj.getString("message");
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                hud.dismiss();
                if(defMessage.length()<1){
                    showBottomSheetProduct();
                }else{
                    Utils.toast(getActivity(), "Data tidak ditemukan...");
                    // dialogProduct is set only once a sheet has been shown, so on a first failed
                    // search this call throws and the surrounding catch ends the method.
                    dialogProduct.dismiss();
                }

            } catch (Exception e) {
            }
        }

    }

}
