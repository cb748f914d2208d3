/*
 * Drives the vehicle screen: a banner carousel and a list of the user's vehicles, a detail panel
 * that shows live readings from the Bluetooth-connected vehicle and sends it text commands, and a
 * Google map used for ride tracking and turn-by-turn navigation. Bluetooth broadcasts reach
 * mReceiver, which parses binary frames and text replies into view updates and shared fields such
 * as gearNum, odoDis and speedValue. The location listener and the RouteUtils callbacks feed the
 * map. msgHandler, on the main looper, runs the one-second timers, deferred uploads and the screen
 * capture. Ride, navigation and vehicle records go to the server through Volley, Retrofit and
 * RxJava calls.
 */
package com.pelriza.movcan.vehicle;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;
import com.pelriza.movcan.MainActivity;
import com.pelriza.movcan.R;
import com.pelriza.movcan.bean.BaseResponse;
import com.pelriza.movcan.bean.HomepageInfoData;
import com.pelriza.movcan.bean.MapSearchResultItem;
import com.pelriza.movcan.bean.PagerItem;
import com.pelriza.movcan.bean.PublishLocBean;
import com.pelriza.movcan.bean.ResultListResponse;
import com.pelriza.movcan.bean.ResultResponse;
import com.pelriza.movcan.bluetooth.BytesUtils;
import com.pelriza.movcan.bluetooth.DiscoverActivity;
import com.pelriza.movcan.bluetooth.LFBluetootService;
import com.pelriza.movcan.more.TrackRecordActivity;
import com.pelriza.movcan.social.HomePageActivity;
import com.pelriza.movcan.user.SignLoginActivity;
import com.pelriza.movcan.utils.ChangeToHour;
import com.pelriza.movcan.utils.Constants;
import com.pelriza.movcan.utils.MyApplication;
import com.pelriza.movcan.utils.NetLink;
import com.pelriza.movcan.utils.RouteUtils;
import com.pelriza.movcan.utils.ScreenShot;
import com.pelriza.movcan.utils.Utils;
import com.pelriza.movcan.utils.VolleySingleton;
import com.pelriza.movcan.utils.YiHuoUtil;
import com.pelriza.movcan.utils.toolUtil;
import com.pelriza.movcan.vehicle.adapter.PosSearchedAdapter;
import com.pelriza.movcan.vehicle.adapter.VehicleListAdapter;
import com.pelriza.movcan.view.CircleImageView;
import com.pelriza.movcan.view.CornerImageView;
import com.pelriza.movcan.view.SobLooperPager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each interface here routes back into this one instance. The destination text box drives
 * TextWatcher. The search result list drives OnItemClickListener. RouteUtils delivers
 * autocomplete, route and nearby-place results through its two listeners. The map arrives through
 * OnMapReadyCallback. The vehicle list adapter asks for the empty view or the detail view through
 * its two callbacks.
 */
