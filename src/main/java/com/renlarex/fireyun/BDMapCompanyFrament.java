/*
 * Shows one company's details, a title and a generated paragraph summary, inside the map screen.
 * onCreateView inflates the layout and keeps the host activity, onActivityCreated binds the views,
 * the return button and a non-cancelable progress dialog, and InitCompany then requests
 * "MAndroid/GetComDetail" for a given ID. The response is turned into text in the listener's
 * onComplete, which fills the views and dismisses the dialog. InitCompany therefore depends on
 * onActivityCreated having run first, since it uses the views and the dialog set up there.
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
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDMapCompanyFrament extends Fragment {
    private TextView ComTitle = null;
    private TextView ComContent = null;
    private ProgressDialog statusDialog;

    /**
     * Looks up views through the host activity rather than this fragment's own view, so it only
     * finds them once the inflated layout is attached, which is why lookups happen in
     * onActivityCreated.
     */
    private View findViewById(int tid){
        return getActivity().findViewById(tid);
    }

    private BDMapActivity myContext = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View showLayout = inflater.inflate(R.layout.activity_company, container, false);
        // The cast ties this page to BDMapActivity; its setTabSelection is what the return button
        // calls.
        myContext = (BDMapActivity)getActivity();
        return showLayout;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ComTitle = (TextView)findViewById(R.id.comTitle);
        ComContent = (TextView)findViewById(R.id.comContent);

        //设置窗口监听事件
        Button butReturn = (Button)findViewById(R.id.btnCompanyReturn);
        // Going back selects tab 0, which hides this page instead of removing it, so the last
        // company shown stays loaded.
        butReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.setTabSelection(0);
            }
        });

        // With setCancelable(false) the back key cannot close this dialog; the shown code closes
        // it only through dismiss() after a successful parse.
        statusDialog = new ProgressDialog(myContext);
        statusDialog.setCancelable(false);
        // Pressing this button disables it via getButton; the listener makes no dismiss call of
        // its own.
        statusDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                statusDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            }
        });

    }

    /**
     * Needs ComTitle, ComContent and statusDialog from onActivityCreated, because onComplete uses
     * them without null checks.
     */
    public void InitCompany(int ComID){
        HashMap params = new HashMap();
        // The ID goes in as an Integer under the key "ComID" together with the "GET" method passed
        // to the listener; how the request is built from them is left to DataListener and
        // DataAction.
        params.put("ComID",ComID );

        String url = "MAndroid/GetComDetail";
        DataListener listener = new DataListener(url,"GET",params) {
            // Left empty, so this page does nothing with intermediate data and acts only in
            // onComplete.
            public void onWork(JSONObject data){
            }
            public void onComplete(JSONObject data){
                try{
                    // Both "Company" and "lstData" must be present. Any missing key throws
                    // JSONException, which skips the remaining updates and the dismiss and empties
                    // the title and the content, so no earlier company's text stays.
                    JSONObject  dataAll = data.getJSONObject("Company");
                    JSONArray   lstData = data.getJSONArray("lstData");
                    ComTitle.setText(dataAll.getString("MC"));
                    String tStr = "";
                    tStr += "\u3000\u3000" + dataAll.getString("MC");
                    tStr += "位于" + dataAll.getString("AreaMC") + ",";
                    tStr += "详细位置" + dataAll.getString("Address") + ",";
                    tStr += "单位类型" + dataAll.getString("LbMC") + "。\n";
                    tStr += "\u3000\u3000单位单位消防安全负责人是" + dataAll.getString("FireDuty") + ",";
                    tStr += "联系电话" + dataAll.getString("FireDutyTel") + ",";
                    tStr += "消防安全管理人是" + dataAll.getString("FireManager") + ",";
                    tStr += "联系电话" + dataAll.getString("FireManagerTel") + "。\n";
                    tStr += "\u3000\u3000单位所属行业是" + dataAll.getString("IndustryDictMC") + ",";
                    tStr += "行业主管部门是" + dataAll.getString("IndustryMC") + "。\n";
                    tStr += "\u3000\u3000该单位属于" + dataAll.getString("TypeMC") + ",";
                    tStr += "消防主管部门是" + dataAll.getString("FireDeptMC") + ",";
                    tStr += "消防监督员是" + dataAll.getString("FireUserName") + ",";
                    tStr += "社区站长是" + dataAll.getString("CommunityUserName") + "。\n";

                    JSONObject item;
                    int tLen = lstData.length();
                    // Items are appended in array order; a "BH" code other than "01" to "12" adds
                    // nothing, and a missing "BH" or "Value" throws into the catch below.
                    for (int i=0;i<tLen;i++){
                        item = lstData.getJSONObject(i);
                        String tSign = item.getString("BH");
                        int tValue = item.getInt("Value");
                        // Each code picks one sentence pair: for example {"BH":"01","Value":3}
                        // appends the count sentence with 3, while a Value of 0 or below appends
                        // the "not yet" wording without a number.
                        if (tSign.equals("01")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位已上传平面图"+tValue+"张。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位尚未上传平面图。\r\n";
                            }
                        }
                        else if (tSign.equals("02")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位已上传应急预案"+tValue+"份。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位尚未上传应急预案。\r\n";
                            }
                        }
                        else if (tSign.equals("03")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位已上传规章制度"+tValue+"份。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位尚未上传规章制度。\r\n";
                            }
                        }
                        else if (tSign.equals("04")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位有消防重点部位"+tValue+"处。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位无消防重点部位。\r\n";
                            }
                        }
                        else if (tSign.equals("05")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位有消防设施"+tValue+"个。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位未未统计消防设施。\r\n";
                            }
                        }
                        else if (tSign.equals("06")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位制定检查计划"+tValue+"个。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位尚未制定检查计划。\r\n";
                            }
                        }
                        else if (tSign.equals("07")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位未整改火灾隐患"+tValue+"个。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位不存未整改火灾隐患。\r\n";
                            }
                        }
                        else if (tSign.equals("08")){
                            // Codes "08", "09", "10" and "12" treat Value as yes or no: any
                            // positive number gives the same sentence, and the count itself is not
                            // printed.
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位已接入消防重点部位可视化监管系统。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位未接入消防重点部位可视化监管系统。\r\n";
                            }
                        }
                        else if (tSign.equals("09")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位已接入智慧电气火灾隐患监管服务系统。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位未接入智慧电气火灾隐患监管服务系统。\r\n";
                            }
                        }
                        else if (tSign.equals("10")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位已接入固定消防设施监管服务系统。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位未接入固定消防设施监管服务系统。\r\n";
                            }
                        }
                        else if (tSign.equals("11")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位已组织消防教育培训"+tValue+"次。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位未组织消防教育培训。\r\n";
                            }
                        }
                        else if (tSign.equals("12")){
                            if (tValue>0){
                                tStr += "\u3000\u3000该单位已建立微型消防站。\r\n";
                            }
                            else{
                                tStr += "\u3000\u3000该单位未建立微型消防站。\r\n";
                            }
                        }
                    }

                    // The content is set only after the whole list parses, so a failure partway
                    // through never shows half-built text.
                    ComContent.setText(tStr);
                    statusDialog.dismiss();
                }
                catch(JSONException e){
                    e.printStackTrace();
                    ComTitle.setText("");
                    ComContent.setText("");
                }
            }
        };
        // Hands the listener to DataAction, which is expected to run the request and deliver the
        // response to onComplete.
        DataAction.GetData(listener);
    }


}
