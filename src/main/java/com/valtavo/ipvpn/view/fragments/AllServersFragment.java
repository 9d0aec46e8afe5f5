/*
 * Shows the VPN server list, keeping only servers that match the chosen protocol and sorting them
 * by measured latency, with a search box that narrows the list. onViewCreated reads the saved
 * username and calls setupViews, which shows a progress dialog and starts a ServerListRequest with
 * this fragment as its listener. onServerListResponse, a ServerListView callback, empties the
 * app's files directory and passes the JSON to parseServerList. That method checks the result and
 * a hashed status code, pings each server, saves the models to ServerRepository and starts
 * ServerLoadTask. ServerLoadTask reads the servers back, filters and sorts them, and attaches a
 * ServersListAdapter whose row taps go to the hosting LaunchVPN_IKEV2 activity.
 */
package com.valtavo.ipvpn.view.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valtavo.ipvpn.R;
import com.ipvpn.app.logic.ServerRepository;
import app.vpn.core.data.helper.AppConstants;
import com.valtavo.ipvpn.helper.common.ServerListRequest;
import com.ipvpn.app.logic.utils.Utils;
import app.vpn.core.data.helper.ProtocolStore;
import com.valtavo.ipvpn.interfaces.views.BaseView;
import com.valtavo.ipvpn.interfaces.views.MaxConnectionView;
import com.valtavo.ipvpn.interfaces.views.ServerListView;
import com.valtavo.ipvpn.interfaces.views.ServiceDetailsView;
import com.valtavo.ipvpn.model.ServerListModel;
import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;
import com.valtavo.ipvpn.model.callbacks.GetValidateWhmcsUserCallback;
import com.valtavo.ipvpn.presenter.ServicePresenter;
import com.valtavo.ipvpn.presenter.UserPresenter;
import com.valtavo.ipvpn.view.adapter.ServersListAdapter;

import com.stealthcopter.networktools.Ping;