public class VehicleFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener,
        RouteUtils.onRouteAnalysisListener, RouteUtils.onNearbyPlaceListener, OnMapReadyCallback,
        VehicleListAdapter.OnShowNoneVehicleView, VehicleListAdapter.OnShowVehicleDetailView {

    /**
     * ButterKnife.bind in onCreateView fills every annotated field below, and unbinder.unbind in
     * onDestroyView releases them. Delayed handler messages and network callbacks touch these
     * views, so they depend on the view still being bound when they run.
     */
    @BindView(R.id.vehicle_main_sl_pager)
    SobLooperPager vehicleMainSlPager;

    @BindView(R.id.google_map_layout)
    RelativeLayout googleMapLayout;
    @BindView(R.id.gaode_map_layout)
    RelativeLayout gaodeMapLayout;
    @BindView(R.id.test_input)
    EditText test_input;
    @BindView(R.id.test_rx)
    EditText test_rx;
    @BindView(R.id.test_is_receive)
    TextView test_is_receive;
    @BindView(R.id.test_vehicle_type)
    TextView test_vehicle_type;
    @BindView(R.id.test_imgoo)
    TextView test_imgoo;
    @BindView(R.id.test_receive)
    TextView test_receive;
    @BindView(R.id.route_et)
    EditText routeEt;
    @BindView(R.id.search_result)
    ListView searchResult;
    @BindView(R.id.map_battery)
    TextView mapBattery;
    @BindView(R.id.long_jing)
    TextView longJing;
    @BindView(R.id.long_wei)
    TextView longWei;
    @BindView(R.id.loc_change)
    TextView locChange;
    @BindView(R.id.other_data)
    TextView other_data;
    @BindView(R.id.exit_navigation_btn)
    TextView exitNavigationBtn;
    @BindView(R.id.layout_vehicle_detail)
    LinearLayout layoutVehicleDetail;
    @BindView(R.id.layout_vehicle_main)
    LinearLayout layoutVehicleMain;
    @BindView(R.id.layout_vehicle_map)
    FrameLayout layoutMainMap;
    @BindView(R.id.start_riding_layout)
    LinearLayout start_riding_layout;
    @BindView(R.id.progress_Linear)
    LinearLayout progress_Linear;
    @BindView(R.id.navigation_tips_layout)
    RelativeLayout navigationTipsLayout;
    @BindView(R.id.vehicle_riding_status)
    TextView vehicle_riding_status;
    @BindView(R.id.vehicle_riding_time)
    TextView vehicle_riding_time;
    @BindView(R.id.riding_time)
    TextView riding_time;
    @BindView(R.id.capture_bottom)
    RelativeLayout captureBottom;
    @BindView(R.id.next_direction)
    ImageView nextDirection;
    @BindView(R.id.drive_D)
    Button driveD;
    @BindView(R.id.drive_S)
    Button driveS;
    @BindView(R.id.after_dis)
    TextView afterDis;
    @BindView(R.id.vehicle_user_avatar)
    CircleImageView vehicle_user_avatar;
    @BindView(R.id.vehicle_username)
    TextView vehicle_username;
    @BindView(R.id.vehicle_user_profile)
    TextView vehicle_user_profile;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.none_vehicle_layout)
    RelativeLayout noneVehicleLayout;
    @BindView(R.id.vehicle_list_rv)
    RecyclerView vehicleListRv;

    @BindView(R.id.detail_vehicle_img)
    ImageView detailVehicleImg;
    @BindView(R.id.detail_blue_icon)
    ImageView detailBlueIcon;
    @BindView(R.id.detail_blue_status)
    TextView detailBlueStatus;
    @BindView(R.id.detail_blue_name)
    TextView detailBlueName;
    @BindView(R.id.detail_gear)
    TextView detailGear;
    @BindView(R.id.detail_battery)
    TextView detailBattery;
    @BindView(R.id.detail_odo)
    TextView detailOdo;
    @BindView(R.id.detail_speed)
    TextView detailSpeed;
    @BindView(R.id.detail_speed_unit)
    TextView detailSpeedUnit;
    @BindView(R.id.detail_trip)
    TextView detailTrip;
    @BindView(R.id.detail_trip_unit)
    TextView detailTripUnit;
    @BindView(R.id.detail_odo_unit)
    TextView detailOdoUnit;
    @BindView(R.id.detail_battery_unit)
    TextView detailBatteryUnit;
    @BindView(R.id.detail_lock_status)
    TextView detailLockStatus;
    @BindView(R.id.detail_light_status)
    TextView detailLightStatus;

    @BindView(R.id.detail_single_lock_status)
    TextView detailSingleLockStatus;
    @BindView(R.id.detail_single_light_status)
    TextView detailSingleLightStatus;

    @BindView(R.id.detail_lock_switch)
    ImageView detailLockSwitch;
    @BindView(R.id.detail_lock_img)
    ImageView detailLockImg;
    @BindView(R.id.detail_light_switch)
    ImageView detailLightSwitch;
    @BindView(R.id.detail_light_img)
    ImageView detailLightImg;

    @BindView(R.id.detail_single_lock_switch)
    ImageView detailSingleLockSwitch;
    @BindView(R.id.detail_single_lock_img)
    ImageView detailSingleLockImg;
    @BindView(R.id.detail_single_light_switch)
    ImageView detailSingleLightSwitch;
    @BindView(R.id.detail_single_light_img)
    ImageView detailSingleLightImg;

    @BindView(R.id.detail_gear_bg)
    LinearLayout detailGearBg;
    @BindView(R.id.detail_lock_layout)
    LinearLayout detailLockLayout;
    @BindView(R.id.detail_light_layout)
    LinearLayout detailLightLayout;
    @BindView(R.id.detail_drive_layout)
    LinearLayout detailDriveLayout;
    @BindView(R.id.detail_single_drive_layout)
    LinearLayout detailSingleDriveLayout;
    @BindView(R.id.detail_single_lock_layout)
    LinearLayout detailSingleLockLayout;
    @BindView(R.id.detail_single_light_layout)
    LinearLayout detailSingleLightLayout;
    @BindView(R.id.detail_map_entrance)
    FrameLayout detailMapEntrance;
    @BindView(R.id.detail_go_btn)
    TextView detailGoBtn;
    @BindView(R.id.main_go_btn)
    TextView mainGoBtn;
    @BindView(R.id.gear_minus_Iv)
    Button gearMinusIv;
    @BindView(R.id.gear_plus_Iv)
    Button gearPlusIv;
    @BindView(R.id.detail_riding_status_layout)
    LinearLayout detailRidingStatusLayout;
    @BindView(R.id.continue_finish_linear)
    LinearLayout continueFinishLinear;
    @BindView(R.id.share_linear)
    LinearLayout shareLinear;


    @BindView(R.id.navigation_btn)
    TextView navigationBtn;
    @BindView(R.id.navigation_speed)
    TextView navigationSpeed;
    @BindView(R.id.navigation_speed_unit)
    TextView navigationSpeedUnit;
    @BindView(R.id.tracking_sign)
    ImageView trackingSign;
    @BindView(R.id.tracking_speed)
    TextView trackingSpeed;
    @BindView(R.id.tracking_speed_unit)
    TextView trackingSpeedUnit;
    @BindView(R.id.tracking_speed_layout)
    LinearLayout trackingSpeedLayout;
    @BindView(R.id.map_tracking_btn)
    TextView startTrackBtn;
    @BindView(R.id.map_back_btn)
    ImageView mapBackBtn;
    @BindView(R.id.track_record_btn)
    ImageView trackRecordBtn;
    @BindView(R.id.map_trip_time)
    TextView mapTripTime;
    @BindView(R.id.map_trip_tv)
    TextView mapTripTv;
    @BindView(R.id.map_trip_unit)
    TextView mapTripUnit;
    @BindView(R.id.map_odo)
    TextView mapOdo;
    @BindView(R.id.map_odo_unit)
    TextView mapOdoUnit;
    @BindView(R.id.map_using_view)
    RelativeLayout mapUsingView;
    @BindView(R.id.track_function_layout)
    LinearLayout trackFunctionLayout;
    @BindView(R.id.map_bottom_field)
    LinearLayout mapBottomField;
    @BindView(R.id.screen_cap)
    CornerImageView screenCap;
    @BindView(R.id.detail_user_avatar)
    CircleImageView sharePhotoIv;
    @BindView(R.id.detail_user_name)
    TextView shareNameTv;
    @BindView(R.id.detail_trip_dis)
    TextView itemTripDis;
    @BindView(R.id.detail_max_speed)
    TextView itemMaxSpeed;

    @BindView(R.id.detail_avg_speed)
    TextView itemAvgSpeed;
    @BindView(R.id.detail_trip_time)
    TextView itemTripTime;
    @BindView(R.id.detail_start_loc_tv)
    TextView startLocTv;
    @BindView(R.id.detail_end_loc_tv)
    TextView endLocTv;
    @BindView(R.id.cur_pos)
    ImageButton curPos;

    private static final String TAG = "VehicleFragment";
    /**
     * 当前车辆型号
     */
    public static String vehicleType = "";

    /**
     * Activity
     */
    private Activity parentActivity;
    /**
     * The host activity, cast in onAttach. The map buttons call showTab(false) when the map opens
     * and showTab(true) when it closes.
     */
    private ShowTabLayout showTabLayout;
    /**
     * The hosting activity has to implement this. onAttach casts getActivity() to it without a
     * check, so any other host fails with a ClassCastException at attach time.
     */
    public interface ShowTabLayout {
        public void showTab(boolean isShow);
    }
    /**
     * View
     */
    Unbinder unbinder;
    LinearLayout dotLayout;
    /**
     * This view is kept across view recreation. onCreateView inflates only while it is null and
     * otherwise rebinds ButterKnife to the same tree. The dot layout lookup uses it as root, and
     * the screenshot takes its size from it.
     */
    private View inflateView;

    private Context mContext;
    /**
     * 车辆列表
     */
    private ArrayList<HomepageInfoData.ResultList> infoDataList;
    /**
     * Built in setAdapter over infoDataList. getVehicleData and saveVehicleInfo change that list
     * and then call notifyDataSetChanged on this adapter.
     */
    private VehicleListAdapter vehicleListAdapter;

    /**
     * 字体文件
     **/
    private Typeface typeface;
    /**
     * 手机语言
     */
    private int languageType;
    /**
     * 单位转换(km-mile)
     */
    private double ratioNum;
    /**
     * 骑行状态
     */
    private boolean isRecordTrack;
    /**
     * Set by startNaviRide and cleared when the end-navigation dialog is confirmed. While it is
     * true, the location listener records points into naviLocArray and checks the distance to the
     * destination, and nearbySearchResult stores the looked-up name as the navigation start.
     */
    private boolean isNavigate;

    /**
     * Re-read from preferences in every onResume. Uploads and the track-record button only run
     * when this is true.
     */
    private boolean isLogin;
    /**
     * Starts from the saved preference in onResume, and a "+UNIT=0" or "+UNIT=1" reply from the
     * vehicle replaces it. showUnitView derives ratioNum from it and writes it back to
     * preferences.
     */
    private boolean isKMH;
    /**
     * The lock and light flags are flipped as soon as the user taps, before the vehicle confirms.
     * The "+LOCK=?" or "HLGT=?" query sent 200 ms later lets parseStrData overwrite them with the
     * vehicle's own answer.
     */
    private boolean isLocked;
    private boolean isLightOn;
    /**
     * Set from "+MODE" replies and stepped by gearUp and gearDown. Those two compare it against
     * per-type limits before any command is sent.
     */
    private int gearNum;             //档位
    /**
     * The last odometer reading after the divide-by-ten in showMileageView. A ride's start and end
     * distances are snapshots of this value, so ride distance comes from the vehicle's odometer,
     * not from GPS.
     */
    private float odoDis;           // Odo里程
    private String loginUserId;
    private String userToken;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Wall-clock milliseconds of the last accepted location fix. It stays 0 until the first fix is
     * accepted, which turns the jump filter in the location listener off for that first fix.
     */
    private long oldChangeTime;
    /**
     * 主页轮播
     */
    private List<PagerItem> pagerItems;
    private ArrayList<String> carouselUrls;
    /**
     * One dot per carousel page. initDotLayout rebuilds it and the page-change listener highlights
     * the entry at the current position.
     */
    private List<ImageView> dotViewList;

    /**
     * 地图SDK
     */
    private Location mLocation;
    private LocationManager mLocationManager;
    /**
     * Null until onMapReady runs. drawMarkerJ checks for null, but several other callers use it
     * directly.
     */
    private GoogleMap googleMap;
    private String searchResultAddress;
    private String searchResultId;
    /**
     * The destination's place id, kept after searchResultId is cleared. continueGetNavRouteData
     * re-requests directions from the rider's newest position to this id.
     */
    private String endPlaceId;
    /**
     * The latest route, set by analysisRouteResult and drawn by handler message 2200.
     * startTrackRide clears the map only when a route has been set here.
     */
    private PolylineOptions lineOptions;
    /**
     * The last point of the latest route. The location listener measures the remaining distance
     * against it to end navigation automatically.
     */
    private LatLng endLatLng;
    private Polyline polyline;
    private PolylineOptions rectOptions;
    /**
     * Position of the previous accepted fix. Paired with oldChangeTime to estimate speed between
     * fixes.
     */
    private LatLng oldLatLng;
    public Double nowLatitude = 0.0d;
    public Double nowLongitude = 0.0d;
    public Double distanceDes;
    /**
     * Null until the first location fix. Callers that centre the camera or draw the position
     * marker check it first.
     */
    private LatLng nowLatlng;
    /**
     * The only marker that is kept as a reference: the current-position marker. Callers remove it
     * before drawing a new one, so one position marker stays on the map.
     */
    private Marker oldMarker;

    private PosSearchedAdapter searchedAdapter;
    private ArrayList<MapSearchResultItem> mapSearchResultItems;
    /**
     * Points of the ride being tracked. Every new fix adds to it, and the whole list is set on a
     * fresh polyline.
     */
    private List<LatLng> pointList;
    /**
     * Seconds counted by the COUNTING message. It is reset to 0 when tracking or navigation
     * starts.
     */
    private long recordTime = 0;
    /**
     * The start and end place names are filled by nearbySearchResult. Which one is filled depends
     * on whether a ride is being tracked, a route is being navigated, or neither, at the moment
     * the lookup answers.
     */
    private String trackStartName = "";
    private String trackEndName = "";
    private String naviStartName = "";
    private String naviEndName = "";
    /**
     * 动画
     **/
    ObjectAnimator mapFadeIn;
    /**
     * The four fade animators are built once in initViewAnimator and restarted on the same views
     * each time.
     */
    ObjectAnimator mapFadeOut;
    ObjectAnimator detailFadeIn;
    ObjectAnimator detailFadeOut;
    /**
     * Total route distance and duration reported by routeDisAndTime.
     */
    private int mapDistance = 0;
    private int mapDuration = 0;
    /**
     * 用户信息
     **/
    String avatarUrl;
    private String userName = "";
    /* 行程里程 */
    private int tripDis = 0;

    /**
     * Seconds the vehicle has been connected, counted by CONNECTION_TIMING. It is sent as the
     * timelog when the vehicle disconnects.
     */
    private long connectTime = 0;
    /**
     * Running number of pause markers. It is drawn as the label inside each marker.
     */
    private int pauseNum = 0;
    /**
     * 速度
     **/
    private float speedValue = 0.0f;
    /**
     * 自定义变量
     **/
    private final int MILEAGE_TYPE_TRIP = 1;
    private final int MILEAGE_TYPE_ODO = 2;
    /**
     * These are the message codes for msgHandler. UPLOAD_RECORD + 3 (15) is also used for the
     * navigation upload. 1100 and 2200 are literal codes for refreshing search results and drawing
     * the route. A new code must avoid 10 through 15, 101, 1100 and 2200.
     */
    private final int COUNTING = 10;
    private final int TRACK_SIGN = 11;
    private final int UPLOAD_RECORD = 12;
    private final int CAPTURING_AND_SHOW = 13;
    private final int FINISH_TRACKING = 14;
    private final int CONNECTION_TIMING = 101;
    /**
     * The highest value passed through showSpeedView since the last reset, in the same
     * divided-by-ten units as the display. Starting a ride or navigation resets it to 0.
     */
    private float maxSpeed = 0.0f;
    /**
     * Debounce flag for the light, lock and gear controls. It is set on tap and cleared by the
     * delayed status query, so further taps within about 200 ms are ignored.
     */
    private boolean isClick;
    /* 当前详情页显示的车辆是否为已连接的车辆 */
    private boolean receiveData = false;
    /**
     * Gear ceiling used by gearUp for two vehicle types. A "+GEARMODE=0" reply sets it to 3 and a
     * "+GEARMODE=1" reply sets it to 5.
     */
    private int qwhs11maxGear = 3;
    /* 用于存储上一次获取到的Odo，如果没有odo就不提交了 */
    private float vehicleOdo = -1;
    /**
     * Address and name of the connected device, captured when the connection code is accepted. The
     * disconnect branch uses them because the device may no longer be available by then.
     */
    private String bleMac = "";
    private String bleName = "";

    /**
     * odoDis snapshots taken when a ride or navigation starts and ends. trackDis is their
     * difference.
     */
    public float startTrackDis = 0;
    public float endTrackDis = 0;
    /**
     * Ride distance in odometer units. Saving, uploading and the saved-or-not dialog all check
     * that it is above 0.1.
     */
    private float trackDis = 0;
    /**
     * One-shot permission to upload a tracked ride. endTracking sets it when the distance
     * qualifies, and the first UPLOAD_RECORD that runs clears it. The nearby-place lookup and the
     * 6-second fallback can both trigger an upload, but only one goes out.
     */
    private boolean canSaveTrackData;
    /**
     * The open end-navigation dialog. end_Navigation uses it to avoid opening a second one.
     */
    private Dialog endNavigationDialog;

    /**
     * 轨迹数据
     */
    private JSONArray trackLocArray;
    /**
     * Positions of pause markers during a tracked ride. Created in startTrackRide and uploaded as
     * suspendArr.
     */
    private JSONArray pauseLocArray;
    /**
     * Created in onItemClick when a destination is picked. startNaviRide and the location listener
     * add points to it, and it is uploaded with rideType "1".
     */
    private JSONArray naviLocArray;

    /*因为谷歌需要重新获取导航路线数据，为了限制一直获取，做禁用判断*/
    private boolean isRequestRouteData;
    /**
     * 画笔/画布
     */
    private Paint textPaint;
    /**
     * Prepared once in initPausePoint. drawTrackSign needs photoBg, textPaint and both rects, so
     * that call has to come before any pause marker is drawn.
     */
    private Bitmap photoBg;
    private Bitmap newIcon;
    private int bgWidth;
    private int bgHeight;
    private Rect bitmapSrc;
    private Rect bitmapDst;
    /**
     * Debug counter for location updates shown in locChange. It starts at 1 and is
     * pre-incremented, so the first update shows 2.
     */
    private int locationChangeTime = 1;
    /**
     * Cache file written by showShareImg. The share_ok button passes it to the share intent.
     */
    private File shareImgFile;

    /**
     * Static, so it is shared by every instance of this fragment. The connection-code and data
     * broadcasts set it, disconnection clears it, and askVehicle sends no queries while it is
     * false.
     */
    private static boolean isConnect = false;
    /**
     * Set from the top bit of the state byte in the 14-byte frame with command 0x02.
     */
    private boolean isPush = false;

    public static VehicleFragment newInstance() {
        VehicleFragment fragment = new VehicleFragment();
        return fragment;
    }

    /**
     * The activity is cast here once. The map open and close buttons later call showTab through
     * this reference.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        showTabLayout = (ShowTabLayout) getActivity();
    }

    /**
     * initEvent runs before any view exists. It keeps the screen on, reads preferences, sets the
     * language and registers the Bluetooth receiver. The carousel lists are created here because
     * initLooperImg, which runs from onCreateView, adds to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
        pagerItems = new ArrayList<>();
        carouselUrls = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflating only once lets a recreated view keep its state. ButterKnife is still rebound
        // every time because onDestroyView unbinds it.
        if (null == inflateView) {
            inflateView = inflater.inflate(R.layout.fragment_vehicle, container, false);
        }
        unbinder = ButterKnife.bind(this, inflateView);
        // initView runs on every onCreateView. Each call adds the cached carousel URLs to
        // pagerItems again and starts another carousel request.
        initView();
        return inflateView;
    }

    /**
     * The order here matters. The search list and its adapter exist before the text watcher can
     * deliver results. The RouteUtils listeners are registered before any search or route request
     * is made. setAdapter creates infoDataList, which onResume's getVehicleData then fills. The
     * map arrives later, asynchronously, through onMapReady.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        routeEt.addTextChangedListener(this);
        enableGPS();
        initPausePoint();
        pointList = new ArrayList<>();
        mapSearchResultItems = new ArrayList<>();
        searchResult.setOnItemClickListener(this);
        searchedAdapter = new PosSearchedAdapter(mapSearchResultItems, getContext());
        searchResult.setAdapter(searchedAdapter);
        RouteUtils.setOnRouteAnalysisListener(this);
        RouteUtils.setOnNearbyPlaceListener(this);
        initGoogleMap();
        setAdapter();
    }

    /**
     * Reloads login, user and unit state from preferences on every resume. A user who logged in or
     * changed units elsewhere sees the change here.
     */
    @Override
    public void onResume() {
        super.onResume();
        isKMH = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true);
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        if (isLogin) {
            userToken = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
            loginUserId = preferences.getString(Constants.PREFERENCES_USER_ID, "");
            avatarUrl = preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, "");
            if (!TextUtils.isEmpty(avatarUrl)) {
                Log.i("sasasas", avatarUrl);
                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + avatarUrl, vehicle_user_avatar,
                        Utils.getPortraitImageOptions());
            }
        } else {
            vehicle_user_avatar.setImageDrawable(getResources().getDrawable(R.mipmap.avatar_photo));
        }
        // Queries the connected vehicle's state on every resume. It does nothing while isConnect
        // is false.
        askVehicle();
        if (isLogin) {
            // The vehicle list comes from the server only for a logged-in user. Otherwise the list
            // keeps whatever it already holds.
            getVehicleData();
        }
        String profile = preferences.getString(Constants.PREFERENCES_USER_PROFILE, "");
        userName = preferences.getString(Constants.PREFERENCES_USERNAME, "");
        vehicle_user_profile.setText(profile);
        vehicle_username.setText(userName);
        // showUnitView also writes isKMH back to preferences, so this call saves the value that
        // was just read.
        showUnitView(isKMH);
    }

    /**
     * 设置轮播图下面的点
     */
    private void initDotLayout() {
        // Rebuilds the dots from scratch on every call, one per carousel item, so the dot count
        // follows pagerItems after a refresh.
        dotLayout = inflateView.findViewById(R.id.vehicle_main_dot_layout);
        dotLayout.removeAllViews();
        dotViewList = new ArrayList<>();
        for (int i = 0; i < pagerItems.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT));
            params.leftMargin = (int) getResources().getDimension(R.dimen.x2);
            params.rightMargin = (int) getResources().getDimension(R.dimen.x2);
            // The first dot starts highlighted to match the pager's first page. The page-change
            // listener moves the highlight after that.
            if (0 == i) {
                imageView.setBackgroundResource(R.mipmap.show_point_light);
            } else {
                imageView.setBackgroundResource(R.mipmap.show_point_normal);
            }
            dotLayout.addView(imageView, params);
            dotViewList.add(imageView);
        }
    }

    /**
     * Runs from onCreate, where getActivity() is already attached. preferences and editor come
     * from the application-wide instance and are used by onResume and every save afterwards.
     */
    private void initEvent() {
        parentActivity = getActivity();
        parentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        mContext = getContext();
        // languageType must be set before any directions or nearby-place URL is built, because
        // both read it.
        getLanguageType();
        // Registered here and unregistered in onDestroy, so broadcasts keep arriving while the
        // view is destroyed and before it is recreated.
        registerMyBroadcast();
    }

    private void initView() {
        initLooperImg();
        setSlideshow();

        // The font is loaded from assets and applied to both go buttons.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Antonio-Bold-unhinted.ttf");
        mainGoBtn.setTypeface(typeface);
        detailGoBtn.setTypeface(typeface);
        initViewAnimator();
    }

    /**
     * Builds one fade-in and one fade-out for the map overlay and for the detail panel. The click
     * handlers just start them.
     */
    private void initViewAnimator() {
        mapFadeIn = setFadeInAnimator(layoutMainMap);
        mapFadeOut = setFadeOutAnimator(layoutMainMap);
        detailFadeIn = setFadeInAnimator(layoutVehicleDetail);
        detailFadeOut = setFadeOutAnimator(layoutVehicleDetail);
    }

    /**
     * Alpha goes from 1 to 0 over 200 ms. The view is set GONE when the animation ends, so after
     * fading it takes no space and gets no touches.
     */
    private ObjectAnimator setFadeOutAnimator(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        return animator;
    }

    /**
     * The view becomes VISIBLE when the animation starts, so the alpha change from 0 to 1 can be
     * seen. A view that was GONE would otherwise never show.
     */
    private ObjectAnimator setFadeInAnimator(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
        return animator;
    }

    /**
     * The vehicle list scrolls horizontally. The adapter calls back into showNoneVehicleView and
     * showVehicle.
     */
    private void setAdapter() {
        infoDataList = new ArrayList<>();
        vehicleListAdapter = new VehicleListAdapter(infoDataList, getContext(), getFragmentManager());
        vehicleListRv.setAdapter(vehicleListAdapter);
        vehicleListAdapter.setOnShowNoneVehicleView(this);
        vehicleListAdapter.setOnShowVehicleDetailView(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vehicleListRv.setLayoutManager(linearLayoutManager);
    }

    /**
     * The empty placeholder and the list are shown or hidden as opposites, so exactly one of them
     * is visible.
     */
    @Override
    public void showNoneVehicleView(boolean isShowNone) {
        noneVehicleLayout.setVisibility(isShowNone ? View.VISIBLE : View.GONE);
        vehicleListRv.setVisibility(isShowNone ? View.GONE : View.VISIBLE);
    }

    /**
     * receiveData is reset first, so a vehicle that does not match the connected device gets no
     * live readings. It becomes true only when this vehicle's MAC equals the connected device's
     * address. The detail panel then fades in with either the connected or the disconnected
     * layout.
     */
    @Override
    public void showVehicle(HomepageInfoData.ResultList vehicleData) {
        boolean isConnected = false;
        receiveData = false;
        // Both the service instance and its current device are checked for null, because a vehicle
        // can be shown while nothing is connected.
        if (null != LFBluetootService.getInstent() && null != LFBluetootService.getInstent().getCurrentDevice()) {
            if (vehicleData.getMac().equals(LFBluetootService.getInstent().getCurrentDevice().getAddress())) {
                isConnected = true;
                receiveData = true;
            }
        }
        askVehicle();
        initDetailUi(isConnected, vehicleData);
        detailFadeIn.start();
    }

    /**
     * The title callback reads pagerItems at display time, so a refreshed list shows new titles
     * without a new adapter. The item-click listener does nothing.
     */
    private void setSlideshow() {
        vehicleMainSlPager.setData(mInnerAdapter, new SobLooperPager.BindTitleListener() {
            @Override
            public String getTitle(int position) {
                return pagerItems.get(position).getTitle();
            }
        });

        vehicleMainSlPager.setOnItemClickListener(new SobLooperPager.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {

            }
        });
        vehicleMainSlPager.setOnPageChangeListener(new SobLooperPager.OnPageChangeListener() {
            @Override
            public void onPageChanged(int position) {
                // Only the dot at the new position is lit and every other dot is reset.
                // dotViewList has to be built before the first page change.
                for (int i = 0; i < dotViewList.size(); i++) {
                    if (i == position) {
                        dotViewList.get(position).setBackgroundResource(R.mipmap.show_point_light);
                    } else {
                        dotViewList.get(i).setBackgroundResource(R.mipmap.show_point_normal);
                    }
                }
            }
        });
    }

    /**
     * One receiver handles every Bluetooth event. An accepted connection code starts the connect
     * timer and requests the device id. Connect and disconnect switch the detail panel. A data
     * broadcast carries either a text reply, handled by parseStrData, or a binary frame,
     * recognised by its length and leading bytes.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();

            // Connection is confirmed here, not at GATT connect. The device address and name are
            // cached for the disconnect record, and the connect-time counter restarts from 0.
            if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                isConnect = true;
                Log.d(TAG, action);
                bleMac = LFBluetootService.getInstent().getCurrentDevice().getAddress();
                bleName = LFBluetootService.getInstent().getCurrentDevice().getName();
                // Pending timer messages are removed before the counter is reset and restarted, so
                // only one once-a-second chain runs. Two chains would make connectTime count twice
                // as fast.
                msgHandler.removeMessages(CONNECTION_TIMING);
                connectTime = 0;
                msgHandler.sendEmptyMessage(CONNECTION_TIMING);
                // The vehicle answers this request with its id string. parseStrData recognises
                // that reply, sets vehicleType and registers the vehicle with the server.
                LFBluetootService.getInstent().sendString("GETDEVID");
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                Log.d(TAG, action);
                showConnected();
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, action);
                isConnect = false;
                HomepageInfoData.ResultList vehicleData = new HomepageInfoData.ResultList();
                vehicleData.setMac(bleMac);
                vehicleData.setVersion(vehicleType);
                vehicleData.setModel(bleName);
                vehicleData.setBluetooth(bleName);
                vehicleData.setBleuuid("3947dda0-70b8-4c7b-bcc3-0002a5d5c51b");
                // vehicleOdo stays at -1 until an odometer frame arrives. In that case no mileage
                // is set, so an unknown reading is not saved as 0.
                if (vehicleOdo >= 0) {
                    vehicleData.setMileage(String.valueOf(vehicleOdo));
                }
                vehicleData.setTimelog(String.valueOf(connectTime));
                saveVehicleInfo(vehicleData);
                msgHandler.removeMessages(CONNECTION_TIMING);
                showDisconnected(vehicleData);
                if (isRecordTrack) {
                    isRecordTrack = false;
                    endTracking(true);
                }
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, action);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, action);
                isConnect = true;
                //接收数据广播
                byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                String string = BytesUtils.BytesToString(data);
                Log.i(TAG, "ACTION_DATA_AVAILABLE data==" + string);
                // Text parsing runs before the receiveData check, so the vehicle can be identified
                // by its id reply even when the panel shows another vehicle. The frame parsing
                // below only runs for the vehicle being shown.
                parseStrData(new String(data));
                if (!receiveData) {
                    return;
                }
                if (data.length == 0) {
                    return;
                }

                // 10-byte frame: first byte 0xAA, last byte 0xBB, and byte 8 must equal the XOR
                // checksum computed by YiHuoUtil.getXor_0_2. Byte 1 is the command and selects
                // which of the decoded fields are used.
                if (data.length == 10 && (data[0] & 0xFF) == 0xAA && (data[9] & 0xFF) == 0xBB) {
                    if ((YiHuoUtil.getXor_0_2(data) & 0xFF) == (data[8] & 0xFF)) {
                        Log.i("VehicleFragment---聆动1.0协议---", "data==" + BytesUtils.BytesToString(data));
                        //命令字
                        int parsingSe = data[1] & 0xFF;
                        //电池电量
                        int batteryLevel = data[3] & 0xFF;
                        //----
                        byte[] rangeOneResult = new byte[]{data[4], data[5],};
                        // The three big-endian ranges overlap on purpose. Speed comes from bytes
                        // 4–5, trip from bytes 3–4, and odometer from bytes 5–7. For example,
                        // bytes 3–4 of 0x01 0x2C give trip 300, which shows as 30.0. Each command
                        // reads only the values it needs.
                        byte[] rangeTwoResult = new byte[]{data[3], data[4],};
                        byte[] rangeThreeResult = new byte[]{data[5], data[6], data[7],};
                        int speedCount = ((rangeOneResult[0] & 0xFF) << 8) | (rangeOneResult[1] & 0xFF);
                        int tripCount = ((rangeTwoResult[0] & 0xFF) << 8) | (rangeTwoResult[1] & 0xFF);
                        int odoCount = ((rangeThreeResult[0] & 0xFF) << 16) | ((rangeThreeResult[1] & 0xFF) << 8) |
                                (rangeThreeResult[2] & 0xFF);

                        switch (parsingSe) {
                            case 0xA1:
                                // The battery value is clamped to 0..100 before it is shown.
                                // Masking with 0xFF already keeps it within 0..255.
                                if (batteryLevel < 0) {
                                    batteryLevel = 0;
                                } else if (batteryLevel > 100) {
                                    batteryLevel = 100;
                                }
                                showBatteryView(batteryLevel);
                                // The raw speed cap depends on vehicle type: 700, 990, or 350 for
                                // every other type. After showSpeedView divides by ten, that is
                                // 70, 99 or 35.
                                if (vehicleType.equals("SDRM01")) {
                                    speedCount = speedCount > 700 ? 700 : speedCount;
                                } else if (vehicleType.equals("fmi01")) {
                                    speedCount = speedCount > 990 ? 990 : speedCount;
                                } else {
                                    speedCount = speedCount > 350 ? 350 : speedCount;
                                }
                                showSpeedView(speedCount);
                                break;
                            // Command 0xA2 carries only trip and odometer. The odometer also
                            // updates odoDis and vehicleOdo through showMileageView.
                            case 0xA2:
                                showMileageView(MILEAGE_TYPE_TRIP, tripCount);
                                showMileageView(MILEAGE_TYPE_ODO, odoCount);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // 15-byte frame: first byte 0x01, second byte 0x0F, and byte 14 must match the
                // checksum from YiHuoUtil.getXor_0_1. Battery is byte 3, trip is bytes 6–7,
                // odometer is bytes 8–11, and speed is bytes 12–13.
                if (data.length == 15 && (data[0] & 0xFF) == 0x01 && (data[1] & 0xFF) == 0x0F) {
                    if ((YiHuoUtil.getXor_0_1(data) & 0xFF) == (data[14] & 0xFF)) {
                        Log.i("VehicleFragment---锂电2号新协议（15字节）---", "data==" + BytesUtils.BytesToString(data));
                        //命令字
                        int parsingSe = data[0] & 0xFF;
                        //电池电量
                        int batteryLevel = data[3] & 0xFF;
                        //----
                        byte[] rangeOneResult = new byte[]{data[6], data[7],};
                        byte[] rangeTwoResult = new byte[]{data[8], data[9], data[10], data[11],};
                        byte[] rangeThreeResult = new byte[]{data[12], data[13],};

                        // For example, bytes 12–13 of 0x00 0xFA give speedCount 250, shown as 25.
                        // Bytes 8–11 of 0x00 0x00 0x04 0xD2 give odoCount 1234, shown as 123.4.
                        int speedCount = ((rangeThreeResult[0] & 0xFF) << 8) | (rangeThreeResult[1] & 0xFF);
                        int tripCount = ((rangeOneResult[0] & 0xFF) << 8) | (rangeOneResult[1] & 0xFF);
                        int odoCount = ((rangeTwoResult[0] & 0xFF) << 24) | ((rangeTwoResult[1] & 0xFF) << 16) |
                                ((rangeTwoResult[2] & 0xFF) << 8) | (rangeTwoResult[3] & 0xFF);

                        // The guard above already requires byte 0 to be 0x01, so this frame always
                        // takes the 0x01 case.
                        switch (parsingSe) {
                            case 0x01:
                                if (batteryLevel < 0) {
                                    batteryLevel = 0;
                                } else if (batteryLevel > 100) {
                                    batteryLevel = 100;
                                }
                                batteryLevel = batteryLevel > 100 ? 100 : batteryLevel;
                                // The activity-wide running flag follows the raw speed: any
                                // non-zero speed marks the vehicle as moving.
                                if (speedCount > 0) {
                                    MainActivity.isRunning = true;
                                } else {
                                    MainActivity.isRunning = false;
                                }
                                showBatteryView(batteryLevel);
                                showSpeedView(speedCount);
                                showMileageView(MILEAGE_TYPE_TRIP, tripCount);
                                showMileageView(MILEAGE_TYPE_ODO, odoCount);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // 14-byte frame whose first byte is 0x01, 0x02 or 0x04. The state byte is byte 3
                // and the battery is byte 10. No checksum is checked for this form.
                if (data.length == 14 && ((data[0] & 0xFF) == 0x02 || (data[0] & 0xFF) == 0x04 || (data[0] & 0xFF) == 0x01)) {
                    Log.i("VehicleFragment---锂电2号新协议（14字节）---", "data==" + BytesUtils.BytesToString(data));
                    //命令字
                    int parsingSe = data[0] & 0xFF;
                    //状态字节
                    int stateCount = data[3] & 0xff;
                    //电池电量
                    int batteryLevel = data[10] & 0xff;
                    // A single hex digit is padded to two, so a state of 0x05 becomes "05" before
                    // it is converted back.
                    String hexString = Integer.toHexString(stateCount);
                    if (hexString.length() < 2) {
                        hexString = "0" + hexString;
                    }

                    switch (parsingSe) {
                        case 0x01:
                            break;
                        case 0x02:
                            // The return ends onReceive entirely, not just this case, so nothing
                            // below runs for that vehicle type.
                            if (vehicleType.equals("rch02")) {
                                return;
                            }
                            // The state byte becomes an 8-character binary string and its first
                            // character is the top bit. For example, 0x85 becomes "85", then 133,
                            // then "10000101", and the leading '1' sets isPush.
                            String format = String.format("%08d", Integer.parseInt(Integer.toBinaryString(Integer.parseInt(hexString, 16))));
                            char pushBit = format.charAt(0);
                            if (pushBit == '1') {
                                isPush = true;
                            } else {
                                isPush = false;
                            }
                            // The gear display is refreshed with the current gearNum. The frame
                            // itself carries no gear value.
                            showGear(gearNum);
                            break;
                        case 0x04:
                            // The battery in this form is shown for one vehicle type only. For
                            // every other type the receiver returns here.
                            if (!vehicleType.equals("mtu01")) {
                                return;
                            }
                            batteryLevel = batteryLevel > 100 ? 100 : batteryLevel;
                            showBatteryView(batteryLevel);
                            break;
                        default:
                            break;
                    }
                }
                // A frame starting 0x01 0x0B also matched the 14-byte block above, where its
                // command case does nothing, so it is decoded here. Battery is byte 2, trip is
                // bytes 5–6, odometer is bytes 7–10, and speed is bytes 11–12.
                if (data.length == 14 && (data[0] & 0xFF) == 0x01 && (data[1] & 0xFF) == 0X0B) {
                    Log.i("VehicleFragment---锂电2号 14字节 huas03--", "data==" + BytesUtils.BytesToString(data));
                    //电池电量
                    int batteryLevel = data[2] & 0xff;
                    //----
                    byte[] rangeThree = new byte[]{data[11], data[12],};
                    byte[] rangeOne = new byte[]{data[5], data[6],};
                    byte[] rangeTwo = new byte[]{data[7], data[8], data[9], data[10],};
                    // For example, bytes 11–12 of 0x01 0x2C give nowSpeed 300, shown as 30 at a
                    // ratio of 1, or as 19 (18.6 rounded) in miles.
                    int nowSpeed = ((rangeThree[0] & 0xFF) << 8) | (rangeThree[1] & 0xFF);
                    int trip = ((rangeOne[0] & 0xFF) << 8) | (rangeOne[1] & 0xFF);
                    int odo = ((rangeTwo[0] & 0xFF) << 24) | ((rangeTwo[1] & 0xFF) << 16) | ((rangeTwo[2] & 0xFF) <<
                            8) | (rangeTwo[3] & 0xFF);
                    int batteryLevelInt = Math.min(batteryLevel, 100);
                    showBatteryView(batteryLevelInt);
                    showSpeedView(nowSpeed);
                    showMileageView(MILEAGE_TYPE_TRIP, trip);
                    showMileageView(MILEAGE_TYPE_ODO, odo);
                }
            }

        }
    };
    /* 重复执行的定时任务 */
    private Handler msgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every case runs on the main looper, so views can be touched directly. COUNTING and
            // CONNECTION_TIMING re-post themselves each second until their code is removed. The
            // other codes are one-off steps of tracking, uploading, capturing, searching and route
            // drawing.
            switch (msg.what) {
                // One tick per second: the same elapsed time is written to the map, the riding
                // status and the detail panel.
                case COUNTING:
                    recordTime++;
                    mapTripTime.setText(ChangeToHour.SecondToMin(recordTime));
                    riding_time.setText(ChangeToHour.SecondToMin(recordTime));
                    vehicle_riding_time.setText(ChangeToHour.SecondToMin(recordTime));
                    Log.i("VehicleFragmenttracking_status", "recordTime==" + recordTime);
                    // The next tick is scheduled from inside this one. Removing COUNTING messages
                    // is the only way to stop it.
                    msgHandler.sendEmptyMessageDelayed(COUNTING, 1000);
                    break;
                // Drops a numbered pause marker at the current position. The position is added to
                // pauseLocArray only while a ride is being tracked.
                case TRACK_SIGN:
                    Log.i("VehicleFragmenttracking_operation", "sign_in_map");
                    if (isRecordTrack) {
                        Log.i("tracking_operation", "put_LatLng_to_jsonArray");
                        JSONObject obj1 = toolUtil.changeDataToJson(0, nowLongitude, nowLatitude);
                        pauseLocArray.put(obj1);
                    }
                    // pauseNum is incremented before the label is drawn, so the first marker reads
                    // "1".
                    pauseNum += 1;
                    drawTrackSign(String.valueOf(pauseNum));
                    drawMarkerJ(nowLatlng, -1, newIcon);
                    // The bitmap is recycled right after the marker is added. drawTrackSign makes
                    // a new one for the next marker.
                    newIcon.recycle();
                    break;
                case UPLOAD_RECORD:
                    if (isLogin) {
                        Log.i("VehicleFragmenttracking_operation", "uploadTrackRecord");
                        // Clearing canSaveTrackData before sending means that when the
                        // nearby-place path and the delayed fallback both send this message, only
                        // the first upload goes out.
                        if (trackDis > 0.1 && canSaveTrackData) {
                            canSaveTrackData = false;
                            String trackLocData = toolUtil.changeJsonToData(trackLocArray);
                            String pauseLocData = toolUtil.changeJsonToData(pauseLocArray);
                            String timeSecond = String.valueOf(System.currentTimeMillis() / 1000);
                            Log.i("VehicleFragmenttracking_operation", "locArray==" + trackLocData);
                            Log.i("VehicleFragmenttracking_operation", "pauseArray==" + pauseLocData);
                            // Distance is multiplied by 1000 and speed is divided by 3.6, both to
                            // one decimal place. For example, trackDis 2.35 becomes "2350.0" and
                            // maxSpeed 36 becomes "10.0". rideType "2" marks a tracked ride.
                            String trackDisSave = String.format("%.1f", trackDis * 1000);
                            String timeSave = String.valueOf(recordTime);
                            String speedSave = String.format("%.1f", maxSpeed / 3.6);
                            uploadTrackRecord(userToken, timeSecond, trackDisSave, timeSave, speedSave, "2",
                                    trackLocData, trackStartName, trackEndName, pauseLocData);
                        }
                    }
                    break;
                case CAPTURING_AND_SHOW:
                    showShareImg();
                    break;
                // Fills the summary views and switches to the capture layout. The capture itself
                // waits another 200 ms, so the new layout can be drawn before the screenshot is
                // taken.
                case FINISH_TRACKING:
                    loadingTrackData();
                    showCapturingView();
                    msgHandler.sendEmptyMessageDelayed(CAPTURING_AND_SHOW, 200);
                    break;
                // Code 15 uploads a navigated route with rideType "1", the navigation start and
                // end names, and no pause points.
                case UPLOAD_RECORD + 3:
                    if (isLogin) {
                        Log.i("recordRoute", "uploadTrackRecord");
                        String trackLocData = toolUtil.changeJsonToData(naviLocArray);
                        String timeSecond = String.valueOf(System.currentTimeMillis() / 1000);
                        Log.i("recordRoute", "locArray==" + trackLocData);
                        String trackDisSave = String.format("%.1f", trackDis * 1000);
                        String timeSave = String.valueOf(recordTime);
                        String speedSave = String.format("%.1f", maxSpeed / 3.6);
                        uploadTrackRecord(userToken, timeSecond, trackDisSave, timeSave, speedSave, "1",
                                trackLocData, naviStartName, naviEndName, "");

                    }
                    break;
                // New search results are shown by making the list visible and telling its adapter.
                case 1100:
                    Log.i("recordRou", "刷新数据");
                    searchResult.setVisibility(View.VISIBLE);
                    searchedAdapter.notifyDataSetChanged();
                    break;
                // The map is cleared before the new route is drawn, so an updated route replaces
                // the old one. Clearing also removes the position marker, so both markers are
                // redrawn after the line.
                case 2200:
                    if (null != lineOptions) {
                        googleMap.clear();
                        Polyline polyline = googleMap.addPolyline(lineOptions);
                        polyline.setWidth(12);
                        polyline.setColor(getResources().getColor(R.color.dial_blue));
                        polyline.setGeodesic(false);
                    }
                    Log.i("执行001", "drawMarkerJ1335");
                    // This adds a new position marker without removing oldMarker first, because
                    // the map clear above already removed it.
                    drawMarkerJ(nowLatlng, R.mipmap.now_loc, null);
                    drawMarkerJ(endLatLng, R.mipmap.location_end, null);
                    exitNavigationBtn.setVisibility(View.VISIBLE);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 13));
                    hideInput();
                    break;
                // Counts connected seconds. Only the disconnect branch and onDestroyView stop it.
                case CONNECTION_TIMING:
                    connectTime++;
                    msgHandler.sendEmptyMessageDelayed(CONNECTION_TIMING, 1000);
                    break;
            }
        }
    };

    /**
     * 获取系统语言
     */
    private void getLanguageType() {
        // Only the first configured locale counts. Any "zh" language gives 0 and everything else
        // gives 1. That value picks the direction text and the language of map requests.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            languageType = 0;
        } else {
            languageType = 1;
        }
    }

    /**
     * Only GPS is checked here. If it is off, a dialog offers the system location settings. The
     * network provider is not considered.
     */
    private void enableGPS() {
        LocationManager locationManager = (LocationManager) parentActivity.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
            builder.setMessage(R.string.open_gps);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });
            builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.show();
        }
    }

    /**
     * Registers the newly identified vehicle with the server, with mileage and time log set to
     * "0". It reads the service's current device directly, so it has to run while a device is
     * connected, as it does from the id reply.
     */
    private void updateVehicleData() {
        Log.i("VehicleFragmentuploadTTest", "装载数据");
        HomepageInfoData.ResultList vehicleData = new HomepageInfoData.ResultList();
        vehicleData.setModel(LFBluetootService.getInstent().getCurrentDevice().getName());
        vehicleData.setBluetooth(LFBluetootService.getInstent().getCurrentDevice().getName());
        vehicleData.setMac(LFBluetootService.getInstent().getCurrentDevice().getAddress());
        vehicleData.setVersion(vehicleType);
        vehicleData.setBleuuid("3947dda0-70b8-4c7b-bcc3-0002a5d5c51b");
        vehicleData.setMileage("0");
        vehicleData.setTimelog("0");
        // The gear password request and the vehicle save are started one after the other and do
        // not wait for each other.
        saveGearPswd(vehicleData);
        saveVehicleInfo(vehicleData);
    }

    /* 车辆状态解析 */
    private void parseStrData(String code_ok) {
        try {
            // The string is turned back into UTF-8 bytes and decoded again as GBK. The result,
            // reply, is what every check below uses.
            String reply = new String(code_ok.getBytes("utf-8"), "gbk");
            Log.i("VehicleFragmentparseStrData(String code_ok)", "code_ok==" + reply);
            // An id reply sets the static vehicleType that the speed caps, gear limits and detail
            // layout all switch on. It is handled before the receiveData check, so any connected
            // vehicle gets identified.
            if (reply.contains("imoogoo") || reply.contains("imoog") || reply.contains("moogoo")) {
                Log.i("testst", "vehicleType==" + reply);
                test_imgoo.setText(reply);
                vehicleType = getVehicleType(reply);
                updateVehicleData();
                Log.i(TAG, "vehicleType==" + vehicleType);
            }
            // The remaining replies change the detail panel, so they apply only when the panel
            // shows the connected vehicle.
            if (!receiveData) {
                return;
            }
            String result;
            //获取骑行模式密码
            if (reply.startsWith("+FCPWRD=") && reply.length() >= 12) {
                // Takes the four characters after the 8-character prefix. For example,
                // "+FCPWRD=1234" gives "1234". The value is saved locally and also sent to the
                // server.
                result = reply.substring(8, 12);
                editor.putString(Constants.PREFERENCES_BLUETOOTH_LOCK_PASSWORD, result).apply();
                setGearPwd(result);
                test_is_receive.setText(result);
            }

            //显示档位
            if (reply.contains("+MODE")) {
                // Reads the single character at index 6. For example, "+MODE=2" gives gear 2. The
                // reply has to carry a digit at that position.
                gearNum = Integer.parseInt(reply.substring(6, 7));
                showGear(gearNum);
            }
            //显示单位
            if (reply.contains("UNIT")) {
                // Any reply containing UNIT re-renders the unit views. Only the exact forms
                // "+UNIT=0" and "+UNIT=1" change isKMH.
                if (reply.equals("+UNIT=0")) {
                    isKMH = true;
                } else if (reply.equals("+UNIT=1")) {
                    isKMH = false;
                }
                showUnitView(isKMH);
            }
            //显示前照灯
            if (reply.contains("HLGT")) {
                // This reply has no leading plus sign, unlike the other status replies. Only an
                // exact "HLGT=0" or "HLGT=1" changes the flag.
                if (reply.equals("HLGT=0")) {
                    isLightOn = false;
                } else if (reply.equals("HLGT=1")) {
                    isLightOn = true;
                }
                showLightView(isLightOn);
            }
            //显示锁车
            if (reply.contains("LOCK")) {
                if (reply.equals("+LOCK=0")) {
                    isLocked = false;
                } else if (reply.equals("+LOCK=1")) {
                    isLocked = true;
                }
                showLockView(isLocked);
            }
            //显示驾驶模式
            if (reply.contains("+DRIVMD")) {
                // An empty value is passed, so the buttons are redrawn without echoing the command
                // back to the vehicle.
                if (reply.equals("+DRIVMD=0")) {
                    // 运动驾驶模式
                    showDriveUi(driveS, driveD, "");
                } else if (reply.equals("+DRIVMD=1")) {
                    // 巡游驾驶模式
                    showDriveUi(driveD, driveS, "");
                }
            }
            //设置档位级数
            if (reply.contains("+GEARMODE")) {
                // This sets the gear ceiling that gearUp uses for the two vehicle types that query
                // it.
                if (reply.equals("+GEARMODE=0")) {
                    qwhs11maxGear = 3;
                } else if (reply.equals("+GEARMODE=1")) {
                    qwhs11maxGear = 5;
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * -------------------JSON数据请求-------------------------
     **/

    private void setGearPwd(final String gearPwd) {
        // Form fields for the server call. Token, user id and MAC come from preferences at call
        // time, not from this fragment's fields.
        Map<String, String> map = new HashMap<>();
        map.put("method", "updateGearPswd");
        map.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        map.put("uid", preferences.getString(Constants.PREFERENCES_USER_ID, ""));
        map.put("mac", preferences.getString(Constants.PREFERENCES_MAC, ""));
        map.put("pswd", gearPwd);
        // Volley POST to the user endpoint. A status of "0" is only logged, and errors are
        // ignored.
        StringRequest updateRequest = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        Log.d(TAG, "onResponse: updateGearPwd succeed");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley sends this map as the POST form body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(getContext()).addToRequestQueue(updateRequest);
    }

    /**
     * ----------------------蓝牙连接及指令发送----------------------------
     */

    private String getVehicleType(String markName) {
        // The whole reply is matched exactly against known id strings, and several ids map to the
        // same type. Any unmatched reply, including one with extra characters, becomes the type
        // unchanged. The raw reply is also written to a debug view.
        String value;
        switch (markName) {
            case "imoogoo-qwst01":
                value = "qwst01";
                break;
            case "imoogoo-qwhs05":
            case "imoogoo-qwhs06":
                value = "qwhs05";
                break;
            case "imoogoo-qwhs11":
            case "imoogoo-qwhs12":
                value = "qwhs11";
                break;
            case "imoogoo-qw31":
            case "imoogoo-qw25":
            case "imoogoo-qw29":
            case "imoogoo-qw33":
            case "imoogoo-qw36":
                value = "X8_new";
                break;
            case "imoogoo-qw05":
                value = "qw05";
                break;
            case "imoogoo-qw12":
                value = "qw12";
                break;
            case "imoogoo-qwst03":
            case "imoogoo-lnx05":
            case "imoogoo-qw14":
            case "imoogoo-qw16":
            case "imoogoo-qw37":
            case "imoogoo-qw47":
            case "imoogoo-qw52":
            case "imoogoo-qw53":
            case "imoogoo-qw54":
                value = "X8";
                break;
            case "imoogoo-qw21":
                value = "X8pro";
                break;
            case "imoogoo-qw44":
            case "imoogoo-qw42":
                value = "X8_new_42d";
                break;
            case "imoogoo-qw22":
                value = "X8_22";
                break;
            case "imoogoo-qw30":
                value = "X8_new_30";
                break;
            case "imoogoo-qw40":
                value = "X8_H10";
                break;
            case "imoogoo-qw42d":
                value = "X8_new_42d";
                break;
            case "imoogoo-qw45":
                value = "X8_H10_qw45";
                break;
            case "imoogoo-qw50":
            case "imoogoo-qw49":
                value = "X8_H10_qw49";
                break;
            case "imoogoo-qw51":
            case "imoogoo-qw48":
                value = "okay02";
                break;
            case "imoogoo-qw55":
                value = "X8_55";
                break;
            case "imoogoo-qw57":
                value = "X8_57";
                break;
            case "imoogoo-qw58":
                value = "qw58";
                break;
            case "imoogoo-qw59":
                value = "qw59";
                break;
            case "imoogoo-qw60":
                value = "qw60";
                break;
            case "imoogoo-qw26":
            case "imoogoo-qw46":
            case "imoogoo-qw43":
            case "imoogoo-qw38":
                value = "H7";
                break;
            case "imoogoo-qw35":
            case "imoogoo-qw32":
                value = "okay";
                break;
            case "imoogoo-huas03":
                value = "huas03";
                break;
            case "imoogoo-mvcn01":
            case "imoogoo-mvcn02":
            case "imoogoo-mvcn03":
            case "imoogoo-mvcn08":
            case "imoogoo-mvcn09":
            case "imoogoo-mvcn10":
            case "imoogoo-mvcn11":
                value = "mvcn01";
                break;
            case "imoogoo-mvcn04":
            case "imoogoo-mvcn05":
            case "imoogoo-mvcn06":
            case "imoogoo-mvcn07":
                value = "qwhs11";
                break;
            case "imoogoo-vici01":
                value = "VICI";
                break;
            case "imoogoo-rdr02":
                value = "x10";
                break;
            case "imoogoo-qmd1":
                value = "qmd1";
                break;
            case "imoogoo-qmd2":
                value = "qmd2";
                break;
            case "imoogoo-qmd6":
                value = "qmd6";
                break;
            default:
                value = markName;
                break;
        }
        test_receive.setText(markName);
        Log.d(TAG, "getVehicleType: " + markName);
        return value;
    }

    /**
     * ratioNum turns kilometre values into miles: 1 for km/h, 0.62 otherwise. For example, 25
     * becomes 15.5 before formatting. The choice is saved to preferences each time this is called.
     */
    private void showUnitView(boolean isKmh) {
        if (isKmh) {
            ratioNum = 1;
            detailSpeedUnit.setText(getString(R.string.txt_kmh));
            detailTripUnit.setText(getString(R.string.txt_km));
            detailOdoUnit.setText(getString(R.string.txt_km));
            navigationSpeedUnit.setText(getString(R.string.txt_kmh));
            mapTripUnit.setText(getString(R.string.txt_km));
            mapOdoUnit.setText(getString(R.string.txt_km));
        } else {
            ratioNum = 0.62;
            detailSpeedUnit.setText(getString(R.string.txt_mph));
            detailTripUnit.setText(getString(R.string.txt_miles));
            detailOdoUnit.setText(getString(R.string.txt_miles));
            navigationSpeedUnit.setText(getString(R.string.txt_mph));
            mapTripUnit.setText(getString(R.string.txt_miles));
            mapOdoUnit.setText(getString(R.string.txt_miles));
        }
        editor.putBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, isKmh).apply();
    }

    /**
     * Two vehicle types show a "PAS" suffix and the rest show "MODE". For two other types, being
     * in gear 2 also sends a hex frame 100 ms later.
     */
    private void showGear(int gearNum) {
        if (vehicleType.equals("splh03")) {
            detailGear.setText(String.valueOf(gearNum) + "PAS");
        } else {
            detailGear.setText(String.valueOf(gearNum) + "MODE");
        }
        if (vehicleType.equals("qw60") || vehicleType.equals("okay02")) {
            if (gearNum == 2) {
                // The frame is a fixed prefix, 150 written as two hex digits, and two zero bytes.
                // The XOR of that text and the end marker "BB" are appended, and the whole string
                // is upper-cased.
                final String baseSend = "AA020900" + String.format("%02x", 150) + "0000";
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString((baseSend + YiHuoUtil.xor(baseSend) + "BB").toUpperCase(Locale.ROOT));
                    }
                }, 100);
            }

        }
    }

    /**
     * Only some types get a different ceiling: two use qwhs11maxGear (3 or 5), one uses 5, and
     * every other type uses 3.
     */
    private void gearUp() {
        int maxGear;
        switch (vehicleType) {
            case "qwhs11":
            case "mvcn01":
                maxGear = qwhs11maxGear;
                break;
            case "huas03":
                maxGear = 5;
                break;
            default:
                maxGear = 3;
        }
        // The command goes out only below the ceiling, and gearNum is incremented before it is
        // sent. For example, gear 2 with a ceiling of 3 sends "+MODE=3". At the ceiling, nothing
        // is sent and the label is simply redrawn.
        if (gearNum < maxGear) {
            LFBluetootService.getInstent().sendString("+MODE=" + (++gearNum));
        }
        // Landing on gear 2 sends the same delayed hex frame as showGear for these two types.
        if (vehicleType.equals("qw60") || vehicleType.equals("okay02")) {
            if (gearNum == 2) {
                final String baseSend = "AA020900" + String.format("%02x", 150) + "0000";
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString((baseSend + YiHuoUtil.xor(baseSend) + "BB").toUpperCase(Locale.ROOT));
                    }
                }, 100);
            }

        }
        if (vehicleType.equals("splh03")) {
            detailGear.setText(gearNum + "PAS");
        } else {
            detailGear.setText(gearNum + "MODE");
        }
    }

    /**
     * 档位减少
     */
    private void gearDown() {
        // Two types can go down to gear 0. Every other type stops at 1.
        int minGear;
        switch (vehicleType) {
            case "qwhs11":
            case "mvcn01":
                minGear = 0;
                break;
            case "qw60":
            default:
                minGear = 1;
        }
        // gearNum is decremented before it is sent, so gear 1 sends "+MODE=0" on a type whose
        // floor is 0.
        if (gearNum > minGear) {
            LFBluetootService.getInstent().sendString("+MODE=" + (--gearNum));
        }

        if (vehicleType.equals("qw60") || vehicleType.equals("okay02")) {
            if (gearNum == 2) {
                final String baseSend = "AA020900" + String.format("%02x", 150) + "0000";
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString((baseSend + YiHuoUtil.xor(baseSend) + "BB").toUpperCase(Locale.ROOT));
                    }
                }, 100);
            }

        }
        if (vehicleType.equals("splh03")) {
            detailGear.setText(gearNum + "PAS");
        } else {
            detailGear.setText(gearNum + "MODE");
        }
    }

    /* 车灯显示 */
    private void showLightView(boolean isLightOn) {
        // The single-control layout and the paired layout are both updated, so whichever one
        // initDetailUi made visible is correct.
        if (isLightOn) {
            detailSingleLightStatus.setText(R.string.on);
            detailLightStatus.setText(R.string.on);
        } else {
            detailSingleLightStatus.setText(R.string.off);
            detailLightStatus.setText(R.string.off);
        }
        detailSingleLightSwitch.setSelected(isLightOn);
        detailSingleLightImg.setSelected(isLightOn);
        detailLightSwitch.setSelected(isLightOn);
        detailLightImg.setSelected(isLightOn);
    }

    /* 锁车显示 */
    private void showLockView(boolean isLocked) {
        if (isLocked) {
            detailSingleLockStatus.setText(R.string.locked);
            detailLockStatus.setText(R.string.locked);
        } else {
            detailSingleLockStatus.setText(R.string.unlock);
            detailLockStatus.setText(R.string.unlock);
        }
        detailSingleLockSwitch.setSelected(isLocked);
        detailSingleLockImg.setSelected(isLocked);
        detailLockSwitch.setSelected(isLocked);
        detailLockImg.setSelected(isLocked);
    }

    /* 电池电量显示 */
    private void showBatteryView(int batteryLevel) {
        // The same value is shown on the detail panel and on the map overlay.
        String batteryLevelStr = String.valueOf(batteryLevel);
        detailBattery.setText(batteryLevelStr);
        mapBattery.setText(batteryLevelStr);
    }

    /**
     * 速度显示
     */
    private void showSpeedView(float initialValue) {
        /* okay02 / qw60：超过270的值按296处理 */
        initialValue = (vehicleType.equals("okay02") || vehicleType.equals("qw60")) && initialValue > 270
                ? 296 : initialValue;
        // The raw value is in tenths. For example, 253 becomes 25.3, which shows as "25" in km/h
        // or "16" (15.7 rounded) in miles. speedValue keeps the un-converted 25.3 for the location
        // listener's speed check.
        initialValue /= 10;
        speedValue = initialValue;
        // Updated before unit conversion, so the uploaded top speed does not depend on the chosen
        // unit.
        maxSpeed = Math.max(maxSpeed, initialValue);
        String valueDis;
        // Two types show one decimal place. All others are rounded to a whole number by "%.0f".
        if (vehicleType.equals("X10_1") || vehicleType.equals("X10_2")) {
            valueDis = String.format("%.1f", speedValue * ratioNum);
        } else {
            valueDis = String.format("%.0f", speedValue * ratioNum);
        }
        detailSpeed.setText(valueDis);
        navigationSpeed.setText(valueDis);
        trackingSpeed.setText(valueDis);

    }

    /* 里程显示 */
    private void showMileageView(int unit, float initialValue) {
        // The raw value is in tenths. For example, 1234 becomes 123.4, which shows as "123.4" km
        // or "76.5" miles.
        String valueDis;
        initialValue = initialValue / 10;
        valueDis = String.format("%.1f", initialValue * ratioNum);
        if (unit == MILEAGE_TYPE_TRIP) {
            detailTrip.setText(valueDis);
            mapTripTv.setText(valueDis);
        } else if (unit == MILEAGE_TYPE_ODO) {
            // Odometer readings also update odoDis and vehicleOdo, which ride distance and the
            // disconnect record depend on.
            odoDis = initialValue;
            vehicleOdo = initialValue;
            detailOdo.setText(valueDis);
            mapOdo.setText(valueDis);
        }
    }

    /**
     * mode：该车辆是否为当前已连接的车辆
     */
    private void initDetailUi(boolean mode, HomepageInfoData.ResultList vehicleData) {
        // The layout is chosen from the vehicle's saved version, not from vehicleType. Gear
        // controls are always shown, and each group of types toggles the light, lock and
        // drive-mode rows.
        test_vehicle_type.setText(vehicleType);
        // The default branch leaves detailDriveLayout untouched, so it keeps whatever a previous
        // vehicle set.
        switch (vehicleData.getVersion()) {
            case "huas03":
            case "qwhs11":
            case "mvcn01":
            case "qwhs05":
                detailGearBg.setVisibility(View.VISIBLE);
                gearMinusIv.setVisibility(View.VISIBLE);
                gearPlusIv.setVisibility(View.VISIBLE);
                detailSingleLightLayout.setVisibility(View.GONE);
                detailSingleLockLayout.setVisibility(View.GONE);
                detailLightLayout.setVisibility(View.GONE);
                detailLockLayout.setVisibility(View.GONE);
                detailDriveLayout.setVisibility(View.GONE);
                break;
            case "hlei01":
                detailGearBg.setVisibility(View.VISIBLE);
                gearMinusIv.setVisibility(View.VISIBLE);
                gearPlusIv.setVisibility(View.VISIBLE);
                detailSingleLightLayout.setVisibility(View.GONE);
                detailSingleLockLayout.setVisibility(View.GONE);
                detailLightLayout.setVisibility(View.GONE);
                detailLockLayout.setVisibility(View.VISIBLE);
                detailDriveLayout.setVisibility(View.VISIBLE);
                break;
            case "qw60":
            case "okay02":
                detailGearBg.setVisibility(View.VISIBLE);
                gearMinusIv.setVisibility(View.VISIBLE);
                gearPlusIv.setVisibility(View.VISIBLE);
                detailSingleLightLayout.setVisibility(View.GONE);
                detailSingleLockLayout.setVisibility(View.GONE);
                detailLightLayout.setVisibility(View.VISIBLE);
                detailLockLayout.setVisibility(View.VISIBLE);
                detailDriveLayout.setVisibility(View.GONE);
                break;

            default:
                detailGearBg.setVisibility(View.VISIBLE);
                gearMinusIv.setVisibility(View.VISIBLE);
                gearPlusIv.setVisibility(View.VISIBLE);
                detailSingleLightLayout.setVisibility(View.VISIBLE);
                detailSingleLockLayout.setVisibility(View.GONE);
                detailLightLayout.setVisibility(View.GONE);
                detailLockLayout.setVisibility(View.GONE);
                break;
        }
        // Types not listed here keep whatever image the view already shows.
        switch (vehicleData.getVersion()) {
            case "qwhs11":
            case "qwhs05":
            case "huas03":
                detailVehicleImg.setImageResource(R.mipmap.icon_vehicle);
                break;
            case "mvcn01":
                detailVehicleImg.setImageResource(R.mipmap.icon_vehicle_01);
                break;
            case "1nx02":
            case "hbm07":
            case "qw60":
            case "qw35":
            case "qw38":
            case "H7":
            case "okay02":
                detailVehicleImg.setImageResource(R.mipmap.icon_scooter);
                break;
        }
        if (mode) {
            showConnected();
        } else {
            showDisconnected(vehicleData);
        }
    }

    /* 连接解除显示 */
    private void showDisconnected(HomepageInfoData.ResultList vehicleData) {
        // Units are hidden, readings show "- -", and every control is disabled, so nothing can
        // send a command to a vehicle that is not connected.
        driveD.setEnabled(false);
        driveS.setEnabled(false);
        detailSpeedUnit.setVisibility(View.GONE);
        detailTripUnit.setVisibility(View.GONE);
        detailOdoUnit.setVisibility(View.GONE);
        detailBatteryUnit.setVisibility(View.GONE);
        detailBlueIcon.setImageDrawable(getResources().getDrawable(R.mipmap.detail_blue_disconnect));
        detailBlueStatus.setText(R.string.disconnect);
        detailMapEntrance.setVisibility(View.GONE);
        detailBlueName.setText(vehicleData.getBluetooth());
        detailSpeed.setText("- -");
        detailTrip.setText("- -");
        detailBattery.setText("- -");
        detailOdo.setText("- -");
        gearMinusIv.setEnabled(false);
        gearPlusIv.setEnabled(false);
        detailGearBg.setEnabled(false);

        detailLockLayout.setEnabled(false);
        detailLightLayout.setEnabled(false);

        detailSingleLockLayout.setEnabled(false);
        detailSingleLightLayout.setEnabled(false);

        detailLightImg.setEnabled(false);
        detailLockImg.setEnabled(false);
        detailSingleLockImg.setEnabled(false);
        detailSingleLightImg.setEnabled(false);

        detailLightSwitch.setEnabled(false);
        detailLockSwitch.setEnabled(false);
        detailSingleLightSwitch.setEnabled(false);
        detailSingleLightSwitch.setEnabled(false);
    }

    /* 连接显示 */
    private void showConnected() {
        // Readings are set to zero placeholders until the first frame arrives. Controls are
        // re-enabled, and the name comes from the live device when there is one.
        detailSpeedUnit.setVisibility(View.VISIBLE);
        detailTripUnit.setVisibility(View.VISIBLE);
        detailOdoUnit.setVisibility(View.VISIBLE);
        detailBatteryUnit.setVisibility(View.VISIBLE);
        detailBlueIcon.setImageDrawable(getResources().getDrawable(R.mipmap.detail_blue_connected));
        detailBlueStatus.setText(R.string.connected);
        detailMapEntrance.setVisibility(View.VISIBLE);
        detailSpeed.setText("0.0");
        detailTrip.setText("0.0");
        detailBattery.setText("0");
        detailOdo.setText("0.0");
        if (null != LFBluetootService.getInstent() && null != LFBluetootService.getInstent().getCurrentDevice()) {
            detailBlueName.setText(LFBluetootService.getInstent().getCurrentDevice().getName());
        }
        gearMinusIv.setEnabled(true);
        gearPlusIv.setEnabled(true);
        detailGearBg.setEnabled(true);

        detailLockLayout.setEnabled(true);
        detailLightLayout.setEnabled(true);
        detailSingleLockLayout.setEnabled(true);
        detailSingleLightLayout.setEnabled(true);

        detailLightImg.setEnabled(true);
        detailLockImg.setEnabled(true);
        detailSingleLockImg.setEnabled(true);
        detailSingleLightImg.setEnabled(true);

        detailLightSwitch.setEnabled(true);
        detailLockSwitch.setEnabled(true);
        detailSingleLightSwitch.setEnabled(true);
        detailSingleLightSwitch.setEnabled(true);
        driveD.setEnabled(true);
        driveS.setEnabled(true);
    }

    @OnClick({R.id.gear_plus_Iv, R.id.gear_minus_Iv, R.id.detail_light_switch, R.id.detail_single_light_switch,
            R.id.detail_lock_switch, R.id.detail_single_lock_switch, R.id.vehicle_user_avatar, R.id.detail_blue_icon,
            R.id.btn_setting, R.id.dis_add_vehicle_btn, R.id.exit_navigation_btn, R.id.main_open_map_btn,
            R.id.main_go_btn, R.id.cur_pos, R.id.detail_open_map_btn, R.id.detail_go_btn,
            R.id.detail_riding_status_layout, R.id.track_record_btn, R.id.map_tracking_btn, R.id.tracking_sign,
            R.id.finish_track, R.id.share_ok, R.id.share_cancel, R.id.back_btn, R.id.test1, R.id.test2,
            R.id.test_input_btn, R.id.map_back_btn, R.id.add_vehicle_btn, R.id.navigation_btn, R.id.drive_D,
            R.id.drive_S})
    public void onClick(View view) {
        // One handler covers every bound button. The light, lock and gear cases share the isClick
        // debounce and all end with a delayed status query.
        switch (view.getId()) {
            case R.id.add_vehicle_btn: // 添加车辆按钮
            case R.id.detail_blue_icon: // 连接车辆
            case R.id.dis_add_vehicle_btn: // 添加车辆按钮
                // Connecting and adding a vehicle both open the device discovery screen.
                startActivity(new Intent(getContext(), DiscoverActivity.class));
                break;
            case R.id.back_btn: // 第二个界面返回按钮
                detailFadeOut.start();
                break;
            case R.id.btn_setting: // 点击进入 设置
                startActivity(new Intent(parentActivity, SettingsActivity.class));
                break;
            case R.id.cur_pos:
                getCurrentLocation();
                // The position marker is redrawn and the camera moved only when there is a fix and
                // an earlier marker to remove.
                if (null != nowLatlng && null != oldMarker) {
                    oldMarker.remove();
                    drawMarkerJ(nowLatlng, R.mipmap.now_loc, null);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 17));
                }
                break;
            case R.id.detail_go_btn: // 第二个界面 启动骑行
                showTabLayout.showTab(false);
                mapFadeIn.start();
                break;
            case R.id.detail_open_map_btn: // 打开地图按钮
            case R.id.detail_riding_status_layout:
            case R.id.main_go_btn:  // 第一个界面 启动骑行
            case R.id.main_open_map_btn:
                showTabLayout.showTab(false);
                mapFadeIn.start();
                break;
            case R.id.detail_light_switch: // 车灯开关
            case R.id.detail_single_light_switch:
                // A tap while the previous one is still waiting for its status query is ignored.
                if (isClick) {
                    return;
                }
                isClick = true;
                if (isLightOn) {
                    // Turning the light off is refused, with a dialog, for one type at all times
                    // and for another only in gear 0. isClick is cleared right away because no
                    // query is scheduled.
                    if ((gearNum == 0 && vehicleType.equals("X10_1"))
                            || vehicleType.equals("X10_2")) {
                        dialogModeOfWalk();
                        isClick = false;
                        return;
                    }
                    LFBluetootService.getInstent().sendString("HLGT=0");
                } else {
                    LFBluetootService.getInstent().sendString("HLGT=1");
                }
                // The UI flips right away. The "HLGT=?" reply 200 ms later lets parseStrData
                // correct it if the vehicle did not change.
                isLightOn = !isLightOn;
                showLightView(isLightOn);
                // 延时用 HLGT=? 检测
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The debounce is released only after the query is sent, which keeps taps
                        // at least 200 ms apart.
                        LFBluetootService.getInstent().sendString("HLGT=?");
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.detail_lock_switch: // 锁车开关
            case R.id.detail_single_lock_switch:
                if (isClick) {
                    return;
                }
                isClick = true;
                // The command sent is the opposite of the current state, and the local state is
                // flipped right away. The "+LOCK=?" reply corrects it.
                if (isLocked) {  // 解锁
                    LFBluetootService.getInstent().sendString("+LOCK=0");
                } else {  // 锁车
                    LFBluetootService.getInstent().sendString("+LOCK=1");
                }
                isLocked = !isLocked;
                showLockView(isLocked);
                // 延时用 LOCK=? 检测
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+LOCK=?");
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.gear_plus_Iv: // 档位增加按钮
                if (isClick) {
                    return;
                }
                isClick = true;
                gearUp();
                // For the two types with a configurable ceiling, the gear mode is queried 100 ms
                // later, before the gear query at 200 ms.
                if (vehicleType.equals("qwhs11") || vehicleType.equals("mvcn01")) {
                    msgHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LFBluetootService.getInstent().sendString("+GEARMODE=?");
                        }
                    }, 100);
                }
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+MODE=?");
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.drive_D:
                // Highlights the pressed button, disables it, and sends the drive-mode command.
                // The other button becomes clickable again.
                String valueD = "+DRIVMD=1";
                showDriveUi(driveD, driveS, valueD);
                break;
            case R.id.drive_S:
                String valueS = "+DRIVMD=0";
                showDriveUi(driveS, driveD, valueS);
                break;
            case R.id.exit_navigation_btn:
                end_Navigation();
                break;
            case R.id.finish_track:
                //结束跟踪
                endTracking(false);
                break;
            case R.id.gear_minus_Iv: // 档位减少按钮
                if (isClick) {
                    return;
                }
                isClick = true;
                gearDown();
                // 延时0.2秒检查
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+MODE=?");
                        isClick = false;
                    }
                }, 200);
                break;
            case R.id.map_back_btn:
                showTabLayout.showTab(true);
                mapFadeOut.start();
                break;
            case R.id.map_tracking_btn:
                Log.i("VehicleFragmenttracking_operation", "start_tracking");
                // The tracking layout is shown first, then the ride state is reset and the timer
                // started.
                showTrackingView();
                startTrackRide();
                break;
            case R.id.navigation_btn:
                Intent intent = new Intent(mContext, NavigationalSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.share_cancel:
                showInitialView();
                // Cancelling or confirming the share returns to the start layout and then shows
                // the saved or not-saved notice, chosen by the 0.1 distance threshold.
                if (trackDis > 0.1) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
                break;
            case R.id.share_ok:
                // Shares the cache file written by showShareImg before the layout is reset.
                ScreenShot.shareImge02(parentActivity, shareImgFile);
                showInitialView();
                if (trackDis > 0.1) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
                break;
            case R.id.test_input_btn:
                // Builds a vehicle from the typed version and shows it as not connected, because
                // its MAC cannot match any device.
                HomepageInfoData.ResultList vehicleData = new HomepageInfoData.ResultList();
                vehicleData.setBluetooth("test1");
                vehicleData.setVersion(test_input.getText().toString());
                vehicleType = test_input.getText().toString();
                showVehicle(vehicleData);
                break;
            case R.id.test_rx_btn:
                NetLink netLink = MyApplication.getNetLink();
                netLink.saveVehicleInfo("saveconnected", userToken, "1", "1", "1", test_rx.getText().toString(),
                        "1", "1", "1", "1")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {
                                Log.d("RxTest", "onCompleted: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("RxTest", "onError: ");
                            }

                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                Log.d("RxTest", "onNext: ");
                                Log.d("RxTest", "onNext: baseResponse==" + baseResponse.getStatus());
                            }
                        });
                break;
            case R.id.test1:
                hideOtherView(true);
                break;
            case R.id.test2:
                hideOtherView(false);
                break;
            // Posted as a message, so the marker is drawn on the next pass of the main loop.
            case R.id.tracking_sign:
                msgHandler.sendEmptyMessage(TRACK_SIGN);
                break;
            case R.id.track_record_btn:
                // Guests get a toast instead of the record screen.
                if (isLogin) {
                    startActivity(new Intent(parentActivity, TrackRecordActivity.class));
                } else {
                    Toast.makeText(parentActivity, getString(R.string.log_hint_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.vehicle_user_avatar: // 弹出用户界面或者弹出登陆界面
                // A logged-in user opens their own home page, and a guest gets the login prompt.
                if (isLogin) {
                    Intent intent1 = new Intent(parentActivity, HomePageActivity.class);
                    intent1.putExtra(Constants.HOME_PAGE_ID, loginUserId);
                    startActivity(intent1);
                } else {
                    loginDialog();
                }
                break;

        }
    }

    /**
     * The selected button gets white text and a background and stops being clickable. The other
     * one is reset. An empty value only updates the buttons without sending anything.
     */
    private void showDriveUi(Button buttonCur, Button buttonAnother, String value) {
        buttonCur.setTextColor(Color.parseColor("#FFFFFF"));
        buttonCur.setBackgroundResource(R.drawable.shape_thumb_on);
        buttonCur.setClickable(false);
        buttonAnother.setClickable(true);
        buttonAnother.setTextColor(Color.parseColor("#A5A6A7"));
        buttonAnother.setBackgroundResource(0);
        if (!value.isEmpty()) {
            LFBluetootService.getInstent().sendString(value);
        }
    }

    /**
     * 对话框提示登陆
     */
    private void loginDialog() {
        // The dialog cannot be dismissed by touching outside. Confirming opens the login screen
        // with a back button and no skip button.
        final Dialog loginDialog = new Dialog(getContext(), R.style.dialog_warn);
        loginDialog.setContentView(R.layout.layout_log_first);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
        loginDialog.findViewById(R.id.log_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
            }
        });
        loginDialog.findViewById(R.id.log_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
                Intent intent = new Intent(getContext(), SignLoginActivity.class);
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);
                getContext().startActivity(intent);
            }
        });
    }

    private void dialogModeOfWalk() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_tips);
        TextView text = dialog.findViewById(R.id.tips_content);
        text.setText(getText(R.string.walk_mode_tips));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showInput() {
        InputMethodManager manager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(routeEt, 0);
    }

    /**
     * Called after a route is drawn, so the keyboard opened by the destination search closes.
     */
    private void hideInput() {
        InputMethodManager manager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(routeEt.getWindowToken(), 0);
    }

    /**
     * Only the connection timer is stopped here. Ride timers and other delayed messages keep
     * running until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        msgHandler.removeMessages(CONNECTION_TIMING);
    }

    /**
     * Removes every pending message and runnable first, so no delayed task touches views after
     * this point. The Bluetooth receiver and location updates are released as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != msgHandler) {
            msgHandler.removeCallbacksAndMessages(null);
        }
        parentActivity.unregisterReceiver(mReceiver);
        if (null != mLocationManager) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * -----------------------重绘制部分------------------------
     **/
    private void startTrackRide() {
        // Resets all per-ride state. It does not stop a COUNTING chain that may already be
        // running, unlike startNaviRide.
        Log.i("VehicleFragmenttracking_operation", "startTrackRide()");
        // The map is cleared only when a navigation route was drawn before, removing it from the
        // tracking view.
        if (null != googleMap && null != lineOptions) {
            googleMap.clear();
        }
        trackLocArray = new JSONArray();
        pauseLocArray = new JSONArray();
        pointList.clear();
        trackDis = 0;
        // 启动
        this.startTrackDis = odoDis;
        // Top speed, elapsed time and pause count restart at 0, and the ride's starting odometer
        // is taken from odoDis.
        maxSpeed = 0.0f;
        recordTime = 0;
        pauseNum = 0;
        canSaveTrackData = false;
        // The first track point is the current position, added only when a fix exists. It has
        // altitude 0.
        if (null != mLocation) {
            JSONObject obj = toolUtil.changeDataToJson(0, nowLongitude, nowLatitude);
            trackLocArray.put(obj);
        }
        msgHandler.sendEmptyMessage(COUNTING);
        // Looks up the start place. nearbySearchResult files the name according to isRecordTrack
        // and isNavigate at the time the answer arrives.
        getLocName(nowLatlng);
        isRecordTrack = true;
    }

    private void testData() {
        trackDis = 10f;
        maxSpeed = 36f;
        JSONObject obj1 = toolUtil.changeDataToJson(0, 113.90005554199217, 22.579990482616996);
        JSONObject obj2 = toolUtil.changeDataToJson(0, 113.90015554199216, 22.579880482616996);
        JSONObject obj3 = toolUtil.changeDataToJson(0, 113.90025554199217, 22.579770482616997);
        if (isRecordTrack) {
            trackLocArray.put(obj1);
            pauseLocArray.put(obj2);
            trackLocArray.put(obj2);
            trackLocArray.put(obj3);
        } else {
            naviLocArray.put(obj1);
            naviLocArray.put(obj2);
            naviLocArray.put(obj3);
        }
    }

    /**
     * Nothing is requested without a position, so the place name stays at its previous value.
     */
    private void getLocName(LatLng latLng) {
        Log.d("trackingLocation", "getLocName: mLatLng==" + latLng);
        if (null != latLng) {
            String mLongitudeNum = String.valueOf(latLng.longitude);
            String mLatitudeNum = String.valueOf(latLng.latitude);
            getNetData(mLongitudeNum, mLatitudeNum);
        }
    }

    /**
     * 生成骑行标记
     */
    private void drawTrackSign(String number) {
        // A new bitmap the size of the background gets the background drawn in and the number
        // centred near the bottom. For example, a 60×80 background and 10-pixel-wide text start at
        // x 25 and baseline y 64.
        newIcon = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newIcon);
        float charWidth = textPaint.measureText(number);
        canvas.drawBitmap(photoBg, bitmapSrc, bitmapDst, textPaint);
        float startX = (bgWidth - charWidth) / 2;
        // Integer division: for example, a height of 80 gives 80 - 16 = 64.
        float startY = bgHeight - bgHeight / 5;
        canvas.drawText(number, startX, startY, textPaint);
    }

    /**
     * 初始化背景
     */
    private void initPausePoint() {
        // 14 dp is converted to pixels and truncated to an int. For example, at density 3 that is
        // 42 px.
        photoBg = BitmapFactory.decodeResource(getResources(), R.mipmap.pause_hint);
        bgWidth = photoBg.getWidth();
        bgHeight = photoBg.getHeight();
        int fontSize = 14;
        textPaint = new Paint();
        float fontScaleDensity = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fontSize, getResources
                ().getDisplayMetrics());
        textPaint.setTextSize(fontScaleDensity);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(getResources().getColor(R.color.main_style_color));

        // Source and destination rects are both the full background size, so it is drawn unscaled.
        bitmapSrc = new Rect(0, 0, photoBg.getWidth(), photoBg.getHeight());
        bitmapDst = new Rect(0, 0, bgWidth, bgHeight);
    }

    /**
     * 结束跟踪记录
     */
    private void endTracking(final boolean isDisconnection) {
        // The same layout is used for both cases. A disconnect shows only the confirm button,
        // while a user-started end also offers cancel.
        final Dialog dialog = new Dialog(parentActivity, R.style.dialog_warn);
        dialog.setContentView(R.layout.map_stop_dialog);
        TextView tips = dialog.findViewById(R.id.map_top_title);  // 提示文字
        TextView exitYes = dialog.findViewById(R.id.exit_yes); //  确认结束
        TextView exitNo = dialog.findViewById(R.id.exit_no);  // 取消按钮
        View centerView = dialog.findViewById(R.id.center_view); // 间隔View
        if (isDisconnection) {
            tips.setText(getString(R.string.vehicle_disconnnect));
            exitYes.setVisibility(View.VISIBLE);
            exitNo.setVisibility(View.GONE);
            centerView.setVisibility(View.GONE);
        } else {
            tips.setText(getString(R.string.quit_this_track));
            exitYes.setVisibility(View.VISIBLE);
            exitNo.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);
        }
        exitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("VehicleFragmenttracking_operation", "finish_track");
                // On confirm, the layout is reset and the camera centred before the ride state is
                // finalised.
                showInitialView();
                if (null != nowLatlng) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 16.5f));
                }
                // isRecordTrack is cleared before the place lookup starts, so nearbySearchResult
                // stores the answer as the end name and may trigger the upload.
                isRecordTrack = false;
                endTrackDis = odoDis;
                getLocName(nowLatlng);
                msgHandler.removeMessages(COUNTING);
                progress_Linear.setVisibility(View.VISIBLE);
                // After 2 seconds the summary is filled and the capture starts, giving the end
                // place lookup time to answer first.
                msgHandler.sendEmptyMessageDelayed(FINISH_TRACKING, 2000);
                trackDis = endTrackDis - startTrackDis;
                // Only rides longer than 0.1 are saved. The 6-second upload is a fallback for when
                // the place lookup does not trigger one, and canSaveTrackData keeps it from
                // sending twice.
                if (trackDis > 0.1) {
                    canSaveTrackData = true;
                    msgHandler.sendEmptyMessageDelayed(UPLOAD_RECORD, 6000);
                }
                dialog.dismiss();

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The location listener can call this on every fix near the destination. The isShowing check
     * stops that from opening more dialogs.
     */
    private void end_Navigation() {
        if (null != endNavigationDialog && endNavigationDialog.isShowing()) {
            return;
        }
        final Dialog dialog = new Dialog(parentActivity, R.style.dialog_warn);
        endNavigationDialog = dialog;
        dialog.setContentView(R.layout.map_stop_dialog);
        dialog.findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation distance is the odometer difference since startNaviRide.
                endTrackDis = odoDis;
                trackDis = endTrackDis - startTrackDis;
                msgHandler.removeMessages(COUNTING);
                mapTripTime.setText("0");
                riding_time.setText("0");
                mapTripTime.setText("0");
                vehicle_riding_time.setText("0");
                // The route and all markers are removed, and the timer text is reset to "0".
                googleMap.clear();
                exitNavigationBtn.setVisibility(View.GONE);
                isNavigate = false;
                startTrackBtn.setVisibility(View.VISIBLE);
                navigationTipsLayout.setVisibility(View.GONE);
                routeEt.setText("");
                if (null != nowLatlng) {
                    oldMarker.remove();
                    drawMarkerJ(nowLatlng, R.mipmap.now_loc, null);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 16));
                }
                // A navigation longer than 0.1 is uploaded 500 ms later and the saved notice
                // follows. A shorter one shows only the not-saved notice.
                if (trackDis > 0.1) {
                    msgHandler.sendEmptyMessageDelayed(UPLOAD_RECORD + 3, 500);
                    dialog.dismiss();
                    showSaveTrackDialog();
                } else {
                    dialog.dismiss();
                    msgHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNoSaveDialog();
                        }
                    }, 500);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /* 截图并展示 */
    private void showShareImg() {
        // Takes the screenshot, crops it, and shows it with an 800 ms fade-in. It is also written
        // to a cache file for sharing. A null crop leaves the current layout as it is.
        Bitmap shareBitmap = screenshotSystem();
        Bitmap croppedBitmap = cropBitmap(shareBitmap);
        if (null != croppedBitmap) {
            screenCap.setImageBitmap(croppedBitmap);
            // Alpha is set to 0 instantly before the panel becomes visible, so it does not flash
            // at full opacity before the fade starts.
            ObjectAnimator animatorR = ObjectAnimator.ofFloat(shareLinear, "alpha", 0f);
            animatorR.setDuration(0);
            animatorR.start();
            shareLinear.setVisibility(View.VISIBLE);
            shareImgFile = ScreenShot.SaveBitmapToCache(croppedBitmap, parentActivity);
            ObjectAnimator animatorS = ObjectAnimator.ofFloat(shareLinear, "alpha", 0f, 1f);
            animatorS.setDuration(800);
            animatorS.start();
            captureBottom.setVisibility(View.GONE);
        }
    }

    /* 底部弹出Bar */
    private void showShareBar(final File file) {
        final Dialog barDialog = new Dialog(parentActivity, R.style.dialog_warn02);
        barDialog.setContentView(R.layout.layout_share_bar);
        Window window = barDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        barDialog.findViewById(R.id.share_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenShot.shareImge02(parentActivity, file);
                hideOtherView(false);
                barDialog.dismiss();
                if (trackDis > 0.1) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
            }
        });
        barDialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOtherView(false);
                barDialog.dismiss();
                if (trackDis > 0.1) {
                    showSaveTrackDialog();
                } else {
                    showNoSaveDialog();
                }
            }
        });
        barDialog.setCanceledOnTouchOutside(false);
        barDialog.show();
    }

    /* 装载数据并展示 */
    private void loadingTrackData() {
        // Average speed is distance per hour of recorded time. For example, 2.5 over 900 seconds
        // gives 3600 × 2.5 / 900 = 10.0.
        trackDis = endTrackDis - startTrackDis;
        float speedAvg = 3600 * trackDis / recordTime;
        itemTripDis.setText(String.format("%.1f", trackDis));
        itemMaxSpeed.setText(String.format("%.1f", maxSpeed));
        itemAvgSpeed.setText(String.format("%.1f", speedAvg));
        itemTripTime.setText(ChangeToHour.SecondToMin(recordTime));
        startLocTv.setText(trackStartName);
        endLocTv.setText(trackEndName);
        shareNameTv.setText(userName);
    }

    /* 截图 */
    private Bitmap screenshotSystem() {
        // The bitmap is 100 px narrower than the fragment's root view. On newer systems it is
        // filled by a window pixel copy, and on older ones the decor view is drawn into it.
        Bitmap bitmap = Bitmap.createBitmap(inflateView.getWidth() - 100, inflateView.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The copy is reported on its own thread and waited for, so the bitmap is not cropped blank.
            final CountDownLatch copied = new CountDownLatch(1);
            HandlerThread copyThread = new HandlerThread("PixelCopy");
            copyThread.start();
            PixelCopy.request(parentActivity.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult != PixelCopy.SUCCESS) {
                        msgHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(parentActivity, getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    copied.countDown();
                }
            }, new Handler(copyThread.getLooper()));
            try {
                // The wait is capped at 2 seconds. If the copy has not finished by then, the
                // bitmap is returned as it is.
                copied.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The helper thread is stopped after each capture, so every capture starts a new one.
            copyThread.quitSafely();
        } else {
            // Before API 26 the decor view is drawn straight into the bitmap on this thread.
            parentActivity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * true hides everything except the capture footer. false restores the map controls, hides the
     * share panel, and clears the map.
     */
    private void hideOtherView(boolean isCapturing) {
        if (isCapturing) {
            continueFinishLinear.setVisibility(View.GONE);
            mapBottomField.setVisibility(View.GONE);
            startTrackBtn.setVisibility(View.GONE);
            curPos.setVisibility(View.GONE);
            captureBottom.setVisibility(View.VISIBLE);
            mapBackBtn.setVisibility(View.GONE);
            trackingSpeedLayout.setVisibility(View.GONE);
        } else {
            shareLinear.setVisibility(View.GONE);
            mapBottomField.setVisibility(View.VISIBLE);
            startTrackBtn.setVisibility(View.VISIBLE);
            curPos.setVisibility(View.VISIBLE);
            mapBackBtn.setVisibility(View.GONE);
            trackingSpeedLayout.setVisibility(View.GONE);
            if (null != googleMap) {
                googleMap.clear();
            }
        }
    }

    /* 去除截图的状态栏和底部部分 */
    private Bitmap cropBitmap(Bitmap bitmap) {
        // Removes the status bar from the top and a fixed band from the bottom. For example,
        // height 2000, a status bar of 80, and 60 sp as 180 px remove 80 + 180 + 90, leaving 1650
        // rows.
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int statusBarHeight = getStatusBarHeight(parentActivity);
        int startY = statusBarHeight;
        Bitmap bmp = Bitmap.createBitmap(
                bitmap, 0, startY, w, h - startY - toolUtil.sp2px(60, parentActivity) - 90, null, false);
        return bmp;
    }

    /* 获取状态栏高度 */
    private int getStatusBarHeight(Context context) {
        // Reads the system "status_bar_height" dimension, and uses 0 when that resource is
        // missing.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }

    }

    private void postConnectInfo(final String token, final String timeLong, final String distance) {
        final HashMap<String, String> changeMap = new HashMap<>();
        changeMap.put("token", token);
        changeMap.put("time", timeLong);
        changeMap.put("distance", distance);
        changeMap.put("method", "odoTime");
        connectTime = 0;
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("0")) {
                                Log.i("postConnectInfo", "success!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(parentActivity.getBaseContext(), getText(R.string.homefragment_check_network),
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return changeMap;
            }
        };
        VolleySingleton.getVolleySingleton(parentActivity.getBaseContext()).addToRequestQueue(request);
    }

    /**
     * -----------------------VehicleFragmentgoogle_map------------------------
     **/
    private void initGoogleMap() {
        // The map fragment comes from this fragment's child fragment manager, and the map arrives
        // through onMapReady.
        mLocationManager = (LocationManager) parentActivity.getSystemService(Context.LOCATION_SERVICE);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id
                .google_map);
        mapFragment.getMapAsync(this);
    }



    /**
     * Re-centres on the current position. onMapReady creates it and the camera-idle listener
     * schedules it.
     */
    private Runnable mRunnable;

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        Log.i("VehicleFragmentgoogle_map", "execute onMapReady");
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Without fine location permission the request is made and the map is left unconfigured.
        // Granting it does not call back into this method here.
        if (ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            if (null != this.googleMap) {
                checkLocationPermission();
                this.googleMap.setMyLocationEnabled(true);
                this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                this.googleMap.setMyLocationEnabled(false);
                this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                this.googleMap.getUiSettings().setAllGesturesEnabled(true);
                this.googleMap.setMaxZoomPreference(35);
                getCurrentLocation();
                // Without a last-known fix no marker is drawn, and the camera stays where it is.
                if (null == mLocation) {
                    return;
                }
                LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                if (null != oldMarker) {
                    oldMarker.remove();
                }
                drawMarkerJ(latLng, R.mipmap.now_loc, null);
                this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                // The fix is saved to preferences for use outside this fragment.
                editor.putString(Constants.PREFERENCES_LONGITUDE, String.valueOf(mLocation.getLongitude())).apply();
                editor.putString(Constants.PREFERENCES_LATITUDE, String.valueOf(mLocation.getLatitude())).apply();
            }

        }

        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != nowLatlng) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nowLatlng, 17));
                }
            }
        };
        // Five seconds after the user stops moving the map, the camera returns to the current
        // position. The earlier pending runnable is removed first, so only one is ever queued.
        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                msgHandler.removeCallbacks(mRunnable);
                msgHandler.postDelayed(mRunnable, 5000);
            }
        });
    }

    public void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    private void getCurrentLocation() {
        // Both enabled providers are asked for updates every 1500 ms or 15 m, and each provides a
        // last-known fix. The network fix is read second, so it replaces a GPS fix whenever it is
        // not null.
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled || isNetworkEnabled) {
            Log.i("recordRoute", "isGPSEnabled=" + isGPSEnabled + "  isNetworkEnabled=" + isNetworkEnabled);
            if (isGPSEnabled) {
                if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(parentActivity,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Both providers send updates to the same listener on the main looper, and calling
                // this again replaces that listener's earlier request for the provider.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        1500, 15, mLocationListener, Looper.getMainLooper());
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (null != mLocation) {
                    Log.d(TAG, mLocation.getLatitude() + "--gps--" + mLocation.getLongitude());
                    nowLongitude = mLocation.getLongitude();
                    nowLatitude = mLocation.getLatitude();
                    nowLatlng = new LatLng(nowLatitude, nowLongitude);
                    Log.i("VehicleFragmentgetCurrentLocation", "mLocation==" + mLocation.toString());
                } else {
                    Log.i("VehicleFragmentgetCurrentLocation", "mLocation==null");
                }

            }

            if (isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        1500, 15, mLocationListener, Looper.getMainLooper());
                checkLocationPermission();
                mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (null != mLocation) {
                    Log.d(TAG, mLocation.getLatitude() + "--gps--" + mLocation.getLongitude());
                    nowLongitude = mLocation.getLongitude();
                    nowLatitude = mLocation.getLatitude();
                    nowLatlng = new LatLng(nowLatitude, nowLongitude);
                    Log.i("getCurrentLocation", "mLocation==" + mLocation.toString());
                } else {
                    Log.i("VehicleFragmentgetCurrentLocation", "mLocation==null");
                }

            }

        }
    }

    /**
     * A fix is accepted only if it passes a jump filter. It is then saved, the position marker is
     * moved, and the fix is added to the ride track or the navigation route when the vehicle
     * reports more than 2 speed units. Navigation also checks for arrival and asks for a fresh
     * route.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.i("VehicleFragment/mLocationListener", "onLocationChanged");
            if (null != location) {
                Log.i("VehicleFragment/mLocationListener", "location != null");
                // Debug views show the update count and the raw coordinates. They are written
                // before the fix is filtered.
                locChange.setText("更新次数" + (++locationChangeTime));

                longJing.setText("当前经度：" + location.getLatitude() + "  num==" + locationChangeTime);
                longWei.setText("当前纬度：" + location.getLongitude() + "  num==" + locationChangeTime);
                mLocation = location;
                nowLatitude = mLocation.getLatitude();
                nowLongitude = mLocation.getLongitude();
                double altitudeNum = mLocation.getAltitude();
                nowLatlng = new LatLng(nowLatitude, nowLongitude);
                // The speed is distance over seconds since the last accepted fix. A fix is dropped
                // above 15 per second, for a jump over 30 in under 2 seconds, or for a move under
                // 10. For example, 40 in 5 seconds gives 8 and is kept, while 8 in any time is
                // dropped.
                if (null != oldLatLng && oldChangeTime != 0) {
                    double distance = RouteUtils.getDistance(nowLatlng, oldLatLng);
                    float time = (System.currentTimeMillis() - oldChangeTime) / 1000f;
                    double v = distance / time;
                    other_data.setText("距离：" + distance + "  时间间隔：" + time + "  平速：" + v);
                    if (v > 15 || (time < 2 && distance > 30) || distance < 10) {
                        return;
                    }
                }

                // Rejected fixes return above, so only accepted ones are saved, drawn, or update
                // the previous-fix fields.
                editor.putString(Constants.PREFERENCES_LONGITUDE, String.valueOf(mLocation.getLongitude())).apply();
                editor.putString(Constants.PREFERENCES_LATITUDE, String.valueOf(mLocation.getLatitude())).apply();
                if (null != oldMarker) {
                    oldMarker.remove();
                }
                drawMarkerJ(nowLatlng, R.mipmap.now_loc, null);
                // Track points are recorded only while the vehicle reports more than 2 speed
                // units, so a stationary GPS drift adds nothing.
                if (isRecordTrack) {
                    if (speedValue > 2) {
                        Log.i("recordRoute", "trackLocArray.put");
                        JSONObject obj = toolUtil.changeDataToJson(altitudeNum, nowLongitude, nowLatitude);
                        trackLocArray.put(obj);
                        // Each accepted point adds a new polyline carrying the full point list,
                        // drawn on top of the earlier ones.
                        rectOptions = new PolylineOptions();
                        rectOptions.add(nowLatlng);
                        polyline = googleMap.addPolyline(rectOptions);
                        polyline.setWidth(10);
                        polyline.setColor(getResources().getColor(R.color.color_track_path));
                        polyline.setGeodesic(true);
                        pointList.add(nowLatlng);
                        polyline.setPoints(pointList);
                    }
                }
                if (isNavigate) {
                    if (speedValue > 2) {
                        Log.i("recordRoute", "naviLocArray.put");
                        JSONObject obj = toolUtil.changeDataToJson(altitudeNum, nowLongitude, nowLatitude);
                        naviLocArray.put(obj);
                        distanceDes = RouteUtils.getDistance(nowLatlng, endLatLng);
                        // Arrival is within 100 of the route's last point. end_Navigation is
                        // guarded against opening more than one dialog.
                        if (distanceDes < 100 && isNavigate) {
                            end_Navigation();
                        }
                        // Only one route request is in flight at a time. analysisRouteResult
                        // clears the flag when a non-empty route arrives.
                        if (!isRequestRouteData) {
                            isRequestRouteData = true;
                            Log.i("recordRoute", "持续获得导航路线数据");
                            continueGetNavRouteData();  //请求数据
                        }
                    }
                }
                // Only accepted fixes get here, so the next fix is compared with the last accepted
                // one.
                oldLatLng = nowLatlng;
                oldChangeTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.i("VehicleFragment/mLocationListener", "onStatusChanged==" + s);
        }

        @Override
        public void onProviderEnabled(String s) {
            Log.i("VehicleFragment/mLocationListener", "onProviderEnabled==" + s);
        }

        @Override
        public void onProviderDisabled(String s) {
            Log.i("VehicleFragment/mLocationListener", "onProviderDisabled==" + s);
        }
    };

    /**
     * -----------------------VehicleFragment------------------------
     **/
    @Override
    public void afterTextChanged(Editable editable) {
        // Each change sends an autocomplete request for the URI-encoded text. An empty box sends
        // nothing, so the old results stay in the list.
        address = editable.toString();
        Log.i("matches001", "matches==" + editable.toString());
        if (!TextUtils.isEmpty(address)) {
            String url = Constants.MAPS_API_URL + "place/autocomplete/json?input=" + Uri.encode(address)
                    + "&key=YOUR_GOOGLE_API_KEY";
            Log.i("testHttp", "matches==" + address);
            RouteUtils.getSearchResultAndAnalysis(url, address);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    private String address;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The picked result becomes the destination. naviLocArray is created before showMapResult,
        // because startNaviRide adds the first point to it.
        MapSearchResultItem item = mapSearchResultItems.get(i);
        searchResultAddress = item.getAddress_title();
        searchResultId = item.getPlace_id();
        naviEndName = item.getAddress_title();
        Log.i("recordRoute02", "endNaviLoc==" + naviEndName);
        naviLocArray = new JSONArray();
        searchResult.setVisibility(View.GONE);
        navigationTipsLayout.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.VISIBLE);
        showMapResult();
        Log.i("searchResultId", "01==" + searchResultAddress + "02==" + searchResultId);
    }

    /**
     * Needs both a fix and a place id. The id moves to endPlaceId and is then cleared, so a later
     * call does nothing until another result is picked.
     */
    private void showMapResult() {
        Log.i("searchResultId", "011==" + searchResultAddress + "012==" + searchResultId);
        if (mLocation != null) {
            if (!TextUtils.isEmpty(searchResultId)) {
                Log.w("showMapResult==", mLocation + "---" + searchResultId);
                endPlaceId = searchResultId;
                startNaviRide();
                searchResultId = "";
                String url = RouteUtils.getDirectionsUrl(new LatLng(mLocation.getLatitude(), mLocation.getLongitude
                        ()), null, endPlaceId, null, languageType);
                RouteUtils.getRouteDataAndAnalysis(url);
            }
        }
    }

    @Override
    public void mapSearchResult(ArrayList<MapSearchResultItem> item) {
        // The list is updated in place. The view refresh happens through message 1100, and only
        // when there is at least one result.
        mapSearchResultItems.clear();
        mapSearchResultItems.addAll(item);
        Log.i("mapSearchResult", "itemSize==" + mapSearchResultItems.size());
        if (mapSearchResultItems.size() > 0) {
            msgHandler.sendEmptyMessage(1100);
        }
    }

    @Override
    public void analysisRouteResult(ArrayList<LatLng> pointList) {
        // An empty route changes nothing. Otherwise the last point becomes the destination, and
        // the line is drawn by message 2200.
        if (pointList.size() > 0) {
            isRequestRouteData = false;
            endLatLng = pointList.get(pointList.size() - 1);
            Log.i("ridedata=endloc=", "endLat==" + endLatLng.toString());
            lineOptions = new PolylineOptions();
            lineOptions.addAll(pointList);
            lineOptions.width(12);
            lineOptions.color(getResources().getColor(R.color.dial_blue));
            msgHandler.sendEmptyMessage(2200);
        }
    }

    @Override
    public void routeDisAndTime(int dis, int time) {
        // These values are only stored and logged here.
        mapDistance = dis;
        mapDuration = time;
        Log.i("total0002", "mapDistance==" + mapDistance + "   mapDuration==" + mapDuration);
    }


    @Override
    public void nextStepNavi(String disValue, String pic) {
        // Chinese puts the distance before the word and English puts it after.
        if (languageType == 0) {
            afterDis.setText(disValue + " 之后");
        } else {
            afterDis.setText("After " + disValue);
        }
        // The maneuver text is matched by substring. Text with neither "left" nor "right" leaves
        // the previous arrow in place.
        if (pic.contains("left")) {
            if (pic.contains("slight")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_slight_left));
            } else if (pic.contains("roundabout")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_round_left));
            } else {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_trun_left));
            }
        } else if (pic.contains("right")) {
            if (pic.contains("slight")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_slight_right));
            } else if (pic.contains("roundabout")) {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_round_right));
            } else {
                nextDirection.setImageDrawable(getResources().getDrawable(R.mipmap.dire_turn_right));
            }
        }
    }

    @Override
    public void nearbySearchResult(ArrayList<PublishLocBean> nearByDataList) {
        Log.i("trackingLocation", "---nearbySearchResult--- nearByDataList.size==" + nearByDataList.size());
        if (nearByDataList.size() > 0) {
            // Only the last place in the list is used.
            PublishLocBean locBean = nearByDataList.get(nearByDataList.size() - 1);
            if (isNavigate) {
                naviStartName = locBean.getDetailLoc();
                Log.i("uploadData", "startNaviLoc==" + naviStartName);
            } else if (isRecordTrack) {
                trackStartName = locBean.getDetailLoc();
                Log.i("uploadData", "startrackLoc==" + trackStartName);
            } else {
                trackEndName = locBean.getDetailLoc();
                // An empty name stops here without triggering an upload.
                if (TextUtils.isEmpty(trackEndName)) {
                    return;
                }
                Log.i("nearbySearchResult", "enddetailLoc==" + trackEndName);
                // An end name triggers the upload only while canSaveTrackData is set, and not when
                // the name is the literal "trackEnd".
                if (!"trackEnd".equals(trackEndName) && canSaveTrackData) {
                    msgHandler.sendEmptyMessage(UPLOAD_RECORD);
                    Log.i("uploadData", "endtrackLoc==" + trackEndName);
                }

            }
        }

    }

    /**
     * Pause markers from a bitmap and destination markers are not kept. Only the now_loc marker is
     * stored in oldMarker so it can be removed later. Pause and position markers also zoom the
     * camera to 17.
     */
    private void drawMarkerJ(LatLng latLng, int drawableId, Bitmap bit) {
        if (googleMap == null || latLng == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        if (bit != null) {
            Log.i("recordRoute", "draw pause_icon");
            options.icon(BitmapDescriptorFactory.fromBitmap(bit)).title(getString(R.string.txt_pause_point));
            googleMap.addMarker(options);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        } else if (R.mipmap.now_loc == drawableId) {
            options.icon(BitmapDescriptorFactory.fromResource(drawableId)).title(getString(R.string.txt_now_loc));
            oldMarker = googleMap.addMarker(options);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        } else {
            options.icon(BitmapDescriptorFactory.fromResource(drawableId)).title(getString(R.string.txt_destination));
            googleMap.addMarker(options);
        }
    }

    /**
     * 恢复导航数据请求
     */
    private void continueGetNavRouteData() {
        // Reads mLocation directly. It is called from the location listener, where mLocation has
        // just been set.
        if (!TextUtils.isEmpty(endPlaceId)) {
            String url = RouteUtils.getDirectionsUrl(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                    null, endPlaceId, null, languageType);
            RouteUtils.getRouteDataAndAnalysis(url);
        }
    }

    /**
     * 启动导航
     */
    private void startNaviRide() {
        // Resets navigation state from the current odometer and restarts the timer. Removing
        // COUNTING first stops any earlier chain, so ticks are not doubled.
        isNavigate = true;
        this.startTrackDis = odoDis;
        maxSpeed = 0.0f;
        recordTime = 0;
        trackDis = 0.0f;
        if (null != mLocation) {
            JSONObject obj = toolUtil.changeDataToJson(0, nowLongitude, nowLatitude);
            naviLocArray.put(obj);
        }
        msgHandler.removeMessages(COUNTING);
        recordTime = 0;
        msgHandler.sendEmptyMessage(COUNTING);
        getLocName(nowLatlng);
        Log.i("recordRoute", "startRide");
    }

    /**
     * 获取附近地址信息
     */
    private void getNetData(String mLongitudeNum, String mLatitudeNum) {
        // Searches for establishments within 500 of the position, in Chinese or US English
        // depending on languageType. Note that latitude comes first in the location parameter.
        Log.i(TAG, "longitudeStr==" + mLongitudeNum + "  latitudeStr==" + mLatitudeNum);
        if (!(TextUtils.isEmpty(mLongitudeNum) || TextUtils.isEmpty(mLatitudeNum))) {
            String url = languageType == 0 ? Constants.MAPS_API_URL + "place/nearbysearch/json?&location="
                    + mLatitudeNum + "%2C" + mLongitudeNum
                    + "&radius=500&type=establishment&key=YOUR_GOOGLE_API_KEY&language=zh-CN"
                    : Constants.MAPS_API_URL + "place/nearbysearch/json?&location=" + mLatitudeNum + "%2C"
                    + mLongitudeNum + "&radius=500&type=establishment&key=YOUR_GOOGLE_API_KEY&language=en-US";
            RouteUtils.getNearbyPlace(url, languageType);
        }
    }


    /**
     * -----------------------弹出对话框------------------------
     **/

    //未保存轨迹信息
    private void showNoSaveDialog() {
        // The notice appears 1.5 seconds later, after the previous dialog or layout change.
        msgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Dialog noRecordDialog = new Dialog(parentActivity, R.style.dialog_warn);
                noRecordDialog.setContentView(R.layout.no_save_data_dialog);
                noRecordDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noRecordDialog.dismiss();
                    }
                });
                noRecordDialog.setCanceledOnTouchOutside(false);
                noRecordDialog.show();
            }
        }, 1500);

    }

    //已保存轨迹信息
    private void showSaveTrackDialog() {
        // The same 1.5-second delay as the not-saved notice.
        msgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Dialog barDialog = new Dialog(parentActivity, R.style.dialog_warn);
                barDialog.setContentView(R.layout.save_track_dialog);
                barDialog.findViewById(R.id.save_track_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        barDialog.dismiss();
                    }
                });
                barDialog.setCanceledOnTouchOutside(false);
                barDialog.show();
            }
        }, 1500);
    }

    /**
     * -----------------------存储------------------------
     **/

    private void uploadTrackRecord(final String token, final String time, final String distance, final String
            timeLong, final String topSpeed, final String rideType, final String location, final String
                                           start, final String end, final String suspendArr) {
        // Every value is sent as a form field with method "save". The response status is only
        // logged.
        final HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("token", token);
        mHashMap.put("time", time);
        mHashMap.put("distance", distance);
        mHashMap.put("timeLong", timeLong);
        mHashMap.put("topSpeed", topSpeed);
        mHashMap.put("rideType", rideType);
        mHashMap.put("start", start);
        mHashMap.put("end", end);
        mHashMap.put("location", location);
        mHashMap.put("suspendArr", suspendArr);
        mHashMap.put("method", "save");
        Log.i("recordRoute02", "time=" + time + "  distance=" + distance + "  timeLong=" +
                timeLong + "  topSpeed=" + topSpeed + "  rideType=" + rideType + "  start==" + start + "  end=" + end +
                "  location=" + location + " suspendArr=" + suspendArr + "  method=save");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.i("recordRoute02", "status=" + jsonObject.getString("status"));
                            if (jsonObject.getString("status").equals("0")) {
                                Log.i("recordRoute02", jsonObject.get("result").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("recordRoute02", "error=" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mHashMap;
            }
        };
        // The application context is used for the queue, so the request does not depend on this
        // fragment's activity.
        VolleySingleton.getVolleySingleton(MyApplication.mContext).addToRequestQueue(request);
    }



    /**
     * -------------------JSON数据请求-------------------------
     **/

    private void getVehicleData() {
        // Fetches the user's vehicles. A null body or a non-"0" status leaves the list unchanged.
        Log.d("VehicleFragmentuploadTTest", "获取连车信息");
        NetLink netLink = MyApplication.getNetLink();
        Call<HomepageInfoData> call = netLink.getPageInfoData(userToken, loginUserId, "getinfo");
        call.enqueue(new retrofit2.Callback<HomepageInfoData>() {
            @Override
            public void onResponse(Call<HomepageInfoData> call, retrofit2.Response<HomepageInfoData> response) {
                HomepageInfoData infoData = response.body();
                if (infoData == null) {
                    return;
                }
                Log.d("VehicleFragmentuploadTTest", "获取结果==" + infoData.getStatus());
                if ("0".equals(infoData.getStatus())) {
                    List<HomepageInfoData.ResultList> vehicleDatas = infoData.getResult();
                    if (vehicleDatas != null) {
                        // The list is replaced in place, and the empty-state view follows the new
                        // size.
                        infoDataList.clear();
                        infoDataList.addAll(vehicleDatas);
                        vehicleListAdapter.notifyDataSetChanged();
                        showNoneVehicleView((infoDataList.size() == 0));
                    }
                }
            }

            @Override
            public void onFailure(Call<HomepageInfoData> call, Throwable t) {
            }
        });
    }

    /**
     * 按车辆 MAC 向服务器提交 saveGearPswd 请求
     */
    private void saveGearPswd(HomepageInfoData.ResultList vehicleData) {
        // Sends only the MAC with the user's token and id. An empty version skips the call.
        NetLink netLink = MyApplication.getNetLink();
        Log.i("VehicleFragmentuploadTTest", "// mac==" + vehicleData.getMac() + " // Version==" + vehicleData
                .getVersion() + " // Bluetooth==" + vehicleData.getBluetooth() + " // Model==" + vehicleData
                .getModel() + " // Mileage==" + vehicleData.getMileage() + " // Bleuuid==" + vehicleData.getBleuuid()
                + " // Timelog==" + vehicleData.getTimelog());
        String vehicle_version = vehicleData.getVersion();
        if (!vehicle_version.equals("")) {
            netLink.saveGearPswd("saveGearPswd", userToken,
                    preferences.getString(Constants.PREFERENCES_USER_ID, ""), vehicleData.getMac())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultResponse>() {
                        @Override
                        public void onCompleted() {
                            Log.i("VehicleFragmentuploadTTest", "上传执行结束");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("VehicleFragmentuploadTTest", "上传失败");
                        }

                        @Override
                        public void onNext(ResultResponse resultResponse) {
                            Log.i("VehicleFragmentuploadTTest", "上传结束 getStatus==" + resultResponse.getStatus()
                                    + " // getResult==" + resultResponse.getResult());

                        }
                    });
        }

    }

    // 上传连接过的车辆信息，并加入车辆列表
    private void saveVehicleInfo(final HomepageInfoData.ResultList vehicleData) {
        // Saves the vehicle on the server. When the call completes, the vehicle is added to the
        // top of the list unless a vehicle with the same MAC is already there. An empty version
        // skips everything, so the save waits until the vehicle has been identified.
        NetLink netLink = MyApplication.getNetLink();
        Log.i("VehicleFragmentuploadTTest", "// mac==" + vehicleData.getMac() + " // Version==" + vehicleData
                .getVersion() + " // Bluetooth==" + vehicleData.getBluetooth() + " // Model==" + vehicleData
                .getModel() + " // Mileage==" + vehicleData.getMileage() + " // Bleuuid==" + vehicleData.getBleuuid()
                + " // Timelog==" + vehicleData.getTimelog());
        String vehicle_version = vehicleData.getVersion();
        if (!vehicle_version.equals("")) {
            netLink.saveVehicleInfo("saveconnected", userToken,
                    vehicleData.getModel(), vehicleData.getBluetooth(), vehicleData.getMileage(), vehicleData
                            .getTimelog(), vehicleData.getVersion(), vehicleData.getBleuuid(), vehicleData.getMac(),
                    String.valueOf(maxSpeed))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResultResponse>() {
                        @Override
                        public void onCompleted() {
                            Log.i("VehicleFragmentuploadTTest", "上传执行结束");
                            // The duplicate check compares MACs only, so a reconnected vehicle
                            // never appears twice.
                            for (HomepageInfoData.ResultList vehicleDataSaved : infoDataList) {
                                if (vehicleData.getMac().equals(vehicleDataSaved.getMac())) {
                                    return;
                                }
                            }
                            infoDataList.add(0, vehicleData);
                            vehicleListAdapter.notifyDataSetChanged();
                            showNoneVehicleView((infoDataList.size() == 0));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("VehicleFragmentuploadTTest", "上传失败");
                        }

                        @Override
                        public void onNext(ResultResponse resultResponse) {
                            Log.i("VehicleFragmentuploadTTest", "上传结束 getStatus==" + resultResponse.getStatus()
                                    + " // getResult==" + resultResponse.getResult());
                        }
                    });
        }

    }

    /**
     * -------------------VehicleFragment UI-------------------------
     **/

    // 骑行界面
    private void showTrackingView() {
        // The tracking layout: speed and ride controls are shown, and navigation, record and start
        // buttons are hidden.
        progress_Linear.setVisibility(View.GONE);  // 进度条
        shareLinear.setVisibility(View.GONE);  // 分享区域
        captureBottom.setVisibility(View.GONE);  // 截图底部内容
        mapUsingView.setVisibility(View.VISIBLE);
        mapBackBtn.setVisibility(View.VISIBLE);  // 返回按钮
        navigationBtn.setVisibility(View.GONE);  // 导航按钮
        trackRecordBtn.setVisibility(View.GONE);  // 骑行记录按钮
        trackingSpeedLayout.setVisibility(View.VISIBLE);  // 跟踪速度
        mapBottomField.setVisibility(View.VISIBLE);  // 下方行程
        exitNavigationBtn.setVisibility(View.GONE);  // 退出导航
        trackFunctionLayout.setVisibility(View.VISIBLE);
        startTrackBtn.setVisibility(View.GONE);  // 开始跟踪
        continueFinishLinear.setVisibility(View.VISIBLE);  // 结束跟踪
        navigationTipsLayout.setVisibility(View.GONE);
    }

    // 初始界面
    private void showInitialView() {
        // The map at rest, with the start-tracking button and record button visible and all ride
        // and navigation panels hidden.
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.GONE);
        mapUsingView.setVisibility(View.VISIBLE);
        mapBackBtn.setVisibility(View.VISIBLE);
        trackRecordBtn.setVisibility(View.VISIBLE);
        trackingSpeedLayout.setVisibility(View.GONE);
        mapBottomField.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.GONE);
        trackFunctionLayout.setVisibility(View.VISIBLE);
        startTrackBtn.setVisibility(View.VISIBLE);
        continueFinishLinear.setVisibility(View.GONE);
        navigationTipsLayout.setVisibility(View.GONE);

    }

    // 导航界面
    private void showNavigatingView() {
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.GONE);
        mapUsingView.setVisibility(View.VISIBLE);
        mapBackBtn.setVisibility(View.GONE);
        navigationBtn.setVisibility(View.GONE);
        trackRecordBtn.setVisibility(View.GONE);
        trackingSpeedLayout.setVisibility(View.GONE);
        mapBottomField.setVisibility(View.VISIBLE);
        exitNavigationBtn.setVisibility(View.VISIBLE);
        trackFunctionLayout.setVisibility(View.GONE);
        navigationTipsLayout.setVisibility(View.VISIBLE);
    }

    // 截图界面
    private void showCapturingView() {
        // Swaps the map controls for the summary footer and loads the user's avatar into it before
        // the screenshot.
        progress_Linear.setVisibility(View.GONE);
        shareLinear.setVisibility(View.GONE);
        captureBottom.setVisibility(View.VISIBLE);
        mapUsingView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + avatarUrl, sharePhotoIv, Utils
                    .getPortraitImageOptions());
        }
    }

    /**
     * Listens for bond changes, GATT connect, disconnect and service discovery, password requests,
     * data and code acceptance. The password and bond actions are not handled in mReceiver.
     */
    private void registerMyBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        LFBluetootService.registerReceiver(parentActivity, mReceiver, intentFilter);
    }

    /**
     * Cached URLs from Hawk are shown first, then a server request replaces and re-caches them.
     * Both paths rebuild the dots.
     */
    private void initLooperImg() {
        carouselUrls = (ArrayList<String>) Hawk.get(Constants.CAROUSEL_MAIN);
        if (carouselUrls != null) {
            for (String url : carouselUrls) {
                // indexOf finds the first match, so repeated URLs share the same title number.
                PagerItem pagerItem = new PagerItem("第" + carouselUrls.indexOf(url) + "个图片", url);
                pagerItems.add(pagerItem);
            }
            initDotLayout();
        }
        MyApplication.getNetLink().getCarousel("getCarousel", "3")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultListResponse>() {
                    @Override
                    public void onCompleted() {
                        mInnerAdapter.notifyDataSetChanged();
                        Log.i("getCarouselForMain", "获取结束");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("getCarouselForMain", "获取失败==" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultListResponse resultListResponse) {
                        Log.i("getCarouselForMain", "获取完成 getStatus==" + resultListResponse.getStatus() + " // getResult" +
                                ".length==" + resultListResponse.getResult().size());
                        carouselUrls = (ArrayList<String>) resultListResponse.getResult();
                        pagerItems.clear();
                        if (carouselUrls != null) {
                            // Auto-scroll is on only when there is more than one image.
                            vehicleMainSlPager.setmIsAutoScroll(carouselUrls.size() > 1);
                            for (String url : carouselUrls) {
                                PagerItem pagerItem = new PagerItem("第" + carouselUrls.indexOf(url) + "个图片", url);
                                pagerItems.add(pagerItem);
                            }
                            initDotLayout();
                            Hawk.put(Constants.CAROUSEL_MAIN, carouselUrls);
                        }
                    }
                });
    }

    /**
     * 滚动展示栏初始化
     */
    private SobLooperPager.InnerAdapter mInnerAdapter = new SobLooperPager.InnerAdapter() {

        @Override
        protected int getDataSize() {
            // The pager asks pagerItems for its size each time, so clearing and refilling the list
            // is enough before notifying.
            return pagerItems.size();
        }

        @Override
        protected View getSubView(ViewGroup parent, int position) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            CornerImageView cornerImageView = new CornerImageView(parent.getContext());
            cornerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A URL item loads through the image loader and a resource item is set directly. Only
            // the plain ImageView is returned to the pager.
            if (pagerItems.get(position).getPicResId() == null) {
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), imageView, Utils
                        .getMainCarouselOptions());
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), cornerImageView, Utils
                        .getMainCarouselOptions());
            } else {
                imageView.setImageResource(pagerItems.get(position).getPicResId());
                cornerImageView.setImageResource(pagerItems.get(position).getPicResId());
            }
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
            // refreshed URLs replace the old images.
            return POSITION_NONE;
        }
    };

    /**
     * 已连接时依次向车辆查询当前状态
     */
    private void askVehicle() {
        // The queries are spaced 150 ms apart: unit, gear, light, lock, then "+CRZE" at 600 ms.
        // The type-specific ones follow at 700 and 900 ms. Nothing is sent while isConnect is
        // false.
        if (isConnect) {
            LFBluetootService.getInstent().sendString("+UNIT=?");
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+MODE=?");
                }
            }, 150);
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("HLGT=?");
                }
            }, 2 * 150);
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+LOCK=?");
                }
            }, 3 * 150);
            msgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LFBluetootService.getInstent().sendString("+CRZE=?");
                }
            }, 4 * 150);
            // Only these two types are asked for gear mode and ride-mode password. Their replies
            // set qwhs11maxGear and the saved password.
            if (vehicleType.equals("qwhs11") || vehicleType.equals("mvcn01")) {
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+GEARMODE=?");
                    }
                }, 700);
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+FCPWRD=?");
                    }
                }, 6 * 150);
            }

            // Only these two types are asked for drive mode. The reply updates the drive buttons
            // without sending a command back.
            if (vehicleType.equals("splh04") || vehicleType.equals("dxi02")) {
                msgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+DRIVMD=?");
                    }
                }, 700);
            }
        }
    }

}
