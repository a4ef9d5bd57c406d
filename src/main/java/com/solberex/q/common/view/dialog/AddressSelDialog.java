/*
 * Drives three ListViews through one shared click handler, which tells them apart by parent. pro
 * and city remember the chosen rows so back() can rebuild the province and city once an area is
 * chosen. A click on each level refills the next list, clears the level below and resets its
 * selection, and then all three adapters are notified.
 */
package com.solberex.q.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solberex.q.R;
import com.solberex.q.homepage.adapter.AddressLinkAdapter;
import com.solberex.q.myself.beans.RegionsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择: three side-by-side lists. Tapping a province lists its cities, tapping a city lists
 * its areas (a city with at most one area is chosen at once), and tapping an area reports the
 * choice through TextBack: (full name, city, area, "province,city,area" values).
 */
public class AddressSelDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Full province tree from the caller; cities and areas hold the children of the currently
     * chosen province and city.
     */
    private List<RegionsBean.DataBean> provinces;
    private List<RegionsBean.DataBean.ChildrenBeanX> cities = new ArrayList<>();
    private List<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean> areas = new ArrayList<>();
    private AddressLinkAdapter proAdapter, cityAdapter, areaAdapter;
    private ListView lvPro, lvCity, lvArea;
    private TextBack textBack;
    /**
     * Row indices into provinces and cities that back() reads, so a city or area can only be
     * reported after the rows above it were tapped.
     */
    private int pro, city;

    public interface TextBack {
        void textback(String fullName, String city, String area, String values);
    }

    public AddressSelDialog(Context context, int themeResId, List<RegionsBean.DataBean> provinces) {
        super(context, themeResId);
        this.provinces = provinces;
        setContentView(R.layout.dialog_address_sel);
        lvPro = (ListView) findViewById(R.id.lv_address_pro);
        lvCity = (ListView) findViewById(R.id.lv_address_city);
        lvArea = (ListView) findViewById(R.id.lv_address_area);
        proAdapter = new AddressLinkAdapter(context, 1);
        // Each adapter receives its list in the slot matching its level; the city and area
        // adapters get no data until a click.
        proAdapter.setAddressData(provinces, null, null);
        cityAdapter = new AddressLinkAdapter(context, 2);
        areaAdapter = new AddressLinkAdapter(context, 3);
        lvPro.setAdapter(proAdapter);
        lvCity.setAdapter(cityAdapter);
        lvArea.setAdapter(areaAdapter);
        lvPro.setOnItemClickListener(this);
        lvCity.setOnItemClickListener(this);
        lvArea.setOnItemClickListener(this);
    }

    public void setTextBackListener(TextBack textBack) {
        this.textBack = textBack;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == lvPro) {
            pro = position;
            // A province without children becomes an empty list, so later lookups and size checks
            // run on an empty list instead of null.
            cities = provinces.get(position).getChildren() == null ? new ArrayList<RegionsBean.DataBean.ChildrenBeanX>() : provinces.get(position).getChildren();
            proAdapter.setSelectedPosition(position);
            cityAdapter.setAddressData(null, cities, null);
            // Selection is reset to -1 because the city list was just replaced.
            cityAdapter.setSelectedPosition(-1);
            // The area list on screen is emptied, while the areas field keeps its old list until a
            // city is tapped.
            areaAdapter.setAddressData(null, null, null);
        } else if (parent == lvCity) {
            city = position;
            areas = cities.get(position).getChildren() == null ? new ArrayList<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean>() : cities.get(position).getChildren();
            cityAdapter.setSelectedPosition(position);
            areaAdapter.setAddressData(null, null, areas);
            areaAdapter.setSelectedPosition(-1);
            // With no areas the city stands in for the area, so labels P and C give the full name
            // "PCC" and values "p,c,c"; a single area is reported directly. The dialog is not
            // dismissed here.
            if (areas.size() <= 1) {
                back(areas.size() == 1 ? areas.get(0).getLabel() : cities.get(city).getLabel(),
                        areas.size() == 1 ? areas.get(0).getValue() : cities.get(city).getValue());
            }
        } else {
            areaAdapter.setSelectedPosition(position);
            back(areas.get(position).getLabel(), areas.get(position).getValue());
        }
        // All three adapters are notified after any click, so replaced lists and highlights redraw
        // together.
        proAdapter.notifyDataSetChanged();
        cityAdapter.notifyDataSetChanged();
        areaAdapter.notifyDataSetChanged();
    }

    private void back(String areaName, String areaValue) {
        RegionsBean.DataBean p = provinces.get(pro);
        RegionsBean.DataBean.ChildrenBeanX c = cities.get(city);
        if (textBack != null) {
            // The full name joins the labels with no separator, while the values are comma-joined
            // in province, city, area order.
            textBack.textback(p.getLabel() + c.getLabel() + areaName, c.getLabel(), areaName,
                    p.getValue() + "," + c.getValue() + "," + areaValue);
        }
    }
}
