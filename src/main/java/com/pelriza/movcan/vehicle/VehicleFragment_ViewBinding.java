/*
 * Attaches a VehicleFragment to the views of its inflated layout and later detaches it. The
 * constructor looks up each required id under the given root and checks its widget type. It stores
 * the view in the matching fragment field and, for clickable ids, installs a debounced listener
 * that forwards to the fragment's single onClick(View). Each view that gets a listener is also
 * kept in this binder's own fields, so unbind can remove that listener even for ids that have no
 * fragment field. unbind may run only once after construction: it nulls each fragment field the
 * constructor assigned and then removes each listener.
 */
package com.pelriza.movcan.vehicle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelriza.movcan.R;
import com.pelriza.movcan.view.CircleImageView;
import com.pelriza.movcan.view.CornerImageView;
import com.pelriza.movcan.view.SobLooperPager;

/**
 * A binder is useful only between construction and one unbind call; after that it holds no
 * references and refuses further use.
 */
public class VehicleFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind, which checks for that null to detect and
   * reject a second call.
   */
  private VehicleFragment target;

  /**
   * Each of these View fields holds the same instance that got a click listener in the
   * constructor. unbind needs them because it clears the fragment's fields before detaching
   * listeners, and because several clickable ids are never stored on the fragment at all.
   */
  private View mapBackBtnView;

  private View trackRecordBtnView;

  private View navigationBtnView;

  private View mapTrackingBtnView;

  private View exitNavigationBtnView;

  private View trackingSignView;

  private View detailRidingStatusLayoutView;

  private View detailBlueIconView;

  private View detailSingleLightSwitchView;

  private View detailSingleLockSwitchView;

  private View detailLightSwitchView;

  private View detailLockSwitchView;

  private View mainGoBtnView;

  private View detailGoBtnView;

  private View gearPlusIvView;

  private View gearMinusIvView;

  private View btnSettingView;

  private View vehicleUserAvatarView;

  private View curPosView;

  private View driveDView;

  private View driveSView;

  /**
   * The fields from here to addVehicleBtnView belong to ids bound for clicks only, so these
   * references are the only handle unbind has on those views.
   */
  private View disAddVehicleBtnView;

  private View mainOpenMapBtnView;

  private View detailOpenMapBtnView;

  private View finishTrackView;

  private View shareOkView;

  private View shareCancelView;

  private View backBtnView;

  private View test1View;

  private View test2View;

  private View testInputBtnView;

  private View addVehicleBtnView;

  /**
   * source is the root the ids are searched under. Every lookup is required: a missing id or a
   * wrong widget type throws IllegalStateException at the first failure. Fields assigned and
   * listeners attached before that point stay in place, and no binder is returned to undo them.
   */
  public VehicleFragment_ViewBinding(VehicleFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable id: the view is found untyped first so the same
    // instance can receive both the field assignment and the listener.
    View view;
    // The description string is used only to build the error message when the id is absent, naming
    // both the field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.map_back_btn, "field 'mapBackBtn' and method 'onClick'");
    // castView checks the found view against ImageView; an incompatible widget under this id
    // throws IllegalStateException naming the field rather than failing later with a
    // ClassCastException.
    target.mapBackBtn = Utils.castView(view, R.id.map_back_btn, "field 'mapBackBtn'", ImageView.class);
    mapBackBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been re-enabled on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The listener captures the constructor's target parameter, not this.target, so it keeps
        // calling the fragment until unbind removes it from the view. All clickable views in this
        // binder land in the same method, so the clicked view passed in is what tells them apart.
        target.onClick(clicked);
      }
    });
    // Same find, cast, remember and listen sequence as the map back button, repeated for each
    // clickable field below.
    view = Utils.findRequiredView(source, R.id.track_record_btn, "field 'trackRecordBtn' and method 'onClick'");
    target.trackRecordBtn = Utils.castView(view, R.id.track_record_btn, "field 'trackRecordBtn'", ImageView.class);
    trackRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_btn, "field 'navigationBtn' and method 'onClick'");
    // The required type is TextView, so a Button, which extends TextView, also passes this cast if
    // the layout uses one under navigation_btn.
    target.navigationBtn = Utils.castView(view, R.id.navigation_btn, "field 'navigationBtn'", TextView.class);
    navigationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Display-only views go through findRequiredViewAsType, which combines the lookup and the type
    // check. They get no listener, so the binder keeps no extra reference and unbind only nulls
    // the fragment field.
    target.gaodeMapLayout = Utils.findRequiredViewAsType(source, R.id.gaode_map_layout, "field 'gaodeMapLayout'", RelativeLayout.class);
    target.googleMapLayout = Utils.findRequiredViewAsType(source, R.id.google_map_layout, "field 'googleMapLayout'", RelativeLayout.class);
    target.trackingSpeedLayout = Utils.findRequiredViewAsType(source, R.id.tracking_speed_layout, "field 'trackingSpeedLayout'", LinearLayout.class);
    target.trackFunctionLayout = Utils.findRequiredViewAsType(source, R.id.track_function_layout, "field 'trackFunctionLayout'", LinearLayout.class);
    // The fragment field startTrackBtn is filled from id map_tracking_btn, while the stored
    // reference mapTrackingBtnView follows the id. Renaming either the field or the id means this
    // line and its unbind counterparts must change together.
    view = Utils.findRequiredView(source, R.id.map_tracking_btn, "field 'startTrackBtn' and method 'onClick'");
    target.startTrackBtn = Utils.castView(view, R.id.map_tracking_btn, "field 'startTrackBtn'", TextView.class);
    mapTrackingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // A container without a listener; only the fragment field is set.
    target.mapBottomField = Utils.findRequiredViewAsType(source, R.id.map_bottom_field, "field 'mapBottomField'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.exit_navigation_btn, "field 'exitNavigationBtn' and method 'onClick'");
    target.exitNavigationBtn = Utils.castView(view, R.id.exit_navigation_btn, "field 'exitNavigationBtn'", TextView.class);
    exitNavigationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.continueFinishLinear = Utils.findRequiredViewAsType(source, R.id.continue_finish_linear, "field 'continueFinishLinear'", LinearLayout.class);
    // Each speed, trip, odometer and unit readout is a separate required TextView. A layout
    // variant that omits any one of them fails here during binding rather than when the fragment
    // first writes to it.
    target.navigationSpeedUnit = Utils.findRequiredViewAsType(source, R.id.navigation_speed_unit, "field 'navigationSpeedUnit'", TextView.class);
    target.navigationSpeed = Utils.findRequiredViewAsType(source, R.id.navigation_speed, "field 'navigationSpeed'", TextView.class);
    target.trackingSpeed = Utils.findRequiredViewAsType(source, R.id.tracking_speed, "field 'trackingSpeed'", TextView.class);
    target.trackingSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tracking_speed_unit, "field 'trackingSpeedUnit'", TextView.class);
    target.detailSpeedUnit = Utils.findRequiredViewAsType(source, R.id.detail_speed_unit, "field 'detailSpeedUnit'", TextView.class);
    target.detailSpeed = Utils.findRequiredViewAsType(source, R.id.detail_speed, "field 'detailSpeed'", TextView.class);
    target.detailTripUnit = Utils.findRequiredViewAsType(source, R.id.detail_trip_unit, "field 'detailTripUnit'", TextView.class);
    target.detailOdoUnit = Utils.findRequiredViewAsType(source, R.id.detail_odo_unit, "field 'detailOdoUnit'", TextView.class);
    target.detailTrip = Utils.findRequiredViewAsType(source, R.id.detail_trip, "field 'detailTrip'", TextView.class);
    target.detailOdo = Utils.findRequiredViewAsType(source, R.id.detail_odo, "field 'detailOdo'", TextView.class);
    target.mapTripTv = Utils.findRequiredViewAsType(source, R.id.map_trip_tv, "field 'mapTripTv'", TextView.class);
    target.mapTripUnit = Utils.findRequiredViewAsType(source, R.id.map_trip_unit, "field 'mapTripUnit'", TextView.class);
    target.mapTripTime = Utils.findRequiredViewAsType(source, R.id.map_trip_time, "field 'mapTripTime'", TextView.class);
    target.mapBattery = Utils.findRequiredViewAsType(source, R.id.map_battery, "field 'mapBattery'", TextView.class);
    target.mapOdo = Utils.findRequiredViewAsType(source, R.id.map_odo, "field 'mapOdo'", TextView.class);
    target.mapOdoUnit = Utils.findRequiredViewAsType(source, R.id.map_odo_unit, "field 'mapOdoUnit'", TextView.class);
    // trackingSign is both a stored ImageView and a click target, so it appears in both halves of
    // unbind.
    view = Utils.findRequiredView(source, R.id.tracking_sign, "field 'trackingSign' and method 'onClick'");
    target.trackingSign = Utils.castView(view, R.id.tracking_sign, "field 'trackingSign'", ImageView.class);
    trackingSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.navigationTipsLayout = Utils.findRequiredViewAsType(source, R.id.navigation_tips_layout, "field 'navigationTipsLayout'", RelativeLayout.class);
    // layoutMainMap is read from layout_vehicle_map, another place where the field and id names
    // differ.
    target.layoutMainMap = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_map, "field 'layoutMainMap'", FrameLayout.class);
    target.layoutVehicleDetail = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_detail, "field 'layoutVehicleDetail'", LinearLayout.class);
    // The listener is set on the LinearLayout container itself. A tap anywhere inside it that a
    // clickable child does not consume reaches onClick with the container as the clicked view.
    view = Utils.findRequiredView(source, R.id.detail_riding_status_layout, "field 'detailRidingStatusLayout' and method 'onClick'");
    target.detailRidingStatusLayout = Utils.castView(view, R.id.detail_riding_status_layout, "field 'detailRidingStatusLayout'", LinearLayout.class);
    detailRidingStatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mapUsingView = Utils.findRequiredViewAsType(source, R.id.map_using_view, "field 'mapUsingView'", RelativeLayout.class);
    target.captureBottom = Utils.findRequiredViewAsType(source, R.id.capture_bottom, "field 'captureBottom'", RelativeLayout.class);
    target.detailBattery = Utils.findRequiredViewAsType(source, R.id.detail_battery, "field 'detailBattery'", TextView.class);
    target.detailBatteryUnit = Utils.findRequiredViewAsType(source, R.id.detail_battery_unit, "field 'detailBatteryUnit'", TextView.class);
    target.detailBlueStatus = Utils.findRequiredViewAsType(source, R.id.detail_blue_status, "field 'detailBlueStatus'", TextView.class);
    // The icon is clickable while the status and name text beside it are bound without listeners.
    view = Utils.findRequiredView(source, R.id.detail_blue_icon, "field 'detailBlueIcon' and method 'onClick'");
    target.detailBlueIcon = Utils.castView(view, R.id.detail_blue_icon, "field 'detailBlueIcon'", ImageView.class);
    detailBlueIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.detailBlueName = Utils.findRequiredViewAsType(source, R.id.detail_blue_name, "field 'detailBlueName'", TextView.class);
    target.detailMapEntrance = Utils.findRequiredViewAsType(source, R.id.detail_map_entrance, "field 'detailMapEntrance'", FrameLayout.class);
    target.layoutVehicleMain = Utils.findRequiredViewAsType(source, R.id.layout_vehicle_main, "field 'layoutVehicleMain'", LinearLayout.class);
    // The cast requires the view under vehicle_main_sl_pager to be a SobLooperPager or a subclass
    // of it.
    target.vehicleMainSlPager = Utils.findRequiredViewAsType(source, R.id.vehicle_main_sl_pager, "field 'vehicleMainSlPager'", SobLooperPager.class);
    target.detailSingleLightImg = Utils.findRequiredViewAsType(source, R.id.detail_single_light_img, "field 'detailSingleLightImg'", ImageView.class);
    target.detailSingleLockImg = Utils.findRequiredViewAsType(source, R.id.detail_single_lock_img, "field 'detailSingleLockImg'", ImageView.class);
    // The single and non-single light and lock controls each have their own ids, fields and
    // listeners. Both sets are bound in the same pass, so both must exist in the inflated layout
    // even if only one set is shown.
    view = Utils.findRequiredView(source, R.id.detail_single_light_switch, "field 'detailSingleLightSwitch' and method 'onClick'");
    target.detailSingleLightSwitch = Utils.castView(view, R.id.detail_single_light_switch, "field 'detailSingleLightSwitch'", ImageView.class);
    detailSingleLightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_single_lock_switch, "field 'detailSingleLockSwitch' and method 'onClick'");
    target.detailSingleLockSwitch = Utils.castView(view, R.id.detail_single_lock_switch, "field 'detailSingleLockSwitch'", ImageView.class);
    detailSingleLockSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.detailSingleLockStatus = Utils.findRequiredViewAsType(source, R.id.detail_single_lock_status, "field 'detailSingleLockStatus'", TextView.class);
    target.detailSingleLightStatus = Utils.findRequiredViewAsType(source, R.id.detail_single_light_status, "field 'detailSingleLightStatus'", TextView.class);
    target.detailSingleLightLayout = Utils.findRequiredViewAsType(source, R.id.detail_single_light_layout, "field 'detailSingleLightLayout'", LinearLayout.class);
    target.detailSingleLockLayout = Utils.findRequiredViewAsType(source, R.id.detail_single_lock_layout, "field 'detailSingleLockLayout'", LinearLayout.class);
    target.detailDriveLayout = Utils.findRequiredViewAsType(source, R.id.detail_drive_layout, "field 'detailDriveLayout'", LinearLayout.class);
    target.detailSingleDriveLayout = Utils.findRequiredViewAsType(source, R.id.detail_single_drive_layout, "field 'detailSingleDriveLayout'", LinearLayout.class);
    target.detailVehicleImg = Utils.findRequiredViewAsType(source, R.id.detail_vehicle_img, "field 'detailVehicleImg'", ImageView.class);
    // The non-single light switch, bound the same way as its single counterpart above.
    view = Utils.findRequiredView(source, R.id.detail_light_switch, "field 'detailLightSwitch' and method 'onClick'");
    target.detailLightSwitch = Utils.castView(view, R.id.detail_light_switch, "field 'detailLightSwitch'", ImageView.class);
    detailLightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_lock_switch, "field 'detailLockSwitch' and method 'onClick'");
    target.detailLockSwitch = Utils.castView(view, R.id.detail_lock_switch, "field 'detailLockSwitch'", ImageView.class);
    detailLockSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.detailLockStatus = Utils.findRequiredViewAsType(source, R.id.detail_lock_status, "field 'detailLockStatus'", TextView.class);
    target.detailLightStatus = Utils.findRequiredViewAsType(source, R.id.detail_light_status, "field 'detailLightStatus'", TextView.class);
    target.detailLightLayout = Utils.findRequiredViewAsType(source, R.id.detail_light_layout, "field 'detailLightLayout'", LinearLayout.class);
    target.detailLockLayout = Utils.findRequiredViewAsType(source, R.id.detail_lock_layout, "field 'detailLockLayout'", LinearLayout.class);
    target.detailLightImg = Utils.findRequiredViewAsType(source, R.id.detail_light_img, "field 'detailLightImg'", ImageView.class);
    target.detailLockImg = Utils.findRequiredViewAsType(source, R.id.detail_lock_img, "field 'detailLockImg'", ImageView.class);
    // Two go buttons on different panels share the one onClick; the handler can distinguish them
    // only by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.main_go_btn, "field 'mainGoBtn' and method 'onClick'");
    target.mainGoBtn = Utils.castView(view, R.id.main_go_btn, "field 'mainGoBtn'", TextView.class);
    mainGoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_go_btn, "field 'detailGoBtn' and method 'onClick'");
    target.detailGoBtn = Utils.castView(view, R.id.detail_go_btn, "field 'detailGoBtn'", TextView.class);
    detailGoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The required type here is Button, so replacing this widget in the layout with a plain
    // ImageView would make castView throw.
    view = Utils.findRequiredView(source, R.id.gear_plus_Iv, "field 'gearPlusIv' and method 'onClick'");
    target.gearPlusIv = Utils.castView(view, R.id.gear_plus_Iv, "field 'gearPlusIv'", Button.class);
    gearPlusIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.gear_minus_Iv, "field 'gearMinusIv' and method 'onClick'");
    target.gearMinusIv = Utils.castView(view, R.id.gear_minus_Iv, "field 'gearMinusIv'", Button.class);
    gearMinusIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.detailGearBg = Utils.findRequiredViewAsType(source, R.id.detail_gear_bg, "field 'detailGearBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // routeEt and searchResult are plain typed lookups; any text or list handling happens in the
    // fragment, not here.
    target.routeEt = Utils.findRequiredViewAsType(source, R.id.route_et, "field 'routeEt'", EditText.class);
    target.noneVehicleLayout = Utils.findRequiredViewAsType(source, R.id.none_vehicle_layout, "field 'noneVehicleLayout'", RelativeLayout.class);
    target.detailGear = Utils.findRequiredViewAsType(source, R.id.detail_gear, "field 'detailGear'", TextView.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", ListView.class);
    target.afterDis = Utils.findRequiredViewAsType(source, R.id.after_dis, "field 'afterDis'", TextView.class);
    target.nextDirection = Utils.findRequiredViewAsType(source, R.id.next_direction, "field 'nextDirection'", ImageView.class);
    // The description string repeats the field name vehicle_user_avatar exactly, so binding errors
    // name the same identifier the fragment declares.
    view = Utils.findRequiredView(source, R.id.vehicle_user_avatar, "field 'vehicle_user_avatar' and method 'onClick'");
    target.vehicle_user_avatar = Utils.castView(view, R.id.vehicle_user_avatar, "field 'vehicle_user_avatar'", CircleImageView.class);
    vehicleUserAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.vehicle_username = Utils.findRequiredViewAsType(source, R.id.vehicle_username, "field 'vehicle_username'", TextView.class);
    target.vehicle_user_profile = Utils.findRequiredViewAsType(source, R.id.vehicle_user_profile, "field 'vehicle_user_profile'", TextView.class);
    target.vehicle_riding_time = Utils.findRequiredViewAsType(source, R.id.vehicle_riding_time, "field 'vehicle_riding_time'", TextView.class);
    target.riding_time = Utils.findRequiredViewAsType(source, R.id.riding_time, "field 'riding_time'", TextView.class);
    target.progress_Linear = Utils.findRequiredViewAsType(source, R.id.progress_Linear, "field 'progress_Linear'", LinearLayout.class);
    target.shareLinear = Utils.findRequiredViewAsType(source, R.id.share_linear, "field 'shareLinear'", LinearLayout.class);
    // screenCap must be a CornerImageView; the cast rejects any other ImageView.
    target.screenCap = Utils.findRequiredViewAsType(source, R.id.screen_cap, "field 'screenCap'", CornerImageView.class);
    // The share-card fields are filled from detail_* ids while the fields use share and item
    // names. The lookup goes by id only, so if the same id appeared twice in the tree, the first
    // match found under source would be bound.
    target.sharePhotoIv = Utils.findRequiredViewAsType(source, R.id.detail_user_avatar, "field 'sharePhotoIv'", CircleImageView.class);
    target.shareNameTv = Utils.findRequiredViewAsType(source, R.id.detail_user_name, "field 'shareNameTv'", TextView.class);
    target.itemTripDis = Utils.findRequiredViewAsType(source, R.id.detail_trip_dis, "field 'itemTripDis'", TextView.class);
    target.itemMaxSpeed = Utils.findRequiredViewAsType(source, R.id.detail_max_speed, "field 'itemMaxSpeed'", TextView.class);
    target.itemAvgSpeed = Utils.findRequiredViewAsType(source, R.id.detail_avg_speed, "field 'itemAvgSpeed'", TextView.class);
    target.itemTripTime = Utils.findRequiredViewAsType(source, R.id.detail_trip_time, "field 'itemTripTime'", TextView.class);
    target.startLocTv = Utils.findRequiredViewAsType(source, R.id.detail_start_loc_tv, "field 'startLocTv'", TextView.class);
    target.endLocTv = Utils.findRequiredViewAsType(source, R.id.detail_end_loc_tv, "field 'endLocTv'", TextView.class);
    // curPos is typed as ImageButton, which extends ImageView, so an ImageView declared in the
    // layout would not satisfy this cast.
    view = Utils.findRequiredView(source, R.id.cur_pos, "field 'curPos' and method 'onClick'");
    target.curPos = Utils.castView(view, R.id.cur_pos, "field 'curPos'", ImageButton.class);
    curPosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.start_riding_layout = Utils.findRequiredViewAsType(source, R.id.start_riding_layout, "field 'start_riding_layout'", LinearLayout.class);
    target.vehicle_riding_status = Utils.findRequiredViewAsType(source, R.id.vehicle_riding_status, "field 'vehicle_riding_status'", TextView.class);
    target.vehicleListRv = Utils.findRequiredViewAsType(source, R.id.vehicle_list_rv, "field 'vehicleListRv'", RecyclerView.class);
    // driveD and driveS are separate Buttons with separate listeners that both funnel into
    // onClick.
    view = Utils.findRequiredView(source, R.id.drive_D, "field 'driveD' and method 'onClick'");
    target.driveD = Utils.castView(view, R.id.drive_D, "field 'driveD'", Button.class);
    driveDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.drive_S, "field 'driveS' and method 'onClick'");
    target.driveS = Utils.castView(view, R.id.drive_S, "field 'driveS'", Button.class);
    driveSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These TextView and EditText bindings get no listener; test_input and test_rx are EditTexts,
    // so the fragment can read the text typed into them.
    target.longJing = Utils.findRequiredViewAsType(source, R.id.long_jing, "field 'longJing'", TextView.class);
    target.longWei = Utils.findRequiredViewAsType(source, R.id.long_wei, "field 'longWei'", TextView.class);
    target.locChange = Utils.findRequiredViewAsType(source, R.id.loc_change, "field 'locChange'", TextView.class);
    target.other_data = Utils.findRequiredViewAsType(source, R.id.other_data, "field 'other_data'", TextView.class);
    target.test_imgoo = Utils.findRequiredViewAsType(source, R.id.test_imgoo, "field 'test_imgoo'", TextView.class);
    target.test_is_receive = Utils.findRequiredViewAsType(source, R.id.test_is_receive, "field 'test_is_receive'", TextView.class);
    target.test_vehicle_type = Utils.findRequiredViewAsType(source, R.id.test_vehicle_type, "field 'test_vehicle_type'", TextView.class);
    target.test_receive = Utils.findRequiredViewAsType(source, R.id.test_receive, "field 'test_receive'", TextView.class);
    target.test_input = Utils.findRequiredViewAsType(source, R.id.test_input, "field 'test_input'", EditText.class);
    target.test_rx = Utils.findRequiredViewAsType(source, R.id.test_rx, "field 'test_rx'", EditText.class);
    // Click-only binding: the view is found but never cast or stored on the fragment. The
    // description therefore names only the method, and any View subclass is accepted under this
    // id.
    view = Utils.findRequiredView(source, R.id.dis_add_vehicle_btn, "method 'onClick'");
    disAddVehicleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The main and detail panels each have an open-map id; both lead to the same handler.
    view = Utils.findRequiredView(source, R.id.main_open_map_btn, "method 'onClick'");
    mainOpenMapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_open_map_btn, "method 'onClick'");
    detailOpenMapBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // finish_track has no fragment field, so unlike startTrackBtn the fragment cannot change this
    // view's state through a binding.
    view = Utils.findRequiredView(source, R.id.finish_track, "method 'onClick'");
    finishTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The share confirm and cancel ids are click-only and reach onClick like the rest.
    view = Utils.findRequiredView(source, R.id.share_ok, "method 'onClick'");
    shareOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_cancel, "method 'onClick'");
    shareCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // back_btn is bound only for its click; the fragment gets no reference to it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // test1 and test2 are ordinary click-only bindings, required like every other id here.
    view = Utils.findRequiredView(source, R.id.test1, "method 'onClick'");
    test1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test2, "method 'onClick'");
    test2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_input_btn, "method 'onClick'");
    testInputBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // add_vehicle_btn and dis_add_vehicle_btn are separate ids that both reach the same onClick.
    view = Utils.findRequiredView(source, R.id.add_vehicle_btn, "method 'onClick'");
    addVehicleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Expected once, when the fragment's views are being torn down. A second call throws
   * IllegalStateException because the first call already set target to null.
   */
  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method can still reach the
    // fragment.
    VehicleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so if a later line threw, a repeat call would still report
    // the bindings as already cleared instead of running again.
    this.target = null;

    // Nulling the fragment's fields drops its hold on the old view tree, so a fragment instance
    // that outlives its view does not keep those views alive. Fragment code that reads these
    // fields after unbind sees null.
    target.mapBackBtn = null;
    target.trackRecordBtn = null;
    target.navigationBtn = null;
    target.gaodeMapLayout = null;
    target.googleMapLayout = null;
    target.trackingSpeedLayout = null;
    target.trackFunctionLayout = null;
    target.startTrackBtn = null;
    target.mapBottomField = null;
    target.exitNavigationBtn = null;
    target.continueFinishLinear = null;
    target.navigationSpeedUnit = null;
    target.navigationSpeed = null;
    target.trackingSpeed = null;
    target.trackingSpeedUnit = null;
    target.detailSpeedUnit = null;
    target.detailSpeed = null;
    target.detailTripUnit = null;
    target.detailOdoUnit = null;
    target.detailTrip = null;
    target.detailOdo = null;
    target.mapTripTv = null;
    target.mapTripUnit = null;
    target.mapTripTime = null;
    target.mapBattery = null;
    target.mapOdo = null;
    target.mapOdoUnit = null;
    target.trackingSign = null;
    target.navigationTipsLayout = null;
    target.layoutMainMap = null;
    target.layoutVehicleDetail = null;
    target.detailRidingStatusLayout = null;
    target.mapUsingView = null;
    target.captureBottom = null;
    target.detailBattery = null;
    target.detailBatteryUnit = null;
    target.detailBlueStatus = null;
    target.detailBlueIcon = null;
    target.detailBlueName = null;
    target.detailMapEntrance = null;
    target.layoutVehicleMain = null;
    target.vehicleMainSlPager = null;
    target.detailSingleLightImg = null;
    target.detailSingleLockImg = null;
    target.detailSingleLightSwitch = null;
    target.detailSingleLockSwitch = null;
    target.detailSingleLockStatus = null;
    target.detailSingleLightStatus = null;
    target.detailSingleLightLayout = null;
    target.detailSingleLockLayout = null;
    target.detailDriveLayout = null;
    target.detailSingleDriveLayout = null;
    target.detailVehicleImg = null;
    target.detailLightSwitch = null;
    target.detailLockSwitch = null;
    target.detailLockStatus = null;
    target.detailLightStatus = null;
    target.detailLightLayout = null;
    target.detailLockLayout = null;
    target.detailLightImg = null;
    target.detailLockImg = null;
    target.mainGoBtn = null;
    target.detailGoBtn = null;
    target.gearPlusIv = null;
    target.gearMinusIv = null;
    target.detailGearBg = null;
    target.btnSetting = null;
    target.routeEt = null;
    target.noneVehicleLayout = null;
    target.detailGear = null;
    target.searchResult = null;
    target.afterDis = null;
    target.nextDirection = null;
    target.vehicle_user_avatar = null;
    target.vehicle_username = null;
    target.vehicle_user_profile = null;
    target.vehicle_riding_time = null;
    target.riding_time = null;
    target.progress_Linear = null;
    target.shareLinear = null;
    target.screenCap = null;
    target.sharePhotoIv = null;
    target.shareNameTv = null;
    target.itemTripDis = null;
    target.itemMaxSpeed = null;
    target.itemAvgSpeed = null;
    target.itemTripTime = null;
    target.startLocTv = null;
    target.endLocTv = null;
    target.curPos = null;
    target.start_riding_layout = null;
    target.vehicle_riding_status = null;
    target.vehicleListRv = null;
    target.driveD = null;
    target.driveS = null;
    target.longJing = null;
    target.longWei = null;
    target.locChange = null;
    target.other_data = null;
    target.test_imgoo = null;
    target.test_is_receive = null;
    target.test_vehicle_type = null;
    target.test_receive = null;
    target.test_input = null;
    target.test_rx = null;

    // Listeners are removed through this binder's own references because the fragment fields were
    // cleared above and the click-only ids never had a fragment field. Setting a null listener
    // also drops the views' captured reference back to the fragment.
    mapBackBtnView.setOnClickListener(null);
    // Nulled right after its listener is removed, so the binder stops holding the view as well.
    mapBackBtnView = null;
    trackRecordBtnView.setOnClickListener(null);
    trackRecordBtnView = null;
    navigationBtnView.setOnClickListener(null);
    navigationBtnView = null;
    mapTrackingBtnView.setOnClickListener(null);
    mapTrackingBtnView = null;
    exitNavigationBtnView.setOnClickListener(null);
    exitNavigationBtnView = null;
    trackingSignView.setOnClickListener(null);
    trackingSignView = null;
    detailRidingStatusLayoutView.setOnClickListener(null);
    detailRidingStatusLayoutView = null;
    detailBlueIconView.setOnClickListener(null);
    detailBlueIconView = null;
    detailSingleLightSwitchView.setOnClickListener(null);
    detailSingleLightSwitchView = null;
    detailSingleLockSwitchView.setOnClickListener(null);
    detailSingleLockSwitchView = null;
    detailLightSwitchView.setOnClickListener(null);
    detailLightSwitchView = null;
    detailLockSwitchView.setOnClickListener(null);
    detailLockSwitchView = null;
    // Both go buttons are detached here, matching their separate listeners in the constructor.
    mainGoBtnView.setOnClickListener(null);
    mainGoBtnView = null;
    detailGoBtnView.setOnClickListener(null);
    detailGoBtnView = null;
    gearPlusIvView.setOnClickListener(null);
    gearPlusIvView = null;
    gearMinusIvView.setOnClickListener(null);
    gearMinusIvView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    vehicleUserAvatarView.setOnClickListener(null);
    vehicleUserAvatarView = null;
    curPosView.setOnClickListener(null);
    curPosView = null;
    driveDView.setOnClickListener(null);
    driveDView = null;
    driveSView.setOnClickListener(null);
    driveSView = null;
    // The click-only ids are detached the same way; without these calls their views would keep
    // forwarding taps to a fragment whose fields are already null.
    disAddVehicleBtnView.setOnClickListener(null);
    disAddVehicleBtnView = null;
    mainOpenMapBtnView.setOnClickListener(null);
    mainOpenMapBtnView = null;
    detailOpenMapBtnView.setOnClickListener(null);
    detailOpenMapBtnView = null;
    finishTrackView.setOnClickListener(null);
    finishTrackView = null;
    shareOkView.setOnClickListener(null);
    shareOkView = null;
    shareCancelView.setOnClickListener(null);
    shareCancelView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    test1View.setOnClickListener(null);
    test1View = null;
    test2View.setOnClickListener(null);
    test2View = null;
    testInputBtnView.setOnClickListener(null);
    testInputBtnView = null;
    // This is the last listener; after the next line, no binder field refers to a view or to the
    // fragment.
    addVehicleBtnView.setOnClickListener(null);
    addVehicleBtnView = null;
  }
}
