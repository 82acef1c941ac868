/*
 * Home screen that shows the event's name and date and routes taps to other screens. On view
 * creation it binds the layout, sets the toolbar title, and starts a SpeakerInfoPresenter with
 * itself as the ResultCallback; the answer comes back through onResult, which fills the two text
 * views. Each of the three option rows opens ParseActividadActivity with a different "type" extra,
 * and the info icon opens ActivityWebView with a URL and a title. It assumes its host is
 * MainActivity, whose toolbar it hides while resumed and shows again on stop.
 */
package com.sylano.events.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylano.events.R;
import com.sylano.events.contracts2.RefreshableView;
import com.sylano.events.presenters.SpeakerInfoPresenter;
import com.sylano.events.views.ResultCallback;
import com.sylano.events.ui.activities.ActivityWebView;
import com.sylano.events.ui.activities.MainActivity;
import com.sylano.events.ui.activities.ParseActividadActivity;

public class FragmentHome extends Fragment implements ResultCallback {

    RefreshableView presenter;
    @BindView(R.id.tv_title_evento)
    TextView tv_title_evento;
    @BindView(R.id.tv_date_evento)
    TextView tv_date_evento;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
     public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
          View view=inflater.inflate(R.layout.fragment_home,container,false);
        ButterKnife.bind(this,view);
         ((MainActivity)(getActivity())).getToolbar().setTitle(getString(R.string.menu_home));
         // Created fresh on each view creation and refreshed at once; onResult writes into the
         // bound views, so binding has to happen first.
         presenter = new SpeakerInfoPresenter(this);
         presenter.refresh();
          return view;
    }

    @OnClick({R.id.linear_option1, R.id.linear_option2, R.id.linear_option3})
    public void onClickedButton(View v){

        Intent intent = new Intent(getActivity(),ParseActividadActivity.class);

        // An id outside the three cases still starts the activity, just with no "type" extra.
        switch (v.getId()){

            case R.id.linear_option1:
                intent.putExtra("type","agenda");
                break;
            case R.id.linear_option2:
                intent.putExtra("type","actividad");
                break;
            case R.id.linear_option3:
                intent.putExtra("type","conferencia");
                break;
        }

        startActivity(intent);
    }


    // Hides the activity toolbar while this screen is shown
    @Override
    public void onResume(){
        super.onResume();
        ((MainActivity)getActivity()).hideToolbar();
    }


    // Shows the activity toolbar again when leaving this screen
    @Override
    public void onStop(){
        super.onStop();
        ((MainActivity)getActivity()).showToolbar();
    }

    @Override
    public void onResult(String eventName, String eventDate) {
        tv_title_evento.setText(eventName);
        tv_date_evento.setText(eventDate);
    }
    @OnClick(R.id.iv_info)
    public void goInfo(){
        Bundle bundle = new Bundle();
        bundle.putString("url",getString(R.string.transfers_web));
        bundle.putString("title",getString(R.string.transfers));
        startActivity(new Intent(getActivity(),ActivityWebView.class).putExtras(bundle));
    }
}
