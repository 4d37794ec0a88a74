/*
 * Builds a fire report form with address, longitude, latitude, phone and details, plus a list of
 * nearby companies that each carry a tick box. The location fields are filled from the activity's
 * current location. A query button sends those coordinates to MAndroid/GetComXfz and lists the
 * companies it returns. The send button posts the form, with the ticked companies' ids and names,
 * to MAndroid/SaveFire. comids and comnames follow the tick boxes: they are rebuilt after each
 * query and edited on each tick change, and views are wired in onActivityCreated because they are
 * looked up through the hosting activity.
 */
package com.renlarex.fireyun;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDMapFireFrament extends Fragment {
    private ListView listCompany = null;
    private BDMapActivity myContext = null;
    private EditText FireAdd = null;
    private EditText FireX = null;
    private EditText FireY = null;
    private EditText FireDetail = null;
    private EditText FireTel = null;
    private ProgressDialog statusDialog;
    /**
     * Holds the company array from the latest query. The map button hands all of it to the map
     * fragment, ticked or not, and it stays null until an answer holds LstCompany.
     */
    private JSONArray LstCom = null;
    /**
     * Parallel lists in which index i of comids and of comnames describe the same company, so
     * every add and remove must touch both together.
     */
    private ArrayList<String> comids = new ArrayList<>();
    private ArrayList<String> comnames = new ArrayList<>();
    /**
     * Searches the whole activity view tree rather than this fragment's own layout, so it finds
     * nothing until the inflated layout is attached.
     */
    private View findViewById(int tid){
        return getActivity().findViewById(tid);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View showLayout = inflater.inflate(R.layout.activity_fire, container, false);
        // The cast throws ClassCastException under any other host activity. The handlers below
        // rely on BDMapActivity for tab switching, the current location and the map fragment.
        myContext=(BDMapActivity) getActivity();
        return showLayout;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FireAdd=(EditText) findViewById(R.id.fireAddress);
        FireX=(EditText) findViewById(R.id.fireX);
        FireY=(EditText) findViewById(R.id.fireY);
        FireDetail=(EditText) findViewById(R.id.fireDetail);
        FireTel=(EditText) findViewById(R.id.fireTel);
        listCompany=(ListView)findViewById(R.id.MapQueryXfz);
        Button butReturn=(Button)findViewById(R.id.btnFireReturn);
        butReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.setTabSelection(0);
            }
        });
        Button butLoc=(Button)findViewById(R.id.btnCurrLoc);
        butLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitOption();
            }
        });
        Button butFireSend=(Button)findViewById(R.id.btnFireSend);
        butFireSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> requestData = new HashMap<>();
                requestData.put("DAddress",FireAdd.getText().toString());
                requestData.put("MX",FireX.getText().toString());
                requestData.put("MY",FireY.getText().toString());
                requestData.put("DTel",FireTel.getText().toString());
                requestData.put("DRemark",FireDetail.getText().toString());
                // Each id and name is followed by a comma, so ticked ids 5 and 9 give "5,9," and
                // nothing ticked gives an empty string.
                String ComID="",ComName="";
                for(int idx=0;idx<comids.size();idx++){
                    ComID+=comids.get(idx)+",";
                    ComName+=comnames.get(idx)+",";
                }
                requestData.put("RecComID",ComID);
                requestData.put("RecComName",ComName);
                // The dialog was made non-cancelable, so it stays up until onComplete dismisses
                // it.
                statusDialog.setMessage("发送中，请稍后...");
                statusDialog.show();
                DataAction.GetData(new DataListener("MAndroid/SaveFire", "GET", requestData) {
                    @Override
                    public void onComplete(JSONObject result) {
                        statusDialog.dismiss();
                        try {
                            // A missing or non-boolean Success key throws and ends in the same
                            // failure toast as a false value.
                            boolean rtn=result.getBoolean("Success");
                            if(rtn){
                                Toast.makeText(myContext, "发送成功！", Toast.LENGTH_LONG).show();
                                // On success the form is cleared, the map tab is selected and the
                                // map fragment is told to reload through LoadDanger.
                                FireAdd.setText("");
                                FireX.setText("");
                                FireY.setText("");
                                FireTel.setText("");
                                FireDetail.setText("");
                                myContext.setTabSelection(0);
                                myContext.showFragment.LoadDanger();
                            }
                            else
                                Toast.makeText(myContext, "发送失败！", Toast.LENGTH_LONG).show();
                        } catch (JSONException exp) {
                            Toast.makeText(myContext, "发送失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        Button butQuery=(Button)findViewById(R.id.btnQueryXfz);
        butQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryCom();
            }
        });
        Button butMap=(Button)findViewById(R.id.btnMapXfzGo);
        butMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.setTabSelection(0);
                if(LstCom!=null)
                    myContext.showFragment.StartLoad(LstCom);
            }
        });
        // statusDialog is null until this line. The send and query handlers use it, and they run
        // only on clicks that come after this method.
        statusDialog = new ProgressDialog(myContext);
        statusDialog.setCancelable(false);
        // The negative button's handler disables that same button.
        statusDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                statusDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            }
        });
        // Fills the coordinates at start-up, and the location button repeats this on demand.
        InitOption();
    }
    private void InitOption(){
        // With no location yet, both fields keep whatever they hold. X receives longitude and Y
        // latitude, and QueryCom later sends them as MLng and MLat.
        if(myContext.CurrLocation!=null) {
            FireX.setText("" + myContext.CurrLocation.longitude);
            FireY.setText("" + myContext.CurrLocation.latitude);
        }
    }
    private void QueryCom(){
        HashMap<String,Object> requestData=new HashMap<>();
        requestData.put("MLng",FireX.getText().toString());
        requestData.put("MLat",FireY.getText().toString());
        // Shared by onWork, which fills it, and onComplete, which binds it. A fresh list is made
        // for each call, so results never pile up across queries.
        final ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        statusDialog.setMessage("数据加载中，请稍后...");
        statusDialog.show();
        DataAction.GetData(new DataListener("MAndroid/GetComXfz", "GET", requestData) {
            @Override
            public void onWork(JSONObject result) {
                try {
                    // If parsing fails partway, mylist keeps the rows read so far, while LstCom
                    // already holds the full array.
                    LstCom = result.getJSONArray("LstCompany");
                    final int tLen = LstCom.length();
                    for (int i = 0; i < tLen; i++) {
                        JSONObject item = LstCom.getJSONObject(i);
                        HashMap<String, String> pInfor = new HashMap<String, String>();
                        pInfor.put("MC", item.getString("MC"));
                        pInfor.put("Area", item.getString("AreaMC"));
                        pInfor.put("ID", "" + item.getInt("ID"));
                        // Stored as the text "true" because these rows are String maps, and
                        // getView compares against that text.
                        pInfor.put("isSelected", "true");
                        mylist.add(pInfor);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onComplete(JSONObject result) {
                // Every row starts ticked, so every row's company is sent until its box is unticked.
                comids.clear();
                comnames.clear();
                for (HashMap<String, String> row : mylist) {
                    comids.add(row.get("ID"));
                    comnames.add(row.get("MC"));
                }
                // With only two view ids, only MC and Area are bound, to the title and the text.
                // The tick box state is applied by hand in getView.
                final SimpleAdapter mSchedule = new SimpleAdapter(myContext, mylist,R.layout.xfz_item,
                        new String[] {"MC", "Area","isSelected"},
                        new int[] {R.id.ItemXfzTitle, R.id.ItemXfzText}){
                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // SimpleAdapter's getItem returns the row map held in mylist, so writes to
                        // it last across view recycling.
                        final HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);
                        CheckBox checkBox= view.findViewById(R.id.ItemXfzCheck);
                        // A recycled row view still shows the previous row's check state, so the
                        // state is set from the row map on every bind.
                        if(map.get("isSelected").equals("true")){
                            checkBox.setChecked(true);
                        }
                        else{
                            checkBox.setChecked(false);
                        }
                        // Each bind replaces the old listener, so a recycled box always updates
                        // the map for its current position.
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (((CheckBox)view).isChecked()) {
                                    map.put("isSelected","true");
                                }
                                else {
                                    map.put("isSelected","false");
                                }
                                // Ticking appends at the end, so after an untick and retick the
                                // company moves to the end of the send order.
                                if (((CheckBox)view).isChecked()){
                                    comids.add((String)map.get("ID"));
                                    comnames.add((String)map.get("MC"));
                                }
                                else{
                                    // Removal drops the first equal entry.
                                    comids.remove(map.get("ID"));
                                    comnames.remove(map.get("MC"));
                                }
                            }
                        });
                        return view;
                    }
                };
                // Replaces any earlier list. Ticks from a previous query are lost because comids
                // and comnames were rebuilt from the new rows above.
                listCompany.setAdapter(mSchedule);
                statusDialog.dismiss();
            }
        });
    }
}
