/*
 * Lets the user pick a city and then a school, and returns both to the caller. The city list is
 * fetched first; its first row is checked, its schools are loaded, and a map from city id to row
 * is built before a one-shot location fix is requested. The located city name is looked up on the
 * server and, through that map, checked in the list with its schools loaded. Tapping a city also
 * reloads the schools. The done action returns the checked ids and the school name as the activity
 * result.
 */
package com.selvovik.okbang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selvovik.okbang.R;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.pojo.Place;
import com.selvovik.okbang.pojo.Response;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaceActivity extends RxBaseActivity {
    @Bind(R.id.list_city)
    ListView citiesList;

    @Bind(R.id.list_school)
    ListView schoolsList;

    /**
     * Maps a city's numeric id to its row in citiesList. It is filled when the city list loads and
     * read in getCityInfo, so city ids must parse as integers.
     */
    SparseIntArray cityIdToPositionMap = new SparseIntArray();
    LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        ButterKnife.bind(this);

        // The location lookup starts once the city list has loaded, so the map is filled first.
        initFilter();
    }

    private void initFilter() {
        // Choosing a city replaces the school list with that city's schools, using the tapped
        // Place's id.
        citiesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadSchools(((Place) parent.getItemAtPosition(position)).getId());
            }
        });

        compositeSubscription.add(
                ApiManager
                        .listCities()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<List<Place>>>() {
                            @Override
                            public void call(Response<List<Place>> listResponse) {
                                // The activated row layout highlights the checked city, while the
                                // school list uses the check-mark layout.
                                ArrayAdapter<Place> arrayAdapter = new PlaceAdapter(
                                        PlaceActivity.this,
                                        android.R.layout.simple_list_item_activated_1,
                                        android.R.id.text1,
                                        listResponse.getData());
                                citiesList.setAdapter(arrayAdapter);
                                citiesList.setItemChecked(0, true); // first city
                                loadSchools(listResponse.getData().get(0).getId()); // schools of first city
                                // Each id maps to its row. If an id repeats, the later row wins,
                                // because append falls back to put when a key is not larger than
                                // the last one.
                                for (int i = 0, l = listResponse.getData().size(); i < l; ++i) {
                                    cityIdToPositionMap.append(
                                            Integer.parseInt(listResponse.getData().get(i).getId()), i);
                                }
                                locate();
                            }
                        }, errorHandler)
        );
    }

    private void loadSchools(String parentId) {
        // Each call adds a new subscription, and each reply replaces the adapter. The school list
        // therefore shows whichever city's reply arrives last.
        compositeSubscription.add(
                ApiManager
                        .listSchools(parentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<List<Place>>>() {
                            @Override
                            public void call(Response<List<Place>> listResponse) {
                                ArrayAdapter<Place> arrayAdapter = new PlaceAdapter(
                                        PlaceActivity.this,
                                        android.R.layout.simple_list_item_checked,
                                        android.R.id.text1,
                                        listResponse.getData());
                                schoolsList.setAdapter(arrayAdapter);
                            }
                        }, errorHandler)
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done returns true without a result when either list has no checked row. Other items get
        // the default handling.
        boolean res = true;
        if (item.getItemId() == R.id.action_done) {
            if (citiesList.getCheckedItemPosition() == ListView.INVALID_POSITION ||
                    schoolsList.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                return true;
            }
            Place city = (Place) citiesList.getItemAtPosition(citiesList.getCheckedItemPosition());
            Place school = (Place) schoolsList.getItemAtPosition(schoolsList.getCheckedItemPosition());
            if (city != null && school != null) {
                // The caller reads the city id, school id and school name under these keys, and
                // then this screen closes.
                setResult(RESULT_OK,
                        new Intent()
                                .putExtra("CITY", city.getId())
                                .putExtra("SCHOOL", school.getId())
                                .putExtra("SCHOOL_NAME", school.getName()));
                finish();
            }
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    /**
     * Takes a single fix. The client stops in the callback, or when the screen is destroyed before
     * a fix comes, so later location updates are not handled.
     */
    private void locate() {
        // High-accuracy mode with GPS, bd09ll coordinates and address lookup turned on. The
        // address lookup is what lets the callback read a city name.
        locationClient = new LocationClient(this);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("bd09ll");
        locationOption.setIsNeedAddress(true);
        locationOption.setOpenGps(true);
        locationOption.setLocationNotify(true);
        locationOption.setIgnoreKillProcess(false);
        locationOption.SetIgnoreCacheException(false);
        locationOption.setEnableSimulateGps(false);
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationClient.stop();
                // getCity can be null when no address came back, and getCityInfo then does
                // nothing.
                getCityInfo(bdLocation.getCity());
            }
        });
        locationClient.start();
        // requestLocation asks the started client for an immediate fix.
        locationClient.requestLocation();
    }

    private void getCityInfo(String cityName) {
        if (cityName != null) {
            compositeSubscription.add(
                    ApiManager
                            .getCityInfoByName(cityName)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Response<Place>>() {
                                @Override
                                public void call(Response<Place> placeResponse) {
                                    // If the id is not in the city list, pos is 0, and the
                                    // schools follow the city that is checked.
                                    int pos = cityIdToPositionMap.get(
                                            Integer.parseInt(placeResponse.getData().getId()));
                                    // Checks the located city's row and loads schools using the id
                                    // of the Place in that row, not the id in the response.
                                    citiesList.setItemChecked(pos, true);
                                    loadSchools(((Place) citiesList.getItemAtPosition(pos)).getId());
                                }
                            }, errorHandler)
            );
        }
    }

    @Override
    protected void onDestroy() {
        // locate runs only after the city list loads, so the client can still be null here.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Reports each Place's id, parsed as a long, as the row id, so AdapterView ids match server
     * ids; each id must be numeric.
     */
    static class PlaceAdapter extends ArrayAdapter<Place> {
        public PlaceAdapter(Context context, int resource, int textViewResourceId, List<Place> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public long getItemId(int position) {
            return Long.parseLong(getItem(position).getId());
        }
    }
}
