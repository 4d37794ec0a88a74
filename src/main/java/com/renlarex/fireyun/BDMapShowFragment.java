/*
 * Shows a Baidu map inside the map activity, with company points and server-fetched danger records
 * as markers, an info panel for the tapped marker, and driving routes from the user's live
 * location. Setup in onActivityCreated centres the map through a city POI search, starts
 * one-second location updates and loads danger markers. Each marker carries its JSON record and a
 * "POINT" or "DANGER" type in its extra-info bundle, and StartMarker picks the panel from that
 * type. The panels' buttons are wired once but read the shared CurrPos, CurrComID and CurrDangerID
 * fields, so they always act on the last marker opened. The panel container marker_Infor is shared
 * by the menu, company, danger and route views, and each opening empties it first.
 */
package com.renlarex.fireyun;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDMapShowFragment extends Fragment implements OnGetPoiSearchResultListener{
	
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch = null; 
	/**
	 * Single container that hosts whichever panel is showing; every panel opening empties it first
	 * so only one child view is present.
	 */
	private RelativeLayout marker_Infor = null;
	private View comView = null;
	private View dangerView = null;
	/**
	 * Target of the last opened marker; the Goto buttons read it at click time to plan a route.
	 */
	private LatLng CurrPos = null;
	private int CurrComID = 0;
	private String CurrDangerID = "";
	/**
	 * Route drawn on the map, or null; it is removed before any new marker or route is shown so at
	 * most one route is visible.
	 */
	private OverlayManager routeOverlay = null;
	private RoutePlanSearch mSearch = null;	
	private DrivingRouteLine currLine = null;
	private View routeView = null;
	private LocationClient mLocClient = null;
	private ProgressDialog statusDialog;
	/**
	 * Host activity, cast once in onCreateView; tab switching, finishing and CurrLocation all go
	 * through it.
	 */
	private BDMapActivity myContext = null;
	private View menuView = null;
	
	/**
	 * Looks views up in the activity's hierarchy, so it only works once this fragment's layout is
	 * attached, which is why lookups happen in onActivityCreated and not in onCreateView.
	 */
	private View findViewById(int tid){
		return getActivity().findViewById(tid);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		View showLayout=inflater.inflate(R.layout.activity_mapshow,container,false);
		myContext = (BDMapActivity)getActivity();
		return showLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		marker_Infor = (RelativeLayout) findViewById(R.id.marker_info);
		
		mPoiSearch = PoiSearch.newInstance(); 
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		
		// One non-cancelable dialog is reused by StartLoad and by the danger end request; callers
		// set its message before each show.
		statusDialog = new ProgressDialog(myContext);
		statusDialog.setCancelable(false);
		statusDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "\u786E\u5B9A", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative button only disables itself here; nothing in this listener closes
				// the dialog.
				statusDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);				
			}});
		
		Button butReturn = (Button)findViewById(R.id.btnReturn);
		butReturn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				myContext.finish();
			}
		});
		
		Button butQuery = (Button)findViewById(R.id.btnMapQuery);
		butQuery.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {		
				// The menu panel is inflated and wired on the first tap only; later taps reuse the
				// same view.
				if(menuView==null){
		    		menuView = LayoutInflater.from(myContext).inflate(R.layout.menu_win, null);		    		
		    		Button butRefresh = menuView.findViewById(R.id.winMenuRefresh);
		    		butRefresh.setOnClickListener(new OnClickListener(){		
						@Override
						public void onClick(View v) {
							myContext.setTabSelection(1);
						}});
		    		// Company users get no refresh entry; if the flag is missing the exception is
		    		// logged and the button stays visible.
		    		try {
						if(DataFactory.LoginUser.getBoolean("IsCompany"))
				    		butRefresh.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		    		Button butFire = menuView.findViewById(R.id.winMenuFire);
		    		butFire.setOnClickListener(new OnClickListener(){		
						@Override
						public void onClick(View v) {
							myContext.setTabSelection(3);
						}});	    		
				}
				// The menu view must be detached from the container before it is added again,
				// because a view can have only one parent.
				marker_Infor.removeAllViews();
				marker_Infor.addView(menuView);
				marker_Infor.setVisibility(View.VISIBLE);
			}
		});
					
		// A tap on empty map closes the panel and any info window; POI taps are not consumed.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener(){
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			@Override
			public void onMapClick(LatLng point) {
				marker_Infor.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
			}
		});		
		
		mBaiduMap.setOnMarkerClickListener(
			new OnMarkerClickListener(){
				@Override
				public boolean onMarkerClick(Marker marker) {
					StartMarker(marker);					
					// Returning true consumes the tap so the map does no default handling of its
					// own for the marker.
					return true;
				}
			}
		);
		
		// Order matters: the POI search centres the map, location updates then feed the route
		// start point, and LoadDanger clears the map before it adds markers.
		MapLocation();
		StartLocation();
		LoadDanger();
		
	}	
	
	/**
	 * Searches the user's city for the stored zone keyword; the result arrives asynchronously in
	 * onGetPoiResult, and missing login fields skip the search after logging.
	 */
	private void MapLocation(){
		PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
		citySearchOption.pageCapacity(50);
		try {
			citySearchOption.city(DataFactory.LoginUser.getString("UserCity"));
			citySearchOption.keyword(DataFactory.LoginUser.getString("UserZoon"));
			mPoiSearch.searchInCity(citySearchOption);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {		
	}
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null or not-found result leaves the map where it is; any other error code is ignored
		// silently too.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
        }
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> lst  = result.getAllPoi();
			if(lst.size()>0){
				// Only the first POI is used: the map animates to it and then a fixed zoom of 13
				// is applied.
				PoiInfo poi = lst.get(0);
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(poi.location);
				mBaiduMap.animateMapStatus(update);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
						new MapStatus.Builder().zoom(13).build()));		          
			}
		}
	}
	
	/**
	 * Turns on the my-location layer and polls a fix every 1000 ms in bd09ll coordinates, the same
	 * system the map uses, so the location can be used as a route start unchanged.
	 */
	private void StartLocation(){
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new 
				MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
		mLocClient = new LocationClient(myContext);
	    mLocClient.registerLocationListener(new MyLocationListenner());
	    LocationClientOption option = new LocationClientOption();
	    option.setOpenGps(true);
		option.setCoorType("bd09ll"); 
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * Stops the location updates and frees the searches and the map view when the screen goes.
	 */
	@Override
	public void onDestroy(){
		// Location polling stops before the map view is destroyed; mSearch exists only after the
		// first route request, so it is null-checked.
		mLocClient.stop();
		mPoiSearch.destroy();
		if(mSearch!=null)
			mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
		
	/**
	 * Replaces every overlay, danger markers included, with one marker per company in the array;
	 * the dialog is shown and dismissed within this same call.
	 */
	public void StartLoad(JSONArray result){
		statusDialog.setMessage("\u6570\u636E\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
		statusDialog.show();

		mBaiduMap.clear();
		try {
			JSONObject company;
			int tLen = result.length();
			for(int i=0;i<tLen;i++){
				company = result.getJSONObject(i);
				double mx = company.getDouble("MLng");
				double my = company.getDouble("MLat");
				// A record counts as unplaced only when both coordinates are zero; one zero
				// coordinate still gets a marker.
				if((mx!=0)||(my!=0)){
					// LatLng takes latitude first, so MLat goes before MLng.
					LatLng point = new LatLng(my, mx);            
				    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.marker);   
				    OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
				    Marker marker = (Marker) mBaiduMap.addOverlay(option);
					Bundle bundle = new Bundle();   
					bundle.putString("Data", company.toString());
					bundle.putString("Type", "POINT");
					marker.setExtraInfo(bundle);   
					// The panel opens for the first company only when it has coordinates; if
					// record 0 is unplaced no panel opens automatically.
					if(i==0)
						StartMarker(marker);
				}
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		statusDialog.dismiss();
		
	}
	
	/**
	 * Fills the shared panel from the marker's bundle: "POINT" records use MLng/MLat and an ID,
	 * "DANGER" records use MX/MY, an ID and the creator's user ID.
	 */
	private void StartMarker(Marker marker){
		marker_Infor.removeAllViews();
		if(routeOverlay!=null)
			routeOverlay.removeFromMap();
		JSONObject jsonObject;
		Bundle bundle = marker.getExtraInfo();
		String tData = bundle.getString("Data");
		String tType = bundle.getString("Type");
		if(tType=="POINT"){
			try {
				jsonObject = new JSONObject(tData);
				double mx = jsonObject.getDouble("MLng");
				double my = jsonObject.getDouble("MLat");
				CurrPos = new LatLng(my,mx);
				CurrComID = jsonObject.getInt("ID");
			} catch (JSONException e1) {
				e1.printStackTrace();
				// On a malformed record the panel has already been emptied, so it stays empty and
				// keeps its previous visibility.
				return;
			}			
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(CurrPos);
			mBaiduMap.animateMapStatus(update);
		
			// The company panel and its three buttons are built once; their listeners read CurrPos
			// and CurrComID at click time, not the values present when they were wired.
			if(comView==null){
	    		comView = LayoutInflater.from(myContext).inflate(R.layout.company_win, null);		    		
	    		Button butGoto = comView.findViewById(R.id.winComGoto);
	    		butGoto.setOnClickListener(new OnClickListener(){		
					@Override
					public void onClick(View v) {		
						StartRote(CurrPos);
					}});	    		
	    		Button butDetail = comView.findViewById(R.id.winComDetail);
	    		butDetail.setOnClickListener(new OnClickListener(){		
					@Override
					public void onClick(View v) {		
						Intent intent = new Intent(myContext,MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putExtra("Action", "GOTO");
						// Builds the JSON payload by hand; for CurrComID 42 the Data extra is
						// {"page":"boxCompanyShow", "param":{"ComID":"42"}}, with the ID quoted as
						// a string.
						intent.putExtra("Data", "{\"page\":\"boxCompanyShow\", \"param\":{\"ComID\":\"" + CurrComID + "\"}}");
						startActivity(intent);
					}});
	    		Button butXfz = comView.findViewById(R.id.winXfzGoto);
	    		butXfz.setOnClickListener(new OnClickListener(){		
					@Override
					public void onClick(View v) {
						myContext.setTabSelection(4);
						myContext.xfzFragment.InitCompany(CurrComID);
					}});	    		
			}
			
			// A missing field stops the remaining text updates, so later labels keep text from the
			// previous company.
			try {
				TextView txt = comView.findViewById(R.id.winComName);
				txt.setText(jsonObject.getString("MC"));
				txt = comView.findViewById(R.id.winComArea);
				txt.setText("\u6240\u5C5E\u533A\u5212:" + jsonObject.getString("AreaMC"));
				txt = comView.findViewById(R.id.winComAddress);
				txt.setText("\u8BE6\u7EC6\u5730\u5740:" + jsonObject.getString("Address"));
				txt = comView.findViewById(R.id.winComType);
				txt.setText("\u5206\u7C7B\u5206\u7EA7:" + jsonObject.getString("TypeMC"));
				txt = comView.findViewById(R.id.winComLb);
				txt.setText("\u5355\u4F4D\u7C7B\u522B:" + jsonObject.getString("LbMC"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			marker_Infor.addView(comView);
				
		}else if(tType=="DANGER"){
			String Cuser;
			int delID;
			try {
				jsonObject = new JSONObject(tData);
				double mx = jsonObject.getDouble("MX");
				double my = jsonObject.getDouble("MY");
				Cuser = jsonObject.getString("CreateUserID");
				delID = jsonObject.getInt("ID");
				CurrPos = new LatLng(my,mx);
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			// The ID is kept as a string because the end request sends it as the DID parameter.
			CurrDangerID = delID+"";
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(CurrPos);
			mBaiduMap.animateMapStatus(update);
		
			// Built once like the company panel; the end button sends CurrDangerID read at click
			// time.
			if(dangerView==null){
				dangerView = LayoutInflater.from(myContext).inflate(R.layout.danger_win, null);		    		
				Button butGoto = dangerView.findViewById(R.id.winDangerGoto);
				butGoto.setOnClickListener(new OnClickListener(){		
					@Override
					public void onClick(View v) {		
						StartRote(CurrPos);
					}});	    		
				Button butDanCancel = dangerView.findViewById(R.id.winDangerCancel);
				butDanCancel.setOnClickListener(new OnClickListener(){		
					@Override
					public void onClick(View v) {		
						HashMap<String, Object> requestData = new HashMap<String, Object>();
		            	requestData.put("DID", CurrDangerID);		            	
		            	statusDialog.setMessage("\u6570\u636E\u64CD\u4F5C\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
						statusDialog.show();
				        DataAction.GetData(new DataListener("MAndroid/EndDanger", "GET", requestData){
				        	@Override
							public void onComplete(JSONObject result){
				        		statusDialog.dismiss();
				        		try{
				        			boolean rtn = result.getBoolean("Success");
				        			if(rtn){
				        				Toast.makeText(myContext, "\u7ED3\u675F\u6210\u529F\uFF01", Toast.LENGTH_LONG).show();
				        				LoadDanger();
				        			}else{
				        				Toast.makeText(myContext, "\u7ED3\u675F\u5931\u8D25\uFF01", Toast.LENGTH_LONG).show();				        				
				        			}
				        		}catch(JSONException e){
				        		}
				        	}
				        });					   
						}});
			}
			// The end button is for the danger's creator only, so its visibility follows each tap.
			Button butDanCancel = dangerView.findViewById(R.id.winDangerCancel);
			butDanCancel.setVisibility(DataFactory.LoginUser.optString("UserID").equals(Cuser) ? View.VISIBLE : View.GONE);
			
			try {
				TextView txt = dangerView.findViewById(R.id.winDangerDate);
				txt.setText("\u62A5\u8B66\u65F6\u95F4:" + jsonObject.getString("CreateDate"));
				txt = dangerView.findViewById(R.id.winDangerTel);
				txt.setText("\u62A5\u8B66\u7535\u8BDD:" + jsonObject.getString("DTel"));
				txt = dangerView.findViewById(R.id.winDangerAddress);
				txt.setText("\u706B\u707E\u5730\u70B9:" + jsonObject.getString("DAddress"));
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			marker_Infor.addView(dangerView);
		}
		// Shown for both types; an unknown type leaves the container visible but empty.
		marker_Infor.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Any old route is removed at once, but the new one draws only when the asynchronous driving
	 * search returns.
	 */
	private void StartRote(final LatLng topos){
		if(routeOverlay!=null){
			routeOverlay.removeFromMap();
		}
		
		// The planner and its listener are created on the first route request and reused;
		// onDestroy frees them.
		if(mSearch==null){
			mSearch = RoutePlanSearch.newInstance();
			mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener(){
				@Override
				public void onGetTransitRouteResult(TransitRouteResult result) {
				}
				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result){
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(myContext, "\u62B1\u6B49\uFF0C\u672A\u627E\u5230\u7ED3\u679C", Toast.LENGTH_SHORT)
							.show();
						return;
					}
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
						routeOverlay = overlay;
						// Only the first suggested line is drawn and kept in currLine, which the
						// navigate button reads later.
						currLine = result.getRouteLines().get(0);
						overlay.setData(currLine);
						overlay.addToMap();
						overlay.zoomToSpan();
						
						if(routeView==null){
				    		routeView = LayoutInflater.from(myContext).inflate(R.layout.route_win, null);		    		
				    		Button butGoto = routeView.findViewById(R.id.winRoteGo);
				    		butGoto.setOnClickListener(new OnClickListener(){		
								@SuppressLint("SdCardPath")
								@Override
								public void onClick(View v) {	
									// Navigation uses the drawn route's own start and end points,
									// not a fresh location fix.
									LatLng pt1 = currLine.getStarting().getLocation();									
									LatLng pt2 = currLine.getTerminal().getLocation();
									
									// Use the Baidu Map app when installed, otherwise fall back to web navigation
									boolean isInstallBDMap = new File("/data/data/com.baidu.BaiduMap").exists();									
									if (isInstallBDMap){									
										try {
											Intent intent = 
												Intent.getIntent("intent://map/direction?origin=latlng:" +
														String.valueOf(pt1.latitude) + 
														"," +
														String.valueOf(pt1.longitude) + 
														"|name:\u5F53\u524D\u4F4D\u7F6E&destination=latlng:" +
														String.valueOf(pt2.latitude) + 
														"," +
														String.valueOf(pt2.longitude) + 
														"|name:\u76EE\u6807\u70B9&mode=driving&region=&src=exampleco|FireMap" +
														"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
											startActivity(intent);									 	
										} catch (URISyntaxException e) {				
											e.printStackTrace();
										}
									}
									else{								 		
								 		try {
											NaviParaOption para = new NaviParaOption()
								 			.startPoint(pt1).endPoint(pt2);
								 			BaiduMapNavigation.openWebBaiduMapNavi(para, myContext);
										} catch (BaiduMapAppNotSupportNaviException e) {
											e.printStackTrace();
											Toast.makeText(myContext, 
												"\u8BF7\u624B\u52A8\u542F\u52A8\u767E\u5EA6\u5730\u56FE\u5E94\u7528\u8FDB\u884C\u5BFC\u822A!", Toast.LENGTH_SHORT).show();
										}
									}
									
								}});
				    		Button butCancel = routeView.findViewById(R.id.winRoteCancel);
				    		butCancel.setOnClickListener(new OnClickListener(){		
								@Override
								public void onClick(View v) {	
									// Clearing the overlay and currLine leaves the route state as
									// it was before any route; the container is emptied but stays
									// visible.
									routeOverlay.removeFromMap();
									routeOverlay = null;
									currLine = null;
									marker_Infor.removeAllViews();
									marker_Infor.setVisibility(View.VISIBLE);
								}});
						}
				    		
						TextView txt = routeView.findViewById(R.id.winRoteText);
						// Turns the duration into parts, e.g. 3725 s gives tM = 62 with seconds
						// set to 0, then tH = 1 and tM = 2; a 45 s route keeps pathTime = 45 and
						// shows seconds only.
						int pathTime = currLine.getDuration();
						int tH,tM;
						tH = tM = 0;
						if(pathTime>60){
							tM = pathTime/60;
							pathTime = 0;
						}
						// The check is strictly greater, so exactly 60 minutes stays as 60 minutes
						// with no hour part.
						if(tM>60){
							tH = tM/60;
							tM = tM - tH*60;
						}
						String tTimeText = "\u8017\u65F6:";
						if(tH>0){
							tTimeText = tTimeText + tH + "\u65F6";
						}
						if(tM>0){
							tTimeText = tTimeText + tM + "\u5206";
						}
						if(pathTime>0){
							tTimeText = tTimeText + pathTime + "\u79D2";
						}				
						// The distance is divided by 1000 and printed with two decimals and at
						// least one integer digit, e.g. 1500 gives "1.50" and 800 gives "0.80".
						int pathLength = currLine.getDistance();
						float calLength = pathLength*1f/1000f;
						DecimalFormat fnum = new DecimalFormat("##0.00");
						txt.setText(tTimeText + " \u603B\u91CC\u7A0B:" + fnum.format(calLength) + "\u516C\u91CC");							
						TextView txt1 = routeView.findViewById(R.id.winRotePath);
						txt1.setMovementMethod(ScrollingMovementMethod.getInstance());
						List<DrivingStep> lstStep = currLine.getAllStep();
						String txtStep = "";
						// Joins the step instructions with a comma and newline, adding no
						// separator before the first step.
						for(int idx=0;idx<lstStep.size();idx++){
							if(!txtStep.equals(""))
								txtStep += ",\n";
							txtStep += lstStep.get(idx).getInstructions();
						}
						txt1.setText("\u9014\u7ECF:" + txtStep);														
						marker_Infor.removeAllViews();
						marker_Infor.addView(routeView);
						marker_Infor.setVisibility(View.VISIBLE);
					}
				}				
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
				}
			});	
		}
		
		// With no location fix yet, no search is sent and nothing happens beyond removing the old
		// route.
		MyLocationData loc = mBaiduMap.getLocationData();
		if(loc!=null){
			PlanNode stNode = PlanNode.withLocation(new LatLng(loc.latitude, loc.longitude));
			PlanNode enNode = PlanNode.withLocation(topos);
			mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
		}
	}
	
	/**
	 * Clears every overlay, company markers included, and then redraws dangers from the server
	 * response.
	 */
	public void LoadDanger(){
		mBaiduMap.clear();
		HashMap<String, Object> requestData = new HashMap<String, Object>();
		try {
			// If a company field is missing, the request still goes out with whichever parameters
			// were put before the failure.
			requestData.put("ComID", DataFactory.LoginUser.getString("ComID"));
			requestData.put("ComType", DataFactory.LoginUser.getString("ComType"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}		

        DataAction.GetData(new DataListener("MAndroid/GetDagerByCom", "GET", requestData){
            @Override
            public void onWork(JSONObject result){
            }
            
            @Override
            public void onComplete(JSONObject result){            	 
            	try {
    				JSONObject danger;
    				// The response must carry the records under "ds"; a missing array is logged
    				// and leaves the map empty.
    				JSONArray LstDanger = result.getJSONArray("ds");
    				int tLen = LstDanger.length();
    				for(int i=0;i<tLen;i++){
    					danger = LstDanger.getJSONObject(i);				
    					
    					double mx = danger.getDouble("MX");
    					double my = danger.getDouble("MY");
    					if((mx!=0)||(my!=0)){
    						LatLng point = new LatLng(my, mx);
    						BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.marker);           
    					    OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);            
    					    Marker marker = (Marker) mBaiduMap.addOverlay(option);
							Bundle bundle = new Bundle();   
							bundle.putString("Data", danger.toString());
							bundle.putString("Type", "DANGER");
							marker.setExtraInfo(bundle);
    					    // The panel opens for the last record only when it has coordinates,
    					    // unlike StartLoad, which opens the first.
    					    if(i==tLen-1)
    					    	StartMarker(marker);   					    
    					}
    				}						
    			} catch (JSONException e) {
    				e.printStackTrace();
    			} 	

            }
        });	
	}
		 
	/**
	 * Runs for each fix from the location client and pushes it to the map's my-location layer with
	 * a fixed direction of 100.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null){
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);	
			// Also shares the latest fix with the host activity through CurrLocation.
			myContext.CurrLocation = locData;
		}
	
	}	
}
