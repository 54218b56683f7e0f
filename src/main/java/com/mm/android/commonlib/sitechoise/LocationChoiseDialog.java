/*
 * Bottom-anchored dialog fragment for picking a province, then a city in it, then a district in
 * that city. One ListView shows mAreaDatas, and each item tap swaps that list for the next level's
 * list from DBhelper while locationType records which level is shown. Three tab labels show the
 * chosen names and highlight the current level. Tapping the province or city tab steps back and
 * clears the deeper choices. Nothing is reported until the close button passes all three choices,
 * any of which may be null, to the listener and dismisses.
 */
package com.mm.android.commonlib.sitechoise;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.commonlib.R;
import com.mm.android.commonlib.base.BaseDialogFragment;

import java.util.List;

public class LocationChoiseDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Kept from onCreateDialog so that isShowing can answer without going through the fragment.
     */
    private Dialog mDialog;
    private TextView provinceText, cityText, districtText;
    private ImageView provinceLine,cityLine,districtLine;

    private LocationAdapter mLocationAdapter;
    private OnLocationSelectedListener mListener;

    /**
     * Level codes. setLocationSelectText compares locationType with the literals 0, 1 and 2, so
     * these values must stay in step with it.
     */
    private static final int PROVINCE = 0,CITY = 1,DISTRICT = 2;
    private int locationType = PROVINCE;

    /**
     * Backing list of the adapter. It is replaced rather than changed in place, so every swap has
     * to be followed by notifyDataSetChanged.
     */
    private List<Area> mAreaDatas;
    private DBhelper mDBhelper;
    /**
     * Current choice at each level, null until picked; these three values are what the close
     * button reports.
     */
    private Area mArea4Province,mArea4City,mArea4District;

    private ImageView closeBtn;

    public static LocationChoiseDialog newInstance(){
        LocationChoiseDialog dialog = new LocationChoiseDialog();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        // Not cancelable, so Back does not dismiss it. Together with the outside-touch setting in
        // onViewCreated, this leaves the close button as the only control in the dialog that
        // closes it and reports the selection.
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_location_select_layout, container, false);
        // mScreenWidth comes from BaseDialogFragment; it sets the content's minimum width to the
        // screen width.
        mView.setMinimumWidth(mScreenWidth);
        ListView listView = (ListView) mView.findViewById(R.id.location_select_location_list);
        // initView must run before initData, because initData's setLocationSelectText writes to
        // those views. initData must run before setAdapter, because it creates the adapter.
        initView(mView);
        initData();
        listView.setAdapter(mLocationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a province loads its cities by code and moves to CITY. The text update
                // and notify then refresh the tabs and the list.
                if (locationType == PROVINCE){
                    mArea4Province = mAreaDatas.get(position);
                    mAreaDatas = mDBhelper.getCity(mArea4Province.getCode());
                    locationType = CITY;
                    setLocationSelectText();
                    mLocationAdapter.notifyDataSetChanged();
                } else if (locationType == CITY){
                    mArea4City = mAreaDatas.get(position);
                    mAreaDatas = mDBhelper.getDistrict(mArea4City.getCode());
                    locationType = DISTRICT;
                    setLocationSelectText();
                    mLocationAdapter.notifyDataSetChanged();
                } else if (locationType == DISTRICT){
                    mArea4District = mAreaDatas.get(position);
                    setLocationSelectText();
                }
            }
        });
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * The listener is optional; without one, closing only dismisses.
     */
    public void setOnLocationSelectedListener(OnLocationSelectedListener listener){
        mListener = listener;
    }

    public boolean isShowing(){
        // False until onCreateDialog has run.
        return mDialog != null && mDialog.isShowing();
    }
    private void initView(View mView){
        provinceText = (TextView) mView.findViewById(R.id.location_select_province);
        cityText = (TextView) mView.findViewById(R.id.location_select_city);
        districtText = (TextView) mView.findViewById(R.id.location_select_district);
        provinceLine = (ImageView) mView.findViewById(R.id.location_select_province_line);
        cityLine = (ImageView) mView.findViewById(R.id.location_select_city_line);
        districtLine = (ImageView) mView.findViewById(R.id.location_select_district_line);
        closeBtn = (ImageView) mView.findViewById(R.id.location_select_dialog_close);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        districtText.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    /**
     * Starts at the province list. A new DBhelper is built from the hosting Activity each time the
     * view is created.
     */
    private void initData(){
        mDBhelper = new DBhelper(getActivity());
        mLocationAdapter = new LocationAdapter();
        mAreaDatas = mDBhelper.getProvince();
        locationType = PROVINCE;
        setLocationSelectText();

    }

    /**
     * Resets all three tabs to grey text with a transparent underline, then highlights only the
     * current level in blue. Each label shows its chosen area's name or the placeholder string.
     */
    private void setLocationSelectText(){
        provinceText.setTextColor(getResources().getColor(R.color.font_color_bbbbbb));
        provinceLine.setBackgroundResource(R.color.transparent);
        cityText.setTextColor(getResources().getColor(R.color.font_color_bbbbbb));
        cityLine.setBackgroundResource(R.color.transparent);
        districtText.setTextColor(getResources().getColor(R.color.font_color_bbbbbb));
        districtLine.setBackgroundResource(R.color.transparent);
        if (locationType == 0){
            provinceText.setTextColor(getResources().getColor(R.color.font_color_blue));
            provinceLine.setBackgroundResource(R.color.bg_color_blue);
        } else if (locationType == 1){
            cityText.setTextColor(getResources().getColor(R.color.font_color_blue));
            cityLine.setBackgroundResource(R.color.bg_color_blue);
        } else if (locationType == 2){
            districtText.setTextColor(getResources().getColor(R.color.font_color_blue));
            districtLine.setBackgroundResource(R.color.bg_color_blue);
        }
        provinceText.setText(mArea4Province != null ? mArea4Province.getName() : getResources().getString(R.string.location_select_dialog_text));
        cityText.setText(mArea4City != null ? mArea4City.getName() : getResources().getString(R.string.location_select_dialog_text));
        districtText.setText(mArea4District != null ? mArea4District.getName() : getResources().getString(R.string.location_select_dialog_text));
    }

    @Override
    public void onClick(View v) {
        // Province tab: drops the city and district choices and reloads the provinces, so
        // selection restarts from the top.
        if (v.getId() == R.id.location_select_province){
            mArea4City = null;
            mArea4District = null;
            mAreaDatas = mDBhelper.getProvince();
            locationType = PROVINCE;
            setLocationSelectText();
            mLocationAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.location_select_city){
            // The city tab acts only once a city has been picked. It then drops the district and
            // reloads the cities of the chosen province. For example, after a province and a city
            // are chosen the list shows districts, and tapping this tab returns it to cities.
            if (mArea4Province != null && mArea4City!= null){
                mArea4District = null;
                mAreaDatas = mDBhelper.getCity(mArea4Province.getCode());
                locationType = CITY;
                setLocationSelectText();
                mLocationAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.location_select_dialog_close){
            // Reports the current selection even when it is incomplete. dismissAllowingStateLoss
            // lets this run after state has been saved without throwing.
            if (mListener != null){
                mListener.setSelectArea(mArea4Province,mArea4City,mArea4District);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Reads the outer mAreaDatas directly, so it always shows whichever level list is current.
     */
    class LocationAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mAreaDatas.size();
        }

        @Override
        public Area getItem(int position) {
            return mAreaDatas == null ? null : mAreaDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Inflates a row only when no recycled view is given, caching its TextView in a
            // ViewHolder tag so that recycled rows skip findViewById.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_location_select_dialog, parent, false);
                mHolder.content = (TextView) convertView.findViewById(R.id.location_select_list_item_textview);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            Area area = getItem(position);
            mHolder.content.setText(area.getName());
            return convertView;
        }

        class ViewHolder{
            TextView content;
        }
    }

    /**
     * Receives the three choices in province, city, district order; a level not yet reached
     * arrives as null.
     */
    public interface OnLocationSelectedListener{
        void setSelectArea(Area Province, Area City, Area District);
    }

}