import de.blinkt.openvpn.LaunchVPN_IKEV2;
import de.blinkt.openvpn.VpnProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllServersFragment extends Fragment implements BaseView, ServerListView, MaxConnectionView, ServiceDetailsView,  ServersListAdapter.OnServerClickListener {

    /**
     * Points at the "sharedprefremberme" store, which supplies the username sent with the server
     * list request.
     */
    public SharedPreferences sharedPreferences;
    public ServersListAdapter adapter;
    /**
     * Gives the selected protocol string that ServerLoadTask switches on to choose which servers
     * to show.
     */
    public ProtocolStore helper;
    /**
     * Each showProgress call replaces this with a new dialog, so hideProgress only dismisses the
     * most recent one.
     */
    public ProgressDialog progressDialog;

    /**
     * This listener, not the fragment's own empty onServerClick, is the one handed to the adapter.
     */
    public ServersListAdapter.OnServerClickListener itemClickListener;
    /**
     * Replaced by the repository list in ServerLoadTask; filteredServers is the list the adapter
     * actually shows, cleared and refilled on each load.
     */
    public ArrayList<ServerListModel> servers;
    public ArrayList<ServerListModel> filteredServers;
    public RecyclerView.LayoutManager layoutManager;
    public Context context;

    public TextView tvNoserverData;
    public EditText etSearchView;
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Stays empty until onViewCreated or setupViews reads it from preferences, and is then passed
     * to ServerListRequest.
     */
    public String username = "";

    /**
     * getActivity() is resolved at tap time, so the host must be a LaunchVPN_IKEV2 then or the
     * cast throws ClassCastException.
     */
    public AllServersFragment() {
        servers = new ArrayList<>();
        filteredServers =new ArrayList<>();
       itemClickListener = new ServersListAdapter.OnServerClickListener() {
           @Override
           public void onServerClick(ServersListAdapter.ViewHolder holder, ArrayList<ServerListModel> serverLists, int position) {
            hideKeyboard(getActivity());
            ((LaunchVPN_IKEV2) getActivity()).selectServer(serverLists,position);
           }
       };
    }

    /**
     * Stores the two strings under the keys "param1" and "param2" in the arguments bundle that
     * onCreate reads.
     */
    public static AllServersFragment newInstance(String param1, String param2) {
        AllServersFragment fragment = new AllServersFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to a new unattached View when nothing has focus, so getWindowToken is never
     * called on null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * ButterKnife.bind fills tvNoserverData and etSearchView, so both are null until this runs;
     * recyclerView is not bound here but looked up in parseServerList.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       rootView = inflater.inflate(R.layout.fragment_all_servers, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Reads the username before setupViews, which repeats the same reads and then starts the
     * fetch.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context=getContext();
        Utils.formatAddress(VpnProfile.n());
        new UserPresenter(this, getContext());
        new ServicePresenter(this, context);
        context.getSharedPreferences("loginPrefs", 0);
        sharedPreferences = getContext().getSharedPreferences("sharedprefremberme", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        final String password = sharedPreferences.getString("password", "");
        helper = new ProtocolStore(context);

        helper.getSelectedProtocol(context);


        setupViews();

        //searchview text change filter
        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter stays null until ServerLoadTask finishes, so anything typed before then
                // filters nothing.
                if (adapter != null && tvNoserverData != null) {
                    adapter.filter(s, tvNoserverData);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    /**
     * Attaching to a context that does not implement OnFragmentInteractionListener fails at once
     * with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Declares no methods; it only marks which hosts onAttach accepts.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Returns the cached context field, which is null until onViewCreated sets it.
     */
    public static Context getFragmentContext(AllServersFragment serverFragment) {
        return serverFragment.context;
    }

    @Override
    public void onResult(boolean success) {

    }

    /**
     * Only dismisses the dialog; no message is shown for the failure.
     */
    @Override
    public void onFailed(String message) {
        hideProgress();
    }

    @Override
    public void atStart() {
    }

    @Override
    public void onMaxConnectionResponse(GetMaxConnectionCallback getMaxConnectionCallback) {

    }

    @Override
    public void onValidateUserResponse(GetValidateWhmcsUserCallback getValidateWhmcsUserCallback) {

    }

    @Override
    public void onServiceDetailsResponse(GetServiceDetailsCallback getServiceDetailsCallback) {

    }

    @Override
    public void onError(String message) {

    }

        /**
         * Order matters: everything under getFilesDir is deleted first, then the new list is
         * parsed and saved.
         */
        @Override
        public void onServerListResponse(String responsStr) {

            //Clear the internal storage before parsing the new server list
            String dir = String.valueOf(getContext().getFilesDir());
            File dir1 = new File(dir);
            deleteRecursively(dir1);
            parseServerList(responsStr);
        }

    /**
     * Depth-first: a directory's children are deleted before the directory itself, because
     * File.delete fails on a non-empty directory. If listFiles returns null, requireNonNull throws
     * NullPointerException, and the boolean result of delete is not checked.
     */
    public final void deleteRecursively(File dir1){
        if(dir1.isDirectory()){
            File[] childFiles = Objects.requireNonNull(dir1.listFiles());
            for(File files : childFiles) {
                deleteRecursively(files);
            }
        }
        dir1.delete();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the context field, so it must run after context is set; a touch outside the dialog does
     * not dismiss it.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Dismisses the dialog before showing the no-server message.
     */
    public void showNoServers() {
        hideProgress();
        Utils.showMessage(getContext(), getResources().getString(R.string.no_server_found));
    }

    public ServerListRequest serversTask = null;

    /**
     * Keeps the request in serversTask; the third argument is sent as an empty string.
     */
    public final void fetchServers() {
        serversTask = new ServerListRequest(getContext(),username,"");
        serversTask.setListener(this);
        serversTask.start();
    }

    /**
     * Has three gates: result must equal "success" ignoring case, "sc" must match the expected
     * hash, and "data" must be present. Failing any gate calls showNoServers. A missing key makes
     * getString or getJSONObject throw, which lands in the catch block and shows the same
     * no-server message.
     */
    public final void parseServerList(String responsStr) {
        try {
            JSONObject jsnobject = new JSONObject(responsStr);
            String successMsg = jsnobject.getString("result");

            //Continue only if the API reports success
            if (successMsg != null && !successMsg.isEmpty() && successMsg.equalsIgnoreCase("success")) {
                //The status code must match the hash computed from the salt
                String status_code = jsnobject.getString("sc"); //status code

                if (status_code != null && !status_code.isEmpty() ) {
                    // The expected code is Utils.hash of a constant string followed by
                    // AppConstants.key, and the comparison with equals is case-sensitive.
                    String recivd_code = Utils.hash("YOUR_SECRET_SALT" + AppConstants.key);
                    if (status_code != null && !status_code.isEmpty() && status_code.equals(recivd_code)
                            && jsnobject.getJSONObject("data") != null) {
                        //Get Data List
                        JSONObject dataObject = jsnobject.getJSONObject("data");
                        //Servers List
                        JSONArray servers = dataObject.getJSONArray("Servers");

                        ArrayList<ServerListModel> liveServersList = new ArrayList<>();

                        // For each server, the IP is pinged once with a limit of PING_TIMEOUT
                        // before its model is built. The time taken becomes the latency that
                        // ServerLoadTask later sorts by.
                        for (int i = 0; i < servers.length(); i++) {
                            String finalserverip = servers.getJSONObject(i).getString("IP");
                            //Measure the latency of the server
                            final Ping ping = Ping.onAddress(finalserverip);
                            ping.setTimeOutMillis(AppConstants.PING_TIMEOUT);
                            final float timeMs = ping.doPing().getTimeTaken();

                            //Loading servers to the model class
                            ServerListModel serverListModel = new ServerListModel();
                            serverListModel.setServerName(servers.getJSONObject(i).getString("Name"));
                            serverListModel.setFlagURL(servers.getJSONObject(i).getString("Flag"));
                            serverListModel.setServerIP(servers.getJSONObject(i).getString("IP"));
                            serverListModel.setServerPort_OpenVPN(servers.getJSONObject(i).getString("openvpnPort"));
                            serverListModel.setServerPort_IKEV2(servers.getJSONObject(i).getString("ikevPort"));
                            serverListModel.setType(servers.getJSONObject(i).getString("type"));
                            serverListModel.setOVPN(servers.getJSONObject(i).getString("ovpn"));
                            serverListModel.setPem(servers.getJSONObject(i).getString("pem"));

                            //Servers Load Balancer object
                            JSONArray LBJsonArray = servers.getJSONObject(i).getJSONArray("LB");
                            //set the Servers Load Balancer List to model
                            serverListModel.setLB(LBJsonArray);
                            serverListModel.setLatency(timeMs);

                            liveServersList.add(serverListModel);
                        }
                        // ServerLoadTask reads the list back from the repository, so this save
                        // must happen before the task starts.
                        ServerRepository.getInstance().saveServers(liveServersList);
                          //Setting up the Recyclarview adapter
                        recyclerView = rootView.findViewById(R.id.recycler_view);
                        layoutManager = new GridLayoutManager(context,1);
                        recyclerView.setLayoutManager(layoutManager);
                        // The "" argument is not read by doInBackground.
                        new ServerLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    }else {
                        showNoServers();
                    }
                }else {
                    showNoServers();
                }
            }else {
                showNoServers();
            }
        } catch (Exception ignored) {
            hideProgress();
            Utils.showMessage(getContext(), getResources().getString(R.string.no_server_found));
        }
    }

    /**
     * showProgress runs before fetchServers so that a dialog exists when a response or failure
     * calls hideProgress. A failed focus request on the back icon is only logged and does not stop
     * the fetch.
     */
    public final void setupViews() {
        context = getContext();
        Utils.formatAddress(VpnProfile.n());
        etSearchView.setText("");
        new UserPresenter(this, getContext());
        new ServicePresenter(this, getContext());
        context.getSharedPreferences("loginPrefs", 0);
        sharedPreferences = getContext().getSharedPreferences("sharedprefremberme", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        final String password = sharedPreferences.getString("password", "");

        helper = new ProtocolStore(context);
        helper.getSelectedProtocol(context);

        showProgress();

        //noinspection ConstantConditions
        try {
            ((RelativeLayout) getActivity().findViewById(R.id.rl_backpess_servers)).requestFocus();//making requestFocus for back press icon
        } catch (Exception e) {
            Log.e("Backpress Icon view", "created error ");
        }

        fetchServers();
    }

    /**
     * doInBackground swaps in the repository list on a pool thread; onPostExecute filters, sorts
     * and binds it on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class ServerLoadTask  extends AsyncTask <String, Void, Boolean> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(String... params) {
            try{
                //Clearing servers list if there any server details and load the sever details for local storage
                if (servers != null)
                    servers.clear();
                servers = ServerRepository.getInstance().getServerList();
                return true;
            } catch (Exception e) {
                // Returns false, but onPostExecute ignores the flag and decides by checking
                // servers instead.
                Log.e("Google",e.toString());
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean success) {
            hideProgress();
            // "vpnprotocolopenvpn" and "vpnprotocolautomatic" keep types "openvpn" and
            // "openvpn-ikev2"; "vpnprotocolikeyv2" keeps "ikev2" and "openvpn-ikev2". Example:
            // types [openvpn, ikev2, openvpn-ikev2] under the OpenVPN setting leave two servers.
            // Any other value leaves filteredServers as it was, which is empty on the first load.
            if (servers != null && servers.size() >0) {
                switch (helper.getSelectedProtocol(getFragmentContext(AllServersFragment.this))) {
                    case "vpnprotocolopenvpn":
                    case "vpnprotocolautomatic":
                        filteredServers.clear();
                        for (ServerListModel serverModel : servers) { //openvpn -> only servers that support OpenVPN
                            if (serverModel.getType().equals("openvpn") || serverModel.getType().equals("openvpn-ikev2"))
                                filteredServers.add(serverModel);
                        }
                        if (filteredServers != null && filteredServers.size() > 0) {
                            // Ascending latency, so a server at 12.5 ms is listed before one at
                            // 40.0 ms.
                            Collections.sort(filteredServers, new Comparator<ServerListModel>() {
                                @Override
                                public int compare(ServerListModel o1, ServerListModel o2) {
                                    return o1.getLatency().compareTo(o2.getLatency());
                                }
                            });
                        }
                        break;

                    case "vpnprotocolikeyv2":
                        filteredServers.clear();
                        for (ServerListModel serverModel : servers) { //ikev2 -> only servers that support IKEv2
                            if (serverModel.getType().equals("ikev2") || serverModel.getType().equals("openvpn-ikev2"))
                                filteredServers.add(serverModel);
                        }
                        if (filteredServers != null && filteredServers.size() > 0) {
                            Collections.sort(filteredServers, new Comparator<ServerListModel>() {
                                @Override
                                public int compare(ServerListModel o1, ServerListModel o2) {
                                    return o1.getLatency().compareTo(o2.getLatency());
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
                // The adapter is built even when filteredServers is empty; the empty-state text is
                // only shown when servers itself is empty.
                adapter = new ServersListAdapter(getFragmentContext(AllServersFragment.this), filteredServers, itemClickListener);
                recyclerView.setAdapter(adapter);
            } else {
                //Empty list error
                tvNoserverData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Present only to satisfy the interface; real taps go through itemClickListener.
     */
    @Override
    public void onServerClick(ServersListAdapter.ViewHolder holder, ArrayList<ServerListModel> serverLists, int position) {
    }

    /**
     * Redraws the rows with the current data when the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
