/*
 * Runs a company search screen that starts by loading area and type options from
 * MAndroid/GetQueryOption into two spinners, each headed by a prompt entry. A search reads the
 * name text and both spinner choices and maps each choice back to its JSON entry's code. It then
 * asks MAndroid/GetComManage for matching companies, which are listed by name and area. Tapping a
 * row shows that one company on the map tab, and the map button sends the whole result. LstArea,
 * LstType and LstCom hold the latest server arrays, and spinner and list positions are indexed
 * against them.
 */
package com.renlarex.fireyun;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDMapQueryFrament extends Fragment {
    private ListView listCompany = null;
    private BDMapActivity myContext = null;
    private EditText QueryMC = null;
    private Spinner QueryArea = null;
    private Spinner QueryType = null;
    private ProgressDialog statusDialog;
    /**
     * Spinner positions are one ahead of these arrays because of the prompt entry at position 0.
     */
    private JSONArray LstType = null;
    private JSONArray LstArea = null;
    private JSONArray LstCom = null;
    private View findViewById(int tid){
        return getActivity().findViewById(tid);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View showLayout = inflater.inflate(R.layout.activity_query, container, false);
        myContext=(BDMapActivity) getActivity();
        return showLayout;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QueryMC=(EditText) findViewById(R.id.QueryComName);
        QueryArea=(Spinner) findViewById(R.id.QueryArea);
        QueryType=(Spinner) findViewById(R.id.QueryType);
        listCompany=(ListView)findViewById(R.id.MapQueryCom);
        // The row position indexes LstCom directly. This holds because rows are added in LstCom
        // order, so even after a parse failure cuts the list short, the rows shown still line up.
        listCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    JSONObject currObj = LstCom.getJSONObject(position);
                    // Wraps the single company in a new one-element array because StartLoad takes
                    // an array.
                    myContext.showFragment.StartLoad(new JSONArray().put(currObj));
                    myContext.setTabSelection(0);
                } catch (JSONException exp) {
                    exp.printStackTrace();
                }
            }
        });
        Button butReturn=(Button)findViewById(R.id.btnQueryReturn);
        butReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.setTabSelection(0);
            }
        });
        Button butQuery=(Button)findViewById(R.id.btnQueryGo);
        butQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryCom();
            }
        });
        Button butMap=(Button)findViewById(R.id.btnMapGo);
        butMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.setTabSelection(0);
                if(LstCom!=null)
                    myContext.showFragment.StartLoad(LstCom);
            }
        });
        // statusDialog is made here before any search can run, because QueryCom shows it.
        statusDialog = new ProgressDialog(myContext);
        statusDialog.setCancelable(false);
        statusDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                statusDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            }
        });
        // The spinners stay empty until this answer arrives. A search before then sends empty area
        // and type codes, since an empty spinner reports no position above 0.
        InitOption();
    }
    private void InitOption(){
        HashMap<String,Object> requestData=new HashMap<>();
        DataAction.GetData(new DataListener("MAndroid/GetQueryOption", "GET", requestData) {
            @Override
            public void onWork(JSONObject result) {
            }
            @Override
            public void onComplete(JSONObject result) {
                try {
                    LstArea = result.getJSONArray("lstArea");
                    int tLen = LstArea.length();
                    // Has one extra slot for the prompt: three areas give an array of four, with
                    // the areas at indexes 1 to 3.
                    String[] myArea=new String[tLen+1];
                    myArea[0]="请选择所属行政区划";
                    for (int i = 0; i < tLen; i++) {
                        JSONObject item = LstArea.getJSONObject(i);
                        myArea[i+1]=item.getString("MC");
                    }
                    ArrayAdapter<String> areaAdapter=new ArrayAdapter<String>(myContext,android.R.layout.simple_spinner_item,myArea);
                    areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    QueryArea.setAdapter(areaAdapter);
                    // Both spinners share one try, so a failure while reading areas leaves the
                    // type spinner unfilled.
                    LstType = result.getJSONArray("lstType");
                    tLen = LstType.length();
                    String[] myType=new String[tLen+1];
                    myType[0]="请选择单位类型";
                    for (int i = 0; i < tLen; i++) {
                        JSONObject item = LstType.getJSONObject(i);
                        myType[i+1]=item.getString("Text");
                    }
                    ArrayAdapter<String> typeAdapter=new ArrayAdapter<String>(myContext,android.R.layout.simple_spinner_item,myType);
                    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    QueryType.setAdapter(typeAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void QueryCom(){
        String qMC=QueryMC.getText().toString();
        String qArea="";
        String qType="";
        int position=QueryArea.getSelectedItemPosition();
        // Position 0 is the prompt and sends an empty code. Position 2, for example, takes BH from
        // LstArea entry 1.
        if(position>0){
            try {
                qArea=LstArea.getJSONObject(position-1).getString("BH");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        position=QueryType.getSelectedItemPosition();
        if(position>0){
            try {
                // Types use Value as their code and Text as their label, where areas use BH and
                // MC.
                qType=LstType.getJSONObject(position-1).getString("Value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<String,Object> requestData=new HashMap<>();
        requestData.put("QueryMC",qMC);
        requestData.put("AreaBH",qArea);
        requestData.put("TypeBH",qType);
        // Filled in onWork and bound in onComplete. It is new for each search, so old results
        // never mix in.
        final ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        statusDialog.setMessage("数据加载中，请稍后...");
        statusDialog.show();
        DataAction.GetData(new DataListener("MAndroid/GetComManage", "GET", requestData) {
            @Override
            public void onWork(JSONObject result) {
                // Dropped first, so an answer without the array leaves no earlier search for the map.
                LstCom = null;
                try {
                    LstCom = result.getJSONArray("LstCompany");
                    final int tLen = LstCom.length();
                    for (int i = 0; i < tLen; i++) {
                        JSONObject item = LstCom.getJSONObject(i);
                        HashMap<String, String> pInfor = new HashMap<String, String>();
                        pInfor.put("MC", item.getString("MC"));
                        pInfor.put("Area", item.getString("AreaMC"));
                        // ID is stored but not shown, since only MC and Area are bound below.
                        pInfor.put("ID", ""+item.getInt("ID"));
                        mylist.add(pInfor);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onComplete(JSONObject result) {
                final SimpleAdapter mSchedule = new SimpleAdapter(myContext, mylist,R.layout.query_item,
                        new String[] {"MC", "Area"},
                        new int[] {R.id.ItemQueryTitle, R.id.ItemQueryText});
                // Replaces the previous results even when this search returned no rows.
                listCompany.setAdapter(mSchedule);
                statusDialog.dismiss();
            }
        });
    }
}
