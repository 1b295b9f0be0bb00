/*
 * Collects the basic fields of a gift post: title, description, money, amount, end date and time,
 * and a three-level class, group and type choice. onCreateView binds the views, starts loading
 * classes and presets the end date to 20 days from today. Picking a class loads its groups, and
 * picking a group loads its types. Each loader creates its adapter on the first response and
 * refills it on later ones. getBundle checks the inputs and packs them for its caller, returning
 * null when a check fails.
 */
package com.selvovik.okbang.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovik.okbang.R;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.pojo.GiftType;
import com.selvovik.okbang.pojo.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostGiftBasicFragment extends RxBaseFragmentV4 implements AdapterView.OnItemSelectedListener {

    @Bind(R.id.title_text)
    EditText titleView;
    @Bind(R.id.desc_text)
    EditText descView;
    @Bind(R.id.txt_money)
    EditText moneyView;
    @Bind(R.id.amount)
    EditText amountView;
    @Bind(R.id.end_date)
    EditText endDateView;
    @Bind(R.id.txt_end_time)
    EditText endTimeView;

    @Bind(R.id.spinner_class)
    AppCompatSpinner spinnerClass;
    @Bind(R.id.spinner_group)
    AppCompatSpinner spinnerGroup;
    @Bind(R.id.spinner_type)
    AppCompatSpinner spinnerType;


    /**
     * Created by the load methods on their first response. null means the spinner has no adapter
     * yet, which onItemSelected checks.
     */
    ArrayAdapter<GiftType> classesAdapter;
    ArrayAdapter<GiftType> groupsAdapter;
    ArrayAdapter<GiftType> typesAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_gift_basic, container, false);
        // Must run before initSpinners, which uses the spinner fields.
        ButterKnife.bind(this, view);

        initSpinners();

        Calendar calendar = Calendar.getInstance();
        // Adds 20 days to the current date, with Calendar rolling over the month and year as
        // needed.
        calendar.add(Calendar.DAY_OF_YEAR, 20);

        // The yyyy-MM-dd shape is what onDateClicked later splits on "-".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        endDateView.setText(dateFormat.format(calendar.getTime()));

        return view;
    }

    private void initSpinners() {
        // One listener serves all three spinners. onItemSelected tells them apart by view id.
        spinnerClass.setOnItemSelectedListener(this);
        spinnerGroup.setOnItemSelectedListener(this);
        spinnerType.setOnItemSelectedListener(this);

        // Only the classes load here. Groups and types follow from selections.
        loadClasses();
    }

    @OnClick(R.id.end_date)
    public void onDateClicked(View view) {
        // Opens at the end date shown, which is always yyyy-MM-dd.
        String[] date = endDateView.getText().toString().split("-");
        // The picker's months are zero-based, so a shown month of 03 is passed as 2.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), onDateSetListener,
                Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        datePickerDialog.getDatePicker().setTag(view.getId());
        datePickerDialog.show();
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The text written here is split again by the next onDateClicked, so it has to keep
            // the yyyy-MM-dd shape.
            String dateString = Util.getDateString(year, monthOfYear, dayOfMonth);
            endDateView.setText(dateString);
        }
    };

    @OnClick(R.id.txt_end_time)
    public void onEndTimeClicked(View view) {
        // The picker always opens at 12:14 in 24-hour mode, whatever time is shown.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                onEndTimeSetListener, 12, 14, true);
        timePickerDialog.show();
    }

    TimePickerDialog.OnTimeSetListener onEndTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // getBundle appends ":00" to this text, so it is expected to hold hours and minutes.
            endTimeView.setText(Util.getTimeString(hourOfDay, minute));
        }
    };

    /**
     * Returns null after a toast for the first empty field, checking title, description, money,
     * then amount, or for money that is not a number, such as ".". Otherwise returns a Bundle with
     * all values. A non-numeric amount makes the parse throw.
     */
    public Bundle getBundle() {
        // Stays null on every early return below.
        Bundle bundle = null;

        String title = titleView.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(getActivity(), "请先填写标题", Toast.LENGTH_SHORT).show();
            return bundle;
        }

        String desc = descView.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(getActivity(), "请先填写任务描述", Toast.LENGTH_SHORT).show();
            return bundle;
        }

        if (TextUtils.isEmpty(moneyView.getText().toString())) {
            Toast.makeText(getActivity(), "请先填写奖励金额", Toast.LENGTH_SHORT).show();
            return bundle;
        }
        float money;
        try {
            money = Float.parseFloat(moneyView.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "请填写正确的金额", Toast.LENGTH_SHORT).show();
            return bundle;
        }

        if (TextUtils.isEmpty(amountView.getText().toString())) {
            Toast.makeText(getActivity(), "请先填写数量", Toast.LENGTH_SHORT).show();
            return bundle;
        }
        int amount = Integer.parseInt(amountView.getText().toString());

        // Joins the date, a space, the time text and ":00" for the seconds. With an empty time
        // field the result ends in " :00".
        String endDateTime = endDateView.getText().toString() + " " + endTimeView.getText().toString() + ":00";

        bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("desc", desc);
        bundle.putFloat("money", money);
        bundle.putInt("amount", amount);
        bundle.putString("endDateTime", endDateTime);
        // Each key is written only when its spinner has a selected item, so a receiver must cope
        // with a missing "class", "group" or "type".
        if (spinnerClass.getSelectedItem() != null) {
            bundle.putString("class", ((GiftType) spinnerClass.getSelectedItem()).getId());
        }
        if (spinnerGroup.getSelectedItem() != null) {
            bundle.putString("group", ((GiftType) spinnerGroup.getSelectedItem()).getId());
        }
        if (spinnerType.getSelectedItem() != null) {
            bundle.putString("type", ((GiftType) spinnerType.getSelectedItem()).getId());
        }

        return bundle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // A new view gets new spinners, so the next loads make new adapters for them.
        classesAdapter = null;
        groupsAdapter = null;
        typesAdapter = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the class and group spinners react. A type selection does nothing.
        switch (parent.getId()) {
            case R.id.spinner_class:
                // The adapter check skips selection events that arrive before the loader has
                // created the adapter.
                if (classesAdapter != null && classesAdapter.getItem(position) != null) {
                    loadGroups(classesAdapter.getItem(position).getId());
                }
                break;
            case R.id.spinner_group:
                if (groupsAdapter != null && groupsAdapter.getItem(position) != null) {
                    loadTypes(groupsAdapter.getItem(position).getId());
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void loadClasses() {
        compositeSubscription.add(ApiManager.listGiftClasses().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<Response<List<GiftType>>>() {
                            @Override
                            public void call(Response<List<GiftType>> listResponse) {
                                // An unsuccessful response is ignored, and the spinner keeps its
                                // current contents.
                                if (listResponse.isSuccessful()) {
                                    // On the first response the new adapter is attached. The
                                    // spinner selects its first item and reports it here, which
                                    // starts the load of that class's groups.
                                    if (classesAdapter == null) {
                                        classesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                                                android.R.id.text1, listResponse.getData());
                                        spinnerClass.setAdapter(classesAdapter);
                                    } else {
                                        // Refilling keeps the selected position unchanged and
                                        // reports no new selection.
                                        classesAdapter.clear();
                                        classesAdapter.addAll(listResponse.getData());
                                        classesAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }, errorHandler
                )
        );
    }

    /**
     * Loads the groups under the chosen class id. On a refill it calls onItemSelected itself, so
     * the types follow the group that stays selected.
     */
    private void loadGroups(String parentId) {
        compositeSubscription.add(ApiManager.listGiftGroups(parentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<Response<List<GiftType>>>() {
                            @Override
                            public void call(Response<List<GiftType>> listResponse) {
                                if (listResponse.isSuccessful()) {
                                    if (groupsAdapter == null) {
                                        groupsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                                                android.R.id.text1, listResponse.getData());
                                        spinnerGroup.setAdapter(groupsAdapter);
                                    } else {
                                        groupsAdapter.clear();
                                        groupsAdapter.addAll(listResponse.getData());
                                        groupsAdapter.notifyDataSetChanged();
                                        // The selection stays where it was and nothing is reported:
                                        // the selected group's types load as on a pick.
                                        onItemSelected(spinnerGroup, null, spinnerGroup.getSelectedItemPosition(), 0);
                                    }
                                }
                            }
                        }, errorHandler
                )
        );
    }

    /**
     * Loads the types under the chosen group id. The response is used without checking
     * isSuccessful.
     */
    private void loadTypes(String parentId) {
        compositeSubscription.add(ApiManager.listGiftTypes(parentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<Response<List<GiftType>>>() {
                            @Override
                            public void call(Response<List<GiftType>> listResponse) {
                                // Null data means the group has no types: the list empties.
                                List<GiftType> types = listResponse.getData() != null ? listResponse.getData() : new ArrayList<GiftType>();
                                if (typesAdapter == null) {
                                    typesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                                            android.R.id.text1, types);
                                    spinnerType.setAdapter(typesAdapter);
                                } else {
                                    // Clearing first means a group with no types leaves the
                                    // spinner empty. getSelectedItem then returns null, and
                                    // getBundle omits "type".
                                    typesAdapter.clear();
                                    typesAdapter.addAll(types);
                                    typesAdapter.notifyDataSetChanged();
                                }
                            }
                        }, errorHandler
                )
        );
    }
}
