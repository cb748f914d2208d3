/*
 * Shows one card per vehicle in a RecyclerView from a list held by reference. The screen learns
 * whether the list is empty when it sets the empty-state listener, and a tapped card passes its
 * vehicle to the detail listener. Both listeners are optional: an unset one is skipped. The
 * FragmentManager given to the constructor is not stored.
 */
package com.pelriza.movcan.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriza.movcan.R;
import com.pelriza.movcan.bean.HomepageInfoData;

import java.util.List;

/**
 * 车辆列表：a card a vehicle; a tap shows that vehicle. Tells its listener whether the list is
 * empty when the listener is set; its callers tell it again after each change.
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleHolder> {

    private final List<HomepageInfoData.ResultList> list;
    private final Context context;
    private OnShowNoneVehicleView onShowNoneVehicleView;
    private OnShowVehicleDetailView onShowVehicleDetailView;

    public interface OnShowNoneVehicleView {
        void showNoneVehicleView(boolean isShowNone);
    }

    public interface OnShowVehicleDetailView {
        void showVehicle(HomepageInfoData.ResultList vehicleData);
    }

    /** The fragment manager of the screen that shows the list; cards open no fragment of their own. */
    public VehicleListAdapter(List<HomepageInfoData.ResultList> list, Context context, FragmentManager fragmentManager) {
        this.list = list;
        this.context = context;
    }

    public void setOnShowNoneVehicleView(OnShowNoneVehicleView listener) {
        onShowNoneVehicleView = listener;
        // Reports at once using the list's current contents, so setting it before the list is
        // filled reports empty; setting it again reports anew.
        tellEmpty();
    }

    public void setOnShowVehicleDetailView(OnShowVehicleDetailView listener) {
        onShowVehicleDetailView = listener;
    }

    private void tellEmpty() {
        if (onShowNoneVehicleView != null) {
            onShowNoneVehicleView.showNoneVehicleView(list.isEmpty());
        }
    }

    @NonNull
    @Override
    public VehicleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VehicleHolder(LayoutInflater.from(context).inflate(R.layout.item_vehicle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleHolder holder, int position) {
        final HomepageInfoData.ResultList vehicle = list.get(position);
        holder.name.setText(vehicle.getBluetooth());
        // A missing mileage shows as 0: version "mvcn01" with no mileage reads "mvcn01  0 " plus
        // the km string.
        String mileage = vehicle.getMileage() == null ? "0" : vehicle.getMileage();
        holder.info.setText(vehicle.getVersion() + "  " + mileage + " " + context.getString(R.string.txt_km));
        // Comparing from the literal side means a null version picks the generic icon instead of
        // throwing.
        holder.image.setImageResource("mvcn01".equals(vehicle.getVersion()) ? R.mipmap.icon_vehicle_01 : R.mipmap.icon_vehicle);
        // Set on every bind because holders are reused; each listener captures the vehicle now at
        // this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowVehicleDetailView != null) {
                    onShowVehicleDetailView.showVehicle(vehicle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per holder, not on every bind.
     */
    static class VehicleHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView info;

        VehicleHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_vehicle_img);
            name = itemView.findViewById(R.id.item_vehicle_name);
            info = itemView.findViewById(R.id.item_vehicle_info);
        }
    }
}
