/*
 * List screen for one of three entry kinds, chosen by the "type" intent extra: "agenda",
 * "actividad" or "conferencia". onCreate binds the views, styles the toolbar for that kind, builds
 * an AgendaPresenter around an EventDateUpdater for the same type, attaches a ScheduleAdapter and
 * asks the presenter to load. Results come back through the EventListView methods, which show the
 * loading dialog, a strip of day buttons and the entries. Each day button's view id is its date's
 * index in the list, and both the click handler and selectDay depend on that. restoreState turns a
 * bundle into navigation to a list or a detail screen, depending on its "type".
 */
package com.sylano.events.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.actions.EventDateUpdater;
import com.sylano.events.adapters.ScheduleAdapter;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.contracts2.EventTimeView;
import com.sylano.events.presenters.AgendaPresenter;
import com.sylano.events.ui.classes.PaddedDividerDecoration;
import com.sylano.events.util.CommonUtils;
import com.sylano.events.util.DimensionUtils;
import com.sylano.events.views.EventListView;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Locale;

public class ParseActividadActivity extends BaseActivity implements ItemClickListener, EventListView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.linear_days)
    LinearLayout linear_days;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.horizontal_scrollview)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.view_separator)
    View separator;

    EventTimeView presenter;
    ScheduleAdapter agendaAdapter;
    /**
     * The value of the "type" extra. It is also given to the date updater and the adapter so that
     * all three work on the same kind.
     */
    String activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because setupForType calls equals on it.
        activityType = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_agenda);
        // Binding must happen before setupForType, which uses toolbar and recyclerView.
        ButterKnife.bind(this);
        setupForType(activityType);

        presenter = new AgendaPresenter(this, new EventDateUpdater(activityType));
        agendaAdapter = new ScheduleAdapter(this,this, activityType);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(agendaAdapter);

        // Loading starts last, after the adapter is attached, so the entries delivered through
        // showEntries have an adapter to go into.
        presenter.loadEntries();
    }

    /**
     * Only "agenda" and "conferencia" get a divider. Any value other than the three kinds leaves
     * the toolbar unconfigured.
     */
    private void setupForType(String activityType){

        if(activityType.equals("agenda")){
            setupToolbarWithIconRes(toolbar, R.string.agenda, R.drawable.agenda_icono);
            recyclerView.addItemDecoration(new PaddedDividerDecoration(this, R.drawable.agenda_divider, 72));
        }
        else if(activityType.equals("actividad")){
            setupToolbarWithIconRes(toolbar, R.string.actividades, R.drawable.actividades_icono);
        }
        else if(activityType.equals("conferencia")){
            setupToolbarWithIconRes(toolbar, R.string.conferencias, R.drawable.conferencias_icono);
            recyclerView.addItemDecoration(new PaddedDividerDecoration(this, R.drawable.agenda_divider, 72));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter position is handed to the presenter, which resolves it to an entry.
        presenter.openEntry(position);
    }

    @Override
    public void showEntries(ArrayList<Activity2> activities) {
        recyclerView.invalidate();
        agendaAdapter.setItems(activities);
        recyclerView.invalidate();
        // Scrolling to the top makes a newly shown list start at its first entry.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showDates(final ArrayList<DateTime> dates) {
        // Old buttons are removed first so that repeated calls do not stack up duplicate days.
        linear_days.removeAllViews();
        if (!dates.isEmpty()) {
            // Buttons are built only for two or more dates. With one date, the strip is hidden and
            // tv_date is styled as a plain header. With none, the strip is hidden and tv_date is
            // left as it was.
            if (dates.size() > 1) {
                for (int i = 0; i < dates.size(); i++) {
                    TextView tv_day = new TextView(this);
                    tv_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension((R.dimen.xbig_text)));
                    tv_day.setTypeface(CommonUtils.loadTypeface(this, "fonts/Helvetica-Bold.otf"));
                    // The view id is the index of its date in the list
                    tv_day.setId(i);
                    tv_day.setText(String.valueOf(dates.get(i).getDayOfMonth()));
                    tv_day.setGravity(Gravity.CENTER);
                    tv_day.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clicked view's id leads back to its date. For example, the third
                            // button has id 2, so it shows dates.get(2).
                            presenter.showDay(dates.get(v.getId()));
                            // The pattern gives the full English weekday, full month name,
                            // two-digit day and four-digit year, which CommonUtils.capitalize then
                            // adjusts.
                            tv_date.setText(CommonUtils.capitalize(dates.get(v.getId()).toString("EEEE, MMMM dd, yyyy", Locale.ENGLISH)));
                            selectDay(v.getId());
                        }
                    });
                    linear_days.addView(tv_day);
                }
            }
            else {
                horizontalScrollView.setVisibility(View.GONE);
                tv_date.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tv_date.setBackgroundColor(ContextCompat.getColor(this, R.color.agenda_days_background));
                // The header gets 24dp of padding on the left, top and bottom, and none on the
                // right.
                tv_date.setPadding(DimensionUtils.dpToPx(24),DimensionUtils.dpToPx(24), 0,DimensionUtils.dpToPx(24));
                separator.setVisibility(View.GONE);
            }
            // The first date always becomes the initial header and highlight. The presenter is not
            // told to show that day here.
            tv_date.setText(CommonUtils.capitalize(dates.get(0).toString("EEEE, MMMM dd, yyyy", Locale.ENGLISH)));
            selectDay(0);
        }
        else {
            horizontalScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void restoreState(Bundle bundle) {
        // "actividad" and "agenda" share one path. A non-empty "target" opens a fresh "actividad"
        // list without passing on the bundle. Otherwise the whole bundle goes to
        // ActividadDetailActivity. Any other type opens nothing.
        if("actividad".equals(bundle.getString("type")) || "agenda".equals(bundle.getString("type"))){
            if(!TextUtils.isEmpty(bundle.getString("target"))){
                Intent intent = new Intent(this, ParseActividadActivity.class);
                intent.putExtra("type", "actividad");
                startActivity(intent);
            }
            else {
                startActivity(new Intent(this, ActividadDetailActivity.class).putExtras(bundle));
            }
        }
        else if("conferencia".equals(bundle.getString("type"))){
            startActivity(new Intent(this, ConferenciaDetailActivity.class).putExtras(bundle));
        }
    }

    /**
     * Highlights the day view whose id is dayId and resets all the others. This depends on the ids
     * being the list indexes assigned in showDates.
     */
    private void selectDay(int dayId){
        // With a single date no buttons exist, so this loop changes nothing.
        for(int i = 0; i < linear_days.getChildCount();i++) {
            if(linear_days.getChildAt(i).getId() == dayId) {
                linear_days.getChildAt(i).setBackgroundResource(R.drawable.tv_day_selected_shape);
                ((TextView)linear_days.getChildAt(i)).setTextColor(ContextCompat.getColor(this,android.R.color.white));
            }
            else {
                linear_days.getChildAt(i).setBackgroundResource(R.drawable.tv_day_unselected_shape);
                ((TextView)linear_days.getChildAt(i)).setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
            }
        }
    }
}
