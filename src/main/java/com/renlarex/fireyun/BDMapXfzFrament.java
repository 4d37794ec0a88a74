/*
 * Shows the detail card for one company. InitCompany asks MAndroid/GetXfzDetail for the company by
 * id, clears the content layout, and fills it with a heading row for the company followed by
 * personnel and equipment sections. Each section gets a header row only when its array has
 * entries, followed by one row per entry. GetString and GetInt fall back to an empty string and
 * zero, so a missing field shows blank or 0 without stopping the card. InitCompany writes into
 * xfzContent and uses myContext, so it needs onCreateView and onActivityCreated to have run first.
 */
package com.renlarex.fireyun;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDMapXfzFrament extends Fragment {
    /**
     * Rebuilt from scratch on each InitCompany answer.
     */
    private LinearLayout xfzContent=null;
    private BDMapActivity myContext = null;
    private ProgressDialog statusDialog;
    private View findViewById(int tid){
        return getActivity().findViewById(tid);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View showLayout = inflater.inflate(R.layout.activity_xfz, container, false);
        myContext=(BDMapActivity) getActivity();
        return showLayout;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        xfzContent=(LinearLayout)findViewById(R.id.xfzContent);
        Button butReturn=(Button)findViewById(R.id.btnXfzReturn);
        butReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.setTabSelection(0);
            }
        });
        statusDialog = new ProgressDialog(myContext);
        statusDialog.setCancelable(false);
        statusDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                statusDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            }
        });
    }
    /**
     * Returns an empty string for a missing key, and also for a JSON null, which org.json's
     * getString renders as the text null.
     */
    public String GetString(JSONObject item, String sign){
        String value="";
        try{
            value=item.getString(sign);
            if(value.equals("null")){
                value="";
            }
        }
        catch(JSONException exp){ }
        return value;
    }
    /**
     * Returns 0 for a missing key or a value org.json cannot read as a number. Numeric strings
     * such as "12" are accepted.
     */
    public int GetInt(JSONObject item, String sign){
        int value=0;
        try{
            value=item.getInt(sign);
        }
        catch(JSONException exp){ }
        return value;
    }
    public void InitCompany(int ComID ){
        HashMap<String,Object> requestData=new HashMap<>();
        // ComID is put in as an Integer, unlike the string parameters used by the other fragments.
        requestData.put("ComID",ComID);
        DataAction.GetData(new DataListener("MAndroid/GetXfzDetail", "GET", requestData) {
            @Override
            public void onWork(JSONObject result) {
            }
            @Override
            public void onComplete(JSONObject result) {
                try {
                    // Cleared before parsing, so an answer without Xfz, Person or Equip leaves the
                    // layout empty.
                    xfzContent.removeAllViews();
                    JSONObject xfzObj = result.getJSONObject("Xfz");
                    JSONArray xperson = result.getJSONArray("Person");
                    JSONArray xequip = result.getJSONArray("Equip");
                    // Inflated with no parent, so the item layout's own root layout parameters are
                    // dropped when it is added.
                    View itemView = LayoutInflater.from(myContext).inflate(R.layout.content_item2, null);
                    TextView txtLabel=itemView.findViewById(R.id.contentLabel2);
                    txtLabel.setText(GetString(xfzObj,"ComName"));
                    TextView txtValue=itemView.findViewById(R.id.contentValue2);
                    txtValue.setText(GetString(xfzObj,"XAbout"));
                    xfzContent.addView(itemView);
                    int tLen=xperson.length();
                    // The header reuses the two-line item with its value hidden, and it appears
                    // only when there is at least one person.
                    if(tLen>0){
                        itemView = LayoutInflater.from(myContext).inflate(R.layout.content_item2, null);
                        TextView sectionLabel=itemView.findViewById(R.id.contentLabel2);
                        sectionLabel.setText("人员配备");
                        TextView sectionValue=itemView.findViewById(R.id.contentValue2);
                        sectionValue.setVisibility(View.GONE);
                        xfzContent.addView(itemView);
                    }
                    for(int i=0;i<tLen;i++) {
                        final JSONObject item = xperson.getJSONObject(i);
                        View personView = LayoutInflater.from(myContext).inflate(R.layout.content_item, null);
                        TextView personLabel=personView.findViewById(R.id.contentLabel);
                        personLabel.setText(GetString(item, "PersonDuty")+":");
                        // Declared final for the click handler below. A person with an empty or
                        // null phone shows as the name followed by "()" and gets no call handler.
                        final String tel=GetString(item, "PersonTel");
                        TextView personValue=personView.findViewById(R.id.contentValue);
                        personValue.setText(GetString(item, "PersonName")+"("+tel+")");
                        xfzContent.addView(personView);
                        if(!tel.equals("")){
                            personView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ACTION_CALL places the call directly instead of opening the
                                    // dialer, and Android requires the call-phone permission for
                                    // it.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    tLen=xequip.length();
                    if(tLen>0){
                        itemView = LayoutInflater.from(myContext).inflate(R.layout.content_item2, null);
                        TextView sectionLabel=itemView.findViewById(R.id.contentLabel2);
                        sectionLabel.setText("器材配备");
                        TextView sectionValue=itemView.findViewById(R.id.contentValue2);
                        sectionValue.setVisibility(View.GONE);
                        xfzContent.addView(itemView);
                    }
                    for(int i=0;i<tLen;i++) {
                        JSONObject item = xequip.getJSONObject(i);
                        View equipView = LayoutInflater.from(myContext).inflate(R.layout.content_item, null);
                        TextView equipLabel=equipView.findViewById(R.id.contentLabel);
                        equipLabel.setText(GetString(item, "TypeMC")+":");
                        // The spec is added in brackets only when present. ENum 4 with an empty
                        // EKind shows 4, and with a kind set shows 4 followed by the bracketed
                        // kind.
                        String spec=GetString(item, "EKind");
                        if(!spec.equals(""))
                            spec="[规格:"+spec+"]";
                        TextView equipValue=equipView.findViewById(R.id.contentValue);
                        // Because of GetInt's fallback, a missing count shows as 0.
                        equipValue.setText(GetInt(item, "ENum")+spec);
                        xfzContent.addView(equipView);
                    }
                    // Closes the progress dialog once every row has been added.
                    statusDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
